/*
 * Stand-in for the CircularReveal library's ViewAnimationUtils (not served here): an animator over
 * the radius that clips the view to the growing circle (an oval outline) and clears the clip at the
 * end. (The platform's reveal runs on the render thread only, so where nothing renders it never ends.)
 */
package io.codetail.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class ViewAnimationUtils {

    private ViewAnimationUtils() {
    }

    public static Animator createCircularReveal(final View view, final int centerX, final int centerY, float startRadius, float endRadius) {
        final ValueAnimator animator = ValueAnimator.ofFloat(startRadius, endRadius);
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                int r = Math.round((float) animator.getAnimatedValue());
                outline.setOval(centerX - r, centerY - r, centerX + r, centerY + r);
            }
        });
        view.setClipToOutline(true);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.invalidateOutline();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setClipToOutline(false);
                view.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
            }
        });
        return animator;
    }
}
