package app.chat.message;

import android.widget.RelativeLayout;

import app.chat.adapter.BaseViewHolder;

import kotlin.jvm.internal.Intrinsics;

/**
 * Like RelativeItemHolder, but its binding is built with ImageBlockBinding.bind, once per
 * holder.
 */
public final class RelativeBindingHolder extends BaseViewHolder {
    public final ImageBlockBinding binding;

    public RelativeBindingHolder(RelativeLayout view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "itemView");
        this.binding = ImageBlockBinding.bind(view);
    }
}
