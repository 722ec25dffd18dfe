package app.media2;

import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.BulletSpan;
import android.text.style.URLSpan;
import android.view.View;

import com.zalbezo.salesmatechatsdk.app.view.htmltextview.HtmlTextView;

import org.xml.sax.Attributes;

import java.util.Stack;

/**
 * Written from its callers (HtmlTextView and HtmlTagInterceptor): handles the tags that
 * HtmlTextView escapes before Html.fromHtml sees them. Lists give indented bullets or numbers, list
 * items a line each, links a span that the view's link listener may take before the link opens.
 */
public final class HtmlTagDispatcher {
    /** The indent of a list level in px, as the latest render set it. */
    public static int listIndent;

    public Stack tagStack;
    /** One entry a list level: null for a bulleted list, the next number for a numbered one. */
    public Stack listStack;
    public StringBuilder textBuffer;
    public int listDepth;
    /** The view whose link listener hears of a link's tap. */
    public HtmlTextView clickHandler;

    /**
     * Returns whether the tag was one of the escaped ones; others go on to Html's own handling.
     */
    public final boolean c(boolean opening, String tag, Editable output, Attributes attributes) {
        String name = tag.toUpperCase(java.util.Locale.ROOT);
        if (name.equals("HTML_TEXTVIEW_ESCAPED_PLACEHOLDER")) {
            return true;
        }
        if (name.equals("HTML_TEXTVIEW_ESCAPED_UL_TAG") || name.equals("HTML_TEXTVIEW_ESCAPED_OL_TAG")) {
            if (opening) {
                this.listStack.push(name.equals("HTML_TEXTVIEW_ESCAPED_OL_TAG") ? Integer.valueOf(1) : null);
                this.listDepth++;
            } else if (!this.listStack.isEmpty()) {
                this.listStack.pop();
                this.listDepth--;
            }
            endLine(output);
            return true;
        }
        if (name.equals("HTML_TEXTVIEW_ESCAPED_LI_TAG")) {
            if (opening) {
                endLine(output);
                this.tagStack.push(Integer.valueOf(output.length()));
            } else if (!this.tagStack.isEmpty()) {
                int start = ((Integer) this.tagStack.pop()).intValue();
                int indent = listIndent * Math.max(this.listDepth, 1);
                Object mark;
                Integer number = this.listStack.isEmpty() ? null : (Integer) this.listStack.peek();
                if (number != null) {
                    mark = new NumberedBulletSpan(indent, number.intValue());
                    this.listStack.set(this.listStack.size() - 1, Integer.valueOf(number.intValue() + 1));
                } else {
                    mark = new BulletSpan(indent);
                }
                endLine(output);
                output.setSpan(mark, start, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return true;
        }
        if (name.equals("HTML_TEXTVIEW_ESCAPED_A_TAG")) {
            if (opening) {
                String href = attributes != null ? attributes.getValue("href") : null;
                this.tagStack.push(new String[]{href, String.valueOf(output.length())});
            } else if (!this.tagStack.isEmpty() && this.tagStack.peek() instanceof String[]) {
                String[] link = (String[]) this.tagStack.pop();
                int start = Integer.parseInt(link[1]);
                if (link[0] != null && start < output.length()) {
                    output.setSpan(new LinkSpan(link[0], output.subSequence(start, output.length()).toString()),
                            start, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            return true;
        }
        return false;
    }

    private static void endLine(Editable output) {
        if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
            output.append('\n');
        }
    }

    /** A link whose tap the view's link listener hears first. */
    private final class LinkSpan extends URLSpan {
        private final String text;

        LinkSpan(String url, String text) {
            super(url);
            this.text = text;
        }

        @Override
        public void onClick(View widget) {
            OnClickATagListener listener = clickHandler != null ? clickHandler.onClickATagListener : null;
            if (listener == null || !listener.onClick(widget, this.text, getURL())) {
                super.onClick(widget);
            }
        }
    }
}
