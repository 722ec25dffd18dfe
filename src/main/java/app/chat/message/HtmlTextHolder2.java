package app.chat.message;

import com.zalbezo.salesmatechatsdk.app.view.htmltextview.HtmlTextView;

import app.chat.adapter.BaseViewHolder;

import kotlin.jvm.internal.Intrinsics;

/**
 * Wraps an HtmlTextView row. Its binding is built once per holder, from that view passed twice.
 */
public final class HtmlTextHolder2 extends BaseViewHolder {
    public final TextBlockBinding formatter;

    public HtmlTextHolder2(HtmlTextView htmlTextView) {
        super(htmlTextView);
        Intrinsics.checkNotNullParameter(htmlTextView, "itemView");
        this.formatter = new TextBlockBinding(htmlTextView, htmlTextView);
    }
}
