/*
 * Shows email folders in a RecyclerView list, one row per folder with its name as the title, and
 * reports row taps with the folder and its position to the delegateManager inherited from
 * MultiItemTypeAdapter. The base adapter holds the items list; this class picks the layout, builds
 * holders and fills in the title.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.EmailFolder;

public class EmailFolderAdapter extends MultiItemTypeAdapter<EmailFolder> {

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vH = (ViewHolder) holder;
        EmailFolder emailFolder = items.get(position);
        // Only the name is shown and the holder keeps no folder reference, so the click handler
        // reads the folder again from items by position.
        vH.tvTitle.setText(emailFolder.getName());

    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View v, int viewType) {
        return new ViewHolder(v);
    }

    @Override
    public int getItemViewType2(int position) {
        // Every position returns the same layout id, so all rows share one holder type.
        return R.layout.r_email_folder_normal;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.r_email_folder_tv_title)
        AppTextView tvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (delegateManager != null) {
                        int position = getAdapterPosition();
                        // A holder whose row was removed or is not yet laid out reports
                        // NO_POSITION, and indexing items with -1 would throw, so the tap is
                        // dropped.
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        EmailFolder folder = items.get(position);
                        delegateManager.onItemClick(folder, position);
                    }
                }
            });
        }
    }
}
