package app.chat2;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Written from its caller (ConversationDetailFragment): a message put in at the newest end scrolls
 * the list to it.
 */
public final class AdapterObserver extends RecyclerView.AdapterDataObserver {
    public final ConversationDetailFragment fragment;

    public AdapterObserver(ConversationDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemRangeInserted(int positionStart, int itemCount) {
        if (positionStart == 0 && fragment.binding2 != null) {
            fragment.binding2.messageList.scrollToPosition(0);
        }
    }
}
