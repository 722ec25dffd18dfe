/*
 * Lists the files attached to a note, each with a type icon, its name and a readable size, and
 * lets the user take a file out of the list. Removal goes through the base class's removeItem at
 * the row's current position.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.FileInfo;

public class NoteAttachmentAdapter extends MultiItemTypeAdapter<FileInfo> {

    @Override
    public int getItemViewType2(int position) {
        return R.layout.r_note_attachment;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        FileInfo note = items.get(position);
        String fileName = note.getFileName();
        viewHolder.tvFileName.setText(fileName);

        // formatFileSize turns the raw size into display text, and getAttachmentIcon picks the
        // icon from the file name alone, not from the file's content.
        String fileSize = StringUtils.formatFileSize(note.getFileSize());
        viewHolder.tvFileSize.setText(fileSize);


        int attachmentIcon = StringUtils.getAttachmentIcon(fileName);
        viewHolder.ivIcon.setImageResource(attachmentIcon);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.r_note_attachment_iv_icon)
        ImageView ivIcon;

        @BindView(R.id.r_note_attachment_tv_file_name)
        AppTextView tvFileName;

        @BindView(R.id.r_note_attachment_tv_file_size)
        AppTextView tvFileSize;

        @BindView(R.id.r_note_attachment_iv_remove)
        AppCompatImageView ivRemove;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            ivRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read on each tap, so after earlier rows are removed the
                    // button removes the file this row now shows. NO_POSITION is ignored so that
                    // removeItem is never called with -1.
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
