/*
 * Renders one received text message in the conversation list: the trimmed message text with
 * tappable links, a sender avatar, a delivery or creation date, and one view per attachment.
 * convert binds the text and then calls bindAvatar, bindDate and bindAttachments, each of which
 * resets the parts of a recycled holder it touches. Clicks and long presses are forwarded to the
 * listener shared with the adapter. isForViewType claims an item when its result is "Received" in
 * any letter case.
 */
package com.zalbezo.salesmate.adapter.textMessageConversation.delegates;

import android.content.Context;
import android.text.util.Linkify;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.textMessageConversation.TextMessageConversationAdapter;
import com.zalbezo.salesmate.reyclerview.ItemViewDelegate;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.TextMessageAttachmentView;
import com.zalbezo.salesmate.webservices.models.AssociateContactActivity;
import com.zalbezo.salesmate.webservices.models.AssociatedCompanyActivity;
import com.zalbezo.salesmate.webservices.models.TextMessage;
import com.zalbezo.salesmate.webservices.models.TextMessageAttachment;
import com.garlevia.image.ImageLoader;
import com.garlevia.uicomponents.avatar.AvatarDrawable;
import com.garlevia.uicomponents.drawable.DrawableUtils;
import com.garlevia.uicomponents.drawable.Palette;

import java.util.List;

@SuppressWarnings("All")
public class TextMessageReceiveDelegate implements ItemViewDelegate<TextMessage> {

    private Context context;
    /**
     * The long-press, link and attachment handlers call this without a null check, so it must be
     * non-null whenever those handlers fire.
     */
    private TextMessageConversationAdapter.TextMessageListener listener;

    public TextMessageReceiveDelegate(Context context,
            TextMessageConversationAdapter.TextMessageListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void convert(RecyclerView.ViewHolder holder, final TextMessage message,
            final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        String textMessage = message.getMessage();
        if (textMessage != null)
            textMessage = textMessage.trim();
        viewHolder.tvMessage.setText(textMessage);

        if (textMessage == null || textMessage.equals("")) {
            viewHolder.tvMessage.setVisibility(View.GONE);
        } else {
            viewHolder.tvMessage.setVisibility(View.VISIBLE);
        }
        bindAvatar(viewHolder, message);
        bindDate(viewHolder, message);
        bindAttachments(viewHolder, message);

        // Returning true consumes the long press, so no further long-click handling runs on the
        // text view.
        viewHolder.tvMessage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                listener.onMessageLongPress(v, message, position);
                return true;
            }
        });

        // Linkify.ALL marks web, email, phone and map addresses in the text just set, so the links
        // always match this bind's message. Returning true from the link handler marks the click
        // as handled, so only the listener acts on it.
        me.saket.bettermovementmethod.BetterLinkMovementMethod.linkify(Linkify.ALL, viewHolder.tvMessage).setOnLinkClickListener(new me.saket.bettermovementmethod.BetterLinkMovementMethod.OnLinkClickListener() {
            @Override
            public boolean onClick(TextView textView, String s) {
                listener.onLinkClick(s);
                return true;
            }
        });

    }

    private void bindAttachments(ViewHolder viewHolder, TextMessage message) {
        // Holders are recycled, so views added for a previous message are removed before the new
        // ones are added.
        if (viewHolder.llAttachment.getChildCount() > 0) {
            viewHolder.llAttachment.removeAllViews();
        }
        List<TextMessageAttachment> textMessageAttachments = message.getAttachments();
        if (textMessageAttachments != null && textMessageAttachments.size() > 0) {
          // One attachment view is added per entry, all sharing attachmentClickListener, which
          // reads the attachment back from the tapped view. For two attachments, the container
          // gets two children and becomes visible.
          for (int i = 0; i < textMessageAttachments.size(); i++) {
                TextMessageAttachment attachment = textMessageAttachments.get(i);
                TextMessageAttachmentView attachmentView =
                        new TextMessageAttachmentView(context);

                attachmentView.setAttachment(attachment);
                attachmentView.setOnClickListener(attachmentClickListener);
                viewHolder.llAttachment.addView(attachmentView);
            }
            viewHolder.llAttachment.setVisibility(View.VISIBLE);
        } else {
            viewHolder.llAttachment.setVisibility(View.GONE);
        }
    }

    private void bindAvatar(ViewHolder viewHolder, TextMessage textMessage) {
        AssociateContactActivity assContact = textMessage.getAssociateContact();
        AssociatedCompanyActivity assCompany = textMessage.getAssociatedCompany();
        String imagePath = null;
        String name = "";
        // A contact takes precedence over a company. With neither, the path stays null and the
        // name empty, which leads to the unknown-contact icon.
        if (assContact != null) {
            imagePath = assContact.getImagePath();
            name = assContact.getName();
        } else if (assCompany != null) {
            imagePath = assCompany.getImagePath();
            name = assCompany.getName();
        }

        if (imagePath != null && !imagePath.equals("")) {
            ImageLoader.getInstance().load(context).path(imagePath).into(viewHolder.ivImage);
        } else if (name != null && !name.equals("")) {
            // No image: show the name's initials on a colored background
            name = StringUtils.getInitials(name);
            // The label color is picked from the initials rather than the full name. The label
            // size comes from the tiny round-image dimension, truncated to whole pixels.
            AvatarDrawable avatarDrawable = DrawableUtils.createLabel(name,
                    Palette.warmPalette.colorFor(name),
                    (int) context.getResources().getDimension(R.dimen.round_image_tiny),
                    context.getResources().getDimensionPixelSize(R.dimen.font_size_micro2));
            ImageLoader.getInstance().load(context).drawable(avatarDrawable).into(viewHolder.ivImage);
        } else {
            viewHolder.ivImage.setImageResource(R.drawable.ic_unknown_contact);
        }
    }

    private void bindDate(ViewHolder viewHolder, TextMessage message) {
        String deliveredAt = message.getDeliveredAt();
        String createdAt = message.getCreatedAt();
        String date = "";
        // A delivery time of "0" counts as not delivered, so the creation time is used instead.
        // For example, deliveredAt "0" with a non-empty createdAt shows the formatted createdAt.
        if (deliveredAt != null && !deliveredAt.equals("") && !deliveredAt.equals("0")) {
            date = DateTimeHelper.getInstance().formatDateString(deliveredAt);
        } else if (createdAt != null && !createdAt.equals("")) {
            date = DateTimeHelper.getInstance().formatDateString(createdAt);
        }

        // The date view is hidden when neither time is usable, or when formatting yields null or
        // an empty string.
        if (date == null || date.equals("")) {
            viewHolder.tvDate.setVisibility(View.GONE);
        } else {
            viewHolder.tvDate.setText(date);
            viewHolder.tvDate.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int position) {
        // The position is ignored; each holder binds its fields from the given view.
        return new ViewHolder(view);
    }

    @Override
    public boolean isForViewType(TextMessage item) {
        String result = item.getResult();
        // A null result is rejected before equalsIgnoreCase is called, and "received" or
        // "RECEIVED" also match.
        return result != null && !result.equals("") && result.equalsIgnoreCase(
                "Received");
    }

    @Override
    public int getLayoutId() {
        return R.layout.r_text_message_receive;
    }

    @Override
    public int getViewType() {
        return 1;
    }

    public View.OnClickListener attachmentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // This listener is set only on attachment views in bindAttachments, so the cast holds
            // for every view it receives there.
            TextMessageAttachmentView attachmentView = (TextMessageAttachmentView) v;
            TextMessageAttachment attachment = attachmentView.getAttachment();
            listener.onAttachmentClick(attachment);
        }
    };

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.r_text_message_receive_iv_image ) RoundedImageView ivImage;
        @BindView(R.id.r_text_message_receive_message) AppTextView tvMessage;
        @BindView(R.id.r_text_message_receive_date) AppTextView tvDate;
        @BindView(R.id.r_text_message_receive_ll_attachment) LinearLayout llAttachment;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
