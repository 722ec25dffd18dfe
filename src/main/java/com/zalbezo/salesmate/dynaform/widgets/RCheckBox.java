/*
 * Represents a boolean form field as a switch whose checked state serializes to "true" or "false".
 * Setup wires the switch so each state change, whether from the user or from setValue, reaches
 * valueCallback. setValue applies only non-blank values. The label is drawn on the switch itself,
 * and required fields are formatted through require_field_label.
 */
package com.zalbezo.salesmate.dynaform.widgets;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppSwitch;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.ValueField;

public class RCheckBox extends FormWidget {

    @BindView(R.id.v_rcheckbox_chk_checkbox)
    AppSwitch chkCheckBox;

    @BindView(R.id.v_rcheckbox_tv_error)
    AppTextView tvError;

    public RCheckBox (Context context, FormField field) {
        super(context, field, WidgetType.CHECKBOX, ValueFormat.BOOLEAN);
    }

    @Override
    public void setup () {
        hideKeyboardOnFocus();
        // setChecked in setValue also fires this listener when the state actually changes, so
        // valueCallback can run twice for one setValue call.
        chkCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged (CompoundButton buttonView, boolean isChecked) {
                if (valueCallback != null) {
                    valueCallback.apply(RCheckBox.this);
                }
            }
        });
    }

    @Override
    public String serialize () {
        if (chkCheckBox.isChecked()) {
            return "true";
        } else
            return "false";
    }

    @Override
    public void setLabel (String label) {
        if (field.isRequired()) {
            chkCheckBox.setText(context.getString(R.string.require_field_label, label));
        } else {
            chkCheckBox.setText(label);
        }
    }

    @Override
    public void showError (String error) {
        tvError.setVisibility(View.VISIBLE);
        tvError.setText(error);
    }

    @Override
    public void clearError () {
        tvError.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setValue (ValueField valueField) {
        if (valueField != null) {
            String value = valueField.getValue();
            // A null, empty or whitespace-only value returns early, keeping the current state and
            // skipping the callback.
            if (value == null || value.trim().equals("")) {
                return;
            }
            // Only the exact lowercase string "true" checks the switch; "TRUE", "1" or any other
            // text unchecks it.
            if (value.equals("true")) {
                chkCheckBox.setChecked(true);
            } else {
                chkCheckBox.setChecked(false);
            }
            if (valueCallback != null) {
                valueCallback.apply(this);
            }
        }

    }

    @Override
    public boolean isValidatable () {
        return true;
    }

    @Override
    public int getLayoutId () {
        return R.layout.v_rcheckbox;
    }

    @Override
    public void onFocusChanged () {
        listener.onInteraction();
        listener.onValueChanged(this, true);
    }

    @Override
    public ValueField getValueField() {
        return createValue(serialize());
    }
}
