/*
 * Stand-in for the prefix-suffix EditText library (not served here): an EditText that draws a
 * fixed suffix (setSuffix) in the hint colour right after the typed text. The suffix is not part
 * of getText().
 */
package com.tobiasschuerg.prefixsuffix;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class PrefixSuffixEditText extends AppCompatEditText {

    private String suffix = "";
    private final Paint suffixPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PrefixSuffixEditText(Context context) {
        this(context, null);
    }

    public PrefixSuffixEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PrefixSuffixEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix == null ? "" : suffix;
        invalidate();
    }

    public String getSuffix() {
        return suffix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (suffix.isEmpty() || getLayout() == null) {
            return;
        }
        CharSequence text = getText();
        String shown = text == null || text.length() == 0 ? (getHint() == null ? "" : getHint().toString()) : text.toString();
        suffixPaint.set(getPaint());
        suffixPaint.setColor(getCurrentHintTextColor());
        float x = getCompoundPaddingLeft() + getPaint().measureText(shown);
        float y = getLayout().getLineBaseline(0) + getExtendedPaddingTop();
        canvas.drawText(suffix, x, y, suffixPaint);
    }
}
