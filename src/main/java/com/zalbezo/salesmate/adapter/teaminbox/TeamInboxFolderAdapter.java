/*
 * Shows team inbox folders as checkable rows, each named after its folder's team inbox, and marks
 * the row at a fixed index. The constructor sets the index and each bind compares it with the
 * row's position. The mark therefore follows the index, not a folder, when setItems swaps the
 * list. A tap only reports the folder.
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
import com.zalbezo.salesmate.webservices.models.TeamInboxFolder;

import java.util.List;

/**
 * Single-choice list of team inbox folders by inbox name. The row at the selected position shows
 * the checkmark.
 */
public class TeamInboxFolderAdapter extends MultiItemTypeAdapter<TeamInboxFolder> {

    /**
     * Out-of-range values, such as -1 or the list size, mark no row.
     */
    private int selectedPosition;

    public TeamInboxFolderAdapter(Context context, int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getItemViewType2(int position) {
        return R.layout.r_sorting;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        TeamInboxFolder item = items.get(position);
        // getTeamInbox must return non-null for every folder.
        vh.tvName.setText(item.getTeamInbox().getName());
        // E.g. selectedPosition 1 and a new list [A, B, C] marks B; after reloading as [C, A, B]
        // the mark moves to A.
        if (position == selectedPosition) {
            vh.tvName.setCheckMarkDrawable(R.drawable.ic_green_correct);
        } else {
            // Clears any mark left on a recycled holder.
            vh.tvName.setCheckMarkDrawable(null);
        }
    }

    /**
     * Replaces the whole list.
     */
    public void setItems(List<TeamInboxFolder> items) {
        // Copies the elements into the adapter's own list and redraws every row; the selected
        // index is left as is.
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
                        // Taps with no current adapter position, or with no listener set, are
                        // ignored.
                        delegateManager.onItemClick(items.get(position), position);
                    }
                }
            });
        }
    }
}
