/*
 * Shows a mixed list of header and filter entries by handing each per-item decision to an
 * ItemViewDelegateManager: view type, layout, holder creation and binding. Both delegates are
 * registered in the constructor and receive this adapter. Only the filter delegate receives the
 * selected custom view id and the selection listener.
 */
package com.zalbezo.salesmate.adapter.customViewFilter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbezo.salesmate.adapter.customViewFilter.delegates.CustomViewFilterDelegate;
import com.zalbezo.salesmate.adapter.customViewFilter.delegates.CustomViewFilterHeaderDelegate;
import com.zalbezo.salesmate.reyclerview.ItemViewDelegateManager;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.webservices.models.Filter;

public class CustomViewFilterAdapter extends MultiItemTypeAdapter<Object> {

    private ItemViewDelegateManager<Object> delegates = new ItemViewDelegateManager<>();

    public CustomViewFilterAdapter(Context context, String selectedCustomViewId, FilterSelectionListener listener) {
        delegates.addDelegate(new CustomViewFilterHeaderDelegate(this, context));
        delegates.addDelegate(new CustomViewFilterDelegate(this, context, selectedCustomViewId, listener));
    }

    @Override
    public int getItemViewType2(int position) {
        return delegates.getItemViewLayoutId(position);
    }

    /**
     * The type is chosen from the item itself, while getItemViewType2 asks the manager by
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        return delegates.getItemViewType(item);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        // The delegate matching the item binds it and also receives the position.
        delegates.convert(holder, item, position);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return delegates.createViewHolder(view, viewType);
    }

    /**
     * This listener is handed to the filter delegate; it adds onFilterSelected to the item-click
     * callback for Filter items.
     */
    public interface FilterSelectionListener extends OnItemClickListener<Filter> {
        void onFilterSelected(int position, Filter item);
    }
}
