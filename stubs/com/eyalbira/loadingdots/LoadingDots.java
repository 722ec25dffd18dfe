/*
 * Stand-in for the loading-dots library's LoadingDots (not served here): three dots that jump in
 * turn while the view is shown.
 */
package com.eyalbira.loadingdots;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class LoadingDots extends View {

    private static final int DOTS = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotSize;
    private ValueAnimator animator;
    private float phase;

    public LoadingDots(Context context) {
        this(context, null);
    }

    /**
     * No XML attributes are read from attrs in this stub, so the dot count, gray colour, 6dp size
     * and 900 ms cycle are fixed; the library lets these be set from layout attributes.
     */
    public LoadingDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotSize = 6 * getResources().getDisplayMetrics().density;
        paint.setColor(Color.GRAY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = Math.round(dotSize * (DOTS * 2 - 1)) + getPaddingLeft() + getPaddingRight();
        int height = Math.round(dotSize * 2.5f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        animator = ValueAnimator.ofFloat(0, DOTS);
        animator.setDuration(900);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float total = dotSize * (DOTS * 2 - 1);
        float x = (getWidth() - total) / 2 + dotSize / 2;
        float base = getHeight() / 2f + dotSize / 2;
        for (int i = 0; i < DOTS; i++) {
            float distance = Math.abs(phase - i - 0.5f);
            float jump = distance < 0.5f ? (float) Math.sin((0.5f - distance) * Math.PI) * dotSize : 0;
            canvas.drawCircle(x, base - jump, dotSize / 2, paint);
            x += dotSize * 2;
        }
    }
}
