/*
 * Round image with a ripple behind it, inflated from its own layout. Only a Context constructor
 * exists, so it is built in code rather than from XML. init inflates and binds the container,
 * image and ripple, which callers reach through the getters.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.skyfishjy.library.RippleBackground;

public class CallHeadView extends RelativeLayout {

    @BindView(R.id.v_call_head_rl_container)
    RelativeLayout     rlCallheadContainer;

    @BindView(R.id.v_call_head_iv_call_image)
    RoundedImageView   ivCallImage;

    @BindView(R.id.v_call_head_rb_call_image)
    RippleBackground   rippleBackground;

    public RoundedImageView getIvCallImage() {
        return ivCallImage;
    }

    public RelativeLayout getRlCallheadContainer() {
        return rlCallheadContainer;
    }

    public CallHeadView(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.v_call_head, this, true);
        ButterKnife.bind(this);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Runs for visibility changes of this view or an ancestor; the ripple animates only while
        // visible and stops for both INVISIBLE and GONE.
        if(visibility == View.VISIBLE){
            rippleBackground.startRippleAnimation();
        }else{
            rippleBackground.stopRippleAnimation();
        }
    }
}
