/*
 * Read-only form widget that shows a boolean field as the word Yes or No under a title, and turns
 * the shown word back into "true" or "false" when the form reads it. setValue writes the word, and
 * serialize and getValueField read it back from tvText, so the displayed text is the only state
 * kept. tvTitle and tvText stay null until bound from the layout named by getLayoutId, so
 * setLabel, setValue and serialize need the binding first.
 */
package com.zalbezo.salesmate.dynaform.widgets.read;

import android.content.Context;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.dynaform.widgets.FormWidget;
import com.zalbezo.salesmate.dynaform.widgets.WidgetType;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.ValueField;

public class RBooleanTextView extends FormWidget {

    @BindView(R.id.v_rboolean_textview_tv_title)
    AppTextView tvTitle;

    @BindView(R.id.v_rboolean_textview_tv_text)
    AppTextView tvText;

    public RBooleanTextView(Context context, FormField field) {
        super(context, field, WidgetType.BOOLEAN_TEXT_VIEW, ValueFormat.BOOLEAN);
    }

    @Override
    public String serialize() {
        // The display word is matched case-insensitively: "Yes" gives "true", while "No", an empty
        // view or any other text gives "false".
        return tvText.getText().toString().equalsIgnoreCase("Yes") ? "true" : "false";
    }

    @Override
    public void setup() {

    }

    @Override
    public void setLabel(String value) {
        tvTitle.setText(value);
    }

    @Override
    public void setValue(ValueField valueField) {
        if (valueField != null) {
            String value = valueField.getValue();
            // A blank or whitespace-only value skips the update and leaves the earlier word on
            // screen.
            if (!value.trim().equals("")) {
                // parseBoolean is true only for "true" in any case, so "TRUE" shows Yes but "1" or
                // "yes" shows No.
                if (Boolean.parseBoolean(value)) {
                    tvText.setText("Yes");
                } else {
                    tvText.setText("No");
                }
            }
        }
    }

    @Override
    public void onFocusChanged() {
        listener.onInteraction();
        listener.onValueChanged(this, true);
    }

    @Override
    public ValueField getValueField() {
        // The stored value is rebuilt from the shown word, so a setValue of "TRUE" comes back here
        // as "true".
        return createValue(serialize());
    }

    @Override
    public boolean isValidatable() {
        return false;
    }

    @Override
    public void showError(String errorMessage) {

    }

    @Override
    public void clearError() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.v_rboolean_textview;
    }
}
