/*
 * Shows a conversation of text messages by handing each row to one of two delegates, one for
 * received and one for sent messages, both held in a single delegate manager. getItemViewType asks
 * the manager for the view type of the item at a position. createViewHolder passes that type back
 * to the manager to build the holder, and bindItem lets the manager bind the item. Both delegates
 * receive the same context and listener.
 */
package com.zalbezo.salesmate.adapter.textMessageConversation;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbezo.salesmate.adapter.textMessageConversation.delegates.TextMessageReceiveDelegate;
import com.zalbezo.salesmate.adapter.textMessageConversation.delegates.TextMessageSentDelegate;
import com.zalbezo.salesmate.reyclerview.ItemViewDelegateManager;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.webservices.models.TextMessage;
import com.zalbezo.salesmate.webservices.models.TextMessageAttachment;

@SuppressWarnings("All")
public class TextMessageConversationAdapter extends MultiItemTypeAdapter<TextMessage> {

    private ItemViewDelegateManager<TextMessage> delegateManager3 = new ItemViewDelegateManager<>();

    public TextMessageConversationAdapter(Context context, TextMessageListener listener) {
        delegateManager3.addDelegate(new  TextMessageReceiveDelegate(context,listener));
        delegateManager3.addDelegate(new TextMessageSentDelegate(context,listener));

    }

    @Override
    public int getItemViewType2(int position) {
        return delegateManager3.getItemViewLayoutId(position);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        TextMessage item = items.get(position);
        delegateManager3.convert(holder, item, position);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView, int viewId) {
        return delegateManager3.createViewHolder(itemView, viewId);
    }

    @Override
    public int getItemViewType(int position) {
        TextMessage item = items.get(position);
        return delegateManager3.getItemViewType(item);
    }


    /**
     * Callbacks for attachment taps, link taps, and taps or long presses on a message. The view
     * and position passed are those of the row that was bound.
     */
    public interface TextMessageListener {

        void onAttachmentClick(TextMessageAttachment textMessageAttachment);
        void onLinkClick(String link);

        void onMessageLongPress(View view, TextMessage textMessage, int position);

        void onMessageClick(View view, TextMessage textMessage, int position);
    }

}
