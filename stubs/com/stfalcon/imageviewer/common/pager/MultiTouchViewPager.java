/*
 * Stand-in for the image-viewer library's MultiTouchViewPager (not served here): a ViewPager that
 * ignores the pointer-index errors a pinch can cause, keeps isIdle up to date, and also tells the
 * page listeners kept in W0 (the list the code appends to) that implement OnPageChangeListener.
 * CLASS_INIT_MARKER is a constant the code reads.
 */
package com.stfalcon.imageviewer.common.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class MultiTouchViewPager extends ViewPager {

    public static final int CLASS_INIT_MARKER = 0;

    public boolean isIdle = true;
    public List W0;

    public MultiTouchViewPager(Context context) {
        this(context, null);
    }

    public MultiTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                for (OnPageChangeListener l : extraListeners()) {
                    l.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                for (OnPageChangeListener l : extraListeners()) {
                    l.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                isIdle = state == SCROLL_STATE_IDLE;
                for (OnPageChangeListener l : extraListeners()) {
                    l.onPageScrollStateChanged(state);
                }
            }
        });
    }

    private List<OnPageChangeListener> extraListeners() {
        List<OnPageChangeListener> result = new ArrayList<>();
        if (W0 != null) {
            for (Object o : W0) {
                if (o instanceof OnPageChangeListener) {
                    result.add((OnPageChangeListener) o);
                }
            }
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
