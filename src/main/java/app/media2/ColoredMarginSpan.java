/*
 * Draws a coloured bar in a paragraph's leading margin and fills each line's background with a
 * second colour. The indent reported to the layout is the bar width plus extra space.
 */
package app.media2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;
import android.text.style.LineBackgroundSpan;

public final class ColoredMarginSpan implements LeadingMarginSpan, LineBackgroundSpan {
    public float marginWidth;
    public float extraWidth;
    public int marginColor;
    public int backgroundColor;

    @Override
    public final void drawBackground(Canvas canvas, Paint paint, int left, int right, int top, int baseline, int bottom, CharSequence text, int start, int end, int lineNumber) {
        // The caller's colour is restored afterwards so that later drawing with the same Paint is
        // unaffected.
        int previousColor = paint.getColor();
        paint.setColor(this.backgroundColor);
        canvas.drawRect((float)left, (float)top, (float)right, (float)bottom, paint);
        paint.setColor(previousColor);
    }

    @Override
    public final void drawLeadingMargin(Canvas canvas, Paint paint, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {
        Paint.Style style = paint.getStyle();
        int previousColor = paint.getColor();
        Paint.Style style2 = Paint.Style.FILL;
        paint.setStyle(style2);
        paint.setColor(this.marginColor);
        // dir is the paragraph direction, so the bar grows right from x in left-to-right text and
        // left from x otherwise. For example, x=100, dir=-1 and width 8 cover 92 to 100.
        canvas.drawRect(x, top, ((float) dir) * this.marginWidth + ((float) x), bottom, paint);
        // Style and colour are both restored, because the bar forces FILL.
        paint.setStyle(style);
        paint.setColor(previousColor);
    }

    @Override
    public final int getLeadingMargin(boolean first) {
        // The sum is truncated, so 4.5 plus 2.7 reports a 7-pixel margin.
        return (int)(this.marginWidth + this.extraWidth);
    }
}
