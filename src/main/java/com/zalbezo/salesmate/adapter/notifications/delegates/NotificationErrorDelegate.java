/*
 * Renders error notifications as list rows with a fixed error icon, the message text and a
 * relative time, and reports taps on the delete area to the shared listener. isForViewType claims
 * only items whose message type is ERROR, and getViewType reports that constant's ordinal.
 * getLayoutId and createViewHolder give the row layout and its holder. convert looks the item up
 * by position and passes it to bindError.
 */
package com.zalbezo.salesmate.adapter.notifications.delegates;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.notifications.NotificationAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.reyclerview.AdapterItemProvider;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.Notification;
import com.zalbezo.salesmate.webservices.models.NotificationMessage;
import com.zalbezo.salesmate.webservices.models.NotificationType;

public class NotificationErrorDelegate extends AdapterItemProvider<Notification>
{
    private Context                                                               context;
    private NotificationAdapter.NotificationClickListener                         listener;
    private Module                                                                contactModule;
    private Module                                                                companyModule;
    private Module                                                                taskModule;
    private Module                                                                dealModule;

    public NotificationErrorDelegate(RecyclerView.Adapter<?> adapter, Context context, NotificationAdapter.NotificationClickListener listener) {
        super(adapter);
        this.context = context;
        this.listener = listener;
        // The four modules are looked up by name once, when the delegate is built, not on each
        // bind.
        contactModule = AppPreferences.getInstance().getModuleByName("Contact");
        companyModule = AppPreferences.getInstance().getModuleByName("Company");
        taskModule = AppPreferences.getInstance().getModuleByName("Task");
        dealModule = AppPreferences.getInstance().getModuleByName("Deal");
    }


    @Override
    public void convert(RecyclerView.ViewHolder viewHolder, Notification model, int position) {
        // The item comes from getItem at this position; the model argument is not read.
        Notification notification = getItem(position);
        bindError((ViewHolder) viewHolder, notification);
    }


    private void bindError(ViewHolder viewHolder, Notification notification) {

        NotificationMessage notificationMessage = notification.getNotificationMessage();
        // The error icon is set unconditionally, so every row of this kind shows it whatever its
        // type field holds.
        viewHolder.ivIcon.setImageResource(R.drawable.ic_error);
        NotificationType notificationType = notificationMessage.getNotificationType();


        if (notificationType != null) {
            switch (notificationType) {

                // For an ERROR item the object name becomes the message text; tvMessage is written
                // only in this case.
                case ERROR:
                    String message = notificationMessage.getObjectName();
                    viewHolder.tvMessage.setText(message);
                    break;
            }
        }


        // An empty creation time blanks the time label. Otherwise the timestamp is passed through
        // DateTimeHelper's relative formatter.
        if (!notification.getCreatedAt().equals("")) {
            String dateTime = DateTimeHelper.getInstance().formatRelativeDateTime(notification.getCreatedAt());
            viewHolder.tvTime.setText(dateTime);
        } else {
            viewHolder.tvTime.setText("");
        }
    }


    @Override
    public RecyclerView.ViewHolder createViewHolder(View v, int viewType) {
        return new ViewHolder(v);
    }

    @Override
    public int getViewType() {
        // ERROR's ordinal serves as this delegate's view type and pairs with isForViewType below.
        return NotificationType.ERROR.ordinal();
    }

    @Override
    public boolean isForViewType(Notification model) {
        NotificationMessage notification = model.getNotificationMessage();
        NotificationType notificationType = notification.getNotificationType();
        // Only ERROR returns true; a null type or any other constant falls through to false.
        if (notificationType != null) {
            switch (notificationType) {
                case ERROR:
                    return true;
            }
        }
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.r_notification_error;
    }

    /**
     * This is an inner class so its click handler can use the delegate's listener and getItem.
     * Only the delete area gets a listener; the container has none.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.r_notification_error_rl_container)
        RelativeLayout rlContainer;
        @BindView(R.id.r_notification_error_iv_icon)
        RoundedImageView ivIcon;
        @BindView(R.id.r_notification_error_tv_message)
        AppTextView tvMessage;
        @BindView(R.id.r_notification_fl_delete)
        FrameLayout flDelete;
        @BindView(R.id.r_notification_error_tv_time)
        AppTextView tvTime;


        public ViewHolder(View itemView) {
            super(itemView);


            // Views must be bound before flDelete is given its click listener below.
            ButterKnife.bind(this,itemView);

            flDelete.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int position = getAdapterPosition();
                        // NO_POSITION is returned when the holder no longer maps
                        // to an adapter position. In that case the click is dropped instead of
                        // reading an invalid index.
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        Notification notification = getItem(position);
                        // The delete callback receives the item and its current adapter position,
                        // both read at click time.
                        listener.onDeleteClick(notification,position);
                    }
                }
            });


        }
    }
}
