/*
 * Holder for a single HtmlTextView item; the same view is passed as both the binding's root and
 * its text view, so bind code reaches it through binding.
 */
package app.chat.message;

import com.zalbezo.salesmatechatsdk.app.view.htmltextview.HtmlTextView;

import app.chat.adapter.BaseViewHolder;

import kotlin.jvm.internal.Intrinsics;

public final class HtmlTextHolder extends BaseViewHolder {

    public final TextBlockBinding binding;

    public HtmlTextHolder(HtmlTextView htmlTextView) {
        super(htmlTextView);
        Intrinsics.checkNotNullParameter(htmlTextView, "itemView");
        HtmlTextView htmlTextView1 = htmlTextView;
        binding = new TextBlockBinding(htmlTextView1, htmlTextView1);
    }
}
