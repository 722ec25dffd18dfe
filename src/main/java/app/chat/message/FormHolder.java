/*
 * Holder for the email_asked form item; it binds the root once so ChatItemDelegate can reach the
 * form views through binding on every bind.
 */
package app.chat.message;

import android.widget.LinearLayout;

import app.chat.adapter.BaseViewHolder;

import kotlin.jvm.internal.Intrinsics;

public final class FormHolder extends BaseViewHolder {

    public final EmailAskedBinding binding;

    public FormHolder(LinearLayout linearLayout) {
        super(linearLayout);
        Intrinsics.checkNotNullParameter(linearLayout, "itemView");
        binding = EmailAskedBinding.bindLayout(linearLayout);
    }
}
