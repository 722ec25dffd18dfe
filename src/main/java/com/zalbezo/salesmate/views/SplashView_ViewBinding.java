/*
 * Looks up the reveal layout by id in SplashView's inflated content and assigns it to the view's
 * field. unbind clears that field and may be called only once.
 */
package com.zalbezo.salesmate.views;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;

public class SplashView_ViewBinding implements Unbinder {
    private SplashView target;

    public SplashView_ViewBinding(SplashView target, View source) {
        this.target = target;

        // Throws with the quoted field name if the id is missing or the view is not a
        // RelativeLayout.
        target.revealLayout = Utils.findRequiredViewAsType(source, R.id.a_splash_rl_reveal, "field 'revealLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        SplashView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.revealLayout = null;
    }
}
