package com.garlevia.uicomponents.views.htmltextview;

import com.zalbezo.salesmate.webservices.HtmlImageGetter;

/**
 * Loads the images of an HtmlTextView's img tags from their URLs (HtmlImageGetter), and lays the
 * text out again when each arrives.
 */
public class HtmlTextViewHandler extends HtmlImageGetter {

    public HtmlTextViewHandler(HtmlTextView textView) {
        super(textView);
    }
}
