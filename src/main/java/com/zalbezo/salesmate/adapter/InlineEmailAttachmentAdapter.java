/*
 * Lists file attachments in a RecyclerView through MultiItemTypeAdapter. Each row shows the file
 * name and, when the file on disk has a non-zero length, a formatted size. A remove icon on each
 * row deletes that row's item from the adapter. Every row uses one layout, which getItemViewType2
 * returns as the view type.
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
import com.zalbezo.salesmate.webservices.models.FileAttachment;

import java.io.File;

public class InlineEmailAttachmentAdapter
        extends MultiItemTypeAdapter<FileAttachment> {

    public InlineEmailAttachmentAdapter() {
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        FileAttachment item = items.get(position);

        holder.tvTitle.setText(item.getFileName());
        String filePath = item.getPath();
        // File.length returns 0 both for an empty file and for a path that does not exist, so both
        // cases hide the description.
        long size = new File(filePath).length();
        if (size != 0) {
            String descText = FileUtils2.formatSize(size);
            holder.tvDesc.setText(descText);
            holder.tvDesc.setVisibility(View.VISIBLE);
        } else {
            // The description is hidden explicitly because a recycled holder may still show the
            // previous item's size.
            holder.tvDesc.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType2(int position) {
        // The layout resource id doubles as the view type, so every position shares a single row
        // layout.
        return R.layout.r_inline_email_attachment;
    }


    /**
     * Non-static inner class so the click listener can call the enclosing adapter's removeItem.
     */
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
            ivRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition gives NO_POSITION while the holder is not tied to an
                    // adapter position, for example during a removal. Returning then prevents
                    // removing the wrong index.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    removeItem(position);

                }
            });
        }

    }
}
