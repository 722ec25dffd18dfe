/*
 * Shows one text message attachment as a file name next to a type icon, and keeps that attachment
 * for later retrieval. setAttachment chooses the icon and the label text, setAttachmentBackground
 * styles the outer container, and getAttachment returns the last attachment set.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.webservices.models.TextMessageAttachment;

/**
 * Its three child views are bound from the inflated layout in initView.
 */
public class TextMessageAttachmentView extends RelativeLayout {
    @BindView(R.id.v_text_message_attachment_tv_file_name)
    AppTextView tvFileName;

    @BindView(R.id.v_text_message_attachment_iv_attachment_type)
    AppCompatImageView ivAttachmentType;

    @BindView(R.id.v_text_message_attachment_rl_attachment)
    RelativeLayout rlAttachmentMain;

    /**
     * Remains null until setAttachment runs.
     */
    TextMessageAttachment attachment;
    private Context context;

    /**
     * Only the one-argument constructor exists, so instances are built in code rather than
     * inflated with an attribute set.
     */
    public TextMessageAttachmentView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        this.context = getContext();
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.v_text_message_attachment, this, true);
        ButterKnife.bind(this);
    }

    /**
     * A null or empty name gives the generic icon and the label "(untitled)". Otherwise the icon
     * is chosen from the content type, not from the file extension. The attachment itself must be
     * non-null, because its name is read straight away.
     */
    public void setAttachment(TextMessageAttachment attachment) {
        this.attachment = attachment;
        String fileName = attachment.getAttachmentName();
        if (fileName == null || fileName.equals("")) {
            ivAttachmentType.setImageResource(R.drawable.ic_attachment_other);
            fileName = "(untitled)";
        } else {
            String fileType = attachment.getContentType();
            ivAttachmentType.setImageResource(StringUtils.getAttachmentIconByMime(fileType));
        }
        tvFileName.setText(fileName);
    }

    /**
     * Sets the background on the inner container bound as rlAttachmentMain, not on this view
     * itself.
     */
    public void setAttachmentBackground(Drawable drawable) {
        rlAttachmentMain.setBackground(drawable);
    }

    public TextMessageAttachment getAttachment() {
        return attachment;
    }
}
