package app.chat.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.location.MultiplexedHandler;

import recycler.ConversationViewModel;

public final class EmojiViewHolder extends ConversationViewModel {
    public final MultiplexedHandler binding;

    /**
     * The item view itself must be an AppCompatTextView, or the cast fails.
     */
    public EmojiViewHolder(View itemView) {
        super(itemView);
        this.binding = new MultiplexedHandler(24, (AppCompatTextView) itemView);
    }
}
