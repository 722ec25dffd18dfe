/*
 * Read-only form widget that shows a boolean field as the checked state of one checked text view,
 * and the same view also holds the label text. setValue sets the check mark from the value and
 * serialize reports it as "true" or "false", so the view's checked state is the only state carried
 * between them.
 */
package com.zalbezo.salesmate.dynaform.widgets.read;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.dynaform.widgets.FormWidget;
import com.zalbezo.salesmate.views.AppCheckedTextView;
import com.zalbezo.salesmate.webservices.models.ValueField;

public class RCheckedTextView extends FormWidget {

    @BindView(R.id.v_rchecked_textview_tv_text)
    AppCheckedTextView tvText;

    protected RCheckedTextView() {
        super(null, null, null, null);
    }

    @Override
    public String serialize() {
        // Serializes the checked state.
        return String.valueOf(tvText.isChecked());
    }

    @Override
    public void setup() {

    }

    @Override
    public void setLabel(String value) {
        // The label goes into the same view that shows the check mark, since this widget has no
        // separate title view.
        tvText.setText(value);
    }

    @Override
    public void setValue(ValueField valueField) {
        if (valueField != null) {
            String value = valueField.getValue();
            // A blank value leaves the previous check state, and parseBoolean accepts only "true"
            // in any case, so "1" or "yes" clears the check.
            if (!value.trim().equals("")) {
                if (Boolean.parseBoolean(value)) {
                    tvText.setChecked(true);
                } else {
                    tvText.setChecked(false);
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
        // The value handed back is rebuilt from the check mark, not from the value last passed to
        // setValue.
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
        return R.layout.v_rchecked_textview;
    }
}
