/*
 * A form text-entry widget whose keyboard type, length limit, validators and value format depend
 * on the field's data type. Most of the setup happens in onFocusChanged: it sets the hint, applies
 * the data type, restores any stored value, attaches a TextWatcher that reports each edit to
 * valueCallback, and then tells the listener. setValue skips blank values, while setTextValue
 * writes whatever it is given. showError scrolls to the label, shows the message, focuses the
 * input and asks for the soft keyboard. As a ToggleListener, it also shows or hides the whole
 * widget.
 */
package com.zalbezo.salesmate.dynaform.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.dynaform.fieldtypes.FieldDataType;
import com.zalbezo.salesmate.dynaform.validators.DigitsValidator;
import com.zalbezo.salesmate.dynaform.validators.EmailValidator;
import com.zalbezo.salesmate.dynaform.validators.NoOpValidator;
import com.zalbezo.salesmate.dynaform.validators.NumericRangeValidator;
import com.zalbezo.salesmate.dynaform.validators.PercentageValidator;
import com.zalbezo.salesmate.dynaform.validators.UrlValidator;
import com.zalbezo.salesmate.views.AppEditText;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.ValueField;

import timber.log.Timber;

public class REditText extends FormWidget implements ToggleListener {
    @BindView(R.id.v_redit_text_tv_text)
    AppEditText tvText;
    @BindView(R.id.v_redit_text_ll_container)
    LinearLayout llContainer;
    @BindView(R.id.v_redit_text_tv_label)
    AppTextView tvLabel;
    @BindView(R.id.v_redit_text_tv_error)
    AppTextView tvError;


    public REditText(Context context, FormField formField) {
        // The format starts as STRING; applyFieldDataType can later change it to INTEGER or FLOAT.
        super(context, formField, WidgetType.EDIT_TEXT, ValueFormat.STRING);
    }

    @Override
    public int getLayoutId() {
        return R.layout.v_redit_text;
    }

    @Override
    public void setup() {

    }

    @Override
    public boolean isValidatable() {
        return true;
    }

    @Override
    public void setLabel(String s) {
        // Unlike some sibling widgets, the label text comes from the argument s, wrapped in the
        // require_field_label format when the field is required.
        if (field.isRequired())
            tvLabel.setText(context.getString(R.string.require_field_label, s));
        else
            tvLabel.setText(s);
    }

    @Override
    public String serialize() {
        return tvText.getText().toString();
    }

    @Override
    public void showError(String s) {
        // Both parents are checked because requestChildFocus needs a parent to call and a label
        // that is attached to the view tree.
        if (view.getParent() != null && tvLabel.getParent() != null)
            view.getParent().requestChildFocus(tvLabel, tvLabel);
        tvError.setVisibility(View.VISIBLE);
        tvError.setText(s);
        // Focus goes to the input before showSoftInput, which raises the keyboard for the view
        // that now has focus.
        tvText.requestFocus();
        InputMethodManager imgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imgr.showSoftInput(tvText, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void clearError() {
        tvError.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setValue(ValueField valueField) {
        if (valueField != null) {
            String fieldValue = valueField.getValue();
            // Blank stored values are ignored so that existing text is kept; after setting the
            // text, the cursor moves to its end.
            if (!fieldValue.trim().equals("")) {
                tvText.setText(fieldValue);
                tvText.setSelection(tvText.getText().length());
            }
        }
    }

    /**
     * Unlike setValue, this does not skip blank values, so an empty value clears the input; the
     * watcher added in onFocusChanged fires for this change.
     */
    public void setTextValue(ValueField valueField) {
        if (valueField != null) {
            String fieldValue = valueField.getValue();
            tvText.setText(fieldValue);
            tvText.setSelection(tvText.getText().length());
        }
    }

    public void showKeyboard() {
        InputMethodManager imr =(InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED raises the keyboard even when the system would not show it implicitly; focus
        // is then moved to the input.
        imr.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
        tvText.requestFocus();

    }

    @Override
    public void onFocusChanged() {

        listener.onInteraction();
        tvText.setHint("Add " + field.getDisplayName());
        applyFieldDataType(field.getDataType());
        // The stored value is restored before the TextWatcher below is attached, so this restore
        // does not reach valueCallback through that watcher.
        if (field.getValueField() != null)
            setValue(field.getValueField());
        tvText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires after every text change, typed or set in code, once valueCallback has been
                // assigned.
                if (valueCallback != null) {
                    Timber.d("Text Change Listner");
                    valueCallback.apply(REditText.this);
                }
            }
        });

        listener.onValueChanged(this, true);
    }

    @Override
    public ValueField getValueField() {
        return createValue(serialize());
    }

    private void applyFieldDataType(FieldDataType dataType) {
        // Resetting to STRING first means that only the numeric cases below change the format;
        // every other type stays STRING.
        setValueFormat(ValueFormat.STRING);
        switch (dataType) {
            case NAME:
                tvText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                tvText.setSingleLine(true);
                setMaxLength(field.getMaxLength());
                break;
            case TEXT:
                tvText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                tvText.setSingleLine(true);
                setMaxLength(field.getMaxLength());
                break;
            case PERCENTAGE:
                // Percentages are kept as integers, accept only digit input, and are checked by
                // PercentageValidator.
                setValueFormat(ValueFormat.INTEGER);
                tvText.setInputType(InputType.TYPE_CLASS_NUMBER);
                String message = context.getString(R.string.validation_general, field.getDisplayName());
                addItem(new PercentageValidator(message));
                setMaxLength(field.getMaxLength());
                break;
            case MOBILE:
            // MOBILE and PHONE share the phone keypad and a NoOpValidator that carries the general
            // validation message.
            case PHONE:
                tvText.setInputType(InputType.TYPE_CLASS_PHONE);
                String msg = context.getString(R.string.validation_general, field.getDisplayName());
                addItem(new NoOpValidator(msg));
                setMaxLength(field.getMaxLength());
                break;
            case TEXT_AREA:
                // A text area is multi-line, at least three lines tall, and aligned top-left so
                // that text starts in the corner.
                tvText.setSingleLine(false);
                tvText.setMinLines(3);
                tvText.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                tvText.setGravity(Gravity.LEFT | Gravity.TOP);

                setMaxLength(field.getMaxLength());
                break;
            case EMAIL:
                tvText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                String emailMsg = context.getString(R.string.validation_general, field.getDisplayName());
                addItem(new EmailValidator(emailMsg));
                setMaxLength(field.getMaxLength());

                break;
            case URL:
                tvText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
                tvText.setSingleLine(true);
                String urlMsg = context.getString(R.string.validation_general, field.getDisplayName());
                addItem(new UrlValidator(urlMsg));
                setMaxLength(field.getMaxLength());

                break;
            case CURRENCY:
            case DECIMAL:
                // CURRENCY and DECIMAL are stored as FLOAT. Here getMaxLength is used as the count
                // of whole digits, and decimal places are added to it.
                setValueFormat(ValueFormat.FLOAT);
                tvText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                int places = field.getDecimalPlaces();
                int whole = field.getMaxLength();

                // message is the variable declared in the PERCENTAGE case, reused here because the
                // switch cases share one scope.
                message = context.getString(R.string.validation_integer_msg, whole);
                String floatMsg = context.getString(R.string.validation_float_msg, whole, places);

                addItem(new NumericRangeValidator(whole, places, message, floatMsg));
                // Character limit counts whole digits, decimals and the point; for example whole 8
                // and places 2 give 11.
                int max = whole + places + 1;//1 is for "."
                setMaxLength(max);
                break;
            case BIG_INTEGER:
            case INTEGER:
                setValueFormat(ValueFormat.INTEGER);
                tvText.setInputType(InputType.TYPE_CLASS_NUMBER);
                message = context.getString(R.string.validation_general, field.getDisplayName());
                addItem(new DigitsValidator(message));
                setMaxLength(field.getMaxLength());
                break;
            // Any other data type gets plain single-line text with the field's max length.
            default:
                tvText.setInputType(InputType.TYPE_CLASS_TEXT);
                tvText.setSingleLine(true);
                setMaxLength(field.getMaxLength());
        }
    }

    /**
     * setFilters replaces every existing filter with this single LengthFilter, so the last call
     * made decides the limit.
     */
    public void setMaxLength(int maxLength) {
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(maxLength);
        tvText.setFilters(filters);
    }

    @Override
    public void onToggled(boolean visible) {

        if (visible) {
            getView().setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so a hidden field takes no space in the form.
            getView().setVisibility(View.GONE);
        }
    }

    public void disableInput() {
        tvText.setEnabled(false);
    }

}
