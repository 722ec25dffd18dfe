/*
 * Watches one field of the email form, chosen by index, and after each edit copies the field's
 * text into the message item as its contact email or name, then refreshes the submit button.
 * ChatItemDelegate.bind creates one watcher per field per bind, and replaceWatcher keeps only the
 * newest on each view. A non-null tag on the field marks text set by bind, during which the item
 * is left unchanged but the button state is still updated.
 */
package app.chat.message;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.appcompat.widget.AppCompatEditText;

import app.message.MessageItem;

public final class FieldWatcher implements TextWatcher {

    public final EmailFormBinding binding;
    public final MessageItem item;
    public final ChatItemDelegate owner;
    // 0 watches the email field, any other value the name field.
    public final int index;

    public FieldWatcher(EmailFormBinding cameraApiHost, MessageItem messageItem, ChatItemDelegate chatItemDelegate, int i) {
        this.index = i;
        binding = cameraApiHost;
        item = messageItem;
        owner = chatItemDelegate;
    }

    private final void ignoredChangeB(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void ignoredChangeA(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void ignoredChangeD(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void ignoredChangeC(int i, int i2, int i3, CharSequence charSequence) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        int i = index;
        if (i == 0) {
            EmailFormBinding cameraApiHost = binding;
            AppCompatEditText appCompatEditText = cameraApiHost.owner;
            if (appCompatEditText.getTag() == null) {
                MessageItem messageItem = item;
                String editable1 = String.valueOf(editable);
                messageItem.setContactEmail(editable1);
            }
            ChatItemDelegate.updateSubmitState(cameraApiHost);
        } else {
            EmailFormBinding cameraApiHost2 = binding;
            AppCompatEditText appCompatEditText2 = cameraApiHost2.delegate;
            if (appCompatEditText2.getTag() == null) {
                MessageItem messageItem2 = item;
                String editable2 = String.valueOf(editable);
                messageItem2.setContactName(editable2);
            }
            ChatItemDelegate.updateSubmitState(cameraApiHost2);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Nothing happens before or during a change; only the completed text is handled.
        int i4 = index;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        int i4 = index;
    }


}
