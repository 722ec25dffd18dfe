/*
 * Adds sticky headers to MultiItemTypeAdapter: every header is inflated from the one layout given
 * by getLayoutId, built by the one-argument createViewHolder and filled by bindViewHolder3.
 */
package com.zalbezo.salesmate.reyclerview.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

public abstract class SingleLayoutAdapter<T> extends MultiItemTypeAdapter<T> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    public abstract int getLayoutId();

    public abstract RecyclerView.ViewHolder createViewHolder(View view);

    public abstract void bindViewHolder3(RecyclerView.ViewHolder holder, int position);


    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        // Inflated with the header container as parent for layout params, but not attached to it.
        return createViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(getLayoutId(), viewGroup, false));
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // i is the adapter position whose header is being bound.
        bindViewHolder3(viewHolder, i);
    }


}
