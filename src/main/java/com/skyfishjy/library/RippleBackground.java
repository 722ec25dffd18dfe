/*
 * Draws a ring of pulses behind a layout's children. init builds a fixed set of circle views, each
 * centred and placed at the back. It also builds one AnimatorSet that grows each circle to six
 * times its size while fading it to clear over three seconds, repeating without end. Start delays
 * are staggered so the circles leave one after another. startRippleAnimation and
 * stopRippleAnimation switch the circles' visibility together with the set, and the
 * animationRunning flag stops repeated calls from starting or ending it twice.
 */
package com.skyfishjy.library;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A layout that draws circles growing and fading out from its centre behind its children, one
 * after another, while the ripple animation runs.
 */
public class RippleBackground extends RelativeLayout {

    /**
     * With DURATION 3000 this gives 500 ms between the starts of successive circles.
     */
    private static final int RIPPLE_COUNT = 6;
    private static final int DURATION = 3000;
    private static final float SCALE = 6.0f;

    private final List<RippleView> rippleViews = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AnimatorSet animatorSet;
    private boolean animationRunning = false;

    public RippleBackground(Context context) {
        super(context);
        init();
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RippleBackground(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        // Radius of 32 dp in pixels; at density 2.0 that is 64 px.
        int radius = (int) (32 * density);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x330099CC);

        // Square with sides twice the radius plus 2 dp on each side; at density 2.0: 2 * (64 + 4)
        // = 136 px.
        LayoutParams params = new LayoutParams((int) (2 * (radius + 2 * density)), (int) (2 * (radius + 2 * density)));
        params.addRule(CENTER_IN_PARENT, TRUE);

        List<Animator> animators = new ArrayList<>();
        int delay = DURATION / RIPPLE_COUNT;
        for (int i = 0; i < RIPPLE_COUNT; i++) {
            RippleView rippleView = new RippleView(getContext(), radius);
            // Index 0 puts each circle behind the children already present; children added later
            // also draw above it.
            addView(rippleView, 0, params);
            rippleViews.add(rippleView);
            // All three animators of one circle share the same delay, so its growth and fade stay
            // in step.
            animators.add(repeating(ObjectAnimator.ofFloat(rippleView, "ScaleX", 1.0f, SCALE), i * delay));
            animators.add(repeating(ObjectAnimator.ofFloat(rippleView, "ScaleY", 1.0f, SCALE), i * delay));
            animators.add(repeating(ObjectAnimator.ofFloat(rippleView, "Alpha", 1.0f, 0f), i * delay));
        }
        animatorSet = new AnimatorSet();
        // An interpolator set on the AnimatorSet is passed to every child animator, so each pulse
        // eases in and out.
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(animators);
    }

    /**
     * RESTART makes each cycle jump back to scale 1 and full alpha instead of reversing, and the
     * start delay applies only before the first cycle, so the stagger carries through every
     * repeat.
     */
    private ObjectAnimator repeating(ObjectAnimator animator, int delay) {
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setStartDelay(delay);
        animator.setDuration(DURATION);
        return animator;
    }

    public void startRippleAnimation() {
        if (!animationRunning) {
            for (RippleView rippleView : rippleViews) {
                rippleView.setVisibility(VISIBLE);
            }
            animatorSet.start();
            animationRunning = true;
        }
    }

    public void stopRippleAnimation() {
        if (animationRunning) {
            // Stops every child animator before the circles are hidden again.
            animatorSet.end();
            for (RippleView rippleView : rippleViews) {
                rippleView.setVisibility(INVISIBLE);
            }
            animationRunning = false;
        }
    }

    public boolean isRippleAnimationRunning() {
        return animationRunning;
    }

    private class RippleView extends View {

        private final float radius;

        RippleView(Context context, float radius) {
            super(context);
            this.radius = radius;
            // Stays hidden until startRippleAnimation shows it.
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Centred circle whose radius is capped at both half the smaller side and the given
            // radius; the growth comes from the view's ScaleX and ScaleY, not from this drawing.
            float r = Math.min(getWidth(), getHeight()) / 2f;
            canvas.drawCircle(r, r, Math.min(r, radius), paint);
        }
    }
}
