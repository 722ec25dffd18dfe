package app.chat.message;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import app.list.ListBinding;

/**
 * Keeps SearchState.query in step with the search field. The search icon is enabled only while
 * that query is non-empty.
 */
public final class SearchTextWatcher implements TextWatcher {
    public final ListBinding binding;
    public final SearchState state;

    public SearchTextWatcher(ListBinding binding, SearchState state) {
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
        ListBinding listBinding = this.binding;
        // The query is only updated while the edit text carries no tag
        if (((AppCompatEditText) listBinding.editText).getTag() == null) {
            // A null Editable becomes the string "null", which has length 4.
            this.state.query = String.valueOf(editable);
        }
        ((AppCompatImageView) listBinding.imageView).setEnabled(this.state.query.length() > 0);
    }
}
