/*
 * Draws three dots across the view and lifts the one whose index equals raised. createAnimator
 * only builds the repeating animator that moves raised, so a caller must start it before any dot
 * moves.
 */
package com.zalbezo.salesmatechatsdk.app.view.loading_dots;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Written from its callers (the conversation screen's typing row): three dots, one of them raised in
 * turn while the animator runs.
 */
public class LoadingDots extends View {
    public ValueAnimator animator;
    public boolean autoPlay = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int raised = -1;

    public LoadingDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF9E9E9E);
    }

    public void createAnimator() {
        // Values run from 0 to 3. Values 0, 1 and 2 each lift one dot, while 3 is reached only at
        // the end of a cycle and lifts none.
        animator = ValueAnimator.ofInt(0, 3);
        animator.setDuration(900L);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(a -> {
            raised = (Integer) a.getAnimatedValue();
            invalidate();
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a 60 by 20 view gives r = 5, centres at x 10, 30 and 50, and dots of radius 4;
        // a lifted dot sits at y 5 instead of 10.
        float r = Math.min(getWidth() / 6f, getHeight() / 4f);
        for (int i = 0; i < 3; i++) {
            float cx = getWidth() * (i * 2 + 1) / 6f;
            float cy = getHeight() / 2f - (i == raised ? r : 0);
            canvas.drawCircle(cx, cy, r * 0.8f, paint);
        }
    }
}
