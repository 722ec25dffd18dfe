/*
 * Small working replacement for the flexible RecyclerView divider library
 * (com.yqritc:recyclerview-flexibledivider, not served here): its horizontal divider decoration
 * HorizontalDividerItemDecoration with the Builder methods the code calls.
 * Draws a 1px line of the chosen colour under each row (under the last row too when asked).
 */
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {

    protected final Paint paint = new Paint();
    protected final int size;
    protected final boolean showLast;

    protected HorizontalDividerItemDecoration(int color, int size, boolean showLast) {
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
     * Builder: color(int) or colorResId(int) sets the colour, showLastDivider() also draws under
     * the last row, build() builds.
     */
    public static class Builder {
        protected final Context context;
        protected int color = Color.parseColor("#1F000000");
        protected boolean showLast;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder colorResId(int colorResId) {
            return color(ContextCompat.getColor(context, colorResId));
        }

        public Builder showLastDivider() {
            this.showLast = true;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            int px = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density * 0.5f));
            return new HorizontalDividerItemDecoration(color, px, showLast);
        }
    }
}
