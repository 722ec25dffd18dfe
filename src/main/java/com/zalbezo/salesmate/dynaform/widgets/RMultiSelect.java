/*
 * Multi-select form field whose options come either from a fixed list or from a parent field's
 * mapped dependency, shown as one text view that opens a picker dialog. A pick goes through
 * setValue, which updates the text and rebuilds selectedOptions. For mapped-dependency fields,
 * setValue also pushes the new value to each dependent widget's onDependencyChanged. Those widgets
 * reload their options from the map, clear their selection and pass an empty value further down
 * the chain. The displayed text doubles as the stored value: serialize returns it unless it is the
 * placeholder. setChildFragment must be called before the field is tapped, since the picker is
 * shown through that fragment's child manager.
 */
package com.zalbezo.salesmate.dynaform.widgets;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.dialogs.fragments.MultiSelectPickerDialogFragment;
import com.zalbezo.salesmate.dynaform.DynamicForm;
import com.zalbezo.salesmate.reyclerview.listeners.TitledSelectable;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.FieldOption;
import com.zalbezo.salesmate.webservices.models.FieldOptionMapDependency;
import com.zalbezo.salesmate.webservices.models.FieldOptionValues;
import com.zalbezo.salesmate.webservices.models.FieldOptionsType;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.MapDependency;
import com.zalbezo.salesmate.webservices.models.ValueField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RMultiSelect extends FormWidget implements DependencyListener {

    @BindView(R.id.v_rmulti_spinner_ms_spinner)
    AppTextView tvMultiSelectedValues;
    @BindView(R.id.v_rmulti_spinner_tv_label)
    AppTextView tvLabel;
    @BindView(R.id.v_rmulti_spinner_tv_error)
    AppTextView tvError;
    private String placeholder = "";
    private boolean hasMappedDependency = false;
    private FieldOptionMapDependency mapDependency;
    /**
     * Options the picker offers; replaced wholesale when the field loads and on every parent
     * change.
     */
    private List<TitledSelectable<String>> options = new ArrayList<>();
    private List<TitledSelectable<String>> selectedOptions = new ArrayList<>();
    private DynamicForm form;
    private Fragment childFragment;
    /**
     * Last non-empty value that was propagated, so setValue can skip rebuilding and propagating
     * when the same text arrives again. Starts as the placeholder text after loadFieldOptions and
     * resets to "" whenever the field is cleared.
     */
    private String lastValue = "";
    MultiSelectPickerDialogFragment pickerDialog;

    public RMultiSelect(Context context, FormField field, DynamicForm form) {
        super(context, field, WidgetType.MULTI_SELECT, ValueFormat.JSON_ARRAY);
        this.form = form;
        // Options load in the constructor and set the text view's placeholder, so the views must
        // already be bound by the time this runs.
        loadFieldOptions();
    }

    @Override
    public void setup() {
        hideKeyboardOnFocus();
    }

    @Override
    public void onDependencyChanged(String parentValue, MapDependency mapDependency) {
        // Called by a parent field when its value changes. Any non-empty value other than the
        // placeholder rebuilds the options from the map. The current selection is always dropped,
        // since it may not exist among the new options.
        if (!parentValue.equals("") && !parentValue.equals(context.getString(R.string.multi_spinner_select_msg))) {
            options = collectDependentOptions(mapDependency, parentValue);
        } else
            options = new ArrayList<>();

        tvMultiSelectedValues.setText(context.getString(R.string.multi_spinner_select_msg));
        selectedOptions.clear();
        lastValue = "";
        // Forwards the cleared value to this field's own dependents, so the reset cascades
        // down the chain.
        propagateDependencies("");
    }

    /**
     * Builds options by looking up each part of the parent value in the dependency map and
     * concatenating the lists in parent order. For a parent value splitting into A and B, with A
     * mapped to [x] and B to [y, z], the result is x, y, z. Parts with no map entry add nothing,
     * and entries shared by two parents appear twice.
     */
    private List<TitledSelectable<String>> collectDependentOptions(MapDependency mapDependency, String parentValue) {
        HashMap<String, List<String>> valueMap = mapDependency.getValueMap();
        List<String> parentDependencyValues = StringUtils.splitToList(parentValue);
        List<TitledSelectable<String>> options = new ArrayList<>();

        for (int i = 0; i < parentDependencyValues.size(); i++) {
            List<TitledSelectable<String>> valueOptions = toOptionItems(valueMap.get(parentDependencyValues.get(i)));
            if (valueOptions != null && valueOptions.size() > 0) {
                options.addAll(valueOptions);
            }
        }

        return options;
    }

    /**
     * Turns raw strings into picker items, trimming each; null or empty input gives an empty list.
     */
    private List<TitledSelectable<String>> toOptionItems(List<String> values) {
        List<TitledSelectable<String>> optionItems = new ArrayList<>();
        if (values != null && values.size() > 0) {
            for (int i = 0; i < values.size(); i++) {
                TitledSelectable<String> option = new TitledSelectable<>();
                option.setTitle(values.get(i).trim());
                // The picker's rows, filter and joined result read the value.
                option.setValue(values.get(i).trim());
                optionItems.add(option);
            }
        }

        return optionItems;
    }

    /**
     * Notifies every widget named as a dependent in this field's map. Names not found in the form
     * are skipped. Any widget that is found must implement DependencyListener, as it is cast
     * without a check.
     */
    private void propagateDependencies(String parentValue) {
        List<MapDependency> mapDependencyList = mapDependency.getMapDependencyList();
        for (MapDependency mp : mapDependencyList) {
            String dependentFieldName = mp.getDependentFieldName();
            FormWidget widgetDependent = this.form.getWidget(dependentFieldName);
            if (widgetDependent != null) {
                DependencyListener listener = (DependencyListener) widgetDependent;
                listener.onDependencyChanged(parentValue, mp);
            }
        }
    }

    /**
     * Sets the placeholder, fills options according to the field's option type and installs the
     * tap handler. A mapped-dependency field that is itself another field's dependent starts with
     * no options and waits for onDependencyChanged. A top-level one offers its own values.
     */
    public void loadFieldOptions() {
        placeholder = context.getString(R.string.multi_spinner_select_msg);
        lastValue = context.getString(R.string.multi_spinner_select_msg);
        tvMultiSelectedValues.setText(placeholder);
        FieldOption fieldOption = field.getFieldOptions();
        FieldOptionsType fieldOptionsType = fieldOption.getFieldOptionsType();
        FieldOptionValues fieldOptionValues = fieldOption.getFieldOptionValues();
        switch (fieldOptionsType) {
            case VALUES:
                tvMultiSelectedValues.setText(context.getString(R.string.multi_spinner_select_msg));
                options = toOptionItems(fieldOptionValues.getValues());
                break;

            case MAPPED_DEPENDENCY:
                mapDependency = fieldOption.getFieldOptionMapDependency();
                tvMultiSelectedValues.setText(context.getString(R.string.multi_spinner_select_msg));
                hasMappedDependency = isDependentField();
                options = new ArrayList<>();
                if (!hasMappedDependency)
                    options = toOptionItems(fieldOptionValues.getValues());
                break;
        }
        tvMultiSelectedValues.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored while there is nothing to pick, for example a dependent field
                // whose parent has no value yet.
                if (options != null && options.size() > 0) {
                    showPicker(options, selectedOptions);
                }
            }
        });
    }

    // true when another multi-select field lists this field as its dependent
    private boolean isDependentField() {
        // Scans the dependency list of every multi-select field in the form. The inner break only
        // ends the current field's list, and the result stays true once set.
        String name = field.getFieldName();
        List<FormField> fields = form.getSelectMultiSelectFieldList();
        boolean isDependent = false;
        for (int i = 0; i < fields.size(); i++) {
            List<MapDependency> dependencies = fields.get(i).getFieldOptions().getFieldOptionMapDependency().getMapDependencyList();
            for (MapDependency dep : dependencies) {
                if (dep.getDependentFieldName().equals(name)) {
                    isDependent = true;
                    break;
                }
            }
        }

        return isDependent;
    }

    private void showPicker(final List<TitledSelectable<String>> options, List<TitledSelectable<String>> selected) {
        // Dismisses any open picker first so only one is shown at a time, then opens a new one
        // seeded with the current options and selection.
        if (pickerDialog != null) {
            pickerDialog.dismissAllowingStateLoss();
            pickerDialog = null;
        }
        pickerDialog = MultiSelectPickerDialogFragment.newInstance(options, selected);
        pickerDialog.setTitle2(field.getDisplayName());
        pickerDialog.setLoadListener(new MultiSelectPickerDialogFragment.OnValuesSelectedListener() {
            @Override
            public void onValuesSelected(List<TitledSelectable<String>> selectedLists, String text, String values) {
                // A non-empty pick stores the picker's list and passes the joined text to
                // setValue, which rebuilds selectedOptions from that text when it differs from
                // lastValue. An empty pick clears the selected flag on every option and resets the
                // field through an empty value.
                if (selectedLists.size() > 0) {
                    selectedOptions = selectedLists;
                    setValue(ValueField.create(text));
                } else {
                    for (int i = 0; i < options.size(); i++) {
                        options.get(i).setSelected(false);
                    }
                    setValue(ValueField.create(""));
                }
            }
        });
        pickerDialog.showDialog(childFragment.getChildFragmentManager());
    }


    public void setChildFragment(Fragment childFragment) {
        this.childFragment = childFragment;
    }

    @Override
    public String serialize() {
        // Returns "" while the placeholder is shown, so an untouched field serializes as empty
        // rather than as the prompt text.
        if (tvMultiSelectedValues.getText().equals(context.getString(R.string.multi_spinner_select_msg)))
            return "";
        else return tvMultiSelectedValues.getText().toString();
    }

    @Override
    public void setLabel(String label) {
        if (field.isRequired()) {
            tvLabel.setText(context.getString(R.string.require_field_label, field.getDisplayName()));
        } else tvLabel.setText(field.getDisplayName());
    }

    @Override
    public void showError(String error) {
        tvError.setVisibility(View.VISIBLE);
        tvError.setText(error);
        // Asks the parent to treat the label as focused, so a scrolling container can bring the
        // error into view; skipped when the view is detached.
        if (view.getParent() != null) {
            view.getParent().requestChildFocus(tvLabel, tvLabel);
        }
    }

    @Override
    public void clearError() {
        // INVISIBLE rather than GONE keeps the error row's space, so the layout does not shift.
        tvError.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setValue(ValueField value) {
        if (value != null) {
            String values = value.getValue();
            // Blank input clears the text, the selection and lastValue. For mapped-dependency
            // fields the empty value is always propagated, so dependents reset too.
            if (values.trim().equals("")) {
                tvMultiSelectedValues.setText(context.getString(R.string.multi_spinner_select_msg));
                selectedOptions.clear();
                lastValue = "";
                if (field.getFieldOptions().getFieldOptionsType() == FieldOptionsType.MAPPED_DEPENDENCY)
                    propagateDependencies(values);
            } else {
                tvMultiSelectedValues.setText(values);
                List<String> valueList = StringUtils.splitToList(values);
                // Setting the same text twice only refreshes the display the second time; the
                // selection is rebuilt and dependents are notified only when the value changes.
                if (!lastValue.equals(values)) {
                    selectedOptions = toOptionItems(valueList);
                    lastValue = values;
                    if (field.getFieldOptions().getFieldOptionsType() == FieldOptionsType.MAPPED_DEPENDENCY)
                        propagateDependencies(values);
                }
            }
            // valueCallback runs for any non-null value, changed or not.
            if (valueCallback != null) valueCallback.apply(this);
        }
    }

    @Override
    public ValueField getValueField() {
        String value = serialize();
        return createValue(value);
    }


    @Override
    public boolean isValidatable() {
        return true;
    }

    @Override
    public void onFocusChanged() {
        listener.onInteraction();
        listener.onValueChanged(this, true);
    }


    @Override
    public int getLayoutId() {
        return R.layout.v_rmulti_spinner;
    }
}
