/*
 * Stand-in for the view-pager indicator library's IndicatorView (not served here): a row of dots,
 * the current page's dot in the checked colour. setSlideMode/setIndicatorStyle take the slide
 * mode and style (this stand-in always draws plain circles), setSliderColor(normal, checked) the
 * colours, setSliderWidth(float) the dot size in dp; setupWithViewPager follows the pager's pages.
 */
package com.zhpan.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Measures a row of dots, each dotSize across with a gap of dotSize between neighbours, centres
 * the row horizontally and paints the selected page's dot in the checked colour. No dot appears
 * until setupWithViewPager runs, since count stays zero until then and is refreshed only when a
 * page is selected.
 */
public class IndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int normalColor = Color.LTGRAY;
    private int checkedColor = Color.DKGRAY;
    private float dotSize;
    private int count;
    private int current;
    private ViewPager pager;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotSize = 8 * getResources().getDisplayMetrics().density;
    }

    public IndicatorView setSlideMode(int slideMode) {
        return this;
    }

    public IndicatorView setIndicatorStyle(int indicatorStyle) {
        return this;
    }

    public IndicatorView setSliderColor(int normal, int checked) {
        normalColor = normal;
        checkedColor = checked;
        invalidate();
        return this;
    }

    public IndicatorView setSliderWidth(float sizeDp) {
        dotSize = sizeDp * getResources().getDisplayMetrics().density;
        requestLayout();
        return this;
    }

    public void setupWithViewPager(ViewPager viewPager) {
        pager = viewPager;
        count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        current = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                if (pager.getAdapter() != null) {
                    count = pager.getAdapter().getCount();
                }
                invalidate();
            }
        });
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = Math.round(count * dotSize * 2) + getPaddingLeft() + getPaddingRight();
        int height = Math.round(dotSize) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float total = count * dotSize * 2 - dotSize;
        float x = (getWidth() - total) / 2 + dotSize / 2;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? checkedColor : normalColor);
            canvas.drawCircle(x, y, dotSize / 2, paint);
            x += dotSize * 2;
        }
    }
}
