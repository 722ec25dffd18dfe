/*
 * Shows account selections, one row per item, with the item's link name as the title. Every
 * position returns the same row layout as its view type, so createViewHolder always builds the one
 * holder. Each holder binds its views once and sends taps on its container to the adapter's
 * delegateManager, with the tapped item and its position.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.AccountSelection;

public class AccountSelectionAdapter extends MultiItemTypeAdapter<AccountSelection> {

    @Override
    public int getItemViewType2(int position) {
        // Every row has this one type, so createViewHolder does not need to branch on viewType.
        return R.layout.r_account_selection;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        AccountSelection accountSelection = items.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvTitle.setText(accountSelection.getLinkName());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.r_account_selection_tv_title)
        AppTextView tvTitle;

        @BindView(R.id.ll_container)
        LinearLayout llContainer;


        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time, not captured at bind time, so taps after
                    // inserts or removals still find the right item. NO_POSITION means the row has
                    // no current place in the adapter, so the tap is dropped.
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // With no delegateManager set, taps do nothing.
                    if (delegateManager != null) {
                        delegateManager.onItemClick(items.get(pos), pos);
                    }
                }
            });
        }
    }


}
