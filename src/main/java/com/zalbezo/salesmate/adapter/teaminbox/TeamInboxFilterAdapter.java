/*
 * Shows team inbox filters as checkable rows, with one filter marked by id. The marked id is fixed
 * by the constructor, and setItems swaps the list. A tap only reports the filter to the click
 * listener and does not move the mark.
 */
package com.zalbezo.salesmate.adapter.teaminbox;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.views.AppCheckedTextView;
import com.zalbezo.salesmate.webservices.models.TeamInboxFilter;

import java.util.List;

/**
 * Single-choice list of team inbox filters by name. The filter whose id equals the selected id
 * shows the checkmark.
 */
public class TeamInboxFilterAdapter extends MultiItemTypeAdapter<TeamInboxFilter> {

    /**
     * Has no setter, so the mark stays on this id for the adapter's life; a null value marks no
     * row.
     */
    private String selectedFilterId;

    public TeamInboxFilterAdapter(Context context, String selectedFilterId) {
        this.selectedFilterId = selectedFilterId;
    }

    @Override
    public int getItemViewType2(int position) {
        // Every row uses this layout; its id is also the view type.
        return R.layout.r_sorting;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        TeamInboxFilter item = items.get(position);
        vh.tvName.setText(item.getName());
        // Needs a non-null filter id. The else branch clears a checkmark that a recycled holder
        // may still show.
        if (item.getId().equals(selectedFilterId)) {
            vh.tvName.setCheckMarkDrawable(R.drawable.ic_green_correct);
        } else {
            vh.tvName.setCheckMarkDrawable(null);
        }
    }

    /**
     * Replaces the whole list.
     */
    public void setItems(List<TeamInboxFilter> items) {
        // Copies the given elements into the adapter's own list, so later changes to the caller's
        // list don't reach it; the notify call redraws every row.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.r_sorting_tv_name)
        AppCheckedTextView tvName;
        @BindView(R.id.r_sorting_rl_sorting)
        RelativeLayout rlSorting;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            rlSorting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && delegateManager != null) {
                        // Dropped while the row has no adapter position or no listener is set.
                        delegateManager.onItemClick(items.get(position), position);
                    }
                }
            });
        }
    }
}
