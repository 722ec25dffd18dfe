package app.chat.message;

import android.widget.LinearLayout;

import app.chat.adapter.BaseViewHolder;

import kotlin.jvm.internal.Intrinsics;

/**
 * Its DeletedBlockBinding is built once, when the holder is created, and reused on every rebind.
 */
public final class LinearItemHolder extends BaseViewHolder {
    public final DeletedBlockBinding binding;

    public LinearItemHolder(LinearLayout view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "itemView");
        this.binding = DeletedBlockBinding.bind(view);
    }
}
