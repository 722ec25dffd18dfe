/*
 * Two fields carry the pager's position: onPageScrolled sets the page and the fractional offset on
 * every scroll frame, and onPageSelected sets the page and resets the offset to zero. Each change
 * calls invalidate, so onDraw moves the bar to match. Nothing is drawn until setViewPager has been
 * called. The fade is a delayed Runnable that each scroll frame cancels and posts again, so the
 * alpha drops to zero only after scrolling has stopped for FADE_DELAY.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Draws an underline under the current page of a ViewPager, one page-width wide, following the
 * pager as it scrolls. With fades on, the line fades out while the pager stays idle.
 */
public class UnderlinePageIndicator extends View implements ViewPager.OnPageChangeListener {

    /**
     * Milliseconds without a scroll frame before the bar is hidden; postDelayed takes this value.
     */
    private static final long FADE_DELAY = 300;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int currentPage;
    /**
     * How far the pager is from currentPage toward the next page, from 0 up to but not including
     * 1, as ViewPager reports it.
     */
    private float positionOffset;
    private boolean fades = true;

    private final Runnable fadeRunnable = new Runnable() {
        @Override
        public void run() {
            if (fades) {
                paint.setAlpha(0);
                invalidate();
            }
        }
    };

    public UnderlinePageIndicator(Context context) {
        this(context, null);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
    }

    public void setViewPager(ViewPager viewPager) {
        // Unhooks the previous pager so its scrolling no longer moves this bar.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        // No scroll callback has run yet, so the bar starts at the pager's current page.
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    public void setFades(boolean fades) {
        this.fades = fades;
        // Cancels any pending fade first; with fades off, full alpha is restored at once so the
        // bar stays shown.
        removeCallbacks(fadeRunnable);
        if (fades) {
            postDelayed(fadeRunnable, FADE_DELAY);
        } else {
            paint.setAlpha(255);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null || viewPager.getAdapter().getCount() == 0) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        // For example, a width of 300 with no padding and 3 pages gives pageWidth 100; page 1 with
        // offset 0.5 puts left at 150, so the bar spans 150 to 250.
        float pageWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        float left = getPaddingLeft() + pageWidth * (currentPage + positionOffset);
        canvas.drawRect(left, getPaddingTop(), left + pageWidth, getHeight() - getPaddingBottom(), paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPage = position;
        this.positionOffset = positionOffset;
        if (fades) {
            // Full alpha is restored before the fade is posted again, so a bar that faded while
            // idle shows again as soon as scrolling resumes.
            removeCallbacks(fadeRunnable);
            paint.setAlpha(255);
            postDelayed(fadeRunnable, FADE_DELAY);
        }
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        // A selection lands exactly on a page, so any offset left from a scroll is dropped.
        positionOffset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
