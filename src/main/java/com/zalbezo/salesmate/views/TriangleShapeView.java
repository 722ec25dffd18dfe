/*
 * Draws a filled right triangle in the top-right quadrant of the view: from the horizontal centre
 * along the top edge to the right edge, then down by half the width. For a width of 40 the corners
 * are (20,0), (40,0) and (40,20); the view's height is not used.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class TriangleShapeView extends View {
    private int color;

    public TriangleShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int x = getWidth() / 2;
        int y = x;

        Path path = new Path();
        path.moveTo(x, 0);
        path.lineTo(x * 2, 0);
        path.lineTo(x * 2, y);
        path.lineTo(x, 0);
        path.close();

        Paint paint = new Paint();
        // A color of 0, which is the field's default, draws nothing visible.
        if (color != 0) {
            paint.setColor(color);
        } else
            paint.setColor(Color.TRANSPARENT);
        canvas.drawPath(path, paint);
    }

    /**
     * The new color is used on the next onDraw; this method does not request a redraw itself.
     */
    public void setColor(int color) {
        this.color = color;
    }
}
