/*
 * Shows notifications in a swipeable RecyclerView and hands every per-row decision to a delegate
 * manager. The constructor registers three delegates (email conversation, general and error), all
 * sharing one context and click listener. The adapter asks the manager for a view type per item, a
 * layout and holder per view type, and the binding of each row. New items go to the top of the
 * list.
 */
package com.zalbezo.salesmate.adapter.notifications;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.notifications.delegates.EmailConversationDelegate;
import com.zalbezo.salesmate.adapter.notifications.delegates.NotificationDelegate;
import com.zalbezo.salesmate.adapter.notifications.delegates.NotificationErrorDelegate;
import com.zalbezo.salesmate.reyclerview.ItemViewDelegateManager;
import com.zalbezo.salesmate.reyclerview.adapter.SwipeItemAdapter;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.webservices.models.Notification;

public class NotificationAdapter extends SwipeItemAdapter<Notification> {

    /**
     * Filled in the constructor, before any layout, type or bind call reaches it.
     */
    ItemViewDelegateManager<Notification> delegationManager;

    public NotificationAdapter(Context context,NotificationClickListener clickListener) {
        delegationManager = new ItemViewDelegateManager<>();
        delegationManager.addDelegate(new EmailConversationDelegate(this,context, clickListener));
        delegationManager.addDelegate(new NotificationDelegate(this, context, clickListener));
        delegationManager.addDelegate(new NotificationErrorDelegate(this, context, clickListener));
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe layout id, whatever its position.
        return R.id.r_notification_swipe_layout;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return delegationManager.getItemViewLayoutId(viewType);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder viewHolder, int position) {
        Notification notification = items.get(position);
        delegationManager.convert(viewHolder, notification, position);
    }

    @Override
    public int getItemViewType(int position) {
        Notification notification = items.get(position);
        // The number returned here is the one that later picks the layout and the holder in
        // getItemLayoutId and createViewHolder.
        return delegationManager.getItemViewType(notification);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return delegationManager.createViewHolder(view, viewType);
    }




    public interface NotificationClickListener extends OnItemClickListener<Notification> {
        void onDeleteClick(Notification notification, int position);
    }

    public void addNotification(Notification notification) {
        // Inserting at index 0 puts the newest notification first. indexOf then finds it at 0, so
        // the insert animation targets the top row.
        items.add(0, notification);
        notifyItemInserted(items.indexOf(notification));
    }
}
