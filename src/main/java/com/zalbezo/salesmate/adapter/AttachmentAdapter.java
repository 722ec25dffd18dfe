/*
 * Shows a list of file attachments, one row each, with the file name, a formatted size and an icon
 * picked from the name. The base adapter holds the items and the delegate. bindItem fills a
 * recycled row from the item at its position, createViewHolder wraps each inflated row, and
 * getItemViewType2 gives the same layout for every position. A tap on a row's container is passed
 * to the delegate with the item and its current position.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.FileAttachment;

public class AttachmentAdapter extends MultiItemTypeAdapter<FileAttachment> {

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        FileAttachment attachment = items.get(position);

        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvFilename.setText(attachment.getFileName());
        viewHolder.tvSize.setText(StringUtils.formatFileSize(attachment.getSize()));

        // It is changing based on filename.
        viewHolder.ivIcon.setImageResource(StringUtils.getFileIcon(attachment.getFileName()));
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType2(int position) {
        // The same layout id is returned for each position, so all rows share one kind.
        return R.layout.r_attachment;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.r_attachment_iv_icon) AppCompatImageView ivIcon;
        @BindView(R.id.r_attachment_rl_container) RelativeLayout rlContainer;
        @BindView(R.id.r_attachment_tv_filename) AppTextView tvFilename;
        @BindView(R.id.r_attachment_iv_download) ImageView ivDownload;
        @BindView(R.id.r_attachment_tv_file_size) AppTextView tvSize;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            rlContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps are ignored until a delegate is set on the base adapter.
                    if (delegateManager == null) return;

                    int position = getAdapterPosition();
                    // The position is read at tap time rather than kept from bind time, so it
                    // follows inserts and removals. A row that is being removed reports
                    // NO_POSITION, and its tap is dropped.
                    if (position == RecyclerView.NO_POSITION) return;
                    FileAttachment item = getItem(position);
                    delegateManager.onItemClick(item, position);
                }
            });

        }
    }
}
