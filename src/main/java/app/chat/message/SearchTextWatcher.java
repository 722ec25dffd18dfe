package app.chat.message;

import android.text.Editable;
import android.text.TextWatcher;


/**
 * Keeps EmojiDelegate.remark in step with the remark field. The save icon is enabled only while
 * that remark is non-empty.
 */
public final class SearchTextWatcher implements TextWatcher {
    public final RatingBinding binding;
    public final EmojiDelegate state;

    public SearchTextWatcher(RatingBinding binding, EmojiDelegate state) {
        this.binding = binding;
        this.state = state;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // The icon follows the stored query, not the field text. While the field is tagged, an
        // edit leaves both the query and the icon unchanged.
        RatingBinding listBinding = this.binding;
        // The query is only updated while the edit text carries no tag
        if (listBinding.editText.getTag() == null) {
            // A null Editable becomes the string "null", which has length 4.
            this.state.remark = String.valueOf(editable);
        }
        listBinding.imageView.setEnabled(this.state.remark.length() > 0);
    }
}
