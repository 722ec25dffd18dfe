package app.media2;

import android.view.View;

/**
 * Written from its callers (HtmlTextView and its tag dispatcher): told of a tap on a link of the
 * rendered HTML; answering true keeps the link from opening.
 */
public interface OnClickATagListener {
    boolean onClick(View widget, String spannedText, String href);
}
