/*
 * Shows a list that mixes header rows and item rows by handing all per-row work to an
 * ItemViewDelegateManager built in the constructor with one header delegate and one item delegate.
 * Layout ids, view types, holder creation and binding are all answered by that manager, which
 * chooses the delegate from the row's position or item. User and team selections reach the caller
 * through ItemSelectListener, which is given to the item delegate together with the user and team
 * ids.
 */
package com.zalbezo.salesmate.adapter.messenger;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbezo.salesmate.fragments.messenger.detail.more.customViewFilter.delegates.CustomViewHeaderDelegate;
import com.zalbezo.salesmate.fragments.messenger.detail.more.customViewFilter.delegates.CustomViewItemDelegate;
import com.zalbezo.salesmate.reyclerview.ItemViewDelegateManager;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.zalbezo.salesmate.webservices.models.Team;

public class CustomViewAdapter extends MultiItemTypeAdapter<Object> {

    private ItemViewDelegateManager<Object> delegates;

    public CustomViewAdapter(Context context, String userId, String teamId, ItemSelectListener listener) {
        this.delegates = new ItemViewDelegateManager<>();
        // Both delegates get this adapter as well as the context.
        this.delegates.addDelegate(new CustomViewHeaderDelegate(this, context));
        this.delegates.addDelegate(new CustomViewItemDelegate(this, context, userId, teamId, listener));

    }

    /**
     * The layout id is looked up by position, while getItemViewType below asks the manager by the
     * item object itself.
     */
    @Override
    public int getItemViewType2(int position) {
        return delegates.getItemViewLayoutId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return delegates.getItemViewType(items.get(position));
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        // The item comes from the base class list, so a position past its end throws before any
        // delegate runs.
        Object item = items.get(position);
        delegates.convert(holder, item, position);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View convertView, int viewType) {
        return delegates.createViewHolder(convertView, viewType);
    }

    /**
     * Callers implement both callbacks plus the inherited item-click method; each callback gets
     * the row position and the picked entity.
     */
    public interface ItemSelectListener extends OnItemClickListener<Object> {
        void onUserSelected(int position, ActiveUser activeUser);
        void onTeamSelected(int position, Team team);
    }
}
