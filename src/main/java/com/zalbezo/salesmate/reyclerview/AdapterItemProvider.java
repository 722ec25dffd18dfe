/*
 * Base for view delegates that need the data item at a position: it keeps the adapter it was built
 * with and reads items from it.
 */
package com.zalbezo.salesmate.reyclerview;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.reyclerview.adapter.SwipeItemAdapter;

public abstract class AdapterItemProvider<T> implements ItemViewDelegate<T> {

    public AdapterItemProvider(RecyclerView.Adapter<?> adapter){
        this.adapter=adapter;
    }

    private RecyclerView.Adapter<?> adapter;

    /**
     * Any adapter that is not a MultiItemTypeAdapter is cast to SwipeItemAdapter, so other adapter
     * types throw ClassCastException here.
     */
    public T getItem(int position){
        if (adapter instanceof MultiItemTypeAdapter) {
            MultiItemTypeAdapter<T> multiItemTypeAdapter = (MultiItemTypeAdapter<T>) adapter;
            return multiItemTypeAdapter.getItem(position);
        } else {
            SwipeItemAdapter<T> swipeItemAdapter = (SwipeItemAdapter<T>) adapter;
            return swipeItemAdapter.getItem(position);
        }

    }

}
