/*
 * Contract for one row type: its layout, its view-type key, how to build and fill its holder, and
 * which items it handles.
 */
package com.zalbezo.salesmate.reyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemViewDelegate<T> {

    int getLayoutId();

    int getViewType();

    RecyclerView.ViewHolder createViewHolder(View view, int itemType);

    void convert(RecyclerView.ViewHolder holder, T item, int position);

    boolean isForViewType(T item);

}
