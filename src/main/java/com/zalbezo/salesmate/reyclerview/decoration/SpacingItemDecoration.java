/*
 * Gives each grid cell offsets so neighbouring columns share the spacing, the outer columns get
 * full spacing at their edges, every item gets spacing below, and the first row gets spacing above
 * only when includeEdge is set.
 */
package com.zalbezo.salesmate.reyclerview.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;

    private int spacing;

    private boolean includeEdge;

    public SpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position

        int column = position % spanCount; // item column
        // Each column's left and right add up to the same gap; with spanCount 3 and spacing 30,
        // column 0 gets left 30 and right 10, column 1 gets 20 and 20, and column 2 gets 10 and
        // 30, so each inner gap is 10+20=30.
        outRect.left = spacing - column * spacing / spanCount;
        outRect.right = (column + 1) * spacing / spanCount;

        outRect.bottom = spacing; // item bottom

        if (includeEdge) {
            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
        }
    }
}
