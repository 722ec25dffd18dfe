/*
 * Keeps a copy of a tagged view pinned at the top edge while the content scrolls. After each
 * layout it collects the views whose tag text contains the sticky marker. After each layout or
 * scroll, updateStickyView picks the view that sticks and how far the next tagged view pushes it
 * up. dispatchDraw then paints that view again over the children. The choice lives in two fields
 * that updateStickyView writes and dispatchDraw reads.
 */
package com.garlevia.uicomponents.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * A ScrollView whose views tagged "sticky" stay pinned at the top once scrolled past, until the
 * next sticky view pushes them away.
 */
public class StickyScrollView extends ScrollView {

    public static final String STICKY_TAG = "sticky";

    private final List<View> stickyViews = new ArrayList<>();
    private View currentlySticking;
    private float stickyOffset;

    public StickyScrollView(Context context) {
        super(context);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Cleared before the rescan so a view is not listed twice and views no longer in the tree
        // drop out.
        stickyViews.clear();
        if (getChildCount() > 0) {
            findStickyViews(getChildAt(0));
        }
        updateStickyView();
    }

    private void findStickyViews(View view) {
        Object tag = view.getTag();
        // A substring match, so a tag such as "sticky-header" counts too; the search does not
        // descend into a sticky view, so tagged views nested inside one are not collected.
        if (tag instanceof String && ((String) tag).contains(STICKY_TAG)) {
            stickyViews.add(view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                findStickyViews(group.getChildAt(i));
            }
        }
    }

    // Top of the view relative to the scrolled content.
    private int topInContent(View view) {
        int top = view.getTop();
        View parent = (View) view.getParent();
        // Adds each ancestor's top until this scroll view is reached, giving the offset inside the
        // scrolled content; the walk stops early at a parent that is not a View.
        while (parent != null && parent != this) {
            top += parent.getTop();
            parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
        }
        return top;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateStickyView();
    }

    private void updateStickyView() {
        View sticking = null;
        View next = null;
        int scrollY = getScrollY();
        for (View view : stickyViews) {
            int top = topInContent(view);
            // The sticking view is the tagged one with the greatest top at or above the scroll
            // position; next is the nearest one below it.
            if (top <= scrollY) {
                if (sticking == null || top > topInContent(sticking)) {
                    sticking = view;
                }
            } else if (next == null || top < topInContent(next)) {
                next = view;
            }
        }
        currentlySticking = sticking;
        stickyOffset = 0;
        if (sticking != null && next != null) {
            // The next sticky view pushes the current one up as it arrives.
            int gap = topInContent(next) - scrollY - sticking.getHeight();
            // Example: next top 500, scrollY 420, sticking height 100 gives a gap of -20, so the
            // copy is drawn 20 px higher; a positive gap leaves the offset at 0.
            stickyOffset = Math.min(0, gap);
        }
        // Without this, the overlay would keep showing the previous choice until something else
        // redrew the view.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the copy covers the scrolled content beneath it.
        super.dispatchDraw(canvas);
        if (currentlySticking != null) {
            int count = canvas.save();
            // The canvas is in content coordinates, so adding getScrollY puts the copy at the
            // visible top edge.
            canvas.translate(getPaddingLeft() + currentlySticking.getLeft(), getScrollY() + stickyOffset);
            currentlySticking.draw(canvas);
            canvas.restoreToCount(count);
        }
    }
}
