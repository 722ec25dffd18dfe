/*
 * Renders one outgoing text message row in a conversation list. The delegate claims any message
 * whose result is set and is not "Received". On each bind it fills the trimmed message text, the
 * creator's avatar, a status line built from delivery, schedule and error data, and one view per
 * attachment. Row holders are reused, so every bind resets visibility, colours, drawables,
 * listeners and attachment children instead of assuming a fresh row. A long press on the text, a
 * tap on the failure icon, a link click and an attachment tap are all forwarded to the listener
 * given at construction.
 */
package com.zalbezo.salesmate.adapter.textMessageConversation.delegates;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.textMessageConversation.TextMessageConversationAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.reyclerview.ItemViewDelegate;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.TextMessageAttachmentView;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.zalbezo.salesmate.webservices.models.TextMessage;
import com.zalbezo.salesmate.webservices.models.TextMessageAttachment;
import com.garlevia.image.ImageLoader;
import com.garlevia.uicomponents.avatar.AvatarDrawable;
import com.garlevia.uicomponents.drawable.DrawableUtils;
import com.garlevia.uicomponents.drawable.Palette;

import java.util.List;

public class TextMessageSentDelegate implements ItemViewDelegate<TextMessage> {

    /**
     * Used to build attachment views and to resolve drawables, colours and dimensions. The
     * listener receives every user action from these rows.
     */
    private Context context;
    private TextMessageConversationAdapter.TextMessageListener listener;

    public TextMessageSentDelegate(Context context, TextMessageConversationAdapter.TextMessageListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.r_text_message_sent;
    }

    @Override
    public boolean isForViewType(TextMessage item) {

        String result = item.getResult();

        // A result such as "Sent" or "Scheduled" matches. A null result, an empty one, or
        // "received" in any letter case does not.
        return result != null && !result.equals("") && !result.equalsIgnoreCase("Received");
    }

    @Override
    public void convert(RecyclerView.ViewHolder holder, final TextMessage item, final int position) {

        // The cast relies on the holder having been made by createViewHolder below.
        ViewHolder vHolder = (ViewHolder) holder;

        String message = item.getMessage();
        // Trimming makes text of only whitespace count as empty and hides the view. A null message
        // is passed to setText as it is.
        if (message != null)
            message = message.trim();
        vHolder.tvMessage.setText(message);
        if (message != null && !message.equals(""))
            vHolder.tvMessage.setVisibility(View.VISIBLE);
        else
            vHolder.tvMessage.setVisibility(View.GONE);

        bindAvatar(vHolder, item);
        bindDate(vHolder, item);
        bindAttachments(vHolder, item);

        // Listeners are set again on every bind so the closures capture this item and position,
        // not those of the message the recycled holder showed before.
        vHolder.tvMessage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onMessageLongPress(v, item, position);
                return true;
            }
        });

        // This tap can only happen while the icon is visible, and bindDate shows it only for
        // messages with an error.
        vHolder.ivImageFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMessageClick(v, item, position);
            }
        });

        // 15: link all kinds of text (web URLs, e-mail addresses, phone numbers, map addresses)
        me.saket.bettermovementmethod.BetterLinkMovementMethod.linkify(15, vHolder.tvMessage).setOnLinkClickListener(new me.saket.bettermovementmethod.BetterLinkMovementMethod.OnLinkClickListener() {
            @Override
            public boolean onClick(TextView textView, String link) {
                // Returning true tells the movement method the click is handled, so the TextView
                // does not open the link itself.
                listener.onLinkClick(link);
                return true;
            }
        });
    }

    /**
     * Bind Attachments to LinearLayout
     */
    private void bindAttachments(ViewHolder vHolder, TextMessage item) {

        // A recycled holder still holds the previous message's attachment views. They are cleared
        // first, or attachments would pile up across binds.
        if (vHolder.llAttachment.getChildCount() > 0)
            vHolder.llAttachment.removeAllViews();

        List<TextMessageAttachment> attachments = item.getAttachments();
        if (attachments != null && attachments.size() > 0) {
            for (int i = 0; i < attachments.size(); i++) {
                TextMessageAttachment attachment = attachments.get(i);

                // A new view is built for each attachment on every bind, and each one gets the
                // single shared click listener.
                TextMessageAttachmentView attachmentView = new TextMessageAttachmentView(context);
                attachmentView.setAttachment(attachment);
                attachmentView.setOnClickListener(attachmentClickListener);

                vHolder.llAttachment.addView(attachmentView);
            }
            vHolder.llAttachment.setVisibility(View.VISIBLE);
        } else {
            vHolder.llAttachment.setVisibility(View.GONE);
        }

    }

    /**
     * Attachment ClickListener
     */
    public View.OnClickListener attachmentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The cast holds because bindAttachments sets this listener only on
            // TextMessageAttachmentView instances. Each view carries its own attachment, so one
            // listener serves them all.
            TextMessageAttachmentView attachmentView = (TextMessageAttachmentView) v;
            TextMessageAttachment attachment = attachmentView.getAttachment();

            listener.onAttachmentClick(attachment);
        }
    };


    private void bindAvatar(ViewHolder vHolder, TextMessage item) {

        String url = null;
        String name = "";
        // The creator id is looked up among the active users in AppPreferences. A missing or
        // unknown id leaves url null and name empty, so an initials label is drawn from an empty
        // name.
        String userId = item.getCreatedBy();
        if (userId != null && !userId.equals("")) {
            ActiveUser user = AppPreferences.getInstance().getActiveUserById(userId);
            if (user != null) {
                url = user.getImagePath();
                name = user.getName();
            }
        }

        if (url != null && !url.equals("")) {
            ImageLoader.getInstance().load(context).load(url).into(vHolder.ivImage);
        } else {
            String initial = StringUtils.getInitials(name);
            // The colour is picked from the warm palette using the initials as the key. The size
            // comes from a dimension cast to int, and the text size from a pixel size.
            AvatarDrawable drawable = DrawableUtils.createLabel(initial, Palette.warmPalette.colorFor(initial),
                    (int) context.getResources().getDimension(R.dimen.round_image_tiny), context.getResources().getDimensionPixelSize(R.dimen.font_size_micro2));
            ImageLoader.getInstance().load(context).loadDrawable(drawable).into(vHolder.ivImage);
        }
    }

    /**
     * Bind Date to TextView
     */
    private void bindDate(ViewHolder vHolder, TextMessage item) {
        // The base time is deliveredAt, unless it is null, empty or "0". In that case createdAt is
        // formatted instead, and with neither the date stays empty.
        String date = item.getDeliveredAt();
        String createdAt = item.getCreatedAt();
        if (date == null || date.equals("") || date.equals("0")) {

            if (createdAt == null || createdAt.equals(""))
                date = "";
            else
                date = DateTimeHelper.getInstance().formatDateString(createdAt);
        } else {
            date = DateTimeHelper.getInstance().formatDateString(date);
        }


        // A null result also lands here, as the adapter's fallback type 0 is this delegate.
        if(item.getResult() != null && item.getResult().equalsIgnoreCase("Scheduled")) {

            String scheduleDate = item.getScheduleDate();

            // For a scheduled message the schedule time replaces any delivery or creation time,
            // giving "Scheduled at " followed by the formatted scheduleDate.
            date = "Scheduled at " + DateTimeHelper.getInstance().formatDateString(scheduleDate);

            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_scheduled_text_message_conversation);

            vHolder.tvDate.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
            vHolder.tvDate.setCompoundDrawablePadding(10);

        } else {
            // Clearing the icon matters for recycled holders that last showed a scheduled message.
            vHolder.tvDate.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        }



        String error = item.getError();
        if(error != null && !error.equals("")) {
            // The error is put before the time, so error "X" with date "Y" gives "X Y". An empty
            // date still leaves "X ", so the line stays visible.
            date = error + " " + date;
            vHolder.tvDate.setTextColor(ContextCompat.getColor(context, R.color.email_delete));
            vHolder.ivImageFail.setVisibility(View.VISIBLE);
        } else {
            vHolder.ivImageFail.setVisibility(View.GONE);
            // Both branches set the colour and the icon visibility, so a recycled row never keeps
            // the error styling.
            vHolder.tvDate.setTextColor(ContextCompat.getColor(context, R.color.app_place_holder_empty_msg));
        }

        // Empty text hides the line entirely instead of leaving a blank gap.
        if (date != null && !date.equals("")) {
            vHolder.tvDate.setText(date);
            vHolder.tvDate.setVisibility(View.VISIBLE);
        } else {
            vHolder.tvDate.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.r_text_message_sent_iv_image)
        RoundedImageView ivImage;

        @BindView(R.id.r_text_message_sent_iv_image_fail)
        RoundedImageView ivImageFail;

        @BindView(R.id.r_text_message_sent_tv_message)
        AppTextView tvMessage;

        @BindView(R.id.r_text_message_sent_tv_date)
        AppTextView tvDate;

        @BindView(R.id.r_text_message_sent_ll_attachment)
        LinearLayout llAttachment;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
