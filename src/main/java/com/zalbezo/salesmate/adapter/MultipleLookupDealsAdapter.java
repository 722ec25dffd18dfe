/*
 * Lists deal lookup results as rows that show only the deal title, all built from one layout. Row
 * taps go to the base class's delegateManager with the deal and its position at tap time, since
 * this class keeps no listener of its own.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.DealMultiLookUp;

public class MultipleLookupDealsAdapter extends MultiItemTypeAdapter<DealMultiLookUp> {


    @Override
    public int getItemViewType2(int position) {
        // One layout for every position.
        return R.layout.r_multi_lookup_deal;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        DealMultiLookUp deal = items.get(position);
        String title = deal.getTitle();
        viewHolder.tvTitle.setText(title);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.r_multi_lookup_deal_tv_title)
        AppTextView tvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A null delegateManager drops the tap. NO_POSITION, which is reported while
                    // the row is leaving the list, returns before items is indexed with -1.
                    if (delegateManager != null) {
                        int positon = getAdapterPosition();
                        if (positon == RecyclerView.NO_POSITION) {
                            return;
                        }
                        DealMultiLookUp Deal = items.get(positon);
                        delegateManager.onItemClick(Deal, positon);
                    }
                }
            });
        }
    }
}
