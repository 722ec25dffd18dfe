package app.chat.message;

import com.zalbezo.salesmatechatsdk.app.view.htmltextview.HtmlTextView;

import app.bridge3.ChannelDispatcher;
import app.chat.adapter.BaseViewHolder;
import app.runtime.KotlinIntrinsics;

/**
 * Wraps an HtmlTextView row. Its ChannelDispatcher is built once per holder, from that view passed
 * twice and 22.
 */
public final class HtmlTextHolder2 extends BaseViewHolder {
    public final ChannelDispatcher formatter;

    public HtmlTextHolder2(HtmlTextView htmlTextView) {
        super(htmlTextView);
        KotlinIntrinsics.checkNotNullParameter(htmlTextView, "itemView");
        this.formatter = new ChannelDispatcher(htmlTextView, htmlTextView, 22);
    }
}
