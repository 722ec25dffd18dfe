/*
 * Shows a mixed list of email tracking entries in a RecyclerView by handing each row to one of two
 * delegates held in one ItemViewDelegateManager: one for TrackLogDetail items and one for
 * DeliveredTrackLogDetail items. View type lookup, holder creation and binding all go through that
 * manager, so a new kind of row needs its delegate registered in the constructor.
 */
package com.zalbezo.salesmate.adapter.emailtracking;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbezo.salesmate.adapter.emailtracking.delegates.DeliveredTrackingLogDelegate;
import com.zalbezo.salesmate.adapter.emailtracking.delegates.TrackingLogDelegate;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.reyclerview.ItemViewDelegateManager;

public class EmailTrackingAdapter extends MultiItemTypeAdapter<Object> {

    private ItemViewDelegateManager<Object> delegationManager = new ItemViewDelegateManager<>();

    public EmailTrackingAdapter(Context context){
        delegationManager.addDelegate(new TrackingLogDelegate(context,this));
        delegationManager.addDelegate(new DeliveredTrackingLogDelegate(context,this));
    }


    @Override
    public int getItemViewType2(int position) {
        return delegationManager.getItemViewLayoutId(position);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        @SuppressWarnings("unchecked") Object item = items.get(position);
        delegationManager.convert(holder, item, position);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return delegationManager.createViewHolder(itemView, viewType);
    }


    @Override
    public int getItemViewType(int position) {
        // The item itself, not its position, decides the type: TrackingLogDelegate reports 0 and
        // DeliveredTrackingLogDelegate reports 1 through their getViewType, and each claims its
        // item class in isForViewType.
        Object item = items.get(position);
        return delegationManager.getItemViewType(item);
    }

}
