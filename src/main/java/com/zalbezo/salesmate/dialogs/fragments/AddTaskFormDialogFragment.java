/*
 * Shows a full-screen dialog form for creating an activity record. The form is built from the
 * stored activity field map, filled from the fragment arguments, and submitted through
 * TaskWebService. The save menu item runs form validation; onAllValid may wait for a location fix,
 * then calls submitTask. Results come back as event bus events matched by request UUID. If the
 * follow-up switch is on, a successful first create chains a second create built by hand in
 * submitCallLog. The form-ready callback must run setupFields, addCompletedCheckRow,
 * setupScheduleView and syncTypeSelection in that order, because each step uses views or fields
 * created by the one before it.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.adapter.IconisedTitleSpinnerAdapter;
import com.zalbezo.salesmate.analytics.AnalyticsEvent;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dynaform.DynamicForm;
import com.zalbezo.salesmate.dynaform.FormCallback;
import com.zalbezo.salesmate.dynaform.WidgetAction;
import com.zalbezo.salesmate.dynaform.widgets.FormWidget;
import com.zalbezo.salesmate.dynaform.widgets.IconisedSpinner;
import com.zalbezo.salesmate.dynaform.widgets.RDialogAutoCompleteTextView;
import com.zalbezo.salesmate.dynaform.widgets.REditText;
import com.zalbezo.salesmate.dynaform.widgets.RSearchableSelect;
import com.zalbezo.salesmate.dynaform.widgets.ToggleListener;
import com.zalbezo.salesmate.fragments.maps.LocationController;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.views.AppSwitch;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.api.ContactService;
import com.zalbezo.salesmate.webservices.api.TaskWebService;
import com.zalbezo.salesmate.webservices.events.AddTaskResEvent;
import com.zalbezo.salesmate.webservices.events.ContactInfoResEvent;
import com.zalbezo.salesmate.webservices.models.FieldOptionIconisedValues;
import com.zalbezo.salesmate.webservices.models.FieldOptionLookup;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.GeoLocationConfig;
import com.zalbezo.salesmate.webservices.models.LookUpEntry;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.ValueField;
import com.zalbezo.salesmate.webservices.reqres.ContactInfoRes;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.garlevia.uicomponents.drawable.ToolbarUtils;
import com.garlevia.uicomponents.views.ContentLoadErrorView;

import timber.log.Timber;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

/**
 * Holds the prefill values read from the arguments, the form field map, and the follow-up schedule
 * state as instance fields that the form callbacks and event handlers share.
 */
@ToolbarConfig(titleRes = R.layout.df_add_task_form)
public class AddTaskFormDialogFragment extends BaseDialogFragment {

    ///////////////////////////////////////////////////////////////////////////
    // Variables
    ///////////////////////////////////////////////////////////////////////////


    @BindView(R.id.df_add_task_form)
    Toolbar toolbar;

    /**
     * Widgets are fetched from this form by field name ("type", "title", "outcome", "duration" and
     * so on), so those names must match keys in formFields.
     */
    @BindView(R.id.df_add_task_form_df_form)
    DynamicForm dfForm;
    /**
     * Private variables
     */
    private final String contactRequestId = UUID.randomUUID().toString();
    /**
     * Each of the three request ids is a random UUID created once per fragment instance; responses
     * on the bus carry the id back, so the onEvent handlers drop responses to requests this dialog
     * did not send.
     */
    private final String taskRequestId = UUID.randomUUID().toString();
    private final String callLogRequestId = UUID.randomUUID().toString();
    /**
     * Starting state of the completed checkbox and of the outcome widget's visibility; the
     * CALENDAR open source sets it to false.
     */
    private boolean defaultCompleted = true;
    /**
     * Taken from the stored isCalendarInvite field in loadFormFields, then sent as
     * isCalendarInvite instead of being shown as a form field.
     */
    private boolean calendarInvite = false;
    /**
     * For the contact, company and deal entries, the key is the record id sent to the server and
     * the value is the display name used in titles; each is null when its argument is absent.
     */
    private AbstractMap.SimpleEntry<String, String> contactEntry;
    private AbstractMap.SimpleEntry<String, String> companyEntry;
    private AbstractMap.SimpleEntry<String, String> dealEntry;
    private String callType;
    private String dueDate;
    /**
     * Call length in seconds, as submitTask reads it through Duration.standardSeconds; a non-zero
     * value removes the form's duration field and replaces it with a computed minute count.
     */
    private int duration;
    /**
     * Non-zero only when opened from the calendar; fillDuration then writes it unchanged into the
     * duration widget.
     */
    private int calendarDuration;
    private String description;
    private String outcome;
    private String callId;
    /**
     * Null until loadFormFields fills it; entries are reordered, edited and removed through this
     * reference, and setupScheduleView and updateLookupUrl read it later.
     */
    private Map<String, FormField> formFields = null;
    /**
     * Type preselected in the form's type widget; an empty string leaves the widget as loaded.
     */
    private String defaultType = "Call";
    /**
     * When true, the schedule-next-activity view is shown below the form.
     */
    private boolean logManually = false;
    /**
     * Created in addCompletedCheckRow, so isCompleted cannot be called before the form is ready.
     */
    private AppCompatCheckBox completedCheckBox;
    private Module taskModule;

    /**
     * Add schedule form
     */
    private AppSwitch activitySwitch;
    /**
     * Filled with the type field's iconised options and used by the follow-up type spinner;
     * syncTypeSelection looks up indexes in it.
     */
    private IconisedTitleSpinnerAdapter typeAdapter;
    /**
     * One instance serves as both touch and selection listener so it can tell a user pick apart
     * from a programmatic setSelection.
     */
    private SpinnerInteractionListener spinnerListener = new SpinnerInteractionListener();
    private LinearLayout followUpContainer;
    private LinearLayout scheduleDateLayout;
    private LinearLayout scheduleTimeLayout;
    /**
     * Due date of the follow-up task; it starts three days from now and is replaced by the date
     * and time pickers.
     */
    private DateTime scheduleDate;
    private AppTextView scheduleDateText;
    private AppTextView scheduleTimeText;
    /**
     * Inflated and appended in addCompletedCheckRow; setupScheduleView finds its children, so it
     * must exist first.
     */
    private View scheduleView;
    private AppCompatSpinner typeSpinner;


    /**
     * GeoLocation
     */
    double latitude;
    /**
     * Latitude and longitude stay 0 unless a location arrives, and submissions add coordinates
     * only when both are non-zero.
     */
    double longitude;

    /**
     * Last module id for lookup url update
     */
    private String lastModuleId = "";
    /**
     * Null when no OPEN_FROM argument was passed, in which case the defaults above apply.
     */
    private OpenSource openFrom;


    ///////////////////////////////////////////////////////////////////////////
    // New Instance
    ///////////////////////////////////////////////////////////////////////////
    public static AddTaskFormDialogFragment newInstance(Bundle arguments) {
        // Callers pass the EXTRA_* keys and OPEN_FROM read in onActivityCreated; every one is
        // optional.
        AddTaskFormDialogFragment fragment = new AddTaskFormDialogFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Fragment Lifecycle
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies a translucent AppCompat theme so the dialog is drawn with the normal window
        // style.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Translucent);
    }

    @Override
    public boolean usesEventBus() {
        // Returning true opts this dialog into event bus delivery, which the two @Subscribe
        // onEvent handlers need.
        return true;
    }

    /**
     * Also stores taskModule, whose singular name the success messages read later, so this must
     * run before any response arrives.
     */
    public void setupToolbar(Toolbar toolbar) {
        // Setup toolbar
        taskModule = AppPreferences.getInstance().getModuleByName("Task");
        // Produces a title such as "Add <singular name>" from the string resource and the module
        // fetched just above.
        toolbar.setTitle(getString(R.string.add_module_name, taskModule.getSingularName()));
        toolbar.setTitleTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.white));
        ToolbarUtils.tintCloseIcon(R.color.white, toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing through the navigation icon dismisses without submitting anything.
                dismissAllowingStateLoss();
            }
        });

        // Inflate menu
        toolbar.inflateMenu(R.menu.f_add_task);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Save does not submit directly; validate() leads to onAllValid in the validation
                // listener, which starts submission.
                if (item.getItemId() == R.id.f_add_task_save) {
                    hideKeyboard();
                    // Hiding the keyboard first keeps it from covering the progress or error
                    // views.
                    dfForm.validate();
                }
                return false;
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupToolbar(toolbar);

        // Extras
        contactEntry = (AbstractMap.SimpleEntry<String, String>) getArguments().getSerializable("EXTRA_CONTACT");
        // Serializable entries are cast unchecked and are null when the caller omitted them; every
        // later use checks for null.
        companyEntry = (AbstractMap.SimpleEntry<String, String>) getArguments().getSerializable("EXTRA_COMPANY");
        dealEntry = (AbstractMap.SimpleEntry<String, String>) getArguments().getSerializable("EXTRA_DEAL");
        // Missing string arguments default to "" and the missing duration to 0; the fill methods
        // treat "" and 0 as nothing to prefill.
        callType = getArguments().getString("EXTRA_CALL_TYPE", "");
        dueDate = getArguments().getString("EXTRA_DUE_DATE", "");
        duration = getArguments().getInt("EXTRA_DURATION", 0);
        description = getArguments().getString("EXTRA_DESCRIPTION", "");
        outcome = getArguments().getString("EXTRA_OUTCOME", "");
        callId = getArguments().getString("EXTRA_CALL_ID", "");
        // The switch below runs only for a non-null source; any other case keeps the defaults.
        openFrom = (OpenSource) getArguments().getSerializable("OPEN_FROM");

        if (openFrom != null) {
            switch (openFrom) {
                // Example: opened from the calendar with duration 1800 gives calendarDuration 1800
                // and duration 0, so loadFormFields keeps the duration field, fillDuration writes
                // "1800" into it, and submitTask adds no minutes.
                case CALENDAR:
                    defaultType = "";
                    defaultCompleted = false;
                    calendarDuration = duration;
                    duration = 0;
                    break;
                // A manual log shows the schedule view, which lets the user chain a follow-up
                // task.
                case LOG_MANUALLY:
                    logManually = true;
                    break;
            }
        }

        // Load form fields
        if (savedInstanceState != null) {
            // On recreation the form is rebuilt only if this instance still holds formFields; the
            // map is not written to the saved state bundle, so otherwise no form is loaded here.
            if (formFields != null) {
                List<FormField> fields = new ArrayList<>(formFields.values());
                // Load form
                showProgress();
                // Clearing first stops the rebuilt widgets from being added next to ones left over
                // from the earlier load.
                dfForm.clearForm();
                dfForm.loadForm(this, fields, new DynamicForm.FormEventListener() {
                    @Override
                    public void onFormReady() {
                        // Same ready sequence as in loadFormFields, but without the visibility
                        // check and the keyboard.
                        dfForm.setVisibility(View.VISIBLE);

                        // Setup sources fields
                        setupFields();

                        // Add complete checkbox row
                        addCompletedCheckRow();

                        // Setup schedule view
                        setupScheduleView();
                        // Must come after setupScheduleView, since it reads typeAdapter and
                        // typeSpinner created there.
                        syncTypeSelection();
                        hideProgress();
                    }
                });
            }
        } else {
            // Load fields from the stored field map
            loadFormFields();
        }

        // Form event listener
        dfForm.setOnFormEventListener(new FormCallback() {
            // Only the lookup and searchable-select callbacks act; the other FormCallback methods
            // do nothing.
            @Override
            public void onFormReady() {
            }

            @Override
            public void showWarning(String warning) {

            }

            @Override
            public void showError(String error) {

            }

            @Override
            public void onLookUpEntrySelected(FormField field, LookUpEntry lookUpEntry) {
                // A lookup entry with id "-1" is ignored, as are selections made while offline.
                if (lookUpEntry.getId().equals("-1")) {
                    return;
                }
                if (!isNetworkConnected()) {
                    return;
                }
                String fieldName = field.getFieldName();
                Timber.d("field name :" + fieldName);
                String lookUpId = lookUpEntry.getId();
                // Choosing a primary contact requests its details under contactRequestId; the
                // ContactInfoResEvent handler then fills primaryCompany from the response.
                if (fieldName.equalsIgnoreCase("primaryContact")) {
                    addSubscription(ContactService.getInstance().getContactDetails(contactRequestId, lookUpId, false));
                }
            }

            @Override
            public void onSearchableValueSelected(RSearchableSelect searchableSelect, ValueField entry) {
                // Choosing a module in relatedToModule points the relatedTo lookup at that
                // module's records.
                if (searchableSelect.getFieldName().equals("relatedToModule"))
                    updateLookupUrl(entry.getId());
            }

            @Override
            public boolean isValid(String value) {
                return false;
            }
        });

        dfForm.setValidationListener(new DynamicForm.ValidationListener() {
            @Override
            public void onAllValid() {
                // When geolocation is on for tasks, submission waits for the location callback.
                // Every outcome (fix, failure, settings cancelled, permission denied) still
                // submits, and only a fix sets the coordinates.
                GeoLocationConfig geoLocationConfig = AppPreferences.getInstance().getGeoLocationConfig2();
                if (geoLocationConfig != null && geoLocationConfig.isEnabled() && geoLocationConfig.isEnabledForTask()) {
                    showProgress();
                    getMainActivity().setMapListener(new LocationController.LocationListener() {
                        @Override
                        public void onLocationReceived(Location location) {
                            // The isVisible check stops a late callback from submitting after the
                            // dialog has been dismissed.
                            if (isVisible()) {
                                latitude = location.getLatitude();
                                longitude = location.getLongitude();
                                submitTask();
                            }
                        }

                        @Override
                        public void onLocationFailed() {
                            if (isVisible()) {
                                submitTask();
                            }
                        }

                        @Override
                        public void onLocationSettingsCancelled() {
                            if (isVisible()) {
                                submitTask();
                            }
                        }

                        @Override
                        public void onLocationPermissionDenied() {
                            if (isVisible()) {
                                submitTask();
                            }
                        }
                    });
                } else {
                    // Without geolocation the task is submitted at once, and latitude and
                    // longitude stay 0.
                    submitTask();
                }
            }

            @Override
            public void onFieldInvalid(FormWidget fw, com.zalbezo.salesmate.dynaform.validators.Validator2 validator) {

            }
        });
    }

    ///////////////////////////////////////////////////////////////////////////
    // Fill Fields
    ///////////////////////////////////////////////////////////////////////////

    private void setupFields() {
        // The order matters: the type spinner default is set before its change callback is
        // attached, and the relatedToModule and relatedTo values go in before the description and
        // dates.
        setupTypeSpinner();
        fillContactFields();
        fillRelatedDeal();
        fillDescription();
        fillOutcome();
        fillDueDate();
        fillDuration();
    }

    private void fillDuration() {
        // Writes the calendar duration as a string value only when it is non-zero and the duration
        // field still exists.
        if (calendarDuration != 0) {
            FormWidget fw = dfForm.getWidget("duration");
            if (fw != null) {
                fw.setValue(com.zalbezo.salesmate.webservices.models.ValueField.create(String.valueOf(calendarDuration)));
            }
        }
    }


    private void fillDueDate() {
        // The local copy shadows the field so a blank argument is replaced by today's date,
        // formatted without a time, without changing the stored argument.
        String dueDate = this.dueDate;
        if (dueDate == null || dueDate.equals("")) {
            dueDate = DateTimeHelper.getInstance().formatDateNoTime(DateTimeHelper.getInstance().now());
        }
        FormWidget fw = dfForm.getWidget("dueDate");
        if (fw != null) {
            fw.setValue(com.zalbezo.salesmate.webservices.models.ValueField.create(dueDate));
        }

    }

    ///////////////////////////////////////////////////////////////////////////
    // Submit task
    ///////////////////////////////////////////////////////////////////////////

    private void submitTask() {
        // Offline, it hides the progress started in onAllValid and shows a notice; the form stays
        // open for another try.
        if (!isNetworkConnected()) {
            hideProgress();
            showInternetNotAvailable();
            return;
        }
        showProgress();

        // Get Json from form
        JsonObject jsonObject = dfForm.getJson();

        // Add deal
        if (dealEntry != null) {
            // A deal passed in by the caller overrides whatever the form serialized for
            // relatedToModule and relatedTo, using the Deal module id parsed as an integer.
            jsonObject.addProperty("relatedToModule", Integer.parseInt(AppPreferences.getInstance().getModuleByName("Deal").getId()));
            jsonObject.addProperty("relatedTo", dealEntry.getKey());
        }

        // Add completed variable
        jsonObject.addProperty("isCompleted", isCompleted());

        // Add calendar invite flag
        jsonObject.addProperty("isCalendarInvite", notifyWhenLaidOut());

        // Add duration
        if (duration != 0) {
            // Seconds are truncated to whole minutes and one is added: 59 s gives 0+1=1, 60 s
            // gives 1+1=2, 150 s gives 2+1=3.
            long minutes = org.joda.time.Duration.standardSeconds(duration).getStandardMinutes() + 1;
            jsonObject.addProperty("duration", minutes);
        }

        // Add call id
        if (callId != null && !callId.equals("")) {
            // Links the task to the call that opened the form; it is omitted when no call id was
            // given.
            jsonObject.addProperty("associatedCallId", callId);
        }

        // Add Geo-Location information
        GeoLocationConfig geoLocationConfig = AppPreferences.getInstance().getGeoLocationConfig2();
        // Geolocation use is also recorded as a separate analytics event, and coordinates are
        // attached only when both are non-zero.
        if (geoLocationConfig != null && geoLocationConfig.isEnabled() && geoLocationConfig.isEnabledForTask()) {
            // Track analytics event
            registerFragment(this, AnalyticsEvent.ADD_ACTIVITY_WITH_GEO);

            if (latitude != 0 && longitude != 0) {
                jsonObject.addProperty("createdLatitude", latitude);
                jsonObject.addProperty("createdLongitude", longitude);
            }
        } else {
            // The create request is tagged with taskRequestId, so the AddTaskResEvent handler can
            // tell it apart from the follow-up request.
            registerFragment(this, AnalyticsEvent.ADD_ACTIVITY);
        }

        // Add task
        addSubscription(TaskWebService.getInstance().createTask(taskRequestId, jsonObject, null, null, true));
    }

    /**
     * Builds the follow-up task by hand, not from the form. It is called only from the
     * AddTaskResEvent handler after the main task succeeds with the follow-up switch on.
     */
    private void submitCallLog() {
        // Build Json for the follow-up task
        JsonObject jsonObjectCallLog = new JsonObject();

        String persona;
        // Names the follow-up after the contact, else the company, else nothing; contact "X" gives
        // the title "Follow-up with X".
        if (contactEntry != null) {
            persona = contactEntry.getValue();
        } else if (companyEntry != null) {
            persona = companyEntry.getValue();
        } else {
            persona = "";
        }


        // Add fixed fields
        jsonObjectCallLog.addProperty("title", "Follow-up with " + persona);
        // The type comes from the follow-up spinner's selected item, not from the form's type
        // widget.
        jsonObjectCallLog.addProperty("type", ((com.zalbezo.salesmate.webservices.models.IconisedValue) typeSpinner.getSelectedItem()).getName());


        // The deal link, contact and company are copied from the arguments, not from what the user
        // picked in the form.
        if (dealEntry != null) {
            jsonObjectCallLog.addProperty("relatedToModule", Integer.parseInt(AppPreferences.getInstance().getModuleByName("Deal").getId()));
            jsonObjectCallLog.addProperty("relatedTo", dealEntry.getKey());
        }


        if (contactEntry != null) {
            jsonObjectCallLog.addProperty("primaryContact", contactEntry.getKey());
        }

        if (companyEntry != null) {
            jsonObjectCallLog.addProperty("primaryCompany", companyEntry.getKey());
        }

        // Add Geo-Location information
        GeoLocationConfig geoLocationConfig = AppPreferences.getInstance().getGeoLocationConfig2();
        // Uses the same geolocation rule as submitTask, reusing the coordinates already captured
        // for the first request.
        if (geoLocationConfig != null && geoLocationConfig.isEnabled() && geoLocationConfig.isEnabledForTask()) {
            if (latitude != 0 && longitude != 0) {
                jsonObjectCallLog.addProperty("createdLatitude", latitude);
                jsonObjectCallLog.addProperty("createdLongitude", longitude);
            }
        }

        // The owner is the current user id parsed as an integer; the due date is the date part of
        // scheduleDate, formatted without time.
        jsonObjectCallLog.addProperty("owner", Integer.parseInt(AppPreferences.getInstance().getUserId()));
        jsonObjectCallLog.addProperty("dueDate", DateTimeHelper.getInstance().formatDateNoTime(scheduleDate));
        registerFragment(this, AnalyticsEvent.CALL_LOG);

        // Add task
        addSubscription(TaskWebService.getInstance().createTask(callLogRequestId, jsonObjectCallLog, null, null, true));
    }

    /**
     * Runs on the main thread because it touches views and dismisses the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AddTaskResEvent event) {
        // Ignores responses whose UUID matches neither request sent by this instance.
        if (!event.getUuid().equals(taskRequestId) && !event.getUuid().equals(callLogRequestId))
            return;
        if (!event.isError()) {
            String successMessage = "";
            if (event.getUuid().equals(taskRequestId)) {
                // With the follow-up switch on, the first success starts the second request and
                // returns. Progress stays shown and the dialog stays open until the call log
                // response arrives.
                if (activitySwitch.isChecked()) {
                    submitCallLog();
                    return;
                }
                hideProgress();
                ((MainActivity) getActivity()).checkRatingPrompt();
                // The rating prompt is checked only on the main-task path, before the success
                // message is built.
                successMessage = getString(R.string.add_success_message, taskModule.getSingularName());
            } else if (event.getUuid().equals(callLogRequestId)) {
                hideProgress();
                // The follow-up response ends the chain with the same success message.
                successMessage = getString(R.string.add_success_message, taskModule.getSingularName());
            }
            event.getAddTaskRes().getId();
            showSnackbar(successMessage);
            // Tells the target fragment, when one is set, that a record was created so it can
            // refresh.
            if (getTargetFragment() != null) {
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
            }
            // State-loss-tolerant dismissal, because the response can arrive after the activity
            // has saved its state.
            dismissAllowingStateLoss();

        } else {
            // Either request failing shows a generic error; if the follow-up fails, the main task
            // has already been created.
            showErrorWithRetry(getString(R.string.something_went_wrong), new ContentLoadErrorView.ActionCallback() {
                @Override
                public void onAction() {

                }
            });
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ContactInfoResEvent event) {
        // Only the contact lookup started in onLookUpEntrySelected is handled here.
        if (!event.getUuid().equals(contactRequestId))
            return;
        if (!event.isError()) {
            ContactInfoRes contactInfoRes = event.getContactInfoRes();
            String companyId = contactInfoRes.getCompanyId();
            ValueField vF = ValueField.create(companyId, contactInfoRes.getCompanyName());

            RDialogAutoCompleteTextView rdAutoComplete = (RDialogAutoCompleteTextView) dfForm.getWidget("primaryCompany");

            if (rdAutoComplete != null) {
                // A contact without a company clears primaryCompany so it does not keep a company
                // chosen earlier.
                if ((companyId == null || companyId.equals(""))) {
                    rdAutoComplete.clearSelection();
                } else {
                    rdAutoComplete.setValue(vF);
                }
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // FillFields
    ///////////////////////////////////////////////////////////////////////////

    public boolean isCompleted() {
        // Reads the checkbox added in addCompletedCheckRow; that checkbox is the only source of
        // isCompleted in the JSON, because the form field of that name is removed.
        return completedCheckBox.isChecked();
    }

    public boolean notifyWhenLaidOut() {
        // Returns the calendarInvite flag read from the stored field map.
        return calendarInvite;
    }

    private void setupTypeSpinner() {
        // An empty defaultType (calendar case) leaves the type widget at its loaded value.
        if (!defaultType.equals("")) {
            ((IconisedSpinner) dfForm.getWidget("type")).setValue(ValueField.create(defaultType));
        }
        ((IconisedSpinner) dfForm.getWidget("type")).setValueCallback(new WidgetAction() {
            // After setup, each change to the form's type updates the follow-up spinner to match.
            @Override
            public void apply(FormWidget widgetView) {
                Timber.d("onfield change");
                syncTypeSelection();
            }
        });


    }

    private void syncTypeSelection() {
        // Matches the serialized type against adapter names ignoring case, so "call" selects the
        // item named "Call"; with no match the spinner keeps its selection.
        String type = ((IconisedSpinner) dfForm.getWidget("type")).serialize();
        List<com.zalbezo.salesmate.webservices.models.IconisedValue> type2 = typeAdapter.getItems();
        if (type2 != null) {
            for (int i = 0; i < type2.size(); i++) {
                if (type.equalsIgnoreCase(type2.get(i).getName())) {
                    typeSpinner.setSelection(i);
                    break;
                }

            }
        }
    }

    private void addCompletedCheckRow() {


        // Dimensions are cast to whole pixels for the row margins.
        int marginMedium = (int) getContext().getResources().getDimension(R.dimen.margin_medium);
        int marginSmall = (int) getContext().getResources().getDimension(R.dimen.margin_small);
        // layout add row
        LinearLayout layoutAddRow = new LinearLayout(getContext());
        layoutAddRow.setOrientation(LinearLayout.HORIZONTAL);
        // The weights 0.5 for the checkbox, 3.5 for the title and 1.0 for the type add up to this
        // sum of 5.
        layoutAddRow.setWeightSum(5f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutAddRow.setGravity(Gravity.CENTER_VERTICAL);
        layoutParams.setMargins(marginMedium, marginMedium, marginMedium, 0);
        layoutAddRow.setLayoutParams(layoutParams);

        // Completed checkbox row view
        completedCheckBox = new AppCompatCheckBox(getContext());

        LinearLayout.LayoutParams layoutParamsChecked = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsChecked.gravity = Gravity.CENTER_VERTICAL;
        layoutParamsChecked.weight = 0.5f;
        // The checkbox and the outcome widget's visibility start from the same default; afterwards
        // updateOutcome keeps them in step.
        completedCheckBox.setChecked(defaultCompleted);
        ((ToggleListener) dfForm.getWidget("outcome")).onToggled(defaultCompleted);
        completedCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Timber.i("Checked Change Listener Add Task Form Dialog Fragment");
                updateOutcome(isChecked);
            }
        });
        completedCheckBox.setLayoutParams(layoutParamsChecked);
        layoutAddRow.addView(completedCheckBox);

        // Title and type are moved out of the form into this row; both fields must be present,
        // since their layouts are used without a null check.
        LinearLayout titleField = (LinearLayout) dfForm.removeWidget("title");
        LinearLayout typeField = (LinearLayout) dfForm.removeWidget("type");

        LinearLayout.LayoutParams layoutParamsTitle = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsTitle.gravity = Gravity.CENTER_VERTICAL;
        layoutParamsTitle.weight = 3.5f;
        layoutParamsTitle.setMargins(marginSmall, 0, 0, 0);
        titleField.setLayoutParams(layoutParamsTitle);

        LinearLayout.LayoutParams layoutParamsType = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsType.gravity = Gravity.CENTER_VERTICAL;
        layoutParamsType.weight = 1.0f;
        typeField.setLayoutParams(layoutParamsType);

        layoutAddRow.addView(titleField);
        layoutAddRow.addView(typeField);


        // The combined row is placed at index 0, so it is the first view of the form.
        dfForm.addFormViewAt(layoutAddRow, 0);


        // Views
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The schedule view is appended after all form fields; it is shown only for a manual log.
        scheduleView = inflater.inflate(R.layout.v_schedule_next_activity, dfForm, false);
        dfForm.addFormView(scheduleView);
        // Set visibility
        if (logManually) {
            scheduleView.setVisibility(View.VISIBLE);
        } else {
            scheduleView.setVisibility(View.GONE);
        }
    }

    private void setupScheduleView() {

        // Setup type field
        FieldOptionIconisedValues iconisedValues = formFields.get("type").getFieldOptions().getFieldOptionIconisedValues();


        // Reads the options of the type field, so "type" must still be in formFields when the form
        // becomes ready.
        typeAdapter = new IconisedTitleSpinnerAdapter(getContext());
        typeAdapter.addAll(iconisedValues.getIconisedValueList());
        // Configure spinner
        typeSpinner = scheduleView.findViewById(R.id.v_schedule_next_activity_sp_type);
        // The spinner gets the shared listener for both touches and selections.
        typeSpinner.setAdapter(typeAdapter);
        typeSpinner.setOnTouchListener(spinnerListener);
        typeSpinner.setOnItemSelectedListener(spinnerListener);

        // Follow up
        followUpContainer = scheduleView.findViewById(R.id.v_schedule_next_activity_ll_followup_field_container);
        // The switch shows or hides the follow-up fields; its checked state also decides whether a
        // follow-up is sent after the main task.
        activitySwitch = scheduleView.findViewById(R.id.v_schedule_next_activity_switch_activity);
        activitySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    followUpContainer.setVisibility(View.VISIBLE);
                } else {
                    followUpContainer.setVisibility(View.GONE);
                }
            }
        });
        // The follow-up fields start hidden, matching the switch's unchecked state.
        followUpContainer.setVisibility(View.GONE);

        // Schedule date and time
        scheduleDateLayout = scheduleView.findViewById(R.id.v_schedule_next_activity_ll_schedule_date);
        scheduleTimeLayout = scheduleView.findViewById(R.id.v_schedule_next_activity_ll_schedule_time);
        scheduleDateText = scheduleView.findViewById(R.id.v_schedule_next_activity_tv_schedule_date);
        scheduleTimeText = scheduleView.findViewById(R.id.v_schedule_next_activity_tv_schedule_time);

        // Schedule date and time
        scheduleDate = DateTimeHelper.getInstance().now().plusDays(3);
        String dateText = DateTimeHelper.getInstance().formatDate(scheduleDate);
        scheduleDateText.setText(dateText);
        String timeText = DateTimeHelper.getInstance().formatTime(scheduleDate);
        scheduleTimeText.setText(timeText);

        // Listeners
        scheduleDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker at the current schedule date; the chosen result replaces
                // scheduleDate.
                showDatePicker(scheduleDate);
            }
        });
        scheduleTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(scheduleDate);
            }
        });
    }

    public void showDatePicker(DateTime dateTime) {
        // The picked DateTime replaces scheduleDate as a whole, and only the date label is
        // refreshed.
        DatePickerDialogFragment dialogFragment = DatePickerDialogFragment.newInstance(dateTime);
        dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        dialogFragment.setLoadListener(new DatePickerDialogFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(DateTime selectedDate) {
                scheduleDate = selectedDate;
                String dateText = DateTimeHelper.getInstance().formatDate(selectedDate);
                scheduleDateText.setText(dateText);
            }
        });
        dialogFragment.showDialog(getFragmentManager());
    }

    public void showTimePicker(DateTime dateTime) {
        // The picked DateTime replaces scheduleDate as a whole, and only the time label is
        // refreshed.
        TimePickerDialogFragment dialogFragment = TimePickerDialogFragment.newInstance(dateTime);
        dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        dialogFragment.setLoadListener(new TimePickerDialogFragment.TimeSetListener() {
            @Override
            public void onTimeSet(DateTime dateTime) {
                scheduleDate = dateTime;
                String timeText = DateTimeHelper.getInstance().formatTime(scheduleDate);
                scheduleTimeText.setText(timeText);
            }
        });
        dialogFragment.showDialog(getFragmentManager());
    }

    /**
     * Shows or hides the outcome widget with the completed state and clears its value, so
     * unchecking drops any outcome typed in.
     */
    private void updateOutcome(boolean visible) {
        if (dfForm.getWidget("outcome") != null) {
            ((ToggleListener) dfForm.getWidget("outcome")).onToggled(visible);
            dfForm.getWidget("outcome").setValue(ValueField.create(""));
        }
    }

    private void loadFormFields() {
        // Progress stays visible until the form-ready callback hides it.
        showProgress();


            /*
                Load form fields
             */
        formFields = AppPreferences.getInstance().getEditableFieldRes().getActivityFieldMap();

        // modify sort order and group of title,type,outcome
        if (formFields.get("title") != null) {
            // Title, type and outcome get sort order 0, group sort order -1 and one shared group
            // name before the form is built.
            formFields.get("title").setSortOrder(0);
            formFields.get("title").setGroupSortOrder(-1);
            formFields.get("title").setGroupName("System Fields");
        }
        if (formFields.get("type") != null) {
            formFields.get("type").setSortOrder(0);
            formFields.get("type").setGroupSortOrder(-1);
            formFields.get("type").setGroupName("System Fields");
        }
        if (formFields.get("outcome") != null) {
            formFields.get("outcome").setSortOrder(0);
            formFields.get("outcome").setGroupSortOrder(-1);
            formFields.get("outcome").setGroupName("System Fields");
        }

        // Setup call type title
        String persona = "";
        // Contact name is preferred over company name for the generated title.
        if (contactEntry != null) {
            persona = contactEntry.getValue();
        } else if (companyEntry != null) {
            persona = companyEntry.getValue();
        }
        // Example: callType "Outgoing" with contact "X" gives the title "Outgoing call with X";
        // this assumes the title field exists.
        if (callType != null && !callType.equals("")) {
            String title = callType + " " + "call with " + persona;
            formFields.get("title").setValueField(ValueField.create(title));
        }

        // Set calendarInvite from fields and delete it from formFields.
        calendarInvite = Boolean.parseBoolean(getFieldValue(formFields, "isCalendarInvite"));
        // A missing or empty value parses to false; the field is then removed so it is not shown
        // on the form.
        formFields.remove("isCalendarInvite");

        // Remove duration field
        if (duration != 0) {
            // When a duration came in, the form field is dropped and submitTask sends the computed
            // minutes.
            formFields.remove("duration");
        }

        // Remove created address field
        if (formFields.containsKey("createdAddress")) {
            // The created address field is never shown on this form.
            formFields.remove("createdAddress");
        }

        // Removes further fields and sets the relatedTo lookup before the list is handed to the
        // form.
        List<FormField> fields = buildFormFieldList(formFields);

        // Load form
        dfForm.loadForm(this, fields, new DynamicForm.FormEventListener() {
            @Override
            public void onFormReady() {
                // Stops the setup if the dialog was dismissed while the form was loading.
                if (!isVisible()) {
                    return;
                }
                dfForm.setVisibility(View.VISIBLE);

                // Setup sources fields
                setupFields();

                // Add complete checkbox row
                addCompletedCheckRow();

                // Setup schedule view
                setupScheduleView();
                syncTypeSelection();
                hideProgress();
                // Focuses the title with the keyboard open only on a first load, not on a rebuild
                // after recreation.
                if (dfForm.getWidget("title") != null)
                    ((REditText) dfForm.getWidget("title")).showKeyboard();
            }
        });

    }

    private void fillRelatedDeal() {
        // Sets relatedToModule to the Deal module only when that widget exists.
        Module dealModule = AppPreferences.getInstance().getModuleByName("Deal");
        ValueField vF = ValueField.create(dealModule.getId(), dealModule.getSingularName());

        RSearchableSelect rdAutoComplete = (RSearchableSelect) dfForm.getWidget("relatedToModule");
        if (rdAutoComplete != null) {

            rdAutoComplete.setValue(vF);
        }

        // A deal passed in fills relatedTo with its id and name.
        if (dealEntry != null) {

            ValueField vF1 = ValueField.create(dealEntry.getKey(), dealEntry.getValue());
            ((RDialogAutoCompleteTextView) dfForm.getWidget("relatedTo")).setValue(vF1);

        }
    }

    private void fillContactFields() {

        // Each entry given fills its widget; the widget is cast and used without a null check.
        if (contactEntry != null) {
            ValueField vF1 = ValueField.create(contactEntry.getKey(), contactEntry.getValue());
            ((RDialogAutoCompleteTextView) dfForm.getWidget("primaryContact")).setValue(vF1);
        }

        if (companyEntry != null) {
            ValueField vF1 = ValueField.create(companyEntry.getKey(), companyEntry.getValue());
            ((RDialogAutoCompleteTextView) dfForm.getWidget("primaryCompany")).setValue(vF1);
        }

    }

    private void fillDescription() {
        // The description defaults to "" rather than null, so the equals check cannot fail on a
        // missing argument.
        if (!description.equals("")) {
            ValueField vF = ValueField.create(description);
            ((REditText) dfForm.getWidget("description")).setValue(vF);
        }
    }

    private void fillOutcome() {
        // An empty outcome leaves the widget untouched.
        if (!outcome.equals("")) {
            ValueField vF = ValueField.create(outcome);
            dfForm.getWidget("outcome").setValue(vF);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Build form fields
    ///////////////////////////////////////////////////////////////////////////

    private List<FormField> buildFormFieldList(Map<String, FormField> formFieldsMap) {
        // isCompleted is replaced by the checkbox, and relatedToModule is taken off the form; the
        // related lookup is fixed to the Deal module below.
        formFieldsMap.remove("isCompleted");

        formFieldsMap.remove("relatedToModule");
        // Sets lastModuleId to the Deal id, so a later selection of the same id changes nothing.
        updateLookupUrl(AppPreferences.getInstance().getModuleByName("Deal").getId());

        return new ArrayList<>(formFieldsMap.values());
    }

    private void updateLookupUrl(String moduleId) {
        Timber.i("Selected Module ID :%s", moduleId);
        // Repeated calls with the same id return early, so the id is not appended twice in a row.
        if (lastModuleId.equals(moduleId)) {
            return;
        }
        lastModuleId = moduleId;
        FormField relatedToField = formFields.get("relatedTo");
        if (relatedToField != null) {
            FieldOptionLookup fieldOptionLookup = relatedToField.getFieldOptions().getFieldOptionLookup();
            String lookupUrl = fieldOptionLookup.getUrl();
            // The module id is appended to whatever URL the lookup holds; the title list becomes
            // ["title"] and the description list becomes empty.
            lookupUrl += moduleId;
            fieldOptionLookup.setUrl(lookupUrl);
            ArrayList<String> titleList = new ArrayList<>();
            ArrayList<String> descList = new ArrayList<>();
            titleList.add("title");
            fieldOptionLookup.setTitle(titleList);
            fieldOptionLookup.setDesc(descList);
            Timber.i("Lookup url updated ");
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Helper functions
    ///////////////////////////////////////////////////////////////////////////

    private String getFieldValue(Map<String, FormField> formFieldsMap, String fieldName) {
        // Returns "" when the field or its value field is missing.
        String value = "";
        FormField formField = formFieldsMap.get(fieldName);
        if (formField != null && formField.getValueField() != null) {
            value = formField.getValueField().getValue();
        }
        return value;
    }

    /**
     * Where the dialog was opened from; each value changes the defaults in onActivityCreated.
     */
    public enum OpenSource {
        CALENDAR,
        LOG_MANUALLY
    }

    /**
     * The touched flag is set on touch and cleared by the next selection, so a selection that
     * follows a touch can be told apart from setSelection calls made by syncTypeSelection.
     */
    public class SpinnerInteractionListener implements AdapterView.OnItemSelectedListener, View.OnTouchListener {

        boolean touched = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            touched = true;
            // Returning false lets the spinner still handle the touch and open its dropdown.
            return false;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (touched) {
                touched = false;
                com.zalbezo.salesmate.webservices.models.IconisedValue iconisedValue = (com.zalbezo.salesmate.webservices.models.IconisedValue) parent.getAdapter().getItem(position);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

}
