package app.chat2;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Written from its caller (ConversationDetailFragment): the send button is enabled only while the
 * message box holds more than blanks.
 */
public final class MessageTextWatcher implements TextWatcher {
    public final ConversationDetailFragment fragment;

    public MessageTextWatcher(ConversationDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (fragment.binding2 != null) {
            fragment.binding2.sendButton.setEnabled(s != null && s.toString().trim().length() > 0);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
