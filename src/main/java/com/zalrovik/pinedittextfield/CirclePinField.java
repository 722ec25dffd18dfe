/*
 * An EditText that skips its own text drawing and instead draws numberOfFields circles centred in
 * the view. init sets numeric password input, a length filter, the two paints and a text watcher.
 * Once the text reaches numberOfFields characters, the watcher calls the listener and hides the
 * soft keyboard if the listener returns true. setNumberOfFields swaps the length filter and
 * redraws.
 */
package com.zalrovik.pinedittextfield;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A PIN entry drawn as a row of circles: a filled circle per entered digit, an outlined one per
 * empty place. The digits themselves are never shown. When every place is filled the
 * OnTextCompleteListener is told.
 */
public class CirclePinField extends AppCompatEditText {

    private static final int DEFAULT_NUMBER_OF_FIELDS = 4;

    private final Paint fieldPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int numberOfFields = DEFAULT_NUMBER_OF_FIELDS;
    private float circleRadius = DensityUtils.dpToPx(8);
    private float distanceInBetween = DensityUtils.dpToPx(16);
    private CirclePinFieldEvents.OnTextCompleteListener onTextCompleteListener;

    public CirclePinField(Context context) {
        super(context);
        init();
    }

    public CirclePinField(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CirclePinField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The field initialisers have already run, so this caps input at 4 characters. setFilters
        // replaces every filter set earlier, such as a maxLength from XML.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(numberOfFields)});
        setCursorVisible(false);
        setBackground(null);
        // Leaves room for one circle plus 8 dp. The padding is read only once, here.
        setMinHeight((int) (circleRadius * 2 + getPaddingTop() + getPaddingBottom() + DensityUtils.dpToPx(8)));

        fieldPaint.setStyle(Paint.Style.STROKE);
        fieldPaint.setStrokeWidth(DensityUtils.dpToPx(1.5f));
        // Both paints copy the text colour once; a later text colour change does not reach the
        // circles.
        fieldPaint.setColor(getCurrentTextColor());
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(getCurrentTextColor());

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so the listener fires again each time the text returns to
                // full length, for example after the last digit is deleted and typed again.
                if (s.length() == numberOfFields && onTextCompleteListener != null) {
                    boolean closeKeyboard = onTextCompleteListener.onTextComplete(s.toString());
                    if (closeKeyboard) {
                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getWindowToken(), 0);
                    }
                }
            }
        });
    }

    public void setOnTextCompleteListener(CirclePinFieldEvents.OnTextCompleteListener listener) {
        this.onTextCompleteListener = listener;
    }

    public int getNumberOfFields() {
        return numberOfFields;
    }

    public void setNumberOfFields(int numberOfFields) {
        this.numberOfFields = numberOfFields;
        // Text already longer than the new count is not trimmed; onDraw then fills every circle.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(numberOfFields)});
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is never called, so neither the typed characters nor any hint are drawn.
        int entered = getText() == null ? 0 : getText().length();
        float totalWidth = numberOfFields * circleRadius * 2 + (numberOfFields - 1) * distanceInBetween;
        // Example in pixels with 4 fields, radius 8, gap 16 and a width of 200: totalWidth = 64 +
        // 48 = 112, startX = 44 + 8 = 52, and the centres fall at 52, 84, 116 and 148. A view
        // narrower than totalWidth clips the outer circles.
        float startX = (getWidth() - totalWidth) / 2f + circleRadius;
        float cy = getHeight() / 2f;
        for (int i = 0; i < numberOfFields; i++) {
            float cx = startX + i * (circleRadius * 2 + distanceInBetween);
            canvas.drawCircle(cx, cy, circleRadius, i < entered ? fillPaint : fieldPaint);
        }
    }
}
