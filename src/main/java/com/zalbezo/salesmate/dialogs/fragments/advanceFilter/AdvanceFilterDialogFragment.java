/*
 * Lets the user build a list of query rules for one module, choose how the rules combine through a
 * spinner and, for the "Task" module, pick activity types. onActivityCreated reads the starting
 * rules, condition and module from the arguments, picks that module's fields and trims them, then
 * wires the listeners. Adding or editing a rule opens a child dialog under request code 745, and
 * the picker uses request code 1548. Each child reports back through onActivityResult, which
 * updates the adapter or the activity type lists. The Done menu item sends the adapter's rules,
 * the spinner text and the activity type names to the target fragment, then closes the dialog.
 */
package com.zalbezo.salesmate.dialogs.fragments.advanceFilter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.AdvanceFilterAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.BaseDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.SelectActivityTypesDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.advanceFilterCondition.AdvanceFilterConditionDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.advanceFilterSelectField.AdvanceFilterSelectFieldDialogFragment;
import com.zalbezo.salesmate.dynaform.fieldtypes.FieldDataType;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.utils.FormFieldHelper;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.FieldOption;
import com.zalbezo.salesmate.webservices.models.FieldOptionIconisedValues;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.IconisedValue;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.query.QueryRule;
import com.zalbezo.salesmate.webservices.reqres.EditableFieldRes;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.garlevia.uicomponents.drawable.ToolbarUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import rx.functions.Func1;
import rx.Observable;

@ToolbarConfig(titleRes = R.layout.df_advance_filter)
public class AdvanceFilterDialogFragment extends BaseDialogFragment {
    @BindView(R.id.df_advance_filter_toolbar)
    Toolbar toolbar;
    @BindView(R.id.df_advance_filter_sp_match_all_filter)
    AppCompatSpinner spMatchAllFilter;
    @BindView(R.id.df_advance_filter_rv_data)
    SmartRecyclerView rvData;
    @BindView(R.id.df_advance_filter_fab_add_field)
    FloatingActionButton fabAddField;
    @BindView(R.id.df_advance_filter_tv_clear_all)
    AppTextView tvClearAll;
    @BindView(R.id.df_advance_filter_ll_activity_type)
    LinearLayout llActivityType;
    @BindView(R.id.df_advance_filter_tv_activity_type_title)
    AppTextView tvActivityTypeTitle;
    @BindView(R.id.df_advance_filter_tv_activity_type)
    AppTextView tvActivityType;

    /**
     * Module id from the arguments; looked up in onActivityCreated and passed on to the field
     * picker.
     */
    private String moduleId;
    private List<QueryRule> queryRules;
    /**
     * Field name to field for the current module, after the module's excluded keys are removed.
     */
    private Map<String, FormField> fieldMap;
    /**
     * Values of fieldMap minus text area fields; this is the list offered by the field picker.
     */
    private List<FormField> formFields;
    private AdvanceFilterAdapter filterAdapter;
    private String queryCondition;


    //for Activity type addition
    public final int activityTypeRequestCode = 1548;
    /**
     * Kept in the same order as activityTypeNames; this list goes to the picker, while the names
     * go back to the target fragment.
     */
    private List<IconisedValue> selectedActivityTypes = new ArrayList<>();
    /**
     * Sent to the target on Done even when empty, which is what happens for every module except
     * "Task".
     */
    private List<String> activityTypeNames = new ArrayList<>();
    /**
     * Activity type name to value, set only in the "Task" branch; its size tells
     * updateActivityTypeLabel when every type is selected.
     */
    Map<String, IconisedValue> iconisedValueMap;


    public AdvanceFilterDialogFragment() {
    }

    /**
     * Expects "EXTRA_MODULE_ID", optional "EXTRA_QUERY_RULES" and "EXTRA_QUERY_CONDITION", and for
     * "Task" modules "EXTRA_ACTIVITY_TYPE" in the bundle.
     */
    public static AdvanceFilterDialogFragment newInstance(Bundle bundle) {
        AdvanceFilterDialogFragment fragment = new AdvanceFilterDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate so it is in place before onCreateDialog builds the dialog
        // window.
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Translucent);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // request a window without the title
        dialog.getWindow().setBackgroundDrawableResource(R.color.white);
        // A window feature has to be requested before the dialog gets its content, so it is done
        // here before the dialog is returned.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public boolean usesEventBus() {
        return false;
    }

    /**
     * Two ways out: the navigation icon closes without sending a result, and the Done menu item
     * hands the rules to the target first.
     */
    public void setupToolbar(Toolbar toolbar) {
        toolbar.setTitle(getString(R.string.advance_filter_title));
        toolbar.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.white));
        ToolbarUtils.tintCloseIcon(R.color.white, toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        toolbar.inflateMenu(R.menu.df_advance_filter_menu);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.df_advance_filter_done) {
                    notifyWhenLaidOut();
                }
                // Returning false leaves the click reported as not consumed, even for the Done
                // item.
                return false;
            }
        });
    }

    /**
     * Returns the current rules to the target fragment, then always dismisses, with or without a
     * target; with no rules left, both rules and condition are sent as null.
     */
    private void notifyWhenLaidOut() {
        if (getTargetFragment() != null) {
            // The condition is the selected spinner item's text, the same text that
            // onActivityCreated compares with "OR" when it restores the selection.
            String queryCondition = spMatchAllFilter.getSelectedItem().toString();
            List<QueryRule> queryRules = filterAdapter.getItems();
            if (queryRules.size() == 0) {
                queryCondition = null;
                queryRules = null;
            }
            Intent intent = new Intent();
            intent.putExtra("EXTRA_QUERY_RULES", (Serializable) queryRules);
            intent.putExtra("EXTRA_QUERY_CONDITION", queryCondition);

            //for addition of activity type
            intent.putExtra("EXTRA_ACTIVITY_TYPE", (Serializable) activityTypeNames);

            // Calls the target's onActivityResult directly with the request code it was registered
            // under.
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters: the toolbar is set up first so the dialog can still be closed after an
        // early return, and the adapter is attached before any rules are loaded into it.
        super.onActivityCreated(savedInstanceState);
        setupToolbar(toolbar);
        moduleId = getArguments().getString("EXTRA_MODULE_ID");
        queryRules = (List<QueryRule>) getArguments().getSerializable("EXTRA_QUERY_RULES");
        queryCondition = getArguments().getString("EXTRA_QUERY_CONDITION");
        Module module = AppPreferences.getInstance().getModuleById(moduleId);
        filterAdapter = new AdvanceFilterAdapter();
        //setup Smart RV
        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        rvData.setHasFixedSize(true);
        int dividerColor = ContextCompat.getColor(getContext(), R.color.app_divider_color);
        HorizontalDividerItemDecoration.Builder dividerBuilder = new HorizontalDividerItemDecoration.Builder(getActivity());
        rvData.addItemDecoration(dividerBuilder.color(dividerColor).showLastDivider().build());
        rvData.setAdapter(filterAdapter);

        // Clear all is shown whenever a rule list was passed in, and hidden when the argument is
        // absent.
        if (queryRules != null) {
            filterAdapter.addItems(queryRules);
            tvClearAll.setVisibility(View.VISIBLE);
        } else
            tvClearAll.setVisibility(View.GONE);

        // Only the exact string "OR" moves the spinner to its second entry; null, empty or any
        // other value keeps the default selection.
        if (queryCondition != null && !queryCondition.equals("") && queryCondition.equals("OR")) {
            spMatchAllFilter.setSelection(1);
        }

        EditableFieldRes editableFieldRes = AppPreferences.getInstance().getEditableFieldRes();
        // Without editable field data there are no fields to filter on, so the dialog closes
        // before any listener is set.
        if (editableFieldRes == null) {
            dismissAllowingStateLoss();
            return;
        }
        // The module name picks both the field map and the keys to drop; any module other than
        // these four closes the dialog.
        switch (module.getModuleName()) {
            case "Contact":
                fieldMap = editableFieldRes.getContactFieldMapAll();
                List<String> excludeFields = Arrays.asList("exchangeRate", "photo", "isDeleted", "deletedAt", "deletedBy");
                // removeExcludedFields removes the keys from the same map object it receives and
                // returns that object.
                fieldMap = removeExcludedFields(fieldMap, excludeFields);
                break;
            case "Company":
                fieldMap = editableFieldRes.getCompanyFieldMapAll();
                excludeFields = Arrays.asList("exchangeRate", "photo", "isDeleted", "deletedAt", "deletedBy");
                fieldMap = removeExcludedFields(fieldMap, excludeFields);
                break;
            case "Deal":
                fieldMap = editableFieldRes.getDealFieldMapAll();
                excludeFields = Arrays.asList("isDeleted", "deletedAt", "deletedBy",
                        "stage", "closedStage", "closedPipeline");
                fieldMap = removeExcludedFields(fieldMap, excludeFields);
                break;
            case "Task":
                fieldMap = editableFieldRes.getActivityFieldMapAll();
                excludeFields = Arrays.asList("isDeleted", "deletedAt", "deletedBy",
                        "duration", "relatedToModule");
                fieldMap = removeExcludedFields(fieldMap, excludeFields);
                // Only the "Task" branch shows the activity type row and fills the activity type
                // lists.
                llActivityType.setVisibility(View.VISIBLE);

                //set activity type title
                String singularName = module.getSingularName();
                tvActivityTypeTitle.setText(getString(R.string.select_activity_type, singularName));

                //set data for activity type
                iconisedValueMap = getActivityTypeMap();
                // Each name passed in is looked up in iconisedValueMap; a name missing from the
                // map adds a null entry, so both lists keep the same length.
                activityTypeNames = (List<String>) getArguments().getSerializable("EXTRA_ACTIVITY_TYPE");
                selectedActivityTypes.clear();
                for (int i = 0; i < activityTypeNames.size(); i++) {
                    String activityType = activityTypeNames.get(i);
                    IconisedValue iconisedValue = iconisedValueMap.get(activityType);
                    selectedActivityTypes.add(iconisedValue);
                }
                updateActivityTypeLabel(selectedActivityTypes);


                break;
            default:
                dismissAllowingStateLoss();
                return;

        }

        // Text area fields are dropped here, so they never appear in the field picker.
        formFields = new ArrayList<>(fieldMap.values());
        formFields = FormFieldHelper.getInstance().removeFieldsByType(formFields, Arrays.asList(FieldDataType.TEXT_AREA));

        // Listeners are set last, so they only run once fieldMap and formFields are ready.
        setupListeners();
    }

    private void setupListeners() {
        fabAddField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFieldSelectDialog(moduleId, formFields);
            }
        });
        filterAdapter.setDataChangeListener(new AdvanceFilterAdapter.FilterActionListener() {
            @Override
            public void onItemClick(QueryRule item, int position) {
                editRule(item, position);
            }

            @Override
            public void onRemoveClicked(QueryRule queryRules, int position) {
                // Clear all is hidden once the last rule is removed, matching its state when the
                // dialog opens with no rules.
                filterAdapter.removeItem(position);
                if (filterAdapter.getItems().size() == 0) {
                    tvClearAll.setVisibility(View.GONE);
                }
            }

            // Opens the condition dialog for an existing rule, passing its adapter position so the
            // result replaces that rule.
            public void editRule(QueryRule queryRules, int position) {
                openConditionDialog(queryRules, position);
            }
        });
        tvClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterAdapter.clear();
                tvClearAll.setVisibility(View.GONE);
            }
        });


        //For addition of activity type listener
        llActivityType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivityTypePicker();
            }
        });

    }

    /**
     * Passes the current selection so the picker starts from it, and allows Done with nothing
     * selected; the result returns under activityTypeRequestCode.
     */
    private void openActivityTypePicker() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_SELECTED_VALUES", (Serializable) selectedActivityTypes);
        bundle.putBoolean("EXTRA_ALLOW_BLANK_ACTION_DONE", true);
        SelectActivityTypesDialogFragment fragment = SelectActivityTypesDialogFragment.newInstance(bundle);
        fragment.setTargetFragment(this, activityTypeRequestCode);
        fragment.showDialog(getFragmentManager());
    }

    /**
     * "EXTRA_POSITION" is sent here and read back in onActivityResult; a position of -1 or more
     * tells it whether to replace or append.
     */
    private void openConditionDialog(QueryRule queryRule, int position) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_QUERY_RULE", queryRule);
        bundle.putSerializable("EXTRA_OPEN_FROM", AdvanceFilterConditionDialogFragment.OpenFrom.EditField);
        bundle.putInt("EXTRA_POSITION", position);
        AdvanceFilterConditionDialogFragment fragment = AdvanceFilterConditionDialogFragment.newInstance(bundle);
        fragment.setTargetFragment(this, 745);
        fragment.showDialog(getFragmentManager());
    }

    /**
     * Shares request code 745 with the condition dialog, so its result goes through the same
     * branch; a result without "EXTRA_POSITION" counts as -1 and is appended.
     */
    private void openFieldSelectDialog(String moduleId, List<FormField> formFields) {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_MODULE_ID", moduleId);
        bundle.putSerializable("EXTRA_FORM_FIELDS", (Serializable) formFields);

        AdvanceFilterSelectFieldDialogFragment fragment = AdvanceFilterSelectFieldDialogFragment.newInstance(bundle);
        fragment.setTargetFragment(this, 745);
        fragment.showDialog(getFragmentManager());

    }

    /**
     * Names that are not keys in the map are skipped without error, because Map.remove then
     * removes nothing.
     */
    private Map<String, FormField> removeExcludedFields(Map<String, FormField> fieldMap, List<String> excludeFields) {
        for (int i = 0; i < excludeFields.size(); i++) {
            String fieldName = excludeFields.get(i);
            fieldMap.remove(fieldName);
        }
        return fieldMap;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child dialogs leave the rules and activity types unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 745:
                    QueryRule queryRule = (QueryRule) data.getSerializableExtra("EXTRA_QUERY_RULE");
                    // -1 means a new rule, for example one from the field picker, and it is
                    // appended; any other value replaces the rule at that index, so an edit sent
                    // back with 2 overwrites the third rule.
                    int position = data.getIntExtra("EXTRA_POSITION", -1);
                    if (position == -1)
                        filterAdapter.addItem(queryRule);
                    else
                        filterAdapter.setItem(queryRule, position);

                    // Any add or replace leaves at least one rule, so Clear all is shown again
                    // after it may have been hidden.
                    if (filterAdapter.getItems().size() > 0)
                        tvClearAll.setVisibility(View.VISIBLE);
                    break;

                // The field is a final int set from a literal, which makes it a compile-time
                // constant and allows it as a case label.
                case activityTypeRequestCode:
                    // The names are rebuilt from the returned values in the same order, so
                    // activityTypeNames stays parallel to selectedActivityTypes.
                    selectedActivityTypes = (List<IconisedValue>) data.getSerializableExtra("EXTRA_SELECTED_VALUES");
                    activityTypeNames.clear();
                    for (int i = 0; i < selectedActivityTypes.size(); i++) {
                        IconisedValue prioritizedValue = selectedActivityTypes.get(i);
                        String activityType = prioritizedValue.getName();
                        activityTypeNames.add(activityType);
                    }
                    updateActivityTypeLabel(selectedActivityTypes);
                    break;

            }
        }
    }

    /**
     * Shows "All" when nothing is selected or when every type in iconisedValueMap is selected;
     * otherwise it shows the selected names joined by StringUtils.joinWithComma. With 5 known
     * types, choosing 5 shows "All" and choosing 2 shows those two names.
     */
    private void updateActivityTypeLabel(List<IconisedValue> selectedActivityTypes) {
        if (selectedActivityTypes.size() == 0 || selectedActivityTypes.size() == iconisedValueMap.size()) {
            tvActivityType.setText("All");
        } else {
            // The Observable chain maps each value to its name and collects the names
            // synchronously through toBlocking().first(), keeping the selection order.
            String activityTypes = StringUtils.joinWithComma(Observable.from(selectedActivityTypes).map(new Func1<IconisedValue, String>() {
                @Override
                public String call(IconisedValue iconisedValue) {
                    return iconisedValue.getName();
                }
            }).toList().toBlocking().first());
            tvActivityType.setText(activityTypes);

        }
    }

    /**
     * Follows the activity "type" field through its field options down to the iconised value map;
     * if any link in that chain is missing, it returns null.
     */
    private Map<String, IconisedValue> getActivityTypeMap() {
        EditableFieldRes editableFieldRes = AppPreferences.getInstance().getEditableFieldRes();
        if (editableFieldRes == null)
            return null;

        FormField formField = editableFieldRes.getActivityFieldMap().get("type");
        if (formField == null)
            return null;

        FieldOption fieldOption = formField.getFieldOptions();
        if (fieldOption == null)
            return null;

        FieldOptionIconisedValues fieldOptionIconisedValues = fieldOption.getFieldOptionIconisedValues();
        if (fieldOptionIconisedValues == null)
            return null;

        return fieldOptionIconisedValues.getIconisedValueMap();
    }
}
