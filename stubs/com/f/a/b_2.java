/*
 * Stand-in for the flexible RecyclerView divider library (not served here), under the name the
 * code uses for its horizontal divider decoration (com.f.a.b_2, builder b_2.a_2).
 * Draws a 1px line of the chosen colour under each row (under the last row too when asked).
 */
package com.f.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class b_2 extends RecyclerView.ItemDecoration {

    protected final Paint paint = new Paint();
    protected final int size;
    protected final boolean showLast;

    protected b_2(int color, int size, boolean showLast) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        this.size = size;
        this.showLast = showLast;
    }

    protected boolean hasDivider(View child, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(child);
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        return showLast || position < state.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(view, parent, state) ? size : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent, state)) {
                continue;
            }
            int top = child.getBottom() + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + size, paint);
        }
    }

    /**
     * Builder: a(int) sets the colour, a() also draws under the last row, c() builds.
     */
    public static class a_2 {
        protected final Context context;
        protected int color = Color.parseColor("#1F000000");
        protected boolean showLast;

        public a_2(Context context) {
            this.context = context;
        }

        public a_2 a(int color) {
            this.color = color;
            return this;
        }

        public a_2 a() {
            this.showLast = true;
            return this;
        }

        public b_2 c() {
            int px = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density * 0.5f));
            return new b_2(color, px, showLast);
        }
    }
}
