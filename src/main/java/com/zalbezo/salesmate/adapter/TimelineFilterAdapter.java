/*
 * Lists timeline filter names in a recycler view and marks the selected one with a check icon.
 * bindItem fills each row from its string, and a click on a row reports the item and its position
 * to the base adapter's delegate manager.
 */
package com.zalbezo.salesmate.adapter;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.views.AppTextView;

public class TimelineFilterAdapter extends MultiItemTypeAdapter<String> {
    private String selectedFilter = "";

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        String item = items.get(position);
        viewHolder.tvName.setText(item);

        // The match is by string equality, so the check follows the name, not the position. Other
        // rows set the icon to GONE so that a recycled row drops a stale check.
        if (item.equals(selectedFilter)) {
            viewHolder.ivCheck.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivCheck.setVisibility(View.GONE);
        }
    }

    /**
     * This only stores the value, so rows already on screen keep their icon until they are bound
     * again.
     */
    public void setSelectedFilter(String selectedFilter) {
        this.selectedFilter = selectedFilter;
    }

    @Override
    public int getItemViewType2(int position) {
        // Every row returns this one layout id as its view type.
        return R.layout.r_timeline_filter;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.r_timeline_filter_tv_name)
        AppTextView tvName;
        @BindView(R.id.r_timeline_filter_iv_check)
        AppCompatImageView ivCheck;
        @BindView(R.id.r_timeline_filter_rl_filter)
        RelativeLayout rlFilter;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            rlFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // The position is NO_POSITION while the holder is not tied to adapter data,
                    // and reading items with it would fail.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    delegateManager.onItemClick(items.get(position), position);
                }
            });
        }
    }
}
