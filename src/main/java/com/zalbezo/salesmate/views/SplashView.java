/*
 * Inflates the a_splash layout into itself, exposes its reveal layout to callers, and supplies a
 * Glide listener for GIF loads. The listener only acts on a successful load, where it sets the
 * GIF's loop count before Glide displays it; on failure it does nothing.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zalbezo.salesmate.R;

public class SplashView extends RelativeLayout {

    @BindView(R.id.a_splash_rl_reveal)
    RelativeLayout revealLayout;

    /**
     * Set by ButterKnife.bind inside the constructor, so it is available on any constructed
     * instance.
     */
    public RelativeLayout getRevealLayout() {
        return revealLayout;
    }

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.a_splash, this, true);
        ButterKnife.bind(this);
    }

    public RequestListener<GifDrawable> getRequest() {
        return new RequestListener<GifDrawable>() {

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                // Returning false lets Glide continue with its normal failure handling on the
                // target.
                return false;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                // Zero is GifDrawable.LOOP_INTRINSIC, so the animation repeats as many times as
                // the GIF file itself specifies.
                resource.setLoopCount(0);
                // Returning false lets Glide still deliver the drawable to the target.
                return false;
            }
        };
    }
}
