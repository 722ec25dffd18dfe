/*
 * Presents a dropdown of icon-labelled options taken from the form field's options, and keeps
 * dependent widgets of the same DynamicForm in step with the choice. The adapter, option list and
 * map dependencies are loaded in the constructor right after the super constructor, so the spinner
 * must already be bound by then. A choice made by the user, detected through the touch listener,
 * or applied through setValue is passed to every dependent widget named in the map dependencies
 * and then to valueCallback. The serialized value is the selected option's name.
 */
package com.zalbezo.salesmate.dynaform.widgets;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.IconisedSpinnerAdapter;
import com.zalbezo.salesmate.dynaform.DynamicForm;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.FieldOption;
import com.zalbezo.salesmate.webservices.models.FieldOptionIconisedValues;
import com.zalbezo.salesmate.webservices.models.FieldOptionMapDependency;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.IconisedValue;
import com.zalbezo.salesmate.webservices.models.MapDependency;
import com.zalbezo.salesmate.webservices.models.ValueField;

import java.util.List;

/**
 * Iconized spinner
 */

public class IconisedSpinner extends FormWidget {

    @BindView(R.id.v_riconised_select_sp_spinner)
    AppCompatSpinner spinner;

    @BindView(R.id.v_riconised_select_tv_label)
    AppTextView tvLabel;

    @BindView(R.id.v_riconised_select_tv_error)
    AppTextView tvError;

    /**
     * Lists the other widgets that depend on this choice; it may be null or empty, and then no
     * dependents are notified.
     */
    private FieldOptionMapDependency mapDependency;

    IconisedSpinnerAdapter adapter;

    FieldOptionIconisedValues iconisedValues;


    /**
     * Used only to look up dependent widgets by field name.
     */
    private DynamicForm dynamicForm;

    /**
     * One instance serves as both the touch listener and the selection listener, so the two share
     * the userTouched flag.
     */
    private TouchSelectListener touchListener = new TouchSelectListener();

    public IconisedSpinner (Context context, FormField field, DynamicForm form) {
        super(context, field, WidgetType.ICONISED_SPINNER, ValueFormat.STRING);
        dynamicForm = form;
        initSpinner();
    }

    private void initSpinner () {
        // Assumes the field carries options with an iconised value list; the names in that list
        // are what serialize returns and what setValue matches against.
        FieldOption fieldOption = field.getFieldOptions();
        iconisedValues = fieldOption.getFieldOptionIconisedValues();
        adapter = new IconisedSpinnerAdapter(context);
        adapter.addAll(iconisedValues.getIconisedValueList());
        mapDependency = fieldOption.getFieldOptionMapDependency();
        spinner.setAdapter(adapter);
        spinner.setOnTouchListener(touchListener);
        spinner.setOnItemSelectedListener(touchListener);
    }

    @Override
    public void setup () {
        hideKeyboardOnFocus();
    }

    @Override
    public String serialize () {
        int selectedPosition = spinner.getSelectedItemPosition();
        // With no selection, for example when the option list is empty, the field serializes to an
        // empty string.
        if (selectedPosition == AdapterView.INVALID_POSITION) {
            return "";
        }
        return adapter.getItem(selectedPosition).getName();
    }

    @Override
    public void setLabel (String label) {
        if (field.isRequired()) {
            tvLabel.setText(context.getString(R.string.require_field_label, field.getDisplayName()));
        } else {
            tvLabel.setText(field.getDisplayName());
        }
    }

    @Override
    public void showError (String error) {
        tvError.setVisibility(View.VISIBLE);
        tvError.setText(error);
        if (view.getParent() != null) {
            view.getParent()
                    .requestChildFocus(tvLabel, tvLabel);
        }
    }

    @Override
    public void clearError () {
        tvError.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setValue (ValueField valueField) {
        if (valueField != null) {
            String value = valueField.getValue();
            // Matching is by exact, case-sensitive name. A value not in the list leaves the
            // current selection unchanged and triggers neither dependents nor the callback.
            int index = indexOfValue(value, adapter.getItems());
            if (index != -1) {
                spinner.setSelection(index);
                if (hasMapDependencies()) {
                    notifyDependents(value);
                }
                if (valueCallback != null) {
                    valueCallback.apply(this);
                }
            }
        } else {
            // With no stored value, the first option is selected and dependents are told its name,
            // but valueCallback is not called on this path.
            if (adapter.getCount() > 0) {
                spinner.setSelection(0);
                IconisedValue ic = (IconisedValue) spinner.getSelectedItem();
                if (hasMapDependencies()) {
                    notifyDependents(ic.getName());
                }
            }
        }
    }

    private boolean hasMapDependencies () {
        // True only when the dependency object and its list both exist and the list has at least
        // one entry.
        return mapDependency != null && mapDependency.getMapDependencyList() != null && mapDependency
                .getMapDependencyList().size() > 0;
    }

    /**
     * Looks up each dependent by field name in the form and skips names with no widget. Each
     * widget found is treated as a DependencyListener and receives the new value together with its
     * own MapDependency entry.
     */
    private void notifyDependents (String value) {
        if (hasMapDependencies()) {
            List<MapDependency> dependencyList = mapDependency.getMapDependencyList();
            if (dependencyList != null) {
                for (MapDependency md : dependencyList) {
                    String fieldName = md.getDependentFieldName();
                    FormWidget fw = dynamicForm.getWidget(fieldName);
                    if (fw != null) {
                        ((DependencyListener) fw).onDependencyChanged(value, md);
                    }
                }
            }
        }
    }

    /**
     * A linear scan that returns the first position whose name equals value, or -1. A null value
     * never matches, because equals is called on the item's name.
     */
    private int indexOfValue (String value, List<IconisedValue> list) {
        for (int i = 0; i < list.size(); i++) {

            IconisedValue sInternal = list.get(i);
            if (sInternal.getName().equals(value)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onFocusChanged () {
        listener.onInteraction();
        listener.onValueChanged(this, true);
    }

    @Override
    public ValueField getValueField() {
        String val = serialize();
        return ValueField.create(val);
    }

    @Override
    public boolean isValidatable () {
        return true;
    }

    @Override
    public int getLayoutId () {
        return R.layout.v_riconised_select;
    }

    public class TouchSelectListener implements View.OnTouchListener, AdapterView.OnItemSelectedListener {
        /**
         * Set on any touch and consumed by the next selection callback. Selections made with
         * setSelection inside setValue therefore do not re-run the notifications here, since
         * setValue notifies on its own.
         */
        boolean userTouched = false;

        @Override
        public boolean onTouch (View v, MotionEvent event) {
            userTouched = true;
            // Returning false leaves the touch to the spinner, so it still opens its dropdown.
            return false;
        }

        @Override
        public void onItemSelected (AdapterView<?> parent, View view, int position, long id) {
            if (userTouched) {
                // Clearing the flag first means one touch allows at most one handled selection.
                userTouched = false;
                IconisedValue ic = (IconisedValue) parent.getAdapter()
                        .getItem(position);
                if (hasMapDependencies()) {
                    notifyDependents(ic.getName());
                }
                if (valueCallback != null) {
                    valueCallback.apply(IconisedSpinner.this);
                }
            }
        }

        @Override
        public void onNothingSelected (AdapterView<?> parent) {

        }
    }
}
