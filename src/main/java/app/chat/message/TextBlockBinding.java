package app.chat.message;

import android.view.View;

import com.zalbezo.salesmatechatsdk.app.view.htmltextview.HtmlTextView;

/**
 * Written from its callers (the text and HTML block rows): the views of item_block_text and
 * item_block_html, whose root is the text view itself.
 */
public final class TextBlockBinding {
    public final View root;
    public final HtmlTextView text;

    public TextBlockBinding(View root, HtmlTextView text) {
        this.root = root;
        this.text = text;
    }
}
