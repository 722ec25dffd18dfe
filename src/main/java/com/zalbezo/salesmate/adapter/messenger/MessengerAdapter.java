/*
 * Adapts ChatConversation objects to conversation rows in a RecyclerView and shows a temporary
 * typing indicator per row. Callers change the list through loadConversations (merge a batch, then
 * keep one status and sort), updateConversation (move one conversation to the top or drop it,
 * based on the selected user or view), updateTitle and markTyping. Each structural update clears
 * typingStates, redraws everything and tells ConversationListListener whether the list is empty.
 * The same listener receives row clicks.
 */
package com.zalbezo.salesmate.adapter.messenger;

import android.content.Context;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.views.MessengerItemView;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.zalbezo.salesmate.webservices.models.ConversationFilterViewAction;
import com.zalbezo.salesmate.webservices.models.messenger.ChatConversation;
import com.zalbezo.salesmate.webservices.models.messenger.ConversationView;
import com.zalbezo.salesmate.webservices.models.messenger.ConversationsType;
import com.zalbezo.salesmate.webservices.models.messenger.socket.ChatMessageTyping;
import com.zalbezo.salesmate.webservices.models.messenger.socket.TitleChanged;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.joda.time.DateTime;

public class MessengerAdapter extends MultiItemTypeAdapter<ChatConversation> {

    /**
     * Stays null until setDataChangeListener is called, and every use checks it first.
     */
    private ConversationListListener conversationListener = null;
    private Context context;
    /**
     * Typing flags are keyed by adapter position, not by conversation id, so updateConversation
     * and filterByType clear them as they move rows. Positions with no entry read as false.
     */
    SparseBooleanArray typingStates = new SparseBooleanArray();

    public MessengerAdapter(Context context) {
        this.context = context;
    }

    public void setDataChangeListener(ConversationListListener clickListener) {
        this.conversationListener = clickListener;
    }

    @Override
    public int getItemViewType2(int position) {
        return R.layout.r_messenger;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        ChatConversation conversationDetail = items.get(position);
        viewHolder.vConversation.setConversationDetail(conversationDetail);
        // A flagged row shows loading and schedules its own reset. The reset's notifyItemChanged
        // rebinds the row with the flag false, which hides the indicator.
        if (typingStates.get(position)) {
            viewHolder.vConversation.showLoading();
            clearTypingAt(position);
        } else {
            viewHolder.vConversation.hideLoading();
        }

    }

    // Resets the typing indicator of the row after three seconds
    private void clearTypingAt(int position) {

        // The Handler attaches to the looper of the calling thread, which is the UI thread during
        // binding. The runnable clears whatever position the row had when it was bound.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                typingStates.put(position, false);
                notifyItemChanged(position);
            }
        }, 3000);
    }

    /**
     * Searches only the window from fromIndex up to fromIndex + totalToCheck - 1; for example, 5
     * and 3 check rows 5, 6 and 7. The window must lie inside items or get throws. Only the first
     * matching row is flagged.
     */
    public void markTyping(ChatMessageTyping chatMessageTyping, int fromIndex, int totalToCheck) {
        int foundAt = -1;
        for (int i = fromIndex; i < fromIndex + totalToCheck; i++) {
            if (items.get(i).getId().equals(chatMessageTyping.getConversationId())) {
                foundAt = i;
                break;
            }
        }
        if (foundAt != -1) {
            // SparseBooleanArray.append falls back to put when the key is not above the existing
            // keys, so any position works here.
            typingStates.append(foundAt, true);
            notifyItemChanged(foundAt);
        }
    }


    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }


    // Update methods
    public void loadConversations(List<ChatConversation> conversations, ConversationsType conversationsType, ConversationView conversationView,
                                  ConversationFilterViewAction conversationFilterViewAction, ActiveUser user) {
        // Each conversation goes through updateConversation, which replaces any copy with the same
        // id and redraws once per conversation. Status filtering and sorting happen once,
        // afterwards.
        if (!conversations.isEmpty()) {
            for (int i = 0; i < conversations.size(); i++) {
                updateConversation(conversations.get(i), conversationView, user);
            }
        }
        filterByType(conversationsType, conversationView, conversationFilterViewAction);
    }

    private void filterByType(ConversationsType conversationsType, ConversationView conversationView,
                              ConversationFilterViewAction filterViewAction) {
        // Iterator.remove allows dropping rows during the loop without a concurrent-modification
        // error.
        Iterator<ChatConversation> it = items.iterator();
        while (it.hasNext()) {
            if (it.next().getStatus() != conversationsType) {
                it.remove();
            }
        }
        sortConversations(items, filterViewAction);
        // Filtering and sorting move rows, so position-keyed typing flags no longer match their
        // conversations.
        typingStates.clear();
        notifyDataSetChanged();
        if (conversationListener != null) {
            if (items.isEmpty()) {
                conversationListener.onListEmpty();
            } else {
                conversationListener.onListNotEmpty();
            }
        }
    }

    /**
     * NEWEST sorts by last-modified date, latest first, and OLDEST sorts by it earliest first.
     * PRIORITY puts prioritized rows first. Any other action, including null, sorts by
     * waiting-since, earliest first.
     */
    public void sortConversations(List<ChatConversation> conversations, ConversationFilterViewAction action) {
        Collections.sort(conversations, new Comparator<ChatConversation>() {
            @Override
            public int compare(ChatConversation o1, ChatConversation o2) {
                return compareByFilter(o1, o2);
            }

            public int compareByFilter(ChatConversation lhs, ChatConversation rhs) {
                if (action == ConversationFilterViewAction.NEWEST) {
                    DateTime lhsTime = DateTimeHelper.getInstance().parseApiDateTime(lhs.getLastModifiedDate());
                    DateTime rhsTime = DateTimeHelper.getInstance().parseApiDateTime(rhs.getLastModifiedDate());
                    return rhsTime.compareTo(lhsTime);
                } else if (action == ConversationFilterViewAction.OLDEST) {
                    DateTime lhsTime = DateTimeHelper.getInstance().parseApiDateTime(lhs.getLastModifiedDate());
                    DateTime rhsTime = DateTimeHelper.getInstance().parseApiDateTime(rhs.getLastModifiedDate());
                    return lhsTime.compareTo(rhsTime);
                } else if (action == ConversationFilterViewAction.PRIORITY) {

                    // The arguments are swapped so that true sorts first. For example, lhs
                    // prioritized and rhs not gives compare(false, true) = -1, so lhs comes first.
                    return Boolean.compare(rhs.isPrioritized(), lhs.isPrioritized());
                } else {
                    DateTime lhsTime = new DateTime();
                    try {
                        // The API format is tried first; when it throws IllegalArgumentException,
                        // the offset date-time format is tried.
                        lhsTime = DateTimeHelper.getInstance().parseApiDateTime(lhs.getWaitingSince());
                    } catch (IllegalArgumentException e) {
                        lhsTime = DateTimeHelper.getInstance().parseOffsetDateTime(lhs.getWaitingSince());
                    }
                    DateTime rhsTime = new DateTime();
                    try {
                        rhsTime = DateTimeHelper.getInstance().parseApiDateTime(rhs.getWaitingSince());
                    } catch (IllegalArgumentException e) {
                        rhsTime = DateTimeHelper.getInstance().parseOffsetDateTime(rhs.getWaitingSince());
                    }
                    return lhsTime.compareTo(rhsTime);
                }
            }
        });

    }

    /**
     * Removes the first entry with the same id, then puts the conversation back at the top only if
     * it belongs in the current selection, so a conversation that no longer qualifies drops out of
     * the list.
     */
    public void updateConversation(ChatConversation conversationDetail, ConversationView selectedView, ActiveUser selectedUser) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId().equals(conversationDetail.getId())) {
                items.remove(i);
                break;
            }
        }
        // When a user is selected, the only test is whether that user owns the conversation.
        if (selectedUser != null) {
            if (conversationDetail.getOwnerUser() != null && conversationDetail.getOwnerUser().equals(selectedUser.getId())) {
                items.add(0, conversationDetail);
            }
        } else {
            // "all" always keeps the conversation. "me" needs the owner to be the logged-in user,
            // "mentioned" needs a non-empty last-mentioned date, and "unassigned" needs neither an
            // owner user nor an owner team. Any other view name drops it. selectedView must be
            // non-null on this path.
            if (selectedView.getName().equalsIgnoreCase("all") ||
                    ((selectedView.getName().equalsIgnoreCase("me")
                            && conversationDetail.getOwnerUser() != null
                            && conversationDetail.getOwnerUser().equals(AppPreferences.getInstance().getUserId())) ||
                            (selectedView.getName().equalsIgnoreCase("mentioned")
                                    && conversationDetail.getLastMentionedDate() != null
                                    && conversationDetail.getLastMentionedDate().length() > 0)) ||
                    (selectedView.getName().equalsIgnoreCase("unassigned") && conversationDetail.getOwnerUser() == null && conversationDetail.getOwnerTeam() == null))
                items.add(0, conversationDetail);
        }
        // Rows may have moved, so typing flags are dropped and the whole list is redrawn.
        typingStates.clear();
        notifyDataSetChanged();
        if (conversationListener != null) {
            if (items.isEmpty()) {
                conversationListener.onListEmpty();
            } else {
                conversationListener.onListNotEmpty();
            }
        }
    }

    /**
     * Changes the title in place and redraws only that row. Nothing happens when the conversation
     * is not in the list.
     */
    public void updateTitle(TitleChanged titleChanged) {
        int foundPosition = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId().equals(titleChanged.getConversationId())) {
                foundPosition = i;
                break;
            }
        }
        if (foundPosition != -1) {
            items.get(foundPosition).setTitle(titleChanged.getTitle());
            notifyItemChanged(foundPosition);
        }
    }

    public interface ConversationListListener extends OnItemClickListener<ChatConversation> {
        void onListEmpty();

        void onListNotEmpty();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.r_messenger_v_conversation)
        MessengerItemView vConversation;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            vConversation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (conversationListener != null) {
                        int p = getAdapterPosition();
                        // NO_POSITION means the holder has no current adapter position, for
                        // example while it is being removed, so the click is ignored.
                        if (p == RecyclerView.NO_POSITION) return;
                        conversationListener.onItemClick(items.get(p), p);
                    }
                }
            });
        }
    }
}
