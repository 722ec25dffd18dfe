/*
 * Splits text into space-separated tokens for a MultiAutoCompleteTextView. The token around the
 * cursor runs from just after the previous space to the next space or the end of the text, and a
 * chosen completion gets a trailing space.
 */
package com.zalbezo.salesmate.fragments.messenger.detail;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.MultiAutoCompleteTextView;

public class SpaceTokenizer implements MultiAutoCompleteTextView.Tokenizer {
    @Override
    public int findTokenStart(CharSequence text, int cursor) {
        int i = cursor;
        // Example: for "hi @jo" with the cursor at 6, the loop walks back to 3, just after the
        // space.
        while (i > 0 && text.charAt(i - 1) != ' ') {
            i--;
        }
        while (i < cursor && text.charAt(i) == ' ') {
            i++;
        }
        return i;
    }

    @Override
    public int findTokenEnd(CharSequence text, int cursor) {
        int i = cursor;
        int len = text.length();
        while (i < len) {
            if (text.charAt(i) == ' ') {
                return i;
            } else {
                i++;
            }
        }
        return len;
    }

    @Override
    public CharSequence terminateToken(CharSequence text) {
        int i = text.length();
        while (i > 0 && text.charAt(i - 1) == ' ') {
            i--;
        }
        if (i > 0 && text.charAt(i - 1) == ' ') {
            return text;
        }
        // Spans are copied onto the new string so the styling on the completion survives the added
        // space.
        if (text instanceof Spanned) {
            SpannableString sp = new SpannableString(text + " ");
            TextUtils.copySpansFrom(
                    (Spanned) text,
                    0,
                    text.length(),
                    Object.class,
                    sp,
                    0
            );
            return sp;
        } else {
            return text + " ";
        }
    }
}
