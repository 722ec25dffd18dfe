package app.chat2;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.chat.adapter.MessageAdapterListener;
import app.model.ConversationDetailItem;
import app.model.EmojiMapping;
import app.ui.ErrorCallback;

/**
 * Written from its callers (the message rows and ActionClickListener): the conversation screen's
 * side of the message list. A row's control acts through ActionClickListener of the same kind, a
 * picked rating and a saved remark reach the chat API, and an image opens in the viewer the
 * system offers.
 */
public final class MessageActionListener extends MessageAdapterListener {

    public MessageActionListener(ConversationDetailFragment fragment) {
        super(fragment);
    }

    private ChatViewModel viewModel() {
        return (ChatViewModel) ((ConversationDetailFragment) this.fragment).getViewModel();
    }

    @Override
    public boolean isSessionActive() {
        ConversationDetailItem item = getConversationDetail();
        return item == null || item.conversations == null || "open".equals(item.conversations.getStatus());
    }

    @Override
    public View.OnClickListener clickListener(Object target, Object payload, int kind) {
        return new ActionClickListener(target, payload, kind);
    }

    @Override
    public void onRatingSelected(EmojiMapping emoji) {
        ChatViewModel viewModel = viewModel();
        viewModel.launchQuietly(new ConversationUpdateJob(viewModel, "rating", emoji.getId()), new ErrorCallback(viewModel, 1));
        ConversationDetailItem item = getConversationDetail();
        if (item != null && item.conversations != null) {
            item.conversations.setRating(emoji.getId());
        }
    }

    /**
     * The conversation that the screen shows, or null for a new one.
     */
    public ConversationDetailItem getConversationDetail() {
        return viewModel().currentItem();
    }

    /**
     * A null or empty address opens nothing.
     */
    public void openImage(String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        this.fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
