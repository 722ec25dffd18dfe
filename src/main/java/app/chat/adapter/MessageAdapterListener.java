package app.chat.adapter;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.model.EmojiMapping;

/**
 * Written from its callers (the message rows' delegates): what the rows hand to the conversation
 * screen, which makes it with itself as the fragment. The screen answers whether the chat session
 * is on, the action of a row's control by the screen's action kind (2 the e-mail form's submit,
 * 3 a file's tap, 4 an image's tap, 5 a failed message's action, 6 the rating remark's save) and
 * the rating that the visitor picks.
 */
public abstract class MessageAdapterListener {
    public final Fragment fragment;

    public MessageAdapterListener(Fragment fragment) {
        this.fragment = fragment;
    }

    public abstract boolean isSessionActive();

    public abstract View.OnClickListener clickListener(Object target, Object payload, int kind);

    public abstract void onRatingSelected(EmojiMapping emoji);
}
