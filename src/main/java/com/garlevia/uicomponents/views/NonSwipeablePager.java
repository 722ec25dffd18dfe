/*
 * Both touch methods return false, so the pager neither takes drags from its pages nor starts a
 * drag itself.
 */
package com.garlevia.uicomponents.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that the user cannot swipe; pages change only through setCurrentItem.
 */
public class NonSwipeablePager extends ViewPager {

    public NonSwipeablePager(Context context) {
        super(context);
    }

    public NonSwipeablePager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Not intercepting lets touches reach the page's child views as usual.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The pager does not consume the touch, so no swipe starts.
        return false;
    }
}
