/*
 * Pairs a deleted block's row, used itself as root, with the text view that bind finds under it by
 * id.
 */
package app.chat.message;

import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.zalbezo.salesmatechatsdk.R;

/**
 * Written from its callers (the deleted block row): the views of item_block_deleted.
 */
public final class DeletedBlockBinding {
    public final LinearLayout root;
    public final AppCompatTextView text;

    public DeletedBlockBinding(LinearLayout root, AppCompatTextView text) {
        this.root = root;
        this.text = text;
    }

    /**
     * A missing id leaves text null; another view type fails the cast.
     */
    public static DeletedBlockBinding bind(LinearLayout view) {
        return new DeletedBlockBinding(view, (AppCompatTextView) view.findViewById(R.id.txt_deleted));
    }
}
