/*
 * Small working replacement for the flexible RecyclerView divider library
 * (com.yqritc:recyclerview-flexibledivider, not served here): its vertical divider decoration
 * VerticalDividerItemDecoration with its Builder (build()).
 * Draws a thin line at the right edge of each column of a horizontal list.
 */
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reserves and paints a strip, about half a dp wide and at least 1 px, to the right of every child
 * except the last adapter item. The strip spans the list's padded height, and build() fixes its
 * colour.
 */
public class VerticalDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int size;

    VerticalDividerItemDecoration(int color, int size) {
        paint.setColor(color);
        this.size = size;
    }

    private boolean hasDivider(View child, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(child);
        return position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, hasDivider(view, parent, state) ? size : 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent, state)) {
                continue;
            }
            int left = child.getRight() + Math.round(child.getTranslationX());
            c.drawRect(left, top, left + size, bottom, paint);
        }
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public VerticalDividerItemDecoration build() {
            int px = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density * 0.5f));
            return new VerticalDividerItemDecoration(Color.parseColor("#1F000000"), px);
        }
    }
}
