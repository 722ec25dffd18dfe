/*
 * Renders email conversation notifications as list rows and forwards their clicks. isForViewType
 * claims only items whose message type is EMAIL_CONVERSATIONS, and getViewType reports that
 * constant's ordinal. getLayoutId and createViewHolder supply the row layout and its holder.
 * convert fetches the item by position and fills the icon, texts, time and read styling. The
 * holder wires the delete area and the row body to the shared listener and resolves the item only
 * when the click happens.
 */
package com.zalbezo.salesmate.adapter.notifications.delegates;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.notifications.NotificationAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.reyclerview.AdapterItemProvider;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.Notification;
import com.zalbezo.salesmate.webservices.models.NotificationMessage;
import com.zalbezo.salesmate.webservices.models.NotificationType;

public class EmailConversationDelegate extends AdapterItemProvider<Notification>
{
    private Context                                                               context;
    private NotificationAdapter.NotificationClickListener                         listener;
    private int                                                                   darkTextColor;

    public EmailConversationDelegate(RecyclerView.Adapter<?> adapter, Context context,NotificationAdapter.NotificationClickListener listener) {
        super(adapter);
        this.context = context;
        this.listener = listener;
        darkTextColor = ContextCompat.getColor(context,R.color.app_text_color_dark);
    }


    @Override
    public void convert(RecyclerView.ViewHolder viewHolder, Notification model, int position) {
        // The item is read by position through getItem rather than taken from the model argument.
        Notification notification = getItem(position);
        bindConversation((ViewHolder) viewHolder,notification);
    }


    private void bindConversation(ViewHolder viewHolder, Notification notification) {
        NotificationMessage notificationMessage = notification.getNotificationMessage();
        // Holders are recycled, so the previous row's icon is cleared before a new one is chosen.
        // Any type other than EMAIL_CONVERSATIONS leaves the icon empty.
        viewHolder.ivIcon.setImageDrawable(null);
        // All three texts start empty, so a row with no matching type shows blank labels and a
        // hidden object line.
        String desc = "",type = "",message = "";
        NotificationType notificationType = notificationMessage.getNotificationType();
        if (notificationType != null) {
            switch (notificationType) {
                case EMAIL_CONVERSATIONS:
                    // A conversation type of "Send", in any letter case, picks the sent icon.
                    // Every other value picks the received icon.
                    if (notificationMessage.getConversationType().equalsIgnoreCase("Send")) {
                        viewHolder.ivIcon.setImageResource(R.drawable.ic_notification_email_sent);
                    } else {
                        viewHolder.ivIcon.setImageResource(R.drawable.ic_notification_email_receive);
                    }
                    String emailSubject = notificationMessage.getCreatorName();
                    desc = notificationMessage.getObjectName().trim();
                    notificationMessage.getModuleObjectName().trim();
                    String moduleObjectId = notificationMessage.getObjectModuleId();
                    // The module is looked up by the id carried in the message, and its singular
                    // name prefixes the creator name.
                    Module module = AppPreferences.getInstance().getModuleById(moduleObjectId);
                    // The singular name is lowercased before title-casing, so the server's casing
                    // is dropped. For example, a module named DEAL and a creator C yield the
                    // title-cased form of "deal" followed by ": C".
                    message = StringUtils.toTitleCase(module.getSingularName().toLowerCase()) + ": " + emailSubject;
                    type = "Email Conversation";
                    break;
            }
        }

        viewHolder.tvMessageType.setText(type);
        viewHolder.tvDesc.setText(desc);
        // An empty message hides the object line entirely so it takes no space.
        if (message == null || message.equals("")) {
            viewHolder.tvObjectText.setText("");
            viewHolder.tvObjectText.setVisibility(View.GONE);
        } else {
            viewHolder.tvObjectText.setText(message);
            viewHolder.tvObjectText.setVisibility(View.VISIBLE);
        }

        viewHolder.tvMessage.setVisibility(View.GONE);

        // An empty creation time clears the label, so a recycled holder does not keep the previous
        // row's time.
        if (!notification.getCreatedAt().equals("")) {
            String dateTime = DateTimeHelper.getInstance().formatRelativeDateTime(notification.getCreatedAt());
            viewHolder.tvTime.setText(dateTime);
        } else {
            viewHolder.tvTime.setText("");
        }

        // Both branches set their styles because a recycled holder may carry the other state. Read
        // rows get the normal default typeface; unread rows get a bold type label and a
        // medium-weight message.
        if (notification.isRead()) {
            viewHolder.tvMessageType.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);
            viewHolder.tvMessage.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);
        } else {
            viewHolder.tvMessageType.setTypeface(Typeface.DEFAULT_BOLD);
            viewHolder.tvMessage.setTypeface(Typeface.create("sans-serif-medium",Typeface.NORMAL));
        }
    }


    @Override
    public RecyclerView.ViewHolder createViewHolder(View v, int viewType) {
        return new ViewHolder(v);
    }

    @Override
    public int getViewType() {
        return NotificationType.EMAIL_CONVERSATIONS.ordinal();
    }

    @Override
    public boolean isForViewType(Notification model) {
        // A null notification type falls through to false, so such items are never claimed here.
        NotificationMessage notification = model.getNotificationMessage();
        NotificationType notificationType = notification.getNotificationType();
        if (notificationType != null) {
            switch (notificationType) {
                case EMAIL_CONVERSATIONS:
                    return true;
            }
        }
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.r_notification_email_conversation;
    }

    /**
     * This is an inner, non-static class so its click handlers can reach the delegate's listener
     * and getItem.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {

        @BindView(R.id.r_notification_email_conversation_rl_container)
        ConstraintLayout rlContainer;
        @BindView(R.id.r_notification_email_conversation_iv_icon)
        RoundedImageView ivIcon;
        @BindView(R.id.r_notification_email_conversation_tv_desc)
        AppTextView tvDesc;
        @BindView(R.id.r_notification_email_conversation_tv_object_name)
        AppTextView tvObjectText;
        @BindView(R.id.r_notification_email_conversation_tv_message)
        AppTextView tvMessage;
        @BindView(R.id.r_notification_email_conversation_tv_message_type)
        AppTextView tvMessageType;
        @BindView(R.id.r_notification_email_conversation_fl_delete)
        FrameLayout flDelete;
        @BindView(R.id.r_notification_email_conversation_tv_time)
        AppTextView tvTime;


        public ViewHolder(View itemView) {
            super(itemView);


            // Binding must come before the listener setup below, which dereferences flDelete and
            // rlContainer.
            ButterKnife.bind(this,itemView);

            flDelete.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Position is read at click time, not at bind time. Items inserted above,
                        // such as new notifications added at the top, then do not make the click
                        // report a stale row.
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        Notification notification = getItem(position);
                        listener.onDeleteClick(notification,position);
                    }
                }
            });

            rlContainer.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    // Tapping the row body reports an item click, while the delete area reports a
                    // delete. Both are skipped when no listener was given.
                    if (listener != null) {
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        Notification notification = getItem(position);
                        listener.onItemClick(notification,position);
                    }
                }
            });



        }
    }
}
