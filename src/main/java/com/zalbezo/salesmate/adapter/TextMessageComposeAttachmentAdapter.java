/*
 * Holds the attachments of a message being composed and renders each as a title and an optional
 * size line. A tap on the remove icon passes the file and its position to the click listener.
 * getFiles exposes the same list the rows are drawn from.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.utils.FileUtils2;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.FileInfo;

import java.util.List;

/**
 * Files attached to a text message being written, shown by name and size. Tapping a row's remove
 * icon reports the file to the click listener, which removes it.
 */
public class TextMessageComposeAttachmentAdapter extends MultiItemTypeAdapter<FileInfo> {

    @Override
    public void bindItem(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        FileInfo item = items.get(position);
        // The title and the size come from the same FileInfo at this position.
        holder.tvTitle.setText(item.getFileName());
        // The size text is hidden for a zero size.
        if (item.getFileSize() != 0) {
            // VISIBLE is set explicitly because a recycled holder may still be GONE from a
            // zero-size file it showed before.
            holder.tvDesc.setText(FileUtils2.formatSize(item.getFileSize()));
            holder.tvDesc.setVisibility(View.VISIBLE);
        } else {
            holder.tvDesc.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType2(int position) {
        // Every row uses this one layout, whose id is also the view type.
        return R.layout.r_inline_email_attachment;
    }

    public List<FileInfo> getFiles() {
        // Returns the adapter's own list, not a copy; changes made through it show only after a
        // notify call.
        return items;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.r_inline_email_attachment_tv_title)
        AppTextView tvTitle;
        @BindView(R.id.r_inline_email_attachment_tv_desc)
        AppTextView tvDesc;
        @BindView(R.id.r_inline_email_attachment_iv_remove)
        AppCompatImageView ivRemove;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Only the remove icon takes taps; a tap elsewhere on the row does nothing here.
            ivRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    // The position is NO_POSITION while the row is being removed, e.g. right after
                    // an earlier remove tap, so that tap is dropped.
                    if (position != RecyclerView.NO_POSITION && delegateManager != null) {
                        delegateManager.onItemClick(items.get(position), position);
                    }
                }
            });
        }
    }
}
