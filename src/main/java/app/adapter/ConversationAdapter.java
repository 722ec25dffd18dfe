/*
 * Lists conversation rows and, while showLoader is true, one extra progress row after them.
 * getItemCount adds that row, getItemViewType gives it type 1, onCreateViewHolder builds a bare
 * ProgressBar for it and onBindViewHolder leaves it unbound. Conversation rows show empty text for
 * any missing conversation, last message or user.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Conversation;
import app.model.ConversationDetailItem;
import app.model.User;
import app.ui.ItemViewHolder;

import com.zalbezo.salesmatechatsdk.R;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Written from its callers (the conversation list screens and their list updater): one row a
 * conversation, with its name, its last message and who answered last, and while showLoader is set
 * a loading row after them; a tap on a conversation hands it to the listener.
 */
public final class ConversationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Raw list, but onBindViewHolder casts each element to ConversationDetailItem, so any other
     * element type fails with ClassCastException when bound.
     */
    public ArrayList items = new ArrayList();
    public Function1<ConversationDetailItem, Unit> listener;
    public boolean showLoader;

    @Override
    public int getItemCount() {
        // For example, 20 items with the loader on give 21 rows, and position 20 is the loader.
        return this.items.size() + (this.showLoader ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < this.items.size() ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new ItemViewHolder(new ProgressBar(parent.getContext()));
        }
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conversation, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position >= this.items.size()) {
            // The loader row has no item to bind.
            return;
        }
        ConversationDetailItem item = (ConversationDetailItem) this.items.get(position);
        Conversation conversation = item.conversations;
        User user = item.user;
        ((TextView) holder.itemView.findViewById(R.id.txt_name)).setText(conversation != null ? conversation.getName() : "");
        // Empty when the conversation or its last message data is null.
        String summary = conversation != null && conversation.getLastMessageData() != null
                ? conversation.getLastMessageData().getMessageSummary() : "";
        ((TextView) holder.itemView.findViewById(R.id.txt_message)).setText(summary);
        ((TextView) holder.itemView.findViewById(R.id.txt_user)).setText(user != null ? user.getFirstName() : "");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so it may be set after binding; while it is
                // null a tap does nothing.
                if (listener != null) {
                    listener.invoke(item);
                }
            }
        });
    }
}
