/*
 * Lists a template's attachments by filename, with an icon chosen from that filename. Items are
 * plain Objects, and each must be either a MessageBlockFileRes or a MessageBlockImageRes; bindItem
 * reads the filename from whichever it is. Rows get no click listener, so the list only displays.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.messenger.MessageBlockFileRes;
import com.zalbezo.salesmate.webservices.models.messenger.MessageBlockImageRes;

public class CannedResponsesTemplateFileAdapter extends MultiItemTypeAdapter<Object> {

    @Override
    public int getItemViewType2(int position) {
        return R.layout.r_canned_responses_template_file;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        Object fileObject = items.get(position);
        String fileName;
        // Anything that is not a MessageBlockFileRes is cast to MessageBlockImageRes, so an item
        // of any other type throws ClassCastException when it is bound.
        if (fileObject instanceof MessageBlockFileRes) {
            fileName = ((MessageBlockFileRes) fileObject).getFileName();
        } else {
            fileName = ((MessageBlockImageRes) fileObject).getFileName();
        }
        vh.tvFilename.setText(fileName);
        // StringUtils.getAttachmentIcon returns the drawable resource id for the type icon,
        // derived from the filename.
        vh.ivType.setImageResource(StringUtils.getAttachmentIcon(fileName));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.r_canned_responses_template_file_ll_container)
        LinearLayout llContainer;
        @BindView(R.id.r_canned_responses_template_file_iv_type)
        AppCompatImageView ivType;
        @BindView(R.id.r_canned_responses_template_file_tv_filename)
        AppTextView tvFilename;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
