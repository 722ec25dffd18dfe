/*
 * Routes adapter calls to per-view-type delegates, kept in a map keyed by each delegate's
 * getViewType.
 */
package com.zalbezo.salesmate.reyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ItemViewDelegateManager<T> {

    private HashMap<Integer, ItemViewDelegate<T>> delegates = new HashMap<>();

    public ItemViewDelegateManager() {
    }

    /**
     * A delegate whose view type is already present replaces the earlier one.
     */
    public void addDelegate(ItemViewDelegate delegate) {
        delegates.put(delegate.getViewType(), delegate);
    }

    /**
     * viewType must have a registered delegate; an unknown key gives null and then a
     * NullPointerException, here and in createViewHolder and convert.
     */
    public int getItemViewLayoutId(int viewType) {
        return delegates.get(viewType).getLayoutId();
    }

    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return delegates.get(viewType).createViewHolder(view, viewType);
    }

    /**
     * Returns the key of a delegate whose isForViewType accepts the item, or 0 if none does or
     * none is registered; HashMap iteration order decides which one wins when several accept.
     */
    public int getItemViewType(T item) {
        Set<Map.Entry<Integer, ItemViewDelegate<T>>> set = delegates.entrySet();
        if (set.size() > 0) {

            for (Map.Entry<Integer, ItemViewDelegate<T>> ent : set) {
                ItemViewDelegate<T> delegate = ent.getValue();

                if (delegate.isForViewType(item)) {
                    return ent.getKey();
                }
            }
        }
        return 0;
    }

    public void convert(RecyclerView.ViewHolder holder, T item, int position) {
        int viewtype = holder.getItemViewType();
        delegates.get(viewtype).convert(holder, item, position);
    }


}
