/*
 * Builds an Android form at runtime from a list of FormField definitions and turns the user's
 * input back into JSON. loadForm groups the fields, creates one FormWidget per supported data
 * type, and registers each widget in the shared widgets map under its field name; optional group
 * header views are registered under their group name. Each field widget reports back through a
 * listener, and pendingLoads counts these reports down. When the count reaches zero on the main
 * thread, every widget's value is re-applied in dependency order and onFormReady fires. validate,
 * getValueMap and getJson then walk the same map in insertion order.
 */
package com.zalbezo.salesmate.dynaform;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dynaform.fieldtypes.FieldDataType;
import com.zalbezo.salesmate.dynaform.validators.RequiredValidator;
import com.zalbezo.salesmate.dynaform.validators.Validator2;
import com.zalbezo.salesmate.dynaform.widgets.FormWidget;
import com.zalbezo.salesmate.dynaform.widgets.GroupView;
import com.zalbezo.salesmate.dynaform.widgets.IconisedSpinner;
import com.zalbezo.salesmate.dynaform.widgets.RAssociateContactView;
import com.zalbezo.salesmate.dynaform.widgets.RCheckBox;
import com.zalbezo.salesmate.dynaform.widgets.RClearBitTextViewCompany;
import com.zalbezo.salesmate.dynaform.widgets.RCompanyMultipleLookup;
import com.zalbezo.salesmate.dynaform.widgets.RCompanySingleLookup;
import com.zalbezo.salesmate.dynaform.widgets.RContactMultipleLookup;
import com.zalbezo.salesmate.dynaform.widgets.RContactSingleLookup;
import com.zalbezo.salesmate.dynaform.widgets.RContactType;
import com.zalbezo.salesmate.dynaform.widgets.RDatePicker;
import com.zalbezo.salesmate.dynaform.widgets.RDateTimePicker;
import com.zalbezo.salesmate.dynaform.widgets.RDialogAutoCompleteTextView;
import com.zalbezo.salesmate.dynaform.widgets.RDurationSpinner;
import com.zalbezo.salesmate.dynaform.widgets.REditText;
import com.zalbezo.salesmate.dynaform.widgets.RMultiSelect;
import com.zalbezo.salesmate.dynaform.widgets.RSearchableSelect;
import com.zalbezo.salesmate.dynaform.widgets.RSelect;
import com.zalbezo.salesmate.dynaform.widgets.RTagView;
import com.zalbezo.salesmate.dynaform.widgets.RTimeZoneSelect;
import com.zalbezo.salesmate.dynaform.widgets.RUserMultipleLookup;
import com.zalbezo.salesmate.dynaform.widgets.RUserSingleLookup;
import com.zalbezo.salesmate.dynaform.widgets.TimePickerWidget;
import com.zalbezo.salesmate.dynaform.widgets.WidgetType;
import com.zalbezo.salesmate.utils.ViewIds;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.FieldOption;
import com.zalbezo.salesmate.webservices.models.FieldOptionsType;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.LookupType;
import com.zalbezo.salesmate.webservices.models.MapDependency;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.ValueField;
import com.garlevia.uicomponents.views.StickyScrollView;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.TreeMap;

import timber.log.Timber;

import org.greenrobot.essentials.collections.Multimap;

import rx.Observable;

/**
 * Scroll view that owns the form container and every widget placed in it; all form state lives in
 * the fields below.
 */
public class DynamicForm extends StickyScrollView {


    protected Context context;
    private LinearLayout container;
    private View rootView;
    private FormCallback formEventListener;
    /**
     * Select and multi-select fields whose options are of type MAPPED_DEPENDENCY, recomputed on
     * every loadForm and emptied by clearForm.
     */
    private List<FormField> selectMultiSelectFields = new ArrayList<>();

    /**
     * When false, loadForm creates no group header views, and skipGroup stays false for every
     * field.
     */
    protected boolean showGroups = true;

    public void setShowGroups(boolean showGroups) {
        this.showGroups = showGroups;
    }

    /**
     * Constructor used when the form is inflated from XML; init must run here so that container
     * exists before any widget is added.
     */
    public DynamicForm(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Keyed by field name for field widgets and by group name for headers; insertion order sets
     * the order used by validate, getValueMap and getJson. Putting a second widget under an
     * existing key replaces the map entry, but the earlier view stays in the container.
     */
    protected LinkedHashMap<String, FormWidget> widgets = new LinkedHashMap<>();
    /**
     * Number of field widgets that have not yet reported a load; loadForm sets it to the field
     * count, and it drops once per field that gets no widget and once per onValueChanged call.
     */
    protected int pendingLoads = 0;

    private void init(Context context) {
        // The context must be stored before inflate2 runs, because inflate2 looks up the
        // LayoutInflater through it.
        this.context = context;
        // Inflates the container layout into this view (attachToRoot true), so rootView is this
        // view itself and the form LinearLayout is looked up inside it.
        rootView = inflate2(R.layout.v_form_container, this, true);
        container = (LinearLayout) rootView.findViewById(R.id.v_from_container_ll_form);
        StickyScrollView scrollView = (StickyScrollView) rootView.findViewById(R.id.v_from_container_scrollview);
    }

    public void setOnFormEventListener(FormCallback formEventListener) {
        this.formEventListener = formEventListener;
    }

    /**
     * Removes all views and forgets all widgets; loadForm, not this method, resets pendingLoads
     * and formLoaded, and the changed flag is left as it is.
     */
    public void clearForm() {
        container.removeAllViews();
        selectMultiSelectFields.clear();
        widgets.clear();
    }

    /**
     * Uses RxJava only as a synchronous filter: toBlocking().single() returns the one list that
     * toList emits, which is empty for empty input. getFieldOptions() is dereferenced without a
     * check, so select and multi-select fields must carry non-null field options.
     */
    private List<FormField> filterMappedDependencyFields(List<FormField> fields) {
        return Observable.from(fields)
                .filter(field -> {
                    FieldDataType dataType = field.getDataType();
                    return (dataType == FieldDataType.SELECT || dataType == FieldDataType.MULTI_SELECT) && (field.getFieldOptions().getFieldOptionsType() == FieldOptionsType.MAPPED_DEPENDENCY);
                })
                .toList()
                .toBlocking()
                .single();
    }

    public List<FormField> getSelectMultiSelectFieldList() {
        return selectMultiSelectFields;
    }

    /**
     * Appends to whatever the container already holds, so clearForm must be called first to
     * rebuild a form. The listener's onFormReady fires only after every created widget has
     * reported through onValueChanged.
     */
    public void loadForm(final Fragment fragment, final List<FormField> formFields, final FormEventListener listener) {
        formLoaded = false;
        pendingLoads = 0;
        groupedFields = groupFields(formFields);
        //Get all select, multi select fields which are mapped with dependency.
        selectMultiSelectFields = filterMappedDependencyFields(formFields);
        pendingLoads = formFields.size();


        // A zero-sized, focusable layout added first and asked for focus, so it holds the initial
        // focus instead of the first input widget.
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        layout.setFocusableInTouchMode(true);
        layout.setClickable(true);
        layout.setFocusable(true);
        layout.requestFocus();
        container.addView(layout);

        int sortval = 0;
        for (Map.Entry<String, List<FormField>> entry : groupedFields.entrySet()) {
            String groupname = entry.getKey();
            List<FormField> fields = entry.getValue();

            boolean skipGroup = false;
            // Headers appear only when grouping is on and the group name is neither "System
            // Fields" nor empty. The header is stored in widgets like a field widget, but it gets
            // no load listener and is not counted in pendingLoads.
            if (showGroups && !groupname.equals("System Fields") && !groupname.equals("")) {
                GroupView gridView = new GroupView(getContext(), null);
                gridView.setValue(ValueField.create(groupname));
                gridView.setFieldName(groupname);
                // A group holding exactly one field is flagged with skipGroup, and the flag is
                // passed along with the header and with that field's widget.
                skipGroup = (fields.size() == 1) ? true : false;
                addWidgetInGroup(groupname, gridView, sortval, skipGroup);
            }

            for (int i = 0; i < fields.size(); i++) {
                FormField formField = fields.get(i);


                FieldDataType dataType = formField.getDataType();
                FormWidget widget = null;
                // A data type with no case below leaves widget null, and the field is then
                // skipped. A null dataType would throw here, because switching on an enum
                // dereferences it.
                switch (dataType) {

                    case NAME:
                    case TEXT:
                    case PHONE:
                    case MOBILE:
                    case EMAIL:
                    case PERCENTAGE:
                    case DECIMAL:
                    case CURRENCY:
                    case INTEGER:
                    case URL:
                    case BIG_INTEGER:
                    case TEXT_AREA:
                        widget = new REditText(getContext(), formField);
                        break;

                    case CLEAR_BIT_TEXT_VIEW_COMPANY:
                        widget = new RClearBitTextViewCompany(getContext(), formField);
                        break;

                    case MULTI_SELECT: {
                        RMultiSelect multiSelect = new RMultiSelect(getContext(), formField, this);
                        widget = multiSelect;
                        multiSelect.setChildFragment(fragment);
                        break;
                    }

                    case TAG:
                        widget = new RTagView(getContext(), formField, false);
                        break;

                    case SELECT:
                        // A select field named "timezone", in any letter case, gets the time zone
                        // picker; every other select gets RSelect.
                        if (formField.getFieldName().equalsIgnoreCase("timezone")) {
                            RTimeZoneSelect timeZoneSelect = new RTimeZoneSelect(getContext(), formField);
                            widget = timeZoneSelect;
                            timeZoneSelect.setParentFragment(fragment);
                        } else {
                            widget = new RSelect(getContext(), formField, this);
                        }
                        break;

                    case BOOLEAN:
                    case CHECKBOX:
                        widget = new RCheckBox(getContext(), formField);
                        break;

                    case DATE: {
                        RDatePicker datePicker = new RDatePicker(getContext(), formField);
                        widget = datePicker;
                        datePicker.setParentFragment(fragment);
                        break;
                    }
                    case DATE_TIME:
                        RDateTimePicker dateTimePicker = new RDateTimePicker(getContext(), formField);
                        widget = dateTimePicker;
                        dateTimePicker.setParentFragment(fragment);
                        break;

                    case TIME: {
                        TimePickerWidget timePicker = new TimePickerWidget(getContext(), formField);
                        widget = timePicker;
                        timePicker.setPickerFragment(fragment);
                        break;
                    }
                    case ASSOCIATE_CONTACT: {
                        RAssociateContactView associateContactView = new RAssociateContactView(getContext(), formField);
                        widget = associateContactView;
                        associateContactView.setFragment(fragment);
                        break;
                    }

                    case DURATION:
                        RDurationSpinner durationSpinner = new RDurationSpinner(getContext(), formField);
                        widget = durationSpinner;
                        durationSpinner.setFragment(fragment);
                        break;

                    case ICONISED_SELECT:
                        // RContactType is chosen only for a field named "type" in the Contact or
                        // Company module; every other iconised select, including one whose module
                        // id is not found, gets IconisedSpinner.
                        Module module = AppPreferences.getInstance().getModuleById(formField.getModuleId());
                        if (module != null && (module.getModuleName().equals("Contact") || module.getModuleName().equals("Company"))) {
                            if (formField.getFieldName().equalsIgnoreCase("type")) {
                                RContactType contactType = new RContactType(getContext(), formField, this);
                                widget = contactType;
                                contactType.setParentFragment(fragment);
                            } else {
                                widget = new IconisedSpinner(getContext(), formField, this);
                            }
                        } else {
                            widget = new IconisedSpinner(getContext(), formField, this);
                        }
                        break;

                    case CONTACT_SINGLE_LOOKUP: {
                        widget = new RContactSingleLookup(getContext(), formField, fragment);
                        break;
                    }

                    case CONTACT_MULTIPLE_LOOKUP: {
                        widget = new RContactMultipleLookup(getContext(), formField, fragment);
                        break;
                    }

                    case COMPANY_SINGLE_LOOKUP: {
                        widget = new RCompanySingleLookup(getContext(), formField, fragment);
                        break;
                    }

                    case COMPANY_MULTIPLE_LOOKUP: {
                        widget = new RCompanyMultipleLookup(getContext(), formField, fragment);
                        break;
                    }

                    case USER_SINGLE_LOOKUP: {
                        widget = new RUserSingleLookup(getContext(), formField, fragment);
                        break;
                    }

                    case USER_MULTIPLE_LOOKUP: {
                        widget = new RUserMultipleLookup(getContext(), formField, fragment);
                        break;
                    }

                    case LOOKUP: {
                        Timber.d("Field name %s", formField.getFieldName());
                        FieldOption fieldOptions = formField.getFieldOptions();
                        FieldOptionsType fieldOptionsType = fieldOptions.getFieldOptionsType();
                        // Only LOOK_UP options with a PREFETCH or AUTO_COMPLETE lookup type yield
                        // a widget; any other combination leaves widget null.
                        // getFieldOptionLookup() is used without a null check.
                        switch (fieldOptionsType) {
                            case LOOK_UP:
                                LookupType lookupType = fieldOptions.getFieldOptionLookup().getLookupType();
                                switch (lookupType) {
                                    case PREFETCH:
                                        RSearchableSelect searchableSelect = new RSearchableSelect(getContext(), formField);
                                        widget = searchableSelect;
                                        searchableSelect.setParentFragment(fragment);
                                        break;
                                    case AUTO_COMPLETE:
                                        widget = new RDialogAutoCompleteTextView(getContext(), formField, fragment);
                                        break;
                                }
                                break;
                        }
                        break;
                    }
                }

                // A field without a widget will never report a load, so it is taken off the
                // pending count here. Otherwise the count could never reach zero and onFormReady
                // would not fire.
                if (widget == null) {
                    pendingLoads--;
                    continue;
                }

                // Required fields get a RequiredValidator, which validate then runs alongside any
                // other validators the widget holds.
                if (formField.isRequired()) {
                    widget.addItem(new RequiredValidator("This field is required"));
                }

                // All field widgets share changeListener, which records a change only after
                // formLoaded is true, so values set while the form loads do not count as user
                // edits.
                widget.setValueCallback(changeListener);
                widget.setLabel(formField.getDisplayName());
                widget.getView().setId(ViewIds.generateViewId());

                // Field widgets are keyed by field name, which is the key that sortByDependency
                // and visitDependency later use to look widgets up.
                addWidgetInGroup(formField.getFieldName(), widget, sortval, skipGroup);


                // The listener is attached before onFocusChanged is called below, so any
                // onValueChanged raised by that call is counted.
                widget.setListener(new FormWidget.WidgetListener() {
                    @Override
                    public void onValueChanged(FormWidget widgetLoaded, boolean isValid) {
                        // Every report counts toward completion whether or not it is valid; an
                        // invalid load is only logged.
                        pendingLoads--;
                        if (!isValid) {
                            Timber.d("Error While Loading :%s", widgetLoaded.getField().getDisplayName());
                        }
                        // The completion check and the setValue calls run on the main thread, and
                        // pendingLoads is read when the posted runnable runs, not when this call
                        // decremented it.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Timber.d("Remaining Data to Load :%s", pendingLoads);
                                if (pendingLoads == 0) {
                                    Timber.d("Form Loading Completed");
                                    // Re-applies each widget's own initial value in dependency
                                    // order, so a field is set before the fields named as its
                                    // dependents. For example, if B's map dependency names A, the
                                    // order is B and then A.
                                    List<String> dependencies = sortByDependency(widgets);
                                    for (int i = 0; i < dependencies.size(); i++) {
                                        String formWidgetName = dependencies.get(i);
                                        Timber.i("formWidget name : " + formWidgetName);
                                        FormWidget formWidget = widgets.get(formWidgetName);
                                        formWidget.setValue(formWidget.getField().getValueField());
                                    }
                                    // formLoaded becomes true only when a listener was passed, so
                                    // with a null listener changes are never recorded. onFormReady
                                    // is skipped if the fragment is not visible at that moment.
                                    if (listener != null) {
                                        formLoaded = true;
                                        if (fragment.isVisible()) {
                                            listener.onFormReady();
                                        }
                                    }
                                }
                            }
                        });

                    }

                    @Override
                    public void onInteraction() {

                    }
                });
                Timber.d("Start Loading :" + widget.getFieldName());
                widget.onFocusChanged();
            }
            sortval++;
        }
    }

    /**
     * Depth-first topological sort over the widgets' fields. visitDependency pushes a field after
     * its listed dependents, and popping reverses that order, so each field comes out ahead of the
     * fields it names. Widgets whose getField() is null are not visited.
     */
    private List<String> sortByDependency(LinkedHashMap<String, FormWidget> widgets) {
        Stack<String> topologicalSort = new Stack<>();
        for (FormWidget widget : widgets.values()) {
            FormField formField = widget.getField();
            if (formField != null) {
                visitDependency(formField, topologicalSort);
            }
        }
        return stackToList(topologicalSort);
    }

    /**
     * Popping empties the stack and reverses push order: pushes A then B give the list [B, A].
     */
    private List<String> stackToList(Stack<String> topologicalSort) {
        List<String> list = new ArrayList<>();
        while (!topologicalSort.isEmpty()) {
            list.add(topologicalSort.pop());
        }
        return list;
    }

    /**
     * The dependency graph must be acyclic, because a field is pushed only after all its
     * dependents are visited, and a cycle would recurse without end. Dependents that have no
     * widget in the form are ignored.
     */
    private void visitDependency(FormField field, Stack<String> topologicalSort) {
        if (hasMapDependency(field)) {
            List<MapDependency> dependencies = field.getFieldOptions().getFieldOptionMapDependency().getMapDependencyList();
            for (int j = 0; j < dependencies.size(); j++) {
                MapDependency mapDependency = dependencies.get(j);
                String dependentFieldName = mapDependency.getDependentFieldName();
                FormWidget formWidget = widgets.get(dependentFieldName);
                if (formWidget != null) {
                    visitDependency(formWidget.getField(), topologicalSort);
                }
            }
            // The contains check on the stack is the only visited-set, so a field reached from
            // several parents is pushed once, at its first completed visit.
            if (!topologicalSort.contains(field.getFieldName())) {
                topologicalSort.push(field.getFieldName());
            }
        } else if (!topologicalSort.contains(field.getFieldName())) {
            topologicalSort.push(field.getFieldName());
        }
    }

    /**
     * Null-safe walk of the option chain; a field whose dependency list is empty counts as having
     * no dependency.
     */
    private boolean hasMapDependency(FormField field) {
        return field.getFieldOptions() != null &&
                field.getFieldOptions().getFieldOptionMapDependency() != null &&
                field.getFieldOptions().getFieldOptionMapDependency().getMapDependencyList() != null &&
                field.getFieldOptions().getFieldOptionMapDependency().getMapDependencyList().size() > 0;
    }

    /**
     * Result of the last groupFields call made by loadForm, ordered by group sort order.
     */
    Map<String, List<FormField>> groupedFields;
    private ValidationListener validationListener;

    /**
     * Returns groups ordered by ascending group sort order, each holding its fields in ascending
     * sort order. For example, if group "X" has fields with sort orders 3, 1, 2 and group sort
     * order 2, and group "Y" has group sort order 1, the result is Y, then X with fields 1, 2, 3.
     * A group's sort order is read from its lowest-sorted field.
     */
    public Map<String, List<FormField>> groupFields(List<FormField> formFields) {

        Multimap<String, FormField> multimap = Multimap.create();
        for (int i = 0; i < formFields.size(); i++) {
            FormField formField = formFields.get(i);
            multimap.putElement(formField.getGroupName(), formField);
        }


        // Used only for lookup by key; a null group name would make put throw
        // NullPointerException, because a TreeMap with natural ordering rejects null keys.
        Map<String, List<FormField>> returnMap = new TreeMap<>();
        List<SimpleEntry<String, Integer>> orderingList = new ArrayList<>();


        Set<String> keySet = multimap.keySet();
        for (String key : keySet) {

            List<FormField> fields = multimap.get(key);

            // Sorts the multimap's own list in place, and that list is the one stored in the
            // result.
            Collections.sort(fields, new Comparator<FormField>() {
                public int compare(FormField group1, FormField group22) {
                    return compareBySortOrder(group1, group22);
                }

                public int compareBySortOrder(FormField group1, FormField group22) {
                    return group1.getSortOrder() - group22.getSortOrder();
                }
            });

            returnMap.put(key, fields);

            // Every key in the multimap came from at least one putElement, so the list is never
            // empty here.
            FormField firstItem = fields.get(0);
            int groupSortOrder = firstItem.getGroupSortOrder();
            SimpleEntry<String, Integer> entry = new SimpleEntry<>(key, groupSortOrder);
            orderingList.add(entry);
        }

        // Collections.sort is stable, so groups with equal group sort orders keep the order in
        // which the multimap's key set yielded them.
        Collections.sort(orderingList, new Comparator<SimpleEntry<String, Integer>>() {
            public int compare(SimpleEntry<String, Integer> entry1, SimpleEntry<String, Integer> entry2) {
                return compareEntries(entry1, entry2);
            }

            public int compareEntries(SimpleEntry<String, Integer> entry1, SimpleEntry<String, Integer> entry2) {
                return entry1.getValue() - entry2.getValue();
            }
        });


        Map<String, List<FormField>> finalmap = new LinkedHashMap<String, List<FormField>>();
        for (SimpleEntry<String, Integer> sortentry : orderingList) {
            String key = sortentry.getKey();
            finalmap.put(key, returnMap.get(key));
        }
        return finalmap;
    }


    /**
     * Inflates with the system LayoutInflater from the stored context; with attachToroot true, the
     * returned view is parent.
     */
    public View inflate2(int view, ViewGroup parent, boolean attachToroot) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return layoutInflater.inflate(view, parent, attachToroot);
    }

    /**
     * Takes the view out of the container but leaves the widget in the map, so it is still
     * validated, returned by getValueMap and serialized by getJson. Returns null for an unknown
     * key.
     */
    public View removeWidget(String key) {
        FormWidget formWidget = widgets.get(key);
        if (formWidget != null) {
            View contentView = formWidget.getView();
            container.removeView(contentView);
            return contentView;
        }
        return null;
    }

    /**
     * Views added here bypass the widgets map, so they are never validated or serialized.
     */
    public void addFormView(View view) {
        container.addView(view);
    }

    public void addFormViewAt(View view, int index) {
        container.addView(view, index);
    }

    public void addWidget(String name, FormWidget widget, int sortval) {
        addWidgetInGroup(name, widget, sortval, false);
    }

    /**
     * Every view spans the full width and wraps its height. Field widgets also get medium side
     * margins and a large bottom margin, read as dimension pixels and truncated to int, while
     * group headers get none. The form host handed to the widget is whatever listener is set now,
     * so setOnFormEventListener must be called before loadForm. The sortval and skipGroup
     * arguments are not read here.
     */
    public void addWidgetInGroup(String name, FormWidget widget, int sortval, boolean skipGroup) {
        int margin_medium = (int) widget.getView().getContext().getResources().getDimension(R.dimen.margin_medium);
        int margin_large = (int) widget.getView().getContext().getResources().getDimension(R.dimen.margin_large);
        int margin_small = (int) widget.getView().getContext().getResources().getDimension(R.dimen.margin_small);

        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (widget.getType2() != WidgetType.GROUP) {
            viewParams.setMargins(margin_medium, 0, margin_medium, margin_large);
        }
        widget.getView().setLayoutParams(viewParams);
        widget.setFormHost(formEventListener);
        container.addView(widget.getView());
        widgets.put(name, widget);
    }

    public FormWidget getWidget(String name) {
        return widgets.get(name);
    }

    public void setValidationListener(ValidationListener listener) {
        validationListener = listener;
    }


    /**
     * Clears all errors first, then checks widgets in map order and each widget's validators in
     * list order. At the first failure it scrolls to the widget, shows the message, calls
     * onFieldInvalid and returns, so at most one error shows at a time. A form with no failing
     * validator, including an empty one, gets onAllValid.
     */
    public void validate() {
        resetWidgets();
        for (Map.Entry<String, FormWidget> entry : widgets.entrySet()) {
            FormWidget widget = entry.getValue();
            List<Validator2> validators = widget.getItems();
            if (validators.size() > 0) {
                for (int i = 0; i < validators.size(); i++) {
                    Validator2 validator = validators.get(i);
                    if (!validator.validate(widget)) {
                        scrollToView(widget.getView());
                        widget.showError(validator.getMessage());
                        if (null != validationListener) {
                            validationListener.onFieldInvalid(widget, validator);
                        }
                        return;
                    }
                }
            }
        }
        if (null != validationListener) {
            validationListener.onAllValid();
        }
    }


    public void scrollToView(final View view) {
        // Posted so that it runs after pending layout, when getTop holds the view's laid-out
        // position. new Handler() binds to the calling thread's looper, so this must be called on
        // a thread that has one.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Leaves 120 pixels above the view's top edge visible when scrolling to it.
                scrollTo(0, view.getTop() - 120);
            }
        });

    }

    /**
     * Unlike getJson, this includes every widget, group headers and non-validatable widgets too,
     * in map order.
     */
    public Map<String, ValueField> getValueMap() {
        Map<String, ValueField> valueMap = new LinkedHashMap<>();
        for (Map.Entry<String, FormWidget> entry : widgets.entrySet()) {
            valueMap.put(entry.getKey(), entry.getValue().getValueField());
        }
        return valueMap;
    }

    /**
     * A null map is ignored, and names with no matching widget are skipped.
     */
    public void setValueMap(Map<String, ValueField> valueMap) {
        if (valueMap != null) {
            for (Map.Entry<String, ValueField> entry : valueMap.entrySet()) {

                String name = entry.getKey();
                ValueField value = entry.getValue();

                FormWidget widget = widgets.get(name);
                if (widget != null) {
                    widget.setValue(value);
                }
            }
        }
    }

    private void resetWidgets() {
        for (Map.Entry<String, FormWidget> entry : widgets.entrySet()) {
            entry.getValue().clearError();
        }
    }

    /**
     * Each validate call makes exactly one callback: onFieldInvalid for the first failure, or
     * onAllValid.
     */
    public interface ValidationListener {
        public void onAllValid();

        public void onFieldInvalid(FormWidget field, Validator2 Validator);
    }

    public interface FormEventListener {
        public void onFormReady();
    }

    /**
     * Serializes only widgets whose isValidatable is true and converts each value by its
     * ValueFormat. For example, INTEGER "12" becomes 12 and "12.5" stays the string "12.5";
     * BOOLEAN "true" becomes true and any other non-blank text becomes false; a blank value
     * becomes "", {} or [] depending on the format.
     */
    public JsonObject getJson() {
        JsonObject object = new JsonObject();

        for (Map.Entry<String, FormWidget> entry : widgets.entrySet()) {

            String name = entry.getKey();
            FormWidget widget = entry.getValue();

            String value = "";

            if (widget.isValidatable()) {

                value = widget.serialize();
                FormWidget.ValueFormat valueType = widget.getValueType();

                switch (valueType) {
                    case STRING:
                        object.addProperty(name, value);
                        break;
                    case JSON_OBJECT:
                        if (!value.trim().equals("")) {
                            // A non-blank value must be a JSON object string; Gson throws on
                            // malformed text, and nothing here catches it.
                            JsonObject jsonObject = ApiGson.getInstance().getGson().fromJson(value, JsonObject.class);
                            object.add(name, jsonObject);
                        } else {
                            // Serializing a plain Object yields an empty JSON object, so a blank
                            // value is sent as {}.
                            object.add(name, ApiGson.getInstance().getGson().toJsonTree(new Object()));
                        }
                        break;

                    case JSON_ARRAY_OBJECT:
                        if (!value.trim().equals("")) {
                            JsonArray jsonArray = ApiGson.getInstance().getGson().fromJson(value, JsonArray.class);
                            object.add(name, jsonArray);
                        } else {
                            String[] itemList = new String[0];
                            object.add(name, ApiGson.getInstance().getGson().toJsonTree(itemList));
                        }
                        break;

                    case JSON_ARRAY: {
                        if (!value.trim().equals("")) {
                            // Splits on commas only and keeps any spaces: "a, b" becomes ["a", "
                            // b"].
                            String[] itemList = widget.serialize().split(",");
                            object.add(name, ApiGson.getInstance().getGson().toJsonTree(itemList));
                        } else {
                            String[] itemList = new String[0];
                            object.add(name, ApiGson.getInstance().getGson().toJsonTree(itemList));
                        }
                    }
                    break;

                    case INTEGER:
                        if (!value.trim().equals("")) {
                            // Text that does not parse as an int, such as "12.5" or a value beyond
                            // the int range, is sent unchanged as a string.
                            Integer integer = parseIntOrNull(value);
                            if (integer != null) {
                                object.addProperty(name, integer);
                            } else {
                                object.addProperty(name, value);
                            }
                        } else {
                            object.addProperty(name, value);
                        }
                        break;

                    case FLOAT:
                        if (!value.trim().equals("")) {
                            // A non-blank value that is not a number throws NumberFormatException
                            // out of getJson, since this parse is not guarded.
                            double doublevalue = Double.parseDouble(value);
                            object.addProperty(name, doublevalue);
                        } else {
                            object.addProperty(name, "");
                        }
                        break;

                    case BOOLEAN:
                        if (!value.trim().equals("")) {
                            object.addProperty(name, Boolean.parseBoolean(value));
                        } else {
                            object.addProperty(name, value);
                        }
                        break;

                    default:
                        object.addProperty(name, value);
                        break;
                }
            }
        }
        return object;
    }

    /**
     * Returns null for any text that Integer.parseInt rejects, including null, blanks, decimals
     * and values outside the int range.
     */
    public static Integer parseIntOrNull(String value) {
        Integer integer = null;
        try {
            integer = Integer.parseInt(value);
        } catch (NumberFormatException e) {

        }
        return integer;
    }

    /**
     * Compact JSON of getJson, with keys in widget map order.
     */
    public String getJsonString() {
        JsonObject object = getJson();
        return object.toString();
    }

    /**
     * Set once any field widget reports a change after loading; nothing shown here resets it.
     */
    boolean changed = false;
    /**
     * Gates changeListener, so that values set during loading do not set changed; set only in the
     * completion runnable in loadForm.
     */
    boolean formLoaded = false;
    private WidgetAction changeListener = new WidgetAction() {
        @Override
        public void apply(FormWidget widget) {
            if (formLoaded) {
                Timber.d("Change Detected :" + widget.getClass().getName());
                changed = true;
            }
        }
    };
}
