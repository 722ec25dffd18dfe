/*
 * Builds a dynamic task form for adding, cloning or editing a task, and fills it from the fragment
 * arguments. restoreArguments reads the mode and origin and installs the form callbacks. It then
 * either rebuilds the form from the cached formFieldMap or, when called with null args, calls
 * loadFormData. In add mode loadFormData builds the form from stored editable fields; in edit mode
 * it fetches the task, and the TaskInfoResEvent handler builds the form from the reply. Each
 * form-ready callback prefills values and then moves the completion checkbox, title and type into
 * one top row. Picking a primary contact sends a contact request tagged with requestUuid, and the
 * reply fills the company.
 */
package com.zalbezo.salesmate.fragments.task;

import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.core.App;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dynaform.DynamicForm;
import com.zalbezo.salesmate.dynaform.FormCallback;
import com.zalbezo.salesmate.dynaform.widgets.IconisedSpinner;
import com.zalbezo.salesmate.dynaform.widgets.RDateTimePicker;
import com.zalbezo.salesmate.dynaform.widgets.RDialogAutoCompleteTextView;
import com.zalbezo.salesmate.dynaform.widgets.REditText;
import com.zalbezo.salesmate.dynaform.widgets.RSearchableSelect;
import com.zalbezo.salesmate.dynaform.widgets.RTagView;
import com.zalbezo.salesmate.dynaform.widgets.ToggleListener;
import com.zalbezo.salesmate.events.TeamMateAssignEvent;
import com.zalbezo.salesmate.fragments.ErrorDelegateFragment;
import com.zalbezo.salesmate.views.RecurrenceView;
import com.zalbezo.salesmate.webservices.api.ContactService;
import com.zalbezo.salesmate.webservices.api.TaskWebService;
import com.zalbezo.salesmate.webservices.events.ContactInfoResEvent;
import com.zalbezo.salesmate.webservices.events.TaskEditableFieldResEvent;
import com.zalbezo.salesmate.webservices.events.TaskInfoResEvent;
import com.zalbezo.salesmate.webservices.models.FieldOptionLookup;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.LookUpEntry;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.ValueField;
import com.zalbezo.salesmate.webservices.reqres.ContactInfoRes;
import com.zalbezo.salesmate.webservices.reqres.EditableFieldRes;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.state.ErrorType;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fields on this class hold state that outlives one form build: arguments read in
 * restoreArguments, the last field map, and values saved in onPause.
 */
@ScreenConfig(layout = R.layout.f_add_task_form, keepAlive = true)
public class AddTaskFormFragment extends ErrorDelegateFragment {

    /**
     * Assigned by AddTaskFormFragment_ViewBinding from the layout view with this id.
     */
    @BindView(R.id.f_add_task_form_df_form)
    DynamicForm dfForm;


    private OperationMode operationMode;
    private OpenFrom openFrom;
    private String taskId;
    /**
     * Field values keyed by field name. They come from the clone arguments or from the onPause
     * snapshot, and are pushed back into each newly built form before the prefill steps run, so
     * prefills win over saved values.
     */
    private Map<String, ValueField> valueMap;
    /**
     * Key is the record id and value is its display name; both go into ValueField.create(id, name)
     * when prefilling.
     */
    private AbstractMap.SimpleEntry<String, String> contactEntry;
    private AbstractMap.SimpleEntry<String, String> companyEntry;
    private AbstractMap.SimpleEntry<String, String> dealEntry;
    private String activityType;
    private String tags;
    /**
     * Fixed for the life of this instance, sent with every contact-details request and compared in
     * the ContactInfoResEvent handler so replies to other screens' requests are ignored.
     */
    private final String requestUuid = UUID.randomUUID().toString();
    public RecurrenceView recurrenceView;
    AppCompatCheckBox completedCheckBox;
    private boolean calendarInvite = false;
    /**
     * Initial state of the completed checkbox, parsed from the isCompleted field before
     * prepareFormFields removes that field; a missing field parses to false.
     */
    boolean completed;
    /**
     * Last loaded field definitions, null until buildAddForm or a response handler sets it;
     * updateRelatedLookup reads this field directly, so it must be set before prepareFormFields
     * runs.
     */
    private Map<String, FormField> formFieldMap = null;
    /**
     * Last module id appended to the relatedTo lookup URL; it stops the same id from being
     * appended twice in a row.
     */
    private String selectedModuleId = "";

    public static AddTaskFormFragment newInstance(Bundle args) {
        AddTaskFormFragment fragment = new AddTaskFormFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Puts valueMap into the arguments under EXTRA_VALUE_MAP with ADD and CLONE_TASK, which
     * restoreArguments reads back into valueMap. The map must implement Serializable or the cast
     * throws.
     */
    public static AddTaskFormFragment newCloneInstance(Map<String, ValueField> valueMap) {
        AddTaskFormFragment fragment = new AddTaskFormFragment();
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_OPERATION_MODE", OperationMode.ADD);
        args.putSerializable("EXTRA_OPEN_FROM", AddTaskFormFragment.OpenFrom.CLONE_TASK);
        args.putSerializable("EXTRA_VALUE_MAP", (Serializable) valueMap);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows the user chosen as owner in the owner widget.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TeamMateAssignEvent event) {
        final ValueField valueField = ValueField.create(event.getUserId(), event.getUserName());
        dfForm.getWidget("owner").setValue(valueField);
    }


    private void prefillContactAndCompany() {
        // Because && binds tighter than ||, ADD_FROM_CALL_LOG passes this check in either
        // operation mode, while the other origins need ADD.
        if ((operationMode == OperationMode.ADD) && (openFrom == OpenFrom.ADD_FROM_CONTACT || openFrom == OpenFrom.ADD_FROM_COMPANY || openFrom == OpenFrom.ADD_FROM_DEAL || openFrom == OpenFrom.ADD_FROM_ACTIVITY_OUTCOME) || openFrom == OpenFrom.ADD_FROM_CALL_LOG) {
            if (contactEntry != null) {
                final ValueField valueField = ValueField.create(contactEntry.getKey(), contactEntry.getValue());
                RDialogAutoCompleteTextView rDialogAutoCompleteTextView = (RDialogAutoCompleteTextView) dfForm.getWidget("primaryContact");
                if (rDialogAutoCompleteTextView != null) {
                    rDialogAutoCompleteTextView.setValue(valueField);
                }
            }

            if (companyEntry != null) {
                final ValueField valueField = ValueField.create(companyEntry.getKey(), companyEntry.getValue());
                RDialogAutoCompleteTextView rDialogAutoCompleteTextView = (RDialogAutoCompleteTextView) dfForm.getWidget("primaryCompany");
                if (rDialogAutoCompleteTextView != null) {
                    rDialogAutoCompleteTextView.setValue(valueField);
                }
            } else {
                // No company given: look it up from the contact
                if (contactEntry != null) loadContactCompany(contactEntry.getKey());
            }

        }
    }


    /**
     * For deal, outcome and call-log origins in ADD mode, sets relatedToModule to the Deal module
     * and relatedTo to the deal entry. prepareFormFields removes relatedToModule from the field
     * map, so that widget is normally absent and the null check skips it.
     */
    private void prefillDealFields() {
        if ((operationMode == OperationMode.ADD) && (openFrom == OpenFrom.ADD_FROM_DEAL || openFrom == OpenFrom.ADD_FROM_ACTIVITY_OUTCOME || openFrom == OpenFrom.ADD_FROM_CALL_LOG)) {

            Module dealModule = AppPreferences.getInstance().getModuleByName("Deal");
            final ValueField moduleValueField = ValueField.create(dealModule.getId(), dealModule.getSingularName());
            RSearchableSelect rSearchableSelect = (RSearchableSelect) dfForm.getWidget("relatedToModule");
            if (rSearchableSelect != null) {
                rSearchableSelect.setValue(moduleValueField);

            }

            if (dealEntry != null) {
                final ValueField valueField = ValueField.create(dealEntry.getKey(), dealEntry.getValue());
                RDialogAutoCompleteTextView rDialogAutoCompleteTextView = (RDialogAutoCompleteTextView) dfForm.getWidget("relatedTo");
                rDialogAutoCompleteTextView.setValue(valueField);
            }

        }
    }

    /**
     * Checks, in order, the network, the stored editable-field response and its activity field
     * map, showing an error at the first that fails; ADD then builds locally, while EDIT fetches
     * the task by taskId.
     */
    private void loadFormData() {
        if (isNetworkConnected()) {
            EditableFieldRes editableFieldRes = AppPreferences.getInstance().getEditableFieldRes();
            if (editableFieldRes != null) {
                if (editableFieldRes.getActivityFieldMap() != null) {
                    if (operationMode == OperationMode.ADD) {
                        buildAddForm();
                    } else {
                        loadTask(taskId);
                    }

                } else {
                    showGenericError(null);
                }
            } else {
                showGenericError(null);
            }
        } else {
            showNoInternetError();
        }
    }

    public String getTaskId() {
        return taskId;
    }

    public DynamicForm getDfForm() {
        return dfForm;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Snapshots entered values so a later rebuild from the cached field map can restore them
        // through setValueMap.
        valueMap = dfForm.getValueMap();
    }

    @Override
    public void restoreArguments(Bundle args) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        operationMode = (OperationMode) getArguments().getSerializable("EXTRA_OPERATION_MODE");
        openFrom = (OpenFrom) getArguments().getSerializable("EXTRA_OPEN_FROM");
        if (operationMode == OperationMode.EDIT) {
            taskId = getArguments().getString("EXTRA_TASK_ID", "");
        } else if (operationMode == OperationMode.ADD) {
            // Each origin reads its own extras; ADD_FROM_TASK reads none and gets no prefill data.
            if (openFrom == OpenFrom.ADD_FROM_CONTACT) {
                contactEntry = (AbstractMap.SimpleEntry<String, String>) getArguments().getSerializable("EXTRA_CONTACT");
                companyEntry = (AbstractMap.SimpleEntry<String, String>) getArguments().getSerializable("EXTRA_COMPANY");
            } else if (openFrom == OpenFrom.ADD_FROM_COMPANY) {
                companyEntry = (AbstractMap.SimpleEntry<String, String>) getArguments().getSerializable("EXTRA_COMPANY");
            } else if (openFrom == OpenFrom.ADD_FROM_DEAL) {
                contactEntry = (AbstractMap.SimpleEntry<String, String>) getArguments().getSerializable("EXTRA_CONTACT");
                companyEntry = (AbstractMap.SimpleEntry<String, String>) getArguments().getSerializable("EXTRA_COMPANY");
                dealEntry = (AbstractMap.SimpleEntry<String, String>) getArguments().getSerializable("EXTRA_DEAL");
            } else if (openFrom == OpenFrom.CLONE_TASK) {
                valueMap = (Map<String, ValueField>) getArguments().getSerializable("EXTRA_VALUE_MAP");
            } else if (openFrom == OpenFrom.ADD_FROM_ACTIVITY_OUTCOME) {
                contactEntry = (AbstractMap.SimpleEntry<String, String>) getArguments().getSerializable("EXTRA_CONTACT");
                companyEntry = (AbstractMap.SimpleEntry<String, String>) getArguments().getSerializable("EXTRA_COMPANY");
                dealEntry = (AbstractMap.SimpleEntry<String, String>) getArguments().getSerializable("EXTRA_DEAL");
                activityType = getArguments().getString("EXTRA_ACTIVITY_TYPE");
            } else if (openFrom == OpenFrom.ADD_FROM_CALL_LOG) {
                contactEntry = (AbstractMap.SimpleEntry<String, String>) getArguments().getSerializable("EXTRA_CONTACT");
                companyEntry = (AbstractMap.SimpleEntry<String, String>) getArguments().getSerializable("EXTRA_COMPANY");
                dealEntry = (AbstractMap.SimpleEntry<String, String>) getArguments().getSerializable("EXTRA_DEAL");
                activityType = getArguments().getString("EXTRA_ACTIVITY_TYPE");
                tags = getArguments().getString("EXTRA_TAGS");
            }

        }

        FormCallback formCallback = new FormCallback() {

            @Override
            public void onFormReady() {

            }

            @Override
            public boolean isValid(String fieldName) {
                return false;
            }

            @Override
            public void showError(String fieldName) {
            }

            @Override
            public void showWarning(String fieldName) {

            }

            @Override
            public void onLookUpEntrySelected(FormField field, LookUpEntry entry) {
                // Entries whose id is "-1" start no request; otherwise choosing a primary contact
                // while online requests that contact's company.
                if (!entry.getId().equals("-1")) {
                    if (isNetworkConnected()) {
                        final String fieldName = field.getFieldName();
                        timber.log.Timber.e("field name :" + fieldName);
                        String id = entry.getId();
                        if (fieldName.equalsIgnoreCase("primaryContact")) {
                            loadContactCompany(id);
                        }
                    }
                }
            }

            @Override
            public void onSearchableValueSelected(RSearchableSelect formWidget, ValueField selectedValue) {
                // Choosing a module re-targets the relatedTo lookup at that module's id.
                if (formWidget.getFieldName().equals("relatedToModule")) {
                    updateRelatedLookup(selectedValue.getId());
                }
            }

        };
        dfForm.setOnFormEventListener(formCallback);
        // With non-null args and a cached field map, the form is rebuilt from the cached fields
        // without the contact, company and deal prefills; saved values come back through valueMap,
        // and type and tags are applied after it so they override it. With args non-null and no
        // cached map, nothing is loaded.
        if (args != null) {
            if (formFieldMap != null) {
                List<FormField> fields = new ArrayList<>(formFieldMap.values());

                showLoading();
                dfForm.clearForm();
                dfForm.loadForm(this, fields, new DynamicForm.FormEventListener() {
                    @Override
                    public void onFormReady() {
                        bindOwnerSelector();
                        initDueDatePicker();
                        if (valueMap != null) dfForm.setValueMap(valueMap);
                        applyTypeFromOutcome();
                        applyTagsFromCallLog();
                        addOutcomeRow();
                        showContent();
                    }
                });

            }

        } else loadFormData();
    }

    public OperationMode getOperationMode() {
        return operationMode;
    }

    /**
     * Choosing an owner removes that user from the teammates list on page 1 of the parent's pager,
     * for either parent type; other parents get no effect.
     */
    private void bindOwnerSelector() {
        if (dfForm.getWidget("owner") != null)
            ((RSearchableSelect) dfForm.getWidget("owner")).setOnValueSelectedListener(new RSearchableSelect.OnValueSelectedListener() {
                @Override
                public void onValueSelected(String userId) {
                    if (getParentFragment() instanceof EditTaskFragment) {
                        TeamMatesFragment assignFragment = (TeamMatesFragment) ((EditTaskFragment) getParentFragment()).getAdapter().getFragmentAt(1);
                        assignFragment.removeTeammate(userId);
                    } else if (getParentFragment() instanceof AddTaskFragment) {
                        TeamMatesFragment assignFragment = (TeamMatesFragment) ((AddTaskFragment) getParentFragment()).getPagerAdapter().getFragmentAt(1);
                        assignFragment.removeTeammate(userId);
                    }

                }
            });

    }

    /**
     * Applies the whole tags string from the call log as a single value, only in ADD mode and only
     * when the widget and tags both exist.
     */
    private void applyTagsFromCallLog() {
        if (operationMode == OperationMode.ADD && openFrom == OpenFrom.ADD_FROM_CALL_LOG) {
            if (dfForm.getWidget("tags") != null && tags != null) {
                ((RTagView) dfForm.getWidget("tags")).setValue(ValueField.create(tags));
            }
        }
    }

    /**
     * In ADD mode it resets the due date to now. buildAddForm runs this after setValueMap, so a
     * cloned due date is replaced.
     */
    private void initDueDatePicker() {
        if (operationMode == OperationMode.ADD && dfForm.getWidget("dueDate") != null)
            ((RDateTimePicker) dfForm.getWidget("dueDate")).resetToNow();
    }

    // Appends the selected module id to the "relatedTo" lookup URL
    private void updateRelatedLookup(String selectedModuleId) {
        timber.log.Timber.d("Selected Module ID :%s", selectedModuleId);
        // The URL is extended cumulatively on the shared lookup object. With base URL "u/",
        // selecting "A" gives "u/A" and then "B" gives "u/AB". Because selectedModuleId persists
        // across builds, a fresh field map whose id matches the last one is not extended.
        if (this.selectedModuleId.equals(selectedModuleId)) return;
        this.selectedModuleId = selectedModuleId;
        FormField fieldRelatedTo = formFieldMap.get("relatedTo");
        if (fieldRelatedTo != null) {
            FieldOptionLookup lookup = fieldRelatedTo.getFieldOptions().getFieldOptionLookup();
            lookup.setUrl(lookup.getUrl() + selectedModuleId);
            List<String> displayKeyTitle = new ArrayList<>();
            List<String> displayFormatTitle = new ArrayList<>();
            displayKeyTitle.add("title");
            // Lookup results then show only their title key and no description keys.
            lookup.setTitle(new java.util.ArrayList<>(displayKeyTitle));
            lookup.setDesc(new java.util.ArrayList<>(displayFormatTitle));
            timber.log.Timber.d("Lookup url updated ");
        }
    }

    /**
     * Builds the add form from the stored activity field map. Title, type and outcome are given
     * sort order 0 in group -1 so they lead the form. The flags are read before their fields are
     * removed, and the form-ready steps run only if the fragment is visible then.
     */
    private void buildAddForm() {
        showProgress();
        formFieldMap = AppPreferences.getInstance().getEditableFieldRes().getActivityFieldMap();
        if (formFieldMap.get("title") != null) {
            formFieldMap.get("title").setSortOrder(0);
            formFieldMap.get("title").setGroupSortOrder(-1);
            formFieldMap.get("title").setGroupName("System Fields");
        }
        if (formFieldMap.get("type") != null) {
            formFieldMap.get("type").setSortOrder(0);
            formFieldMap.get("type").setGroupSortOrder(-1);
            formFieldMap.get("type").setGroupName("System Fields");

        }
        if (formFieldMap.get("outcome") != null) {
            formFieldMap.get("outcome").setSortOrder(0);
            formFieldMap.get("outcome").setGroupSortOrder(-1);
            formFieldMap.get("outcome").setGroupName("System Fields");
        }
        // Must precede prepareFormFields, which removes isCompleted from the map.
        completed = Boolean.parseBoolean(getFieldValue(formFieldMap, "isCompleted"));
        calendarInvite = Boolean.parseBoolean(getFieldValue(formFieldMap, "isCalendarInvite"));

        formFieldMap.remove("isCalendarInvite");
        if (formFieldMap.containsKey("createdAddress")) {
            formFieldMap.remove("createdAddress");
        }
        List<FormField> fields = prepareFormFields(formFieldMap);

        dfForm.loadForm(this, fields, new DynamicForm.FormEventListener() {
            @Override
            public void onFormReady() {
                if (isVisible()) {
                    bindOwnerSelector();
                    // Saved values go in first; the prefill steps below then overwrite the fields
                    // they touch.
                    if (valueMap != null) dfForm.setValueMap(valueMap);
                    prefillContactAndCompany();
                    prefillDealFields();
                    applyTypeFromOutcome();
                    applyTagsFromCallLog();
                    initDueDatePicker();
                    addOutcomeRow();
                    notifyParentRefresh();
                    // Focuses the title with the keyboard only on this add path.
                    if (dfForm.getWidget("title") != null) {
                        ((REditText) dfForm.getWidget("title")).showKeyboard();
                    }

                }

            }
        });
    }


    /**
     * Offline, it shows a retry error whose action calls this again with the same id.
     */
    private void loadTask(String taskId) {
        if (isNetworkConnected()) {
            showProgress();
            addSubscription(TaskWebService.getInstance().fetchCalendarTaskInfo(taskId));
        } else showErrorWithRetry(() -> loadTask(taskId), ErrorType.INTERNET_NOT_AVAILABLE);
    }

    /**
     * Builds the form from an editable-field response without moving title, type and outcome to
     * the front and without removing createdAddress. On error it refreshes the parent and retries
     * through loadFormData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TaskEditableFieldResEvent taskEditableFieldResEvent) {
        if (!taskEditableFieldResEvent.isError()) {
            formFieldMap = taskEditableFieldResEvent.getTaskEditableFieldRes().getFormFieldMap();
            completed = Boolean.parseBoolean(getFieldValue(formFieldMap, "isCompleted"));
            calendarInvite = Boolean.parseBoolean(getFieldValue(formFieldMap, "isCalendarInvite"));
            formFieldMap.remove("isCalendarInvite");
            List<FormField> fields = prepareFormFields(formFieldMap);
            dfForm.loadForm(this, fields, new DynamicForm.FormEventListener() {
                @Override
                public void onFormReady() {
                    // Runs even when the fragment is not visible; the remaining steps need
                    // visibility.
                    bindOwnerSelector();
                    if (isVisible()) {
                        if (valueMap != null) dfForm.setValueMap(valueMap);
                        prefillContactAndCompany();
                        prefillDealFields();
                        applyTypeFromOutcome();
                        applyTagsFromCallLog();
                        initDueDatePicker();
                        addOutcomeRow();
                        notifyParentRefresh();
                    }
                }
            });
        } else {
            notifyParentRefresh();
            forwardRestEventWithRetry(taskEditableFieldResEvent, () -> loadFormData());
        }
    }

    /**
     * Does nothing offline; the reply arrives as a ContactInfoResEvent carrying requestUuid.
     */
    private void loadContactCompany(String contactId) {
        if (isNetworkConnected()) {
            addSubscription(ContactService.getInstance().getContactDetails(requestUuid, contactId, false));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ContactInfoResEvent contactInfoResEvent) {
        // Replies for other request ids are dropped, and error replies change nothing.
        if (!contactInfoResEvent.getUuid().equals(requestUuid)) return;
        if (!contactInfoResEvent.isError()) {
            ContactInfoRes contactInfoRes = contactInfoResEvent.getContactInfoRes();
            String companyId = contactInfoRes.getCompanyId();
            final ValueField valueField = ValueField.create(companyId, contactInfoRes.getCompanyName());
            RDialogAutoCompleteTextView rDialogAutoCompleteTextView = (RDialogAutoCompleteTextView) dfForm.getWidget("primaryCompany");
            if (rDialogAutoCompleteTextView != null) {
                // A null or empty company id clears the company field instead of showing a blank
                // selection.
                if (companyId != null && !companyId.equals("")) {
                    rDialogAutoCompleteTextView.setValue(valueField);
                } else {
                    rDialogAutoCompleteTextView.clearSelection();
                }
            }
        }

    }

    /**
     * For outcome and call-log origins, sets type to the activityType read from
     * EXTRA_ACTIVITY_TYPE, expecting the type widget to exist.
     */
    private void applyTypeFromOutcome() {
        if (openFrom == OpenFrom.ADD_FROM_ACTIVITY_OUTCOME || openFrom == OpenFrom.ADD_FROM_CALL_LOG) {
            IconisedSpinner iconisedSpinner = (IconisedSpinner) dfForm.getWidget("type");
            iconisedSpinner.setValue(ValueField.create(activityType));
        }
    }

    // Builds the top row: completed checkbox, title and type widgets side by side
    private void addOutcomeRow() {
        // The weights sum to 5: checkbox 0.5, title 3.5 and type 1.0 take 10%, 70% and 20% of the
        // row width.
        int margin = (int) getContext().getResources().getDimension(R.dimen.margin_medium);
        int marginSmall = (int) getContext().getResources().getDimension(R.dimen.margin_small);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setWeightSum(5);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layoutParams.setMargins(margin, margin, margin, 0);
        layout.setLayoutParams(layoutParams);

        completedCheckBox = new AppCompatCheckBox(getContext());
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.gravity = Gravity.CENTER_VERTICAL;
        layoutParams1.weight = 0.5f;
        // The state is set before the listener is attached, so the initial value never reaches
        // onOutcomeChecked, which would clear the outcome value; the outcome widget is told the
        // initial state directly instead.
        completedCheckBox.setChecked(completed);
        if (dfForm.getWidget("outcome") != null)
            ((ToggleListener) dfForm.getWidget("outcome")).onToggled(completed);
        completedCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                timber.log.Timber.d("Checked Change Listener Add Task Form");
                completed = isChecked;
                onOutcomeChecked(isChecked);
            }
        });
        completedCheckBox.setLayoutParams(layoutParams1);
        layout.addView(completedCheckBox);

        // The title and type containers are taken out of the form and reparented into this row;
        // both must exist, because their layout params are set without null checks.
        LinearLayout llTitleWidget = (LinearLayout) dfForm.removeWidget("title");
        LinearLayout llPhoneWidget = (LinearLayout) dfForm.removeWidget("type");

        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.gravity = Gravity.CENTER_VERTICAL;
        layoutParams2.weight = 3.5f;
        layoutParams2.setMargins(marginSmall, 0, 0, 0);
        llTitleWidget.setLayoutParams(layoutParams2);

        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams3.gravity = Gravity.CENTER_VERTICAL;
        layoutParams3.weight = 1.0f;
        llPhoneWidget.setLayoutParams(layoutParams3);

        layout.addView(llTitleWidget);
        layout.addView(llPhoneWidget);
        // Index 0 puts the row above every other form view; each form-ready call builds a new row
        // and checkbox.
        dfForm.addFormViewAt(layout, 0);

        // The recurrence view is appended after all fields, and only when adding.
        if (operationMode == OperationMode.ADD) {
            recurrenceView = new RecurrenceView(getContext());
            recurrenceView.setFragment(this);
            dfForm.addFormView(recurrenceView);
        }
    }

    /**
     * Every toggle also clears the outcome value, so an outcome chosen before unchecking is lost.
     */
    private void onOutcomeChecked(boolean isChecked) {
        if (dfForm.getWidget("outcome") != null) {
            ((ToggleListener) dfForm.getWidget("outcome")).onToggled(isChecked);
            dfForm.getWidget("outcome").setValue(ValueField.create(""));
        }
    }


    /**
     * Builds the edit form from the fetched task: it moves title, type and outcome to the front as
     * in buildAddForm and does not apply valueMap. The deal prefill needs ADD, so it has no effect
     * here, and the contact prefill runs only for ADD_FROM_CALL_LOG. Errors refresh the parent and
     * retry through loadFormData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TaskInfoResEvent taskInfoResEvent) {
        if (!taskInfoResEvent.isError()) {
            formFieldMap = taskInfoResEvent.getTaskInfoRes().getFormFieldMap();
            if (formFieldMap.get("title") != null) {
                formFieldMap.get("title").setSortOrder(0);
                formFieldMap.get("title").setGroupSortOrder(-1);
                formFieldMap.get("title").setGroupName("System Fields");
            }
            if (formFieldMap.get("type") != null) {
                formFieldMap.get("type").setSortOrder(0);
                formFieldMap.get("type").setGroupSortOrder(-1);
                formFieldMap.get("type").setGroupName("System Fields");

            }
            if (formFieldMap.get("outcome") != null) {
                formFieldMap.get("outcome").setSortOrder(0);
                formFieldMap.get("outcome").setGroupSortOrder(-1);
                formFieldMap.get("outcome").setGroupName("System Fields");
            }
            completed = Boolean.parseBoolean(getFieldValue(formFieldMap, "isCompleted"));
            calendarInvite = Boolean.parseBoolean(getFieldValue(formFieldMap, "isCalendarInvite"));
            formFieldMap.remove("isCalendarInvite");
            if (formFieldMap.containsKey("createdAddress")) {
                formFieldMap.remove("createdAddress");
            }
            List<FormField> fields = prepareFormFields(formFieldMap);
            dfForm.loadForm(this, fields, new DynamicForm.FormEventListener() {
                @Override
                public void onFormReady() {
                    bindOwnerSelector();
                    prefillContactAndCompany();
                    prefillDealFields();
                    addOutcomeRow();
                    notifyParentRefresh();
                }
            });
        } else {
            notifyParentRefresh();
            forwardRestEventWithRetry(taskInfoResEvent, () -> loadFormData());
        }
    }

    /**
     * Returns false until addOutcomeRow has created the checkbox.
     */
    public boolean isOutcomeChecked() {
        if (completedCheckBox != null) return completedCheckBox.isChecked();
        else return false;
    }

    /**
     * Mutates the map it is given. isCompleted is shown as the checkbox, and relatedToModule is
     * dropped. The relatedTo lookup is pointed at the Deal module through this.formFieldMap, which
     * every caller sets to this same map first.
     */
    private List<FormField> prepareFormFields(Map<String, FormField> map) {
        map.remove("isCompleted");
        map.remove("relatedToModule");
        updateRelatedLookup(AppPreferences.getInstance().getModuleByName("Deal").getId());
        return new ArrayList<>(map.values());
    }

    /**
     * Returns "" when the field or its value is absent, so Boolean.parseBoolean yields false for a
     * missing flag.
     */
    private String getFieldValue(Map<String, FormField> map, String key) {
        FormField formField = map.get(key);
        if (formField != null && formField.getValueField() != null)
            return formField.getValueField().getValue();
        else return "";
    }

    /**
     * ADD builds the form from stored definitions; EDIT fetches the task by taskId.
     */
    public enum OperationMode {
        ADD, EDIT
    }

    /**
     * Decides which extras restoreArguments reads and which prefill steps apply.
     */
    public enum OpenFrom {
        ADD_FROM_CONTACT, ADD_FROM_COMPANY, ADD_FROM_TASK, ADD_FROM_ACTIVITY_OUTCOME, ADD_FROM_DEAL, CLONE_TASK,ADD_FROM_CALL_LOG
    }

    @Override
    public void loadData() {

    }

    @Override
    public String readConfig() {
        // Title taken from a string resource.
        return App.getInstance().getString(R.string.f_add_task_form_title);
    }
}
