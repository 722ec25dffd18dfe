/*
 * Drives the email recipient list, whose items mix String headers with EmailAddressContact
 * entries. Each adapter callback reads the item from the inherited items list and hands it to an
 * ItemViewDelegateManager that holds two delegates. HeaderDelegate handles Strings and also shows
 * dragHereText under the "FROM" header. RecipientInfoDelegate handles contacts and reports taps to
 * the RecipientListener.
 */
package com.zalbezo.salesmate.adapter.emailrecipient;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbezo.salesmate.adapter.emailrecipient.delegates.HeaderDelegate;
import com.zalbezo.salesmate.adapter.emailrecipient.delegates.RecipientInfoDelegate;
import com.zalbezo.salesmate.reyclerview.ItemViewDelegateManager;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.webservices.models.EmailAddressContact;

public class EmailRecipientAdapter extends MultiItemTypeAdapter<Object> {
    
    private ItemViewDelegateManager<Object> delegateManager = new ItemViewDelegateManager<>();

    public EmailRecipientAdapter(Context context, String dragHereText, RecipientListener listener) {
        super();
        delegateManager.addDelegate(new RecipientInfoDelegate(this, context, listener));
        delegateManager.addDelegate(new HeaderDelegate(this, context, dragHereText));
    }

    @Override
    public int getItemViewType2(int viewType) {
        return delegateManager.getItemViewLayoutId(viewType);
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        // The manager picks the type of whichever delegate accepts the item: 0 for a String
        // header, 1 for a contact.
        return delegateManager.getItemViewType(item);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        delegateManager.convert(holder, item, position);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return delegateManager.createViewHolder(itemView, viewType);
    }

    /**
     * Adds a callback for the add-contact icon to the inherited item click, which is used for taps
     * on the row.
     */
    public interface RecipientListener extends OnItemClickListener<EmailAddressContact> {
        void onAddContactClick(EmailAddressContact emailAddressContact, int position);
    }
}
