/*
 * A form widget that holds one contact as an id and name pair, chosen in an autocomplete dialog
 * and removable with a clear icon. setup() loads the stored value through setValue(), which
 * updates the selection, shows the name, toggles the clear icon and notifies valueCallback. Dialog
 * entries with a real id go through that same setValue() path. An entry whose id is "-1" is not
 * stored; it is only forwarded to formHost and valueCallback. serialize() emits an id/name object,
 * or an empty string when nothing is selected.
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

public class RContactSingleLookup extends FormWidget {
    @BindView(R.id.v_contact_single_lookup_widget_iv_clear)
    AppCompatImageView ivClear;
    @BindView(R.id.v_contact_single_lookup_widget_tv_error)
    AppTextView tvError;
    @BindView(R.id.v_contact_single_lookup_widget_tv_label)
    AppTextView tvLabel;
    @BindView(R.id.v_contact_single_lookup_widget_tv_auto_complete)
    AppTextView tvName;
    /**
     * An empty id means no selection, and serialize() then returns "".
     */
    private String selectedId = "";
    private String selectedName = "";
    private Fragment parentFragment;

    public RContactSingleLookup(Context context, FormField field, Fragment parentFragment) {
        super(context, field, WidgetType.CONTACT_SINGLE_LOOKUP, ValueFormat.JSON_OBJECT);
        this.parentFragment = parentFragment;
    }

    @Override
    public void setup() {
        if (field.getValueField() != null) {
            setValue(field.getValueField());
        }
        String hint = "Add " + field.getDisplayName();
        tvName.setHint(hint);
        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AutoCompleteDialogFragment dialog = AutoCompleteDialogFragment
                        .newInstance(field);
                dialog.setSelectionListener(new AutoCompleteDialogFragment.LookupSelectionListener() {
                    @Override
                    public void onEntrySelected(LookUpEntry entry, String search) {
                        // An entry with id "-1" skips setValue(), so the previous selection and
                        // text stay as they were.
                        if (!entry.getId().equals("-1")) {
                            ValueField value = createValue(entry.getId(), entry.getTitle());
                            setValue(value);
                        }
                        // formHost is told about every chosen entry, including the "-1" one.
                        if (formHost != null) {
                            formHost.onLookUpEntrySelected(field, entry);
                        }
                        // setValue already notified valueCallback for an existing contact
                        if (valueCallback != null && entry.getId().equals("-1")) {
                            valueCallback.apply(RContactSingleLookup.this);
                        }
                        // Dismissing with state loss allowed avoids an exception when the host's
                        // state has already been saved.
                        dialog.dismissAllowingStateLoss();
                    }
                });
                dialog.showDialog(parentFragment.getChildFragmentManager());
            }
        });
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSelection();
            }
        });
    }

    /**
     * Resets the selection and the view without notifying valueCallback or the listener.
     */
    public void clearSelection() {
        selectedId = "";
        selectedName = "";
        tvName.setText("");
        ivClear.setVisibility(View.GONE);
    }

    @Override
    public String serialize() {
        // With id "7" and name "X" the output is {"id":"7","name":"X"}.
        if (selectedId == null || selectedId.equals("")) {
            return "";
        }
        JsonObject object = new JsonObject();
        object.addProperty("id", selectedId);
        object.addProperty("name", selectedName);
        return object.toString();
    }

    @Override
    public void setLabel(String label) {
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
        // A value with an empty id is ignored, so clearing goes through clearSelection() instead.
        // getId() must not return null here.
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
            if (valueCallback != null) {
                valueCallback.apply(RContactSingleLookup.this);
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
        // Returns the pair even when nothing is selected, so the result may carry two empty
        // strings.
        return ValueField.create(selectedId, selectedName);
    }

    @Override
    public boolean isValidatable() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.v_contact_single_lookup_widget;
    }
}
