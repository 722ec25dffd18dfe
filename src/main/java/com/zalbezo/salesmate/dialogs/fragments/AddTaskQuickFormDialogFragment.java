/*
 * Builds a quick "add task" dialog from cached activity field definitions and posts the new task
 * to the web service. onActivityCreated sets up the toolbar and reads optional contact and company
 * entries from the arguments. It then starts loadForm, which adjusts the field map and asks the
 * DynamicForm to build itself. When the form is ready, the dialog pre-fills contact, company and
 * today's due date, then puts a "completed" checkbox in a row with the title and type widgets.
 * Save runs validation, onAllValid may wait for a location fix, and submit sends the JSON. Replies
 * arrive as event-bus events on the main thread.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.location.Location;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.analytics.AnalyticsEvent;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dynaform.DynamicForm;
import com.zalbezo.salesmate.dynaform.FormCallback;
import com.zalbezo.salesmate.dynaform.validators.Validator2;
import com.zalbezo.salesmate.dynaform.widgets.FormWidget;
import com.zalbezo.salesmate.dynaform.widgets.RDialogAutoCompleteTextView;
import com.zalbezo.salesmate.dynaform.widgets.REditText;
import com.zalbezo.salesmate.dynaform.widgets.RSearchableSelect;
import com.zalbezo.salesmate.dynaform.widgets.ToggleListener;
import com.zalbezo.salesmate.fragments.maps.LocationController;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.webservices.api.ContactService;
import com.zalbezo.salesmate.webservices.api.TaskWebService;
import com.zalbezo.salesmate.webservices.events.AddTaskResEvent;
import com.zalbezo.salesmate.webservices.events.ContactInfoResEvent;
import com.zalbezo.salesmate.webservices.models.FieldOptionLookup;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.GeoLocationConfig;
import com.zalbezo.salesmate.webservices.models.LookUpEntry;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.ValueField;
import com.zalbezo.salesmate.webservices.reqres.ContactInfoRes;
import com.zalbezo.salesmate.webservices.reqres.EditableFieldRes;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.garlevia.uicomponents.drawable.ToolbarUtils;
import com.garlevia.uicomponents.views.ContentLoadErrorView;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ToolbarConfig(titleRes = R.layout.df_add_quick_task_form)
public class AddTaskQuickFormDialogFragment extends BaseDialogFragment {

    /**
     * Random per fragment instance. Contact-detail requests are tagged with it so that
     * onEvent(ContactInfoResEvent) drops replies meant for other screens.
     */
    private final String requestId = UUID.randomUUID().toString();
    @BindView(R.id.df_quick_add_task_form)
    Toolbar toolbar;
    @BindView(R.id.df_add_quick_task_form_df_form)
    DynamicForm dfForm;

    /**
     * Created in addCheckBoxRow, which runs only after the form is ready. isCompleted and submit
     * rely on it being set by then.
     */
    private AppCompatCheckBox completedCheckBox;

    /**
     * The checkbox starts checked, and the outcome widget is toggled to match in addCheckBoxRow.
     */
    private boolean completedByDefault = true;
    /**
     * Set in loadForm from the cached "isCalendarInvite" field. Boolean.parseBoolean gives false
     * for anything but "true" in any letter case, including the empty string returned for a
     * missing field.
     */
    private boolean calendarInvite = false;

    /**
     * The cached activity field map. loadForm re-sorts some of its entries and removes keys from
     * it, and updateRelatedToLookup edits the "relatedTo" lookup in it.
     */
    private Map<String, FormField> activityFields = null;

    /**
     * Key is the record id and value is the display name. Each entry may be null when the caller
     * passed no "EXTRA_CONTACT" or "EXTRA_COMPANY".
     */
    private AbstractMap.SimpleEntry<String, String> contactEntry;
    private AbstractMap.SimpleEntry<String, String> companyEntry;

    /**
     * The "Task" module from preferences, set in setupToolbar. Its singular name is used in both
     * the title and the success snackbar.
     */
    private Module module;

    public static AddTaskQuickFormDialogFragment newInstance(Bundle args) {
        AddTaskQuickFormDialogFragment fragment = new AddTaskQuickFormDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Translucent);
    }

    /**
     * Must run before submit or onEvent(AddTaskResEvent), because those read module.
     * onActivityCreated calls it first for that reason.
     */
    public void setupToolbar(Toolbar toolbar) {
        module = AppPreferences.getInstance().getModuleByName("Task");
        toolbar.setTitle(getString(R.string.add_module_name, module.getSingularName()));
        toolbar.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.white));
        ToolbarUtils.tintCloseIcon(R.color.white, toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        toolbar.inflateMenu(R.menu.f_add_task);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Save only hides the keyboard and starts validation. Submission continues in the
                // ValidationListener's onAllValid.
                if (item.getItemId() == R.id.f_add_task_save) {
                    hideKeyboard();
                    dfForm.validate();
                }
                // Returning false reports the click as not consumed.
                return false;
            }
        });
    }

    @Override
    public boolean usesEventBus() {
        return true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupToolbar(toolbar);
        // Unchecked casts. The arguments bundle must exist, but either entry may be absent.
        contactEntry = (AbstractMap.SimpleEntry<String, String>) getArguments().getSerializable("EXTRA_CONTACT");
        companyEntry = (AbstractMap.SimpleEntry<String, String>) getArguments().getSerializable("EXTRA_COMPANY");
        loadForm();

        dfForm.setOnFormEventListener(new FormCallback() {
            @Override
            public void onLookUpEntrySelected(FormField ffWidget, LookUpEntry selectedEntry) {
                // An id of "-1" and an offline device are both ignored. Only a primaryContact
                // choice triggers a contact-details request, and that reply fills the company
                // field.
                if (!selectedEntry.getId().equals("-1")
                        && isNetworkConnected()) {
                    String field = ffWidget.getFieldName();
                    timber.log.Timber.e("field name :" + field);
                    String id = selectedEntry.getId();
                    if (field.equalsIgnoreCase("primaryContact")) {
                        addSubscription(ContactService.getInstance().getContactDetails(requestId, id, false));
                    }
                }
            }


            @Override
            public void onSearchableValueSelected(RSearchableSelect rsWidget, ValueField selectedEntry) {
                // Choosing a related-to module points the relatedTo lookup at that module's
                // records.
                if (rsWidget.getFieldName().equals("relatedToModule")) {
                    updateRelatedToLookup(selectedEntry.getId());
                }
            }

            @Override
            public void onFormReady() {
            }

            @Override
            public boolean isValid(String message) {
                return false;
            }

            @Override
            public void showError(String message) {

            }

            @Override
            public void showWarning(String message) {

            }
        });
        dfForm.setValidationListener(new DynamicForm.ValidationListener() {
            @Override
            public void onAllValid() {
                // When geolocation is enabled both globally and for tasks, the dialog waits for a
                // location. Every listener outcome, including failure, a cancelled settings prompt
                // or denied permission, still submits, so the task is created even without
                // coordinates. Callbacks arriving after the dialog is hidden are ignored.
                GeoLocationConfig geoLocationConfig = AppPreferences.getInstance().getGeoLocationConfig2();
                if (geoLocationConfig != null && geoLocationConfig.isEnabled()
                        && geoLocationConfig.isEnabledForTask()) {
                    showProgress();
                    getMainActivity().setMapListener(new LocationController.LocationListener() {
                        @Override
                        public void onLocationReceived(Location location) {
                            if (isVisible()) {
                                // Stored in fields because submit reads them later rather than
                                // taking parameters.
                                latitude = location.getLatitude();
                                longitude = location.getLongitude();
                                submit();
                            }
                        }

                        @Override
                        public void onLocationFailed() {
                            if (isVisible()) {
                                submit();
                            }
                        }

                        @Override
                        public void onLocationSettingsCancelled() {
                            if (isVisible()) {
                                submit();
                            }
                        }

                        @Override
                        public void onLocationPermissionDenied() {
                            if (isVisible()) {
                                submit();
                            }
                        }
                    });
                } else {
                    submit();
                }
            }

            @Override
            public void onFieldInvalid(FormWidget fWidget, Validator2 validator) {

            }
        });
    }

    private void prefillFields() {
        prefillContactAndCompany();
        setDefaultDueDate();
    }

    private void setDefaultDueDate() {
        final DateTimeHelper dateTimeHelper = DateTimeHelper.getInstance();
        String dueDate = dateTimeHelper.formatDateNoTime(dateTimeHelper.now());
        FormWidget dueDateWidget = dfForm.getWidget("dueDate");
        if (dueDateWidget != null) {
            dueDateWidget.setValue(ValueField.create(dueDate));
        }
    }

    /**
     * Both default to 0.0. submit treats a zero in either one as "no location".
     */
    double latitude, longitude;

    /**
     * Needs a network connection. Without one it hides any progress shown in onAllValid and
     * reports no internet.
     */
    private void submit() {
        if (isNetworkConnected()) {
            showProgress();
            // The form's JSON is extended with values the form does not render: the checkbox state
            // as "isCompleted" and the cached calendar-invite flag as "isCalendarInvite".
            JsonObject jsonObject = dfForm.getJson();
            jsonObject.addProperty("isCompleted", isCompleted());
            jsonObject.addProperty("isCalendarInvite", notifyWhenLaidOut());
            GeoLocationConfig geoLocationConfig =
                    AppPreferences.getInstance().getGeoLocationConfig2();
            // The analytics event depends on the same geolocation check as onAllValid.
            if (geoLocationConfig != null && geoLocationConfig.isEnabled() && geoLocationConfig.isEnabledForTask()) {
                registerFragment(this, AnalyticsEvent.ADD_ACTIVITY_WITH_GEO);
                // Coordinates are sent only when both are non-zero. For example (12.97, 0.0) sends
                // neither property.
                if (latitude != 0 && longitude != 0) {
                    jsonObject.addProperty("createdLatitude", latitude);
                    jsonObject.addProperty("createdLongitude", longitude);
                }
            } else {
                registerFragment(this, AnalyticsEvent.ADD_ACTIVITY);
            }
            // The result arrives as an AddTaskResEvent and is handled in onEvent below.
            addSubscription(TaskWebService.getInstance().createTask("", jsonObject, null, null, true));
        } else {
            hideProgress();
            showInternetNotAvailable();
        }
    }

    /**
     * Handles every AddTaskResEvent delivered while subscribed, since no requestId filter applies
     * here. On success it hides progress, shows the success snackbar and dismisses the dialog. The
     * host activity must be a MainActivity for the cast to succeed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AddTaskResEvent event) {
        hideProgress();
        if (!event.isError()) {
            ((MainActivity) getActivity()).checkRatingPrompt();
            event.getAddTaskRes().getId();
            showSnackbar(getString(R.string.add_success_message, module.getSingularName()));
            dismissAllowingStateLoss();
        } else {
            // On failure the dialog stays open with its entered values and shows a generic error.
            showErrorWithRetry(getString(R.string.something_went_wrong), new ContentLoadErrorView.ActionCallback() {
                @Override
                public void onAction() {

                }
            });
        }
    }


    /**
     * Reply to the primaryContact lookup made in onLookUpEntrySelected. Error replies change
     * nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ContactInfoResEvent event) {
        if (!event.getUuid().equals(requestId)) {
            return;
        }
        if (!event.isError()) {
            ContactInfoRes contactInfoRes = event.getContactInfoRes();
            String companyId = contactInfoRes.getCompanyId();
            ValueField companyVField = ValueField.create(companyId, contactInfoRes.getCompanyName());

            RDialogAutoCompleteTextView rdialogAutoComplete = (RDialogAutoCompleteTextView) dfForm.getWidget("primaryCompany");
            if (rdialogAutoComplete != null) {
                // A contact with no company id, either null or empty, clears any company selected
                // before, so the company never contradicts the chosen contact.
                if (companyId != null && !companyId.equals("")) {
                    rdialogAutoComplete.setValue(companyVField);
                } else {
                    rdialogAutoComplete.clearSelection();
                }
            }

        }
    }


    public boolean isCompleted() {
        return completedCheckBox.isChecked();
    }

    /**
     * Returns the cached calendar-invite flag, which submit sends as "isCalendarInvite".
     */
    public boolean notifyWhenLaidOut() {
        return calendarInvite;
    }

    /**
     * Replaces the separate title and type widgets with one horizontal row of checkbox, title and
     * type, inserted at the top of the form. The weights 0.5, 3.5 and 1 out of a sum of 5 give
     * widths of 10%, 70% and 20%. The form must contain "title", "type" and "outcome" widgets,
     * because each is cast without a null check.
     */
    private void addCheckBoxRow() {
        final int margin = (int) getContext().getResources().getDimension(R.dimen.margin_medium);
        final int smallMargin = (int) getContext().getResources().getDimension(R.dimen.margin_small);
        LinearLayout checkBoxRow = new LinearLayout(getContext());
        checkBoxRow.setOrientation(LinearLayout.HORIZONTAL);
        checkBoxRow.setWeightSum(5);
        LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        checkBoxRow.setGravity(Gravity.CENTER_VERTICAL);
        rowLp.setMargins(margin, margin, margin, 0);
        checkBoxRow.setLayoutParams(rowLp);

        completedCheckBox = new AppCompatCheckBox(getContext());
        LinearLayout.LayoutParams cbLl = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        cbLl.gravity = Gravity.CENTER_VERTICAL;
        cbLl.weight = 0.5f;
        completedCheckBox.setChecked(completedByDefault);
        ((ToggleListener) dfForm.getWidget("outcome")).onToggled(completedByDefault);
        completedCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                timber.log.Timber.d("Checked Change Listener Add Task Form Dialog Fragment");
                updateOutcome(isChecked);
            }
        });
        completedCheckBox.setLayoutParams(cbLl);
        checkBoxRow.addView(completedCheckBox);

        // removeWidget returns the widget's container, which is then re-parented into the row with
        // new layout params.
        LinearLayout titleLinearLayout = (LinearLayout) dfForm.removeWidget("title");
        LinearLayout typeLinearLayout = (LinearLayout) dfForm.removeWidget("type");
        LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleLp.gravity = Gravity.CENTER_VERTICAL;
        titleLp.weight = 3.5f;
        titleLp.setMargins(smallMargin, 0, 0, 0);
        titleLinearLayout.setLayoutParams(titleLp);

        LinearLayout.LayoutParams typeLp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        typeLp.gravity = Gravity.CENTER_VERTICAL;
        typeLp.weight = 1f;
        typeLinearLayout.setLayoutParams(typeLp);
        checkBoxRow.addView(titleLinearLayout);
        checkBoxRow.addView(typeLinearLayout);
        // Index 0 places the row above all remaining form widgets.
        dfForm.addFormViewAt(checkBoxRow, 0);
    }

    /**
     * Toggles the outcome widget to match the checkbox and resets its value to empty. Without the
     * reset, an outcome chosen in one state would be kept after switching.
     */
    private void updateOutcome(boolean isCompleted) {
        if (dfForm.getWidget("outcome") != null) {
            ((ToggleListener) dfForm.getWidget("outcome")).onToggled(isCompleted);
            dfForm.getWidget("outcome").setValue(ValueField.create(""));
        }
    }

    /**
     * Without cached editable fields there is nothing to render, so the dialog closes at once.
     */
    private void loadForm() {
        showProgress();
        EditableFieldRes efRes = AppPreferences.getInstance().getEditableFieldRes();

        if (efRes != null && efRes.getActivityFieldMap() != null) {
            activityFields = efRes.getActivityFieldMap();
            // Title, type and outcome each get sort order 0 and group sort order -1 in the "System
            // Fields" group. A field missing from the map is skipped.
            if (activityFields.get("title") != null) {
                activityFields.get("title").setSortOrder(0);
                activityFields.get("title").setGroupSortOrder(-1);
                activityFields.get("title").setGroupName("System Fields");
            }
            if (activityFields.get("type") != null) {
                activityFields.get("type").setSortOrder(0);
                activityFields.get("type").setGroupSortOrder(-1);
                activityFields.get("type").setGroupName("System Fields");
            }
            if (activityFields.get("outcome") != null) {
                activityFields.get("outcome").setSortOrder(0);
                activityFields.get("outcome").setGroupSortOrder(-1);
                activityFields.get("outcome").setGroupName("System Fields");
            }
            // The calendar-invite value is read before its field is removed. The removed keys,
            // along with "duration" and "createdAddress", are not rendered.
            calendarInvite = Boolean.parseBoolean(getFieldValue(activityFields, "isCalendarInvite"));
            activityFields.remove("isCalendarInvite");
            activityFields.remove("duration");
            if (activityFields.containsKey("createdAddress")) {
                activityFields.remove("createdAddress");
            }
            dfForm.loadForm(this, buildFormFieldList(activityFields), new DynamicForm.FormEventListener() {
                @Override
                public void onFormReady() {
                    // All form setup is skipped if the dialog is no longer visible when the form
                    // finishes building.
                    if (isVisible()) {
                        dfForm.setVisibility(View.VISIBLE);
                        // Pre-filling runs before addCheckBoxRow, which moves the title and type
                        // widgets into the new row.
                        prefillFields();
                        addCheckBoxRow();
                        hideProgress();
                        if (dfForm.getWidget("title") != null) {
                            ((REditText) dfForm.getWidget("title")).showKeyboard();
                        }
                    }
                }
            });

        } else {
            dismissAllowingStateLoss();
        }
    }

    /**
     * The form must contain primaryContact and primaryCompany widgets whenever the matching entry
     * is present, because their casts are not null-checked.
     */
    private void prefillContactAndCompany() {
        if (contactEntry != null) {
            ValueField contactVField = ValueField.create(contactEntry.getKey(), contactEntry.getValue());
            ((RDialogAutoCompleteTextView) dfForm.getWidget("primaryContact"))
                    .setValue(contactVField);
        }
        if (companyEntry != null) {
            ValueField companyVField = ValueField.create(companyEntry.getKey(), companyEntry.getValue());
            ((RDialogAutoCompleteTextView) dfForm.getWidget("primaryCompany"))
                    .setValue(companyVField);
        }


    }

    /**
     * Removes "isCompleted", which the checkbox supplies instead, and "relatedToModule" from the
     * map. It points the relatedTo lookup at the Deal module before the list is built. The list
     * follows the map's iteration order.
     */
    private List<FormField> buildFormFieldList(Map<String, FormField> srcMap) {
        srcMap.remove("isCompleted");
        srcMap.remove("relatedToModule");
        // Update related to Module Field
        String lastSelectedModule = AppPreferences.getInstance().getModuleByName("Deal").getId();
        updateRelatedToLookup(lastSelectedModule);
        return new ArrayList<>(srcMap.values());
    }

    /**
     * Acts only when moduleId differs from the last one applied. It appends the id to the lookup's
     * current URL and sets the lookup to show "title" with no description fields.
     */
    private void updateRelatedToLookup(String moduleId) {
        timber.log.Timber.d("Selected Module ID :%s", moduleId);
        if (!selectedModuleId.equals(moduleId)) {
            selectedModuleId = moduleId;
            // change lookup URL
            FormField fFRelatedTo = activityFields.get("relatedTo");
            if (fFRelatedTo != null) {
                FieldOptionLookup fieldOptionLookup = fFRelatedTo.getFieldOptions().getFieldOptionLookup();
                fieldOptionLookup.setUrl(fieldOptionLookup.getUrl() + moduleId);
                ArrayList<String> titleLb = new ArrayList<>();
                ArrayList<String> descLb = new ArrayList<>();
                titleLb.add("title");
                fieldOptionLookup.setTitle(titleLb);
                fieldOptionLookup.setDesc(descLb);
                timber.log.Timber.d("Lookup url updated ");
            }
        }
    }

    /**
     * Returns "" when the key is absent or the field has no value.
     */
    private String getFieldValue(Map<String, FormField> formFieldMap, String key) {
        FormField formField = formFieldMap.get(key);
        if (formField != null && formField.getValueField() != null) {
            return formField.getValueField().getValue();
        } else {
            return "";
        }
    }


    /**
     * Starts empty, so the first non-empty id passed to updateRelatedToLookup always updates the
     * lookup.
     */
    private String selectedModuleId = "";
}
