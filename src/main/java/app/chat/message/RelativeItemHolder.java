package app.chat.message;

import android.widget.RelativeLayout;

import app.chat.adapter.BaseViewHolder;

import kotlin.jvm.internal.Intrinsics;

/**
 * Wraps a RelativeLayout row; its binding comes from FileBlockBinding.bind, once per
 * holder.
 */
public final class RelativeItemHolder extends BaseViewHolder {
    public final FileBlockBinding binding;

    public RelativeItemHolder(RelativeLayout relativeLayout) {
        super(relativeLayout);
        Intrinsics.checkNotNullParameter(relativeLayout, "itemView");
        this.binding = FileBlockBinding.bind(relativeLayout);
    }
}
