package com.zalbezo.salesmate.adapter;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.utils.FormatUtils;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.FileAttachment;

/**
 * Lists a thread's file attachments, each with its file name and an icon.
 */
public class EmailThreadAttachmentAdapter extends MultiItemTypeAdapter<FileAttachment> {

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        FileAttachment fileAttachment = items.get(position);
        viewHolder.tvFilename.setText(fileAttachment.getFileName());
        // The icon is chosen from the file name alone; no other attachment field is used.
        viewHolder.ivType.setImageResource(FormatUtils.getAttachmentIconRes(fileAttachment.getFileName()));
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View v, int viewType) {
        return new ViewHolder(v);
    }

    @Override
    public int getItemViewType2(int position) {
        return R.layout.r_email_thread_attachment;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.r_email_thread_attachment_ll_container)
        LinearLayout llContainer;
        @BindView(R.id.r_email_thread_attachment_iv_type)
        AppCompatImageView ivType;
        @BindView(R.id.r_email_thread_attachment_tv_filename)
        AppTextView tvFilename;

        public ViewHolder(View item) {
            super(item);
            ButterKnife.bind(this, item);
            // Taps are taken by the container layout, not by itemView. The position is read at tap
            // time.
            llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a typeManager, tapping an attachment does nothing.
                    if (delegateManager != null) {
                        int adapterPosition = getAdapterPosition();
                        if (adapterPosition == RecyclerView.NO_POSITION) {
                            return;
                        }
                        FileAttachment type = items.get(adapterPosition);
                        delegateManager.onItemClick(type, adapterPosition);
                    }
                }
            });
        }

    }
}
