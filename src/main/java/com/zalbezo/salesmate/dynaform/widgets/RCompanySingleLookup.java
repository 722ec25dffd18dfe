/*
 * Lets the user pick one company for a form field through an autocomplete dialog, and holds the
 * pick as an id and a name. Choosing an entry with a real id stores it through setValue, which
 * shows the name, toggles the clear icon and notifies valueCallback. An entry with id "-1" is not
 * stored but still goes to formHost and valueCallback. serialize turns the pick into an id/name
 * JSON object, or an empty string when nothing is picked.
 */
package com.zalbezo.salesmate.dynaform.widgets;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.dialogs.fragments.AutoCompleteDialogFragment;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.LookUpEntry;
import com.zalbezo.salesmate.webservices.models.ValueField;

public class RCompanySingleLookup extends FormWidget {

    @BindView(R.id.v_company_single_lookup_widget_tv_auto_complete)
    AppTextView tvName;
    @BindView(R.id.v_company_single_lookup_widget_tv_label)
    AppTextView tvLabel;
    @BindView(R.id.v_company_single_lookup_widget_tv_error)
    AppTextView tvError;
    @BindView(R.id.v_company_single_lookup_widget_iv_clear)
    AppCompatImageView ivClear;
    /**
     * Empty strings mean no pick; serialize tests only the id.
     */
    private String selectedId = "";
    private String selectedName = "";
    private Fragment parentFragment;

    public RCompanySingleLookup(Context context, FormField field, Fragment parentFragment) {
        super(context, field, WidgetType.COMPANY_SINGLE_LOOKUP, ValueFormat.JSON_OBJECT);
        this.parentFragment = parentFragment;
    }

    @Override
    public void setup() {
        if (field.getValueField() != null) {
            setValue(field.getValueField());
        }
        String hint = "Add " + field.getDisplayName();
        tvName.setHint(hint);
        tvName.setOnClickListener(view -> {
            AutoCompleteDialogFragment dialog = AutoCompleteDialogFragment.newInstance(field);
            dialog.setSelectionListener(new AutoCompleteDialogFragment.LookupSelectionListener() {
                @Override
                public void onEntrySelected(LookUpEntry entry, String field) {
                    // An id of "-1" marks an entry that is not an existing company
                    if (!entry.getId().equals("-1")) {
                        ValueField valueField = createValue(entry.getId(), entry.getTitle());
                        setValue(valueField);
                    }
                    // formHost hears about every entry, "-1" included, after any store above.
                    if (formHost != null) {
                        formHost.onLookUpEntrySelected(RCompanySingleLookup.this.field, entry);
                    }
                    // setValue already notified valueCallback for an existing company
                    if (valueCallback != null && entry.getId().equals("-1")) {
                        valueCallback.apply(RCompanySingleLookup.this);
                    }
                    dialog.dismissAllowingStateLoss();
                }
            });
            // parentFragment must be attached, since its child fragment manager shows the dialog.
            dialog.showDialog(parentFragment.getChildFragmentManager());
        });
        ivClear.setOnClickListener(view -> clearSelection());
    }

    /**
     * Empties the pick and hides the icon without calling valueCallback or the listener, so others
     * learn of it only when they next read the value.
     */
    public void clearSelection() {
        selectedId = "";
        selectedName = "";
        tvName.setText(selectedName);
        ivClear.setVisibility(View.GONE);
    }

    @Override
    public String serialize() {
        // For id "12" and name "X" the result is {"id":"12","name":"X"}.
        if (selectedId != null && !selectedId.equals("")) {
            JsonObject value = new JsonObject();
            value.addProperty("id", selectedId);
            value.addProperty("name", selectedName);
            return value.toString();
        }
        return "";
    }

    @Override
    public void setLabel(String label) {
        // The label argument is ignored; a required field's text comes from the
        // require_field_label string.
        if (field.isRequired()) {
            tvLabel.setText(context.getString(R.string.require_field_label, field.getDisplayName()));
        } else {
            tvLabel.setText(field.getDisplayName());
        }
    }

    @Override
    public void showError(String error) {
        tvError.setVisibility(View.VISIBLE);
        tvError.setText(error);
        tvName.requestFocus();
    }

    @Override
    public void clearError() {
        tvError.setVisibility(View.INVISIBLE);
        tvName.requestFocus();
    }

    @Override
    public void setValue(ValueField valueField) {
        // A value with an empty id is ignored as a whole, and getId must not return null here.
        if (valueField != null && !valueField.getId().equals("")) {
            selectedId = valueField.getId();
            selectedName = valueField.getValue();
            tvName.setText(selectedName);
            // The clear icon shows only when there is a name to clear.
            if (selectedName != null && !selectedName.equals("")) {
                ivClear.setVisibility(View.VISIBLE);
            } else {
                ivClear.setVisibility(View.GONE);
            }
            // A dialog pick of an existing company notifies valueCallback only here.
            if (valueCallback != null) {
                valueCallback.apply(this);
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
        // Hands back both the id and the name, the same pair that setValue accepts.
        return ValueField.create(selectedId, selectedName);
    }

    @Override
    public boolean isValidatable() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.v_company_single_lookup_widget;
    }
}
