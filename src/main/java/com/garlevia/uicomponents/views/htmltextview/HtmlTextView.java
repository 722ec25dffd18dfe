package com.garlevia.uicomponents.views.htmltextview;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that shows HTML, with images through an ImageGetter and clickable links. With an
 * OnLinkClickListener set, a link click goes to the listener instead of opening the URL.
 */
public class HtmlTextView extends AppCompatTextView {

    private OnLinkClickListener onLinkClickListener;

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HtmlTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the HTML; imageGetter loads the images of img tags and may be null.
     */
    public void setHtml(String html, Html.ImageGetter imageGetter) {
        Spanned spanned = Html.fromHtml(html == null ? "" : html, imageGetter, null);
        setText(withLinkListener(spanned));
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setHtmlFromString(String html) {
        setHtml(html, null);
    }

    public void setOnLinkClickListner(OnLinkClickListener onLinkClickListener) {
        this.onLinkClickListener = onLinkClickListener;
    }

    // Wraps every URLSpan so that a click asks the listener first.
    private CharSequence withLinkListener(Spanned spanned) {
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
        for (final URLSpan span : builder.getSpans(0, builder.length(), URLSpan.class)) {
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            int flags = builder.getSpanFlags(span);
            builder.removeSpan(span);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (onLinkClickListener != null) {
                        onLinkClickListener.onLinkClicked(span.getURL());
                    } else {
                        span.onClick(widget);
                    }
                }
            }, start, end, flags);
        }
        return builder;
    }

    public interface OnLinkClickListener {
        void onLinkClicked(String url);
    }
}
