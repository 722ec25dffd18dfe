/*
 * Shows email folders in a RecyclerView through the MultiItemTypeAdapter base. Every row uses one
 * layout. bindItem writes the folder name and sets or clears the green check, depending on whether
 * the folder id matches the id given to the constructor. A row click passes the folder and its
 * position to the base class's delegateManager. selectedFolderId is set only in the constructor,
 * and clicks do not change it here.
 */
package com.zalbezo.salesmate.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.views.AppCheckedTextView;
import com.zalbezo.salesmate.webservices.models.EmailFolder;

/**
 * Single-choice list of email folders by name. The folder whose id equals the selected id shows
 * the checkmark.
 */
public class EmailsFolderAdapter extends MultiItemTypeAdapter<EmailFolder> {

    private String selectedFolderId;

    public EmailsFolderAdapter(Context context, String selectedFolderId) {
        this.selectedFolderId = selectedFolderId;
    }

    @Override
    public int getItemViewType2(int position) {
        // Every position maps to the r_sorting layout, so all rows share one view type.
        return R.layout.r_sorting;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        EmailFolder item = items.get(position);
        vh.tvName.setText(item.getName());
        // Compared on the folder's id; a null selectedFolderId matches no folder, while the
        // folder's own id must be non-null.
        if (item.getId().equals(selectedFolderId)) {
            vh.tvName.setCheckMarkDrawable(R.drawable.ic_green_correct);
        } else {
            // Cleared explicitly because a recycled holder may still carry the mark from an
            // earlier row.
            vh.tvName.setCheckMarkDrawable(null);
        }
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
                    // Read at click time rather than bind time, so it follows moved rows;
                    // NO_POSITION during a pending update skips the click.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && delegateManager != null) {
                        delegateManager.onItemClick(items.get(position), position);
                    }
                }
            });
        }
    }
}
