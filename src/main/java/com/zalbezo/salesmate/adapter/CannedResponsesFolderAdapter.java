/*
 * Lists canned-response folders in a RecyclerView, one checkable title row each, and marks each
 * row whose id equals the selected id. bindItem builds the label from the folder's name and count,
 * and sets both the selected and the checked state from selectedId. A row tap passes the folder
 * and its current position to the inherited delegateManager. setSelectedId only stores the id, so
 * rows already on screen change only after the caller refreshes the adapter.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.views.AppCheckedTextView;
import com.zalbezo.salesmate.views.ThrottledClickListener;
import com.zalbezo.salesmate.webservices.models.CannedResponsesFolder;

public class CannedResponsesFolderAdapter extends MultiItemTypeAdapter<CannedResponsesFolder> {

    /**
     * Id of the folder to show as checked; null means no row is checked.
     */
    private String selectedId;

    @Override
    public int getItemViewType2(int position) {
        return R.layout.r_canned_responses_folder;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        CannedResponsesFolderAdapter.ViewHolder vh = (CannedResponsesFolderAdapter.ViewHolder) holder;
        CannedResponsesFolder folder = items.get(position);
        String name = folder.getName();
        String id = folder.getId();
        int count = folder.getCount();
        // Folders with an id show their template count
        if (!id.equals("")) {
            name += " (" + count + ")";
        }
        vh.tvTitle.setText(name);
        // Selected and checked are always set together, so a recycled row cannot keep a stale
        // checked state from the folder it showed before.
        if (selectedId != null) {
            if (selectedId.equals(id)) {
                vh.tvTitle.setSelected(true);
                vh.tvTitle.setChecked(true);
            } else {
                vh.tvTitle.setSelected(false);
                vh.tvTitle.setChecked(false);
            }
        } else {
            vh.tvTitle.setSelected(false);
            vh.tvTitle.setChecked(false);
        }
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.r_canned_responses_folder_tv_title)
        AppCheckedTextView tvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    // Taps are dropped until a delegate manager is set.
                    if (delegateManager == null) {
                        return;
                    }
                    // The position is read at click time, not captured at bind, so it stays right
                    // after inserts or removals; NO_POSITION marks a row being removed or not yet
                    // laid out.
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    CannedResponsesFolder folder = items.get(adapterPosition);
                    delegateManager.onItemClick(folder, adapterPosition);
                }
            });
        }
    }

}
