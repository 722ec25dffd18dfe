package app.ui;

import android.view.View;

import recycler.RecyclerViewHolder;

/**
 * Plain holder for adapters whose binding needs no cached child views.
 */
public final class ItemViewHolder extends RecyclerViewHolder {
    public ItemViewHolder(View view) {
        super(view);
    }
}
