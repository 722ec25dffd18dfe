/*
 * Serves a RecyclerView list of mixed Object items by handing each step to an
 * ItemViewDelegateManager that holds two tracking-log delegates. The view type comes from the item
 * at a position, and holder creation and binding are then routed through the same manager.
 */
package com.zalbezo.salesmate.adapter.emailtracking;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.zalbezo.salesmate.adapter.emailtracking.delegates.DeliveredTrackingLogDelegate;
import com.zalbezo.salesmate.adapter.emailtracking.delegates.TrackingLogDelegate;
import com.zalbezo.salesmate.reyclerview.ItemViewDelegateManager;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;

public class TrackingLogAdapter extends MultiItemTypeAdapter<Object> {

    private ItemViewDelegateManager<Object> delegateManager;

    public TrackingLogAdapter(Context context) {
        super();
        // The manager is built and filled here, so every later lookup sees both delegates, each of
        // which holds a reference back to this adapter.
        delegateManager = new ItemViewDelegateManager<>();
        delegateManager.addDelegate(new TrackingLogDelegate(context, this));
        delegateManager.addDelegate(new DeliveredTrackingLogDelegate(context, this));
    }

    @Override
    public int getItemViewType2(int item) {
        // The int argument goes unchanged to the manager's layout-id lookup.
        return delegateManager.getItemViewLayoutId(item);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        // Binding uses the same inherited items list that getItemViewType reads, so types and
        // bound data stay in step.
        Object item = items.get(position);
        delegateManager.convert(holder, item, position);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return delegateManager.createViewHolder(view, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        return delegateManager.getItemViewType(item);
    }
}
