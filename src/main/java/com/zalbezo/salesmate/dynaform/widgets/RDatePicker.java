/*
 * Form widget that lets the user pick one calendar date in a dialog and reports it as a formatted
 * string. The owner calls setParentFragment first. The focus hook then reloads any stored value,
 * installs the click handler that opens DatePickerDialogFragment, and notifies the listener. Each
 * pick updates selectedDate and the shown text and fires valueCallback. serialize and
 * getValueField both read selectedDate, so they give an empty value until a date has been loaded
 * or chosen.
 */
package com.zalbezo.salesmate.dynaform.widgets;

import android.content.Context;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.DatePickerDialogFragment;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.ValueField;

import org.joda.time.DateTime;

public class RDatePicker extends FormWidget {
    @BindView(R.id.v_rdatepicker_tv_label)
    AppTextView tvLabel;
    @BindView(R.id.v_rdatepicker_tv_value)
    AppTextView tvDate;
    @BindView(R.id.v_rdatepicker_tv_error)
    AppTextView tvError;
    String dateFormat;
    /**
     * Null until a value is loaded or picked; serialize turns null into an empty string.
     */
    private DateTime selectedDate;
    private DatePickerDialogFragment datePickerDialog;

    /**
     * Supplies the child fragment manager that shows the picker, so it must be set before the
     * field is clicked, because onClick dereferences it.
     */
    private Fragment parentFragment;

    public RDatePicker(Context context, FormField field) {
        super(context, field, WidgetType.DATE_PICKER, ValueFormat.STRING);
    }

    @Override
    public void setup() {
        hideKeyboardOnFocus();
    }

    @Override
    public String serialize() {
        return selectedDate != null ? DateTimeHelper.getInstance().formatDate(selectedDate) : "";
    }

    @Override
    public void setLabel(String label) {
        if (field.isRequired()) {
            tvLabel.setText(context.getString(R.string.require_field_label, label));
        } else {
            tvLabel.setText(label);
        }
    }

    @Override
    public void showError(String error) {
        tvError.setVisibility(View.VISIBLE);
        tvError.setText(error);
        // Asks the containing layout to bring the label of the failing field into view; a detached
        // view has no parent, so this step is skipped.
        if (view.getParent() != null)
            view.getParent().requestChildFocus(tvLabel, tvLabel);
    }

    @Override
    public void clearError() {
        tvError.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setValue(ValueField valueField) {
        if (valueField != null) {
            String value = valueField.getValue();
            // Blank or whitespace-only values leave the previous date and text untouched and fire
            // no callback.
            if (!value.trim().equals("")) {
                selectedDate = DateTimeHelper.getInstance().parseDateTime(value);
                tvDate.setText(value);
                selectedDate = DateTimeHelper.getInstance().parseDateTime(value);
                if (valueCallback != null)
                    valueCallback.apply(this);
            }
        }
    }

    @Override
    public void onFocusChanged() {
        // This hook also does the widget's setup: each time it runs it reloads the stored value
        // and wires a new click handler, replacing any earlier one.
        listener.onInteraction();
        dateFormat = AppPreferences.getInstance().getDateTimeSettings().getDateFormat();
        if (field.getValueField() != null)
            setValue(field.getValueField());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on the current selection, or receives null when nothing has
                // been picked yet.
                datePickerDialog = DatePickerDialogFragment.newInstance(selectedDate);
                datePickerDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                datePickerDialog.setLoadListener(new DatePickerDialogFragment.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(DateTime date) {
                        // The stored date is cut to midnight so only the day is kept, while the
                        // shown text is formatted from the dialog's value.
                        selectedDate = new DateTime(date).withTime(0, 0, 0, 0);
                        String dateString = DateTimeHelper.getInstance().formatDate(date);
                        tvDate.setText(dateString);

                        if (valueCallback != null)
                            valueCallback.apply(RDatePicker.this);
                    }
                });
                datePickerDialog.showDialog(parentFragment.getChildFragmentManager());
            }
        });
        tvDate.setHint("Add " + field.getDisplayName());
        listener.onValueChanged(this, true);
    }

    @Override
    public ValueField getValueField() {
        return createValue(serialize());
    }

    public void setParentFragment(Fragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    @Override
    public boolean isValidatable() {
        return true;
    }

    @Override
    public
    @LayoutRes
    int getLayoutId() {
        return R.layout.v_rdatepicker;
    }

}
