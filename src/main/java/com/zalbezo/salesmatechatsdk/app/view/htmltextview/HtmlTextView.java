/*
 * Shows HTML as styled text and guards measuring against span errors. renderHtml renames list and
 * link tags so the platform parser hands them to a tag interceptor backed by a fresh dispatcher.
 * It then trims trailing newlines, swaps quote spans for colored margin spans and installs a
 * shared link movement method. onMeasure catches index errors raised while laying out spans and
 * pads spans with spaces until a measure passes. It then removes whatever padding isn't needed,
 * falling back to unstyled text when padding fails.
 */
package com.zalbezo.salesmatechatsdk.app.view.htmltextview;

import app.media2.BaseClickableSpan;
import app.media2.BaseReplacementSpan;
import app.media2.ClickableLinkMovement;
import app.media2.ColoredMarginSpan;
import app.media2.HtmlTagDispatcher;
import app.media2.HtmlTagInterceptor;
import app.media2.OnClickATagListener;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.QuoteSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.zalbezo.salesmatechatsdk.R;

import java.util.ArrayList;
import java.util.Scanner;
import java.util.Stack;

/**
 * Renders HTML text in a TextView.
 */
public class HtmlTextView extends AppCompatTextView {
    /**
     * Resolved from resources when the view is constructed and used as each quote's background.
     */
    public final int quoteColor = getResources().getColor(R.color.chat_quote);
    public final int quoteGapColor = getResources().getColor(R.color.chat_quote_stripe);
    /**
     * Fixed values passed as-is to each quote span's margin and extra width; nothing here scales
     * them for screen density.
     */
    public final float quoteStripeWidth = 10;
    public final float quoteGapWidth = 20;
    /**
     * Read only when renderHtml runs, so changes apply to the next render, not to text already
     * shown.
     */
    public float listIndentPx = 24;

    public boolean removeTrailingWhiteSpace = true;

    public OnClickATagListener onClickATagListener;

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Parses source with Html.fromHtml, post-processes its spans and sets the result; loader
     * supplies images for img tags and may be null, as both setHtml overloads pass it.
     */
    public final void renderHtml(String source, Html.ImageGetter loader) {
        HtmlTextView clickHandler = this;

        float mListIndentPx = this.listIndentPx;

        boolean mRemoveTrailingWhiteSpace = this.removeTrailingWhiteSpace;

        // A fresh dispatcher per call keeps tag stacks, text buffer and list depth from leaking
        // between renders.
        HtmlTagDispatcher nestedHtmlTagDispatcher = new HtmlTagDispatcher();

        nestedHtmlTagDispatcher.tagStack = new Stack();
        nestedHtmlTagDispatcher.listStack = new Stack();
        nestedHtmlTagDispatcher.textBuffer = new StringBuilder();
        nestedHtmlTagDispatcher.listDepth = 0;
        nestedHtmlTagDispatcher.clickHandler = clickHandler;
        // listIndent is static, so the rounded value is shared by every dispatcher; 24.6f would
        // become 25.
        HtmlTagDispatcher.listIndent = Math.round(mListIndentPx);

        // Escape list and link tags so that the custom tag handler receives them
        String mSource = null;
        if (source != null) {
            // Only the tag prefix is swapped, so attributes survive: <ul class="x"> becomes
            // <HTML_TEXTVIEW_ESCAPED_UL_TAG class="x">, a tag the parser doesn't know and so
            // forwards to the interceptor.
            mSource = "<HTML_TEXTVIEW_ESCAPED_PLACEHOLDER></HTML_TEXTVIEW_ESCAPED_PLACEHOLDER>".concat(source)
                    .replace("<ul","<HTML_TEXTVIEW_ESCAPED_UL_TAG")
                    .replace("</ul>","</HTML_TEXTVIEW_ESCAPED_UL_TAG>")
                    .replace("<ol","<HTML_TEXTVIEW_ESCAPED_OL_TAG")
                    .replace("</ol>","</HTML_TEXTVIEW_ESCAPED_OL_TAG>")
                    .replace("<li","<HTML_TEXTVIEW_ESCAPED_LI_TAG")
                    .replace("</li>","</HTML_TEXTVIEW_ESCAPED_LI_TAG>")
                    .replace("<a","<HTML_TEXTVIEW_ESCAPED_A_TAG")
                    .replace("</a>","</HTML_TEXTVIEW_ESCAPED_A_TAG>");
        }

        CharSequence spanned = null;
        if (mRemoveTrailingWhiteSpace) {
            CharSequence html = Html.fromHtml(mSource, loader, new HtmlTagInterceptor(nestedHtmlTagDispatcher));
            if (html != null) {
                spanned = html;
                // Newlines are stripped one at a time from the end, e.g. "Hi\n\n" becomes "Hi";
                // text made only of newlines ends up empty.
                while (spanned.length() > 0 && spanned.charAt(spanned.length() - 1) == '\n') {
                    spanned = (Spanned) spanned.subSequence(0, spanned.length() - 1);
                }
            }
        } else {
            spanned = Html.fromHtml(mSource, loader, new HtmlTagInterceptor(nestedHtmlTagDispatcher));
        }

        // The cast requires fromHtml's result to be a mutable Spannable at runtime, since quote
        // spans are swapped in place below.
        Spannable spannable = (Spannable) spanned;

        //Find all QuoteSpans and replace with custom ColoredMarginSpan
        QuoteSpan[] quoteSpans = spannable.getSpans(0, spannable.length() - 1, QuoteSpan.class);
        // Each replacement reuses the quote's start, end and flags, so it covers exactly the same
        // text.
        for (QuoteSpan quoteSpan : quoteSpans) {
            int start = spannable.getSpanStart(quoteSpan);
            int end = spannable.getSpanEnd(quoteSpan);
            int flags = spannable.getSpanFlags(quoteSpan);
            spannable.removeSpan(quoteSpan);
            ColoredMarginSpan customSpan = new ColoredMarginSpan();
            customSpan.backgroundColor = quoteColor;
            customSpan.marginColor = quoteGapColor;
            customSpan.marginWidth = quoteStripeWidth;
            customSpan.extraWidth = quoteGapWidth;
            spannable.setSpan(customSpan, start, end, flags);
        }

        setText(spanned);
        // One movement method is created lazily and shared by all instances.
        if (ClickableLinkMovement.instance == null) {
            ClickableLinkMovement.instance = new ClickableLinkMovement();
        }
        setMovementMethod(ClickableLinkMovement.instance);
    }

    public void setDrawTableLinkSpan(BaseReplacementSpan drawTableLinkSpan) {
    }

    public void setClickableTableSpan(BaseClickableSpan clickableTableSpan) {
    }

    // Renders the given HTML string
    public void setHtml(String source) {
        renderHtml(source,null);
    }

    public void setHtml(int resId) {
        // The \\A delimiter matches only at input start, so next() returns the whole resource as
        // one token; an empty resource has no token and yields "".
        Scanner scanner = new Scanner(getContext().getResources().openRawResource(resId)).useDelimiter("\\A");
        String html;
        try {
            html = scanner.hasNext() ? scanner.next() : "";
        } finally {
            // Closes the scanner, and with it the resource stream, even if reading throws.
            scanner.close();
        }
        renderHtml(html,null);
    }

    /*
     * set list indentation
     *
     * @param listIndentPx list indentation in pixels
     */
    public void setListIndentPx(float listIndentPx) {
        this.listIndentPx = listIndentPx;
    }

    /**
     * some html content ends with white space ex. new lines
     * This will remove the white space or not (default is true - to remove the trailing white space)
     */
    public void setRemoveTrailingWhiteSpace(boolean removeTrailingWhiteSpace) {
        this.removeTrailingWhiteSpace = removeTrailingWhiteSpace;
    }

    public void setOnClickATagListener(OnClickATagListener onClickATagListener) {
        this.onClickATagListener = onClickATagListener;
    }

    /**
     * Measures normally; if laying out spans throws IndexOutOfBoundsException, it edits the text,
     * which changes what is displayed, until measuring succeeds.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch ( IndexOutOfBoundsException e ) {
            final CharSequence text = getText();
            if ( text instanceof Spanned ) {
                final SpannableStringBuilder ssb = new SpannableStringBuilder( text );

                System.currentTimeMillis();

                // Pad spans with spaces, one span at a time, until measuring succeeds
                final Object[] spans = ssb.getSpans( 0, ssb.length(), Object.class );
                final ArrayList<Object> startSpans = new ArrayList<>( spans.length );
                final ArrayList<Object> endSpans = new ArrayList<>( spans.length );
                SpanFixResult spanFixResult = null;
                // Padding accumulates: spaces added for earlier spans stay while later spans are
                // padded, and each step is tested by a full measure.
                for ( Object span : spans ) {
                    int start = ssb.getSpanStart( span );
                    int before = start - 1;
                    // A leading space is added only when the character before the span isn't one
                    // already; a span at offset 0 always gets one.
                    if ( before < 0 || before >= ssb.length() || ssb.charAt( before ) != ' ' ) {
                        ssb.insert( start, " " );
                        startSpans.add( span );
                    }
                    int end = ssb.getSpanEnd( span );
                    // The end is read after the start insertion, which may have shifted it; a span
                    // ending at the text's end always gets a trailing space.
                    if ( end < 0 || end >= ssb.length() || ssb.charAt( end ) != ' ' ) {
                        ssb.insert( end, " " );
                        endSpans.add( span );
                    }
                    try {
                        setText( ssb );
                        super.onMeasure( widthMeasureSpec, heightMeasureSpec );
                        spanFixResult = new SpanFixResult( startSpans, endSpans, true );
                        // Stops at the first span whose padding lets measuring pass, e.g. if the
                        // third span is the culprit, at most the first three are padded.
                        break;
                    } catch ( IndexOutOfBoundsException e1 ) {
                        // still failing, go on with the next span
                    }
                }
                if ( spanFixResult == null ) {
                    // No padding helped; the lists stay null and are never read, because succeeded
                    // is false.
                    spanFixResult = new SpanFixResult( null, null, false );
                }

                if ( spanFixResult.succeeded ) {
                    // First remove the extra spaces, see if it works, and put them back again if not
                    for ( Object span : spanFixResult.spansWithExtraCharactersAfter ) {
                        // The span end is where the trailing space was inserted, so pos to pos+1
                        // is exactly that space.
                        int pos = ssb.getSpanEnd( span );
                        ssb.delete( pos, pos + 1 );
                        try {
                            setText( ssb );
                            super.onMeasure( widthMeasureSpec, heightMeasureSpec );
                        } catch ( IndexOutOfBoundsException e1 ) {
                            ssb.insert( pos, " " );
                        }
                    }
                    // Then try to remove the ones at the beginning
                    boolean shouldRevertAllChanges = true;
                    for ( Object span : spanFixResult.spansWithExtraCharactersBefore ) {
                        int pos = ssb.getSpanStart( span );
                        // The inserted leading space sits just before the span start, at pos-1.
                        ssb.delete( pos - 1, pos );
                        try {
                            setText( ssb );
                            super.onMeasure( widthMeasureSpec, heightMeasureSpec );
                            // The flag follows only the latest leading removal; if none was tried
                            // it stays true and the text is measured once more below.
                            shouldRevertAllChanges = false;
                        } catch ( IndexOutOfBoundsException e1 ) {
                            ssb.insert( pos - 1, " " );
                            shouldRevertAllChanges = true;
                        }
                    }
                    if ( shouldRevertAllChanges ) {
                        // The last removal failed, measure again with the current text
                        setText( ssb );
                        super.onMeasure( widthMeasureSpec, heightMeasureSpec );
                    }
                } else {
                    // Removes all the styles
                    setText( getText().toString() );
                    // The text set just above is a plain String with no spans, so this measure
                    // can't fail on spans again.
                    super.onMeasure( widthMeasureSpec, heightMeasureSpec );
                }
            } else {
                // Falls back to plain text
                setText( getText().toString() );
                super.onMeasure( widthMeasureSpec, heightMeasureSpec );
            }
        }
    }

    /**
     * The outcome of padding the spans with spaces: which spans got a space before and after them,
     * and whether a padded text measured at all.
     */
    private static final class SpanFixResult {
        final ArrayList<Object> spansWithExtraCharactersBefore;
        final ArrayList<Object> spansWithExtraCharactersAfter;
        /**
         * When false, both span lists are null, so read them only after checking this.
         */
        final boolean succeeded;

        SpanFixResult(ArrayList<Object> before, ArrayList<Object> after, boolean succeeded) {
            this.spansWithExtraCharactersBefore = before;
            this.spansWithExtraCharactersAfter = after;
            this.succeeded = succeeded;
        }
    }
}
