/*
 * A form widget for choosing a contact type from the field's iconised options and showing the
 * chosen name in a text view. The constructor turns each option's icon tag into a color, puts a
 * grey "No Type" entry first, and wires the click that opens a searchable picker.
 * setParentFragment() must be called before that picker can be shown. A pick goes through
 * setValue(), and serialize() turns the "No Type" placeholder back into an empty string.
 */
package com.zalbezo.salesmate.dynaform.widgets;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.RContactTypeSelectAdapter;
import com.zalbezo.salesmate.dialogs.fragments.SearchableItemDialogFragment;
import com.zalbezo.salesmate.dynaform.DynamicForm;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.FieldOptionIconisedValues;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.IconisedValue;
import com.zalbezo.salesmate.webservices.models.ValueField;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class RContactType extends FormWidget {
    /**
     * Placeholder shown when no type is set. serialize() compares it case-insensitively and
     * reports it as "".
     */
    private final String defaultType = "No Type";
    @BindView(R.id.v_rcontact_type_tv_type)
    AppTextView tvType;
    @BindView(R.id.v_rcontact_type_tv_label)
    AppTextView tvLabel;
    @BindView(R.id.v_rcontact_type_tv_type_error)
    AppTextView tvError;
    List<IconisedValue> iconisedValues;
    FieldOptionIconisedValues fieldOptions;
    private DynamicForm dynamicForm;
    private Fragment parentFragment;

    public RContactType(Context context, FormField field, DynamicForm dynamicForm) {
        super(context, field, WidgetType.CONTACT_TYPE, ValueFormat.STRING);
        this.dynamicForm = dynamicForm;
        // initOptions() uses tvType, so the views must already be bound when the constructor
        // reaches this call.
        initOptions();
    }

    private void initOptions() {
        // The field must carry iconised options here; the chained getters are not null-checked.
        fieldOptions = field.getFieldOptions().getFieldOptionIconisedValues();
        iconisedValues = fieldOptions.getIconisedValueList();

        // Replace each icon tag with its resolved color
        iconisedValues = Observable.from(iconisedValues).
                map(new Func1<IconisedValue, IconisedValue>() {
                    @Override
                    public IconisedValue call(IconisedValue iconisedValue) {
                        // Each option object is changed in place, so the objects held by
                        // fieldOptions also carry the color afterwards.
                        // toList().toBlocking().first() collects them synchronously into a new
                        // list.
                        String tag = iconisedValue.getIcon();
                        iconisedValue.setIcon(IconisedValue.getColor(context, tag));
                        return iconisedValue;
                    }
                }).toList().toBlocking().first();

        IconisedValue iconisedValue = new IconisedValue();
        iconisedValue.setName(defaultType);
        iconisedValue.setIcon(IconisedValue.getColor(context, "contact-type grey"));
        // Inserted at index 0 so the placeholder is listed first: options A and B become No Type,
        // A, B.
        iconisedValues.add(0, iconisedValue);

        tvType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iconisedValues != null && iconisedValues.size() > 0) {
                    RContactTypeSelectAdapter adapter = new RContactTypeSelectAdapter();
                    // The current text marks the preselected entry, which is "No Type" when
                    // nothing is set.
                    adapter.setSelectedTag(tvType.getText().toString());
                    SearchableItemDialogFragment dialog = new SearchableItemDialogFragment();
                    dialog.setAdapter(adapter);
                    adapter.addItems(iconisedValues);

                    // The placeholder counts toward the limit: ten real options plus the
                    // placeholder make 11 items and turn search on.
                    if (adapter.size() > 10) {
                        dialog.setSearchEnabled(true);
                        dialog.setTitle2("Search " + field.getDisplayName());
                    } else {
                        dialog.setSearchEnabled(false);
                        dialog.setTitle2(field.getDisplayName());
                    }

                    dialog.setLoadListener(new SearchableItemDialogFragment.SelectionListener<IconisedValue>() {
                        @Override
                        public void onItemSelected(IconisedValue value) {
                            ValueField valueField = ValueField.create(value.getName());
                            setValue(valueField);
                        }
                    });
                    // Without a parent fragment the click builds the dialog but never shows it.
                    if (parentFragment != null) {
                        dialog.showDialog(parentFragment.getChildFragmentManager());
                    }
                }
            }
        });
    }

    public void setParentFragment(Fragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    @Override
    public void setup() {
        hideKeyboardOnFocus();
    }

    @Override
    public String serialize() {
        String val = tvType.getText().toString();
        if (val.equalsIgnoreCase(defaultType)) {
            return "";
        }
        return val;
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
        // Asks the parent to bring the label into view so the error is visible.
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
            String contactType = valueField.getValue();
            // A blank or whitespace-only value shows the placeholder. getValue() must not be null,
            // and this method does not notify any callback.
            if (!contactType.trim().equals("")) {
                tvType.setText(contactType);
            } else {
                tvType.setText(defaultType);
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
        // Built from serialize(), so the placeholder comes back as an empty value.
        return ValueField.create(serialize());
    }

    @Override
    public boolean isValidatable() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.v_rcontact_type;
    }
}
