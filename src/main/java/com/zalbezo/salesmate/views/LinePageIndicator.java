/*
 * Draws a row of short horizontal lines, one per page of an attached ViewPager, with the selected
 * page's line opaque and the others faded. setViewPager makes this view the pager's page listener
 * and reads its current item. onPageSelected then updates currentPage and redraws. onDraw reads
 * the page count from the pager's adapter on every pass.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Draws one short line per page of a ViewPager, side by side with a gap; the current page's line
 * is drawn opaque, the others faded.
 */
public class LinePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int currentPage;
    private float lineWidth;
    private float gapWidth;

    public LinePageIndicator(Context context) {
        this(context, null);
    }

    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are set in dp and scaled to pixels: at density 2 a line is 24 px long, the gap is
        // 8 px and the stroke is 4 px.
        float density = getResources().getDisplayMetrics().density;
        lineWidth = 12 * density;
        gapWidth = 4 * density;
        paint.setColor(0xFFFFFFFF);
        paint.setStrokeWidth(2 * density);
    }

    public void setViewPager(ViewPager viewPager) {
        // Detaching from the previous pager keeps that pager's page changes from moving this
        // indicator. The new pager must not be null.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    public float getGapWidth() {
        return gapWidth;
    }

    public void setGapWidth(float gapWidth) {
        this.gapWidth = gapWidth;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        float y = getHeight() / 2f;
        float x = getPaddingLeft();
        // Lines start at the left padding and are centred vertically. At density 2 with three
        // pages they span 0–24, 32–56 and 64–88 px past the padding. An empty adapter draws
        // nothing, and a currentPage outside 0..count-1 leaves every line at alpha 100 of 255.
        for (int i = 0; i < count; i++) {
            paint.setAlpha(i == currentPage ? 255 : 100);
            canvas.drawLine(x, y, x + lineWidth, y, paint);
            x += lineWidth + gapWidth;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
