package app.chat.message;

import android.widget.LinearLayout;

import app.chat.adapter.BaseViewHolder;
import app.media.ContentBinding;
import app.runtime.KotlinIntrinsics;

/**
 * Its ContentBinding is built once, when the holder is created, and reused on every rebind.
 */
public final class LinearItemHolder extends BaseViewHolder {
    public final ContentBinding binding;

    public LinearItemHolder(LinearLayout view) {
        super(view);
        KotlinIntrinsics.checkNotNullParameter(view, "itemView");
        this.binding = ContentBinding.bindItem(view);
    }
}
