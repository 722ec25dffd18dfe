/*
 * A form spinner for a select field whose options come either from a fixed list or from another
 * select field's current value. initSpinner fills the adapter at construction. SelectListener sets
 * a flag on each touch, so only selections made by touch push the value to dependent widgets
 * through notifyDependents and report it through valueCallback. A parent widget calls
 * onDependencyChanged with its new value; this rebuilds the options, quietly selects the first
 * item and then resets further dependents by passing an empty value down the chain. serialize
 * reads the spinner's selected item and turns the prompt item into an empty string.
 */
package com.zalbezo.salesmate.dynaform.widgets;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.StringSpinnerAdapter;
import com.zalbezo.salesmate.dynaform.DynamicForm;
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

import timber.log.Timber;

public class RSelect extends FormWidget implements DependencyListener, ToggleListener {

    @BindView(R.id.v_rselect_sp_spinner)
    AppCompatSpinner spinner;

    @BindView(R.id.v_rselect_tv_label)
    AppTextView tvLabel;

    @BindView(R.id.v_rselect_tv_error)
    AppTextView tvError;

    /**
     * True when some select field in the form names this field as its dependent. Such a field gets
     * no value-list options at setup and waits for its parent.
     */
    private boolean isDependent = false;

    /**
     * Last value chosen by touch; serialize reads the spinner directly rather than this field.
     */
    private String selectedValue = "";

    /**
     * One instance serves as both touch and selection listener, so the touch flag it keeps is seen
     * by the selection callback.
     */
    private SelectListener selectionListener = new SelectListener();

    /**
     * Set only for MAPPED_DEPENDENCY fields; hasDependencies treats null as having no dependents.
     */
    FieldOptionMapDependency mapDependencyOptions;
    FieldOptionValues fieldOptionValues;
    StringSpinnerAdapter adapter;
    DynamicForm dynamicForm;

    public RSelect(Context context, FormField field, DynamicForm form) {
        super(context, field, WidgetType.SELECT, ValueFormat.STRING);
        dynamicForm = form;
        initSpinner();
    }

    /**
     * The constructor calls this, so the spinner must already be bound by then. Required fields
     * and the priority, stage and source fields get addItems(..., false) in both branches. Other
     * fields get addAll for mapped fields and addItems(..., true) for plain value lists.
     */
    public void initSpinner() {
        FieldOption fieldOptions = field.getFieldOptions();
        FieldOptionsType type = fieldOptions.getFieldOptionsType();
        fieldOptionValues = field.getFieldOptions().getFieldOptionValues();
        adapter = new StringSpinnerAdapter(context);
        switch (type) {
            case MAPPED_DEPENDENCY:
                mapDependencyOptions =
                        fieldOptions.getFieldOptionMapDependency();
                isDependent = isDependentField();
                adapter.addAll(null);
                // Options of a dependent field are filled once its parent field is set
                if (!isDependent) {
                    List<String> options = fieldOptionValues.getValues();
                    if (field.isRequired()
                            || field.getFieldName().equals("priority")
                            || field.getFieldName().equals("stage")
                            || field.getFieldName().equals("source")) {
                        adapter.addItems(options, false);
                    } else {
                        adapter.addAll(options);
                    }
                }
                break;
            case VALUES:
                List<String> values = fieldOptionValues.getValues();
                if (field.isRequired()
                        || field.getFieldName().equals("priority")
                        || field.getFieldName().equals("stage")
                        || field.getFieldName().equals("source")) {
                    adapter.addItems(values, false);
                } else {
                    adapter.addItems(values, true);
                }
                break;
        }

        spinner.setAdapter(adapter);
        // The touch listener must be set along with the selection listener; without the touch
        // flag, onItemSelected ignores every selection.
        spinner.setOnTouchListener(selectionListener);
        spinner.setOnItemSelectedListener(selectionListener);
    }


    /**
     * True only when this field has a non-empty list of dependent mappings.
     */
    private boolean hasDependencies() {
        return mapDependencyOptions != null && mapDependencyOptions.getMapDependencyList() != null && mapDependencyOptions.getMapDependencyList().size() > 0;
    }

    /**
     * Scans every select field in the form and returns true if any of them lists this field's name
     * as a dependent. The scan reads each field's map dependency list, so every listed field is
     * expected to have one.
     */
    private boolean isDependentField() {
        String s = field.getFieldName();
        List<FormField> list = dynamicForm.getSelectMultiSelectFieldList();
        boolean flag = false;
        for (int i = 0; i < list.size(); i++) {
            List<MapDependency> dependencyList = list.get(i).getFieldOptions().getFieldOptionMapDependency().getMapDependencyList();
            for (MapDependency dependency : dependencyList) {
                if (dependency.getDependentFieldName().equals(s)) {
                    flag = true;
                    break;
                }
            }
        }

        return flag;
    }

    @Override
    public void onToggled(boolean visibility) {
        if (visibility) {
            getView().setVisibility(View.VISIBLE);
        } else {
            getView().setVisibility(View.GONE);
        }
    }



    @Override
    public void onDependencyChanged(String value, MapDependency mapDependency) {
        // An empty value or the prompt item means the parent has no selection, so this field's
        // options are reset.
        if (value.equals("") || value.equals(context.getString(R.string.spinner_select_msg))) {
            adapter.addAll(null);
        } else {
            HashMap<String, List<String>> valueMap = mapDependency.getValueMap();
            // Options are gathered for each part of the parent's value, in order. For example,
            // parts A and B, with A mapping to [x, y] and B to [z], give [x, y, z]. A part with no
            // mapping adds nothing, and duplicates across parts are kept.
            List<String> parentFields = StringUtils.splitToList(value);
            List<String> list = new ArrayList<>();
            for (int i = 0; i < parentFields.size(); i++) {
                List<String> options = valueMap.get(parentFields.get(i));
                if (options != null && options.size() > 0) {
                    list.addAll(options);
                }
            }
            // Unlike initSpinner, only the required flag chooses between the two adapter calls
            // here.
            if (field.isRequired()) {
                adapter.addItems(list, false);
            } else {
                adapter.addAll(list);
            }
        }
        // The first item is selected without firing SelectListener. Dependents then get an empty
        // value, so fields further down the chain reset rather than keep options for a stale
        // parent value.
        if (adapter.getCount() > 0) {
            selectPosition(0);
            notifyDependents("");
        }
        Timber.d("Reflected From on Change of Select :+" + field.getFieldName() + " " + value);
    }

    @Override
    public int getLayoutId() {
        return R.layout.v_rselect;
    }

    @Override
    public void setup() {
        hideKeyboardOnFocus();
    }

    @Override
    public String serialize() {
        // -1 means nothing is selected, as with an empty adapter.
        int pos = spinner.getSelectedItemPosition();
        if (pos == -1) {
            return "";
        }
        String selected = adapter.getItem(pos);
        if (selected.equals(context.getString(R.string.spinner_select_msg))) {
            return "";
        } else {
            return selected;
        }
    }

    /**
     * Looks up each dependent field's widget by name and skips fields with no widget in the form.
     * Any widget found must implement DependencyListener for the cast to succeed.
     */
    private void notifyDependents(final String value) {
        if (hasDependencies()) {
            List<MapDependency> mapDependencyList = mapDependencyOptions.getMapDependencyList();
            for (MapDependency mapDependency : mapDependencyList) {
                String field = mapDependency.getDependentFieldName();
                FormWidget widget = dynamicForm.getWidget(field);
                if (widget != null) {
                    DependencyListener dependencyListener = (DependencyListener) widget;
                    dependencyListener.onDependencyChanged(value, mapDependency);
                }
            }
        }
    }

    // Selects a position without triggering the selection listener
    private void selectPosition(int position) {
        spinner.setOnTouchListener(null);
        spinner.setOnItemSelectedListener(null);
        spinner.setSelection(position);
        // Listeners are put back afterwards so later user touches are handled again.
        spinner.setOnTouchListener(selectionListener);
        spinner.setOnItemSelectedListener(selectionListener);
    }

    @Override
    public void setLabel(String label) {
        // Required fields get the required-label format. The display name is used in both cases
        // and the label argument is ignored.
        if (field.isRequired()) {
            tvLabel.setText(context.getString(R.string.require_field_label, field.getDisplayName()));
        } else {
            tvLabel.setText(field.getDisplayName());
        }
    }

    @Override
    public void showError(String message) {
        tvError.setVisibility(View.VISIBLE);
        tvError.setText(message);
        // Asking the parent to focus the label lets a scrolling container bring the field into
        // view. A view that is not yet attached has no parent and is skipped.
        if (view.getParent() != null) {
            view.getParent().requestChildFocus(tvLabel, tvLabel);
        }
    }

    @Override
    public void clearError() {
        // INVISIBLE keeps the error line's space, so the layout does not shift as errors come and
        // go.
        tvError.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setValue(ValueField valueField) {
        if (valueField != null) {
            String value = valueField.getValue();
            int pos = -1;
            for (int i = 0; i < adapter.getCount(); i++) {
                if (adapter.getItem(i).equals(value)) {
                    pos = i;
                    break;
                }
            }
            if (pos != -1) {
                spinner.setSelection(pos);
                if (hasDependencies()) {
                    notifyDependents(value);
                }
            }
        } else if (adapter.getCount() > 0) {
            spinner.setSelection(0);
            if (hasDependencies()) {
                notifyDependents(adapter.getItem(0));
            }
        }
    }

    @Override
    public void onFocusChanged() {
        // Interaction is reported before the value change.
        listener.onInteraction();
        listener.onValueChanged(this, true);
    }

    @Override
    public ValueField getValueField() {
        return createValue(serialize());
    }

    @Override
    public boolean isValidatable() {
        return true;
    }

    public class SelectListener implements AdapterView.OnItemSelectedListener,
            View.OnTouchListener {
        /**
         * Set on any touch and cleared by the next selection. Selections made in code are
         * therefore ignored, including the one a spinner reports when it is first laid out.
         */
        boolean touched = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            touched = true;
            // Returning false lets the spinner still handle the touch and open its list.
            return false;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                   long id) {
            Timber.d("Selection Change ");
            // Only selections made by the user's touch are handled
            if (touched) {
                touched = false;
                String value = adapter.getItem(position);
                selectedValue = value;
                if (hasDependencies()) {
                    notifyDependents(selectedValue);
                }
                if (valueCallback != null) {
                    valueCallback.apply(RSelect.this);
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }
}
