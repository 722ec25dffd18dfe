package com.garlevia.uicomponents.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * The container of every dialog and bottom sheet body (layout dialog_content): a RelativeLayout, as
 * the dialogs that cast their root or give the load/error view RelativeLayout params expect. When the
 * dialog or sheet wraps it, it takes its content's height as a FrameLayout does (a RelativeLayout
 * would give a child that matches its parent all the height on offer); a full-screen dialog gives it
 * an exact height, which it fills.
 */
public class DialogContentLayout extends RelativeLayout {

    public DialogContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            // The children lie over each other: the tallest one's height is the content's.
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() != GONE) {
                    measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                    MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                    height = Math.max(height, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
                }
            }
            height = Math.min(height + getPaddingTop() + getPaddingBottom(), MeasureSpec.getSize(heightMeasureSpec));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
