/*
 * Runs the screen shown after a call ends, where the user logs the call as a new task, attaches it
 * to an existing task, logs it by hand through the add-task form, or discards it. onViewCreated
 * reads the launch arguments, fills the outcome spinner and calls bindCallDetail. bindCallDetail
 * draws a contact or company header and, when no task id was passed, starts a task search whose
 * reply reveals the "existing" button. The buttons lead to createCallTask or updateExistingTask,
 * whose replies come back as event bus events that close the dialog. Child dialogs report back
 * through onActivityResult, and fields such as contactEntry, primaryCompanyEntry, latitude and
 * longitude carry state from earlier steps into the request bodies.
 */
package com.zalbezo.salesmate.dialogs.fragments.outgoingCall;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.analytics.AnalyticsEvent;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.AddTaskFormDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.BaseDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.SubFormDialogFragment.FormType;
import com.zalbezo.salesmate.dynaform.fieldtypes.FieldDataType;
import com.zalbezo.salesmate.events.UpdateInfoTabEvent;
import com.zalbezo.salesmate.fragments.maps.LocationController;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.AppButton;
import com.zalbezo.salesmate.views.AppEditText;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.api.TaskWebService;
import com.zalbezo.salesmate.webservices.api.TwilioWebService;
import com.zalbezo.salesmate.webservices.events.AddTaskResEvent;
import com.zalbezo.salesmate.webservices.events.CallLogFromBrowserEvent;
import com.zalbezo.salesmate.webservices.events.IncomingCallEvent;
import com.zalbezo.salesmate.webservices.events.TaskSearchResEvent;
import com.zalbezo.salesmate.webservices.events.TwilioCallDetailResEvent;
import com.zalbezo.salesmate.webservices.events.TwilioCallEvent;
import com.zalbezo.salesmate.webservices.events.UpdateTaskResEvent;
import com.zalbezo.salesmate.webservices.models.FieldOptionMapDependency;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.GeoLocationConfig;
import com.zalbezo.salesmate.webservices.models.IconisedValue;
import com.zalbezo.salesmate.webservices.models.MapDependency;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.Task;
import com.zalbezo.salesmate.webservices.models.TaskLogType;
import com.zalbezo.salesmate.webservices.models.TwilioCallDetail;
import com.zalbezo.salesmate.webservices.models.ValueField;
import com.zalbezo.salesmate.webservices.reqres.EditableFieldRes;
import com.garlevia.image.ImageLoader;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.garlevia.uicomponents.graphics.AvatarDrawable;
import com.garlevia.uicomponents.drawable.DrawableUtils;
import com.garlevia.uicomponents.drawable.EventBusHolder;
import com.garlevia.uicomponents.drawable.Palette;
import com.garlevia.uicomponents.views.ContentLoadErrorView;

import timber.log.Timber;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.Duration;

/**
 * The dialog keeps its whole working state in the instance fields below; event handlers and click
 * listeners read and change them on the main thread.
 */
@ToolbarConfig(titleRes = R.layout.df_end_call_log)
public class OutgoingCallEndDialogFragment extends BaseDialogFragment {

    /**
     * Discards the call through denyCallLog; onViewCreated hides it when the preset outcome is
     * exactly "Left voicemail".
     */
    @BindView(R.id.df_end_call_log_btn_cancel)
    AppTextView btnCancel;
    /**
     * Creates a new call task, or, when a task id was passed, creates or updates according to
     * taskLogType; onViewCreated changes its label in that case.
     */
    @BindView(R.id.df_call_log_btn_log_as_new_activity)
    AppButton btnLogNewActivity;
    /**
     * Hidden when a task id was passed; the task search handler makes it visible and adds the
     * match count once at least one task is found.
     */
    @BindView(R.id.df_end_call_log_tv_log_with_existing_activity)
    AppTextView btnLogExistingActivity;
    /**
     * Opens the add-task form prefilled from the call instead of sending a request directly.
     */
    @BindView(R.id.df_end_call_log_tv_log_manually_activity)
    AppTextView btnLogManually;

    /**
     * This button and the add-contact button below are made visible only by notifyWhenLaidOut,
     * when the call matched neither a contact nor a company.
     */
    @BindView(R.id.df_call_log_btn_add_company)
    AppButton btnAddCompany;
    @BindView(R.id.df_call_log_btn_add_contact)
    AppButton btnAddContact;

    /**
     * Its selected item, read through getSelectedOutcome, is sent as the "outcome" of every task
     * request built here.
     */
    @BindView(R.id.df_end_call_log_sp_outcome)
    AppCompatSpinner spOutcome;
    /**
     * Shows the header name; the text is later reused as the task title name and as the phone
     * value that prefills the contact or company sub-form.
     */
    @BindView(R.id.df_end_call_log_tv_name)
    AppTextView tvTitle;
    @BindView(R.id.df_end_call_log_tv_desc)
    AppTextView tvDesc;
    @BindView(R.id.df_end_call_log_iv_profile_pic)
    RoundedImageView ivContactImage;
    @BindView(R.id.df_outgoing_call_tv_duration)
    AppTextView tvDuration;
    /**
     * Prefilled from the note argument; its trimmed text becomes the task description.
     */
    @BindView(R.id.df_end_call_log_tv_notes)
    AppEditText edtNote;
    /**
     * These three modules are looked up by name in onViewCreated; their singular names feed the
     * button labels and snackbar messages.
     */
    private Module contactModule;
    private Module taskModule;
    private Module companyModule;
    /**
     * Comes from the arguments and is replaced when a matching call-detail reply arrives; its
     * duration and id feed every request built here.
     */
    private TwilioCallDetail callDetail;
    /**
     * Per-instance tag used to ignore call-detail replies that belong to other requests.
     */
    private final String detailRequestUuid = UUID.randomUUID().toString();
    /**
     * Because this tag is static, every instance of this dialog in the process shares the same
     * value when tagging and filtering task searches.
     */
    private static final String requestUuid = UUID.randomUUID().toString();
    /**
     * When non-empty, the call is logged against this task; the task search is skipped and the
     * existing and manual buttons are hidden.
     */
    private String taskId;
    private String taskDescription;
    private String taskType;
    /**
     * Only consulted when a task id is set: NEW creates a fresh task, while UPDATE or null updates
     * the given task.
     */
    private TaskLogType taskLogType;
    /**
     * Overwritten in onViewCreated by the argument value, so this default holds only until then;
     * passed on to the manual add-task form.
     */
    private String callType = "Outbound";
    /**
     * Fallback header title, used when the call matched neither a contact nor a company.
     */
    private String title3;
    /**
     * Chooses the success message in the AddTaskResEvent handler; it is set true only when logging
     * follows creation of a contact or company from the sub-form.
     */
    private boolean newEntityCreated = false;
    private String newEntityName = "";
    /**
     * Key is the contact id and value the display name; a key that is empty or "-1" is left out of
     * the created task.
     */
    private AbstractMap.SimpleEntry<String, String> contactEntry;
    private AbstractMap.SimpleEntry<String, String> companyEntry;
    /**
     * A preset outcome both preselects the spinner and stops TwilioCallEvent from choosing one.
     */
    private String outcome = "";
    private List<String> outcomes;
    /**
     * Company linked to the logged task: the contact's primary company for contact calls, the
     * company itself for company calls, or a company just created from the sub-form.
     */
    private AbstractMap.SimpleEntry<String, String> primaryCompanyEntry;
    /**
     * When present, createCallTask relates the new task to the Deal module with this entry's key.
     */
    private AbstractMap.SimpleEntry<String, String> dealEntry;
    /**
     * Latitude and longitude both stay 0 until a location arrives; createCallTask leaves out
     * coordinates while either one is 0.
     */
    double latitude;
    double longitude;

    /**
     * Result of the task search; the existing-activity button acts only when this list holds at
     * least one task.
     */
    private List<Task> tasks;
    /**
     * Request code that identifies the existing-activity dialog's result in onActivityResult.
     */
    private final int existingActivityRequestCode = 123;
    /**
     * Both child dialogs are kept so dismissChildDialogs can close them together with this one.
     */
    private CallLogExistingActivityDialogFragment existingActivityDialog;
    private AddTaskFormDialogFragment addTaskDialog;
    public final int addTaskRequestCode = 1005;

    /**
     * The bundle is expected to use the ARG_ keys declared at the end of the class.
     */
    public static OutgoingCallEndDialogFragment newInstance(Bundle args) {
        OutgoingCallEndDialogFragment frag = new OutgoingCallEndDialogFragment();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A normal style with a translucent theme lets the activity behind stay visible around the
        // dialog.
        setStyle(DialogFragment.STYLE_NORMAL,
                R.style.Theme_AppCompat_Translucent);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Adjust-nothing stops the keyboard from resizing or panning the dialog window when the
        // note field takes focus.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // Stops the activity's outgoing call service; the cast requires the host activity to be
        // MainActivity.
        initMainActivity();
        // The label code below calls getSingularName on these modules without null checks, so all
        // three must exist in the stored preferences.
        taskModule = AppPreferences.getInstance().getModuleByName("Task");
        contactModule = AppPreferences.getInstance().getModuleByName("Contact");
        companyModule = AppPreferences.getInstance().getModuleByName("Company");
        // getString without a default returns null for a missing key, so callType can become null
        // here.
        callType = getArguments().getString(ARG_CALL_TYPE);
        title3 = getArguments().getString(ARG_TITLE, "");
        taskId = getArguments().getString(ARG_TASK_ID, "");
        taskLogType = (TaskLogType) getArguments().getSerializable(ARG_TASK_NEED_ADD_OR_UPDATE);
        taskDescription = getArguments().getString(ARG_TASK_DESCRIPTION, "");
        taskType = getArguments().getString(ARG_TASK_TYPE, "");
        outcome = getArguments().getString(ARG_OUTCOME, "");
        tvTitle.setText(title3);
        // Unchecked cast: the deal argument must be a SimpleEntry of two strings, or absent.
        dealEntry = (AbstractMap.SimpleEntry<String, String>) getArguments().getSerializable(ARG_DEAL);

        String logAsNewActivity = getString(R.string.df_end_call_log_log_as_new_activity,
                StringUtils.toTitleCase(taskModule.getSingularName()));
        String logAsExixting = getString(R.string.df_end_call_log_log_as_existing_activity, StringUtils.toTitleCase(taskModule.getSingularName()));
        String btnAddContactName = getString(R.string.df_end_call_log_add_contact,
                StringUtils.toTitleCase(contactModule.getSingularName()));
        String btnAddCompanyName = getString(R.string.df_end_call_log_add_company, StringUtils.toTitleCase(companyModule.getSingularName()));
        // With a task id the call belongs to a known task, so the choices reduce to the single
        // "log activity" button.
        if (taskId != null && !taskId.equals("")) {
            btnLogExistingActivity.setVisibility(View.GONE);
            btnLogManually.setVisibility(View.GONE);
            logAsNewActivity = getString(R.string.df_end_call_log_log_activity, StringUtils.toTitleCase(taskModule.getSingularName()));
        }
        btnLogNewActivity.setText(logAsNewActivity);
        btnLogExistingActivity.setText(logAsExixting);
        btnAddContact.setText(btnAddContactName);
        btnAddCompany.setText(btnAddCompanyName);

        // bindCallDetail below parses this object's duration at once, so the call detail argument
        // must be present.
        callDetail = (TwilioCallDetail) getArguments().getSerializable(ARG_CALL_DETAIL);
        String note = getArguments().getString(ARG_NOTE, "");
        String sid = getArguments().getString(ARG_SID, "");
        edtNote.setText(note);
        // Outcomes come from the cached activity field map, narrowed by taskType; with no cached
        // field response, or on any exception while reading it, three fixed outcomes are used. An
        // empty list from getOutcomeOptions is kept as is and leaves the spinner empty.
        try {
            EditableFieldRes res = AppPreferences.getInstance().getEditableFieldRes();
            if (res != null) {
                Map<String, FormField> activityFieldMap = res.getActivityFieldMap();
                outcomes = getOutcomeOptions(taskType, activityFieldMap);
            } else {
                outcomes = new ArrayList<>();
                outcomes.add("Connected");
                outcomes.add("No Answer");
                outcomes.add("Busy");
            }
        } catch (Exception e) {
            outcomes = new ArrayList<>();
            outcomes.add("Connected");
            outcomes.add("No Answer");
            outcomes.add("Busy");
        }

        Timber.d("outcome list size : " + outcomes.size());
        spOutcome.setPrompt("Select Outcome");
        ArrayAdapter<String> aa = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, outcomes);
        spOutcome.setAdapter(aa);

        // Matching ignores case and the loop does not break, so when several entries match, the
        // last one stays selected.
        if (outcome != null && !outcome.equals("")) {
            for (int i = 0; i < outcomes.size(); i++) {
                if (outcomes.get(i).equalsIgnoreCase(outcome)) {
                    spOutcome.setSelection(i, true);
                }
            }
        }
        // Unlike the preselection above, this test is exact and case-sensitive.
        if (outcome != null && outcome.equals("Left voicemail")) {
            btnCancel.setVisibility(View.GONE);
        }
        bindCallDetail(sid);

        // A note passed in is saved to the call right away, before the user chooses how to log it.
        if (note != null && !note.equals("")) {
            addNoteToCall(note);
        }

        // The flag is cleared before the check runs, so the passcode lock is checked only once per
        // pending request.
        if (getMainActivity().hasPendingPasscodeCheck) {
            getMainActivity().hasPendingPasscodeCheck = false;
            getMainActivity().checkPasscodeLock();
        }
        // Listeners are attached last, after the call detail has set which buttons are visible.
        setClickListeners();
    }

    /**
     * Silently does nothing when there is no call detail or no network.
     */
    private void addNoteToCall(String note) {
        if (callDetail != null && isNetworkConnected()) {
            addSubscription(TwilioWebService.getInstance().addCallNote(callDetail.getId(), note));
        }
    }

    private void initMainActivity() {
        ((MainActivity) getActivity()).stopOutgoingCallService();
    }

    /**
     * The duration is parsed as whole seconds; for example "125" gives "02:05 min". The header
     * prefers the contact, then the company, and otherwise falls back to the unmatched layout; the
     * call-detail reply handler repeats this same logic.
     */
    public void bindCallDetail(String sid) {
        int elapsedTime = Integer.parseInt(callDetail.getDuration());
        String callDurationString = formatDuration(elapsedTime);
        String ellapsedTime = callDurationString + " min";
        DrawableUtils.setTextOrInvisible(tvDuration, ellapsedTime);
        contactEntry = callDetail.getContact();
        companyEntry = callDetail.getCompany();

        if (contactEntry != null) {
            primaryCompanyEntry = callDetail.getPrimaryCompany();
            String name = contactEntry.getValue();
            String mid = callDetail.getDesignation();
            // With no primary company the tail is empty, so the designation line shows only the
            // job title.
            String tail = primaryCompanyEntry != null ? primaryCompanyEntry.getValue() : "";
            String designation = buildDesignationLine(mid, tail);
            String
                    profilePic =
                    callDetail.getImagePath() == null || callDetail.getImagePath().equals("") ? "" : callDetail.getImagePath();
            showContactHeader(name, designation, profilePic);
            if (isNetworkConnected()) {
                // A task search runs only when no task id was passed, because a given task makes
                // the existing-activity choice pointless.
                if (taskId == null || taskId.equals("")) {
                    searchTasksForContact(contactEntry.getKey());
                }
            } else {
                showInternetNotAvailable();
            }
        } else if (companyEntry != null) {
            primaryCompanyEntry = companyEntry;
            String name = primaryCompanyEntry.getValue();
            String designation = callDetail.getWebsite();
            String
                    profilePic =
                    callDetail.getImagePath() == null || callDetail.getImagePath().equals("") ? "" : callDetail.getImagePath();
            showContactHeader(name, designation, profilePic);
            if (isNetworkConnected()) {
                if (taskId == null || taskId.equals("")) {
                    searchTasksForCompany(companyEntry.getKey());
                }
            } else {
                showInternetNotAvailable();
            }
        } else {
            // No contact or company matched: the header uses the passed title, and the logging
            // buttons give way to the add-contact and add-company buttons.
            showContactHeader(title3, "", "");
            notifyWhenLaidOut();
            ivContactImage.setImageResource(R.drawable.ic_no_contact_company_found);
        }
    }

    /**
     * The avatar label uses the name's initials in upper case on a colour chosen from the name. An
     * empty picture path shows only that label; otherwise the URL loads with the label as
     * placeholder, resized to a square of the medium round-image size. The designation is handed
     * to setHtmlTextOrHide, which is why buildDesignationLine may embed a font tag.
     */
    private void showContactHeader(String name, String designation, String profilePic) {
        tvTitle.setText(name);
        int avatarColor = Palette.AvatarColors.colorFor(name);
        int imageSize = (int) getResources().getDimension(R.dimen.round_image_medium);
        AvatarDrawable defaultDrawable = DrawableUtils.createLabel(StringUtils.getInitials(name).toUpperCase(),
                avatarColor, imageSize, getResources().getDimensionPixelSize(R.dimen.font_size_large));
        if (profilePic.equals("")) {
            ImageLoader.getInstance().load(getContext()).drawable(defaultDrawable).into(ivContactImage);
        } else {
            ImageLoader.getInstance().load(getContext()).url(profilePic).placeholder(defaultDrawable).resize(imageSize, imageSize).into(ivContactImage);
        }
        DrawableUtils.setHtmlTextOrHide(tvDesc, designation);
    }

    private void setClickListeners() {
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                denyCallLog();
            }
        });
        btnLogManually.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The form receives the raw duration in seconds, unlike the task requests below,
                // which send whole minutes plus one.
                if (callDetail != null) {
                    if (isNetworkConnected()) {
                        int elapsedTime = Integer.parseInt(callDetail.getDuration());
                        Bundle args = new Bundle();
                        args.putSerializable(ARG_CONTACT, contactEntry);
                        args.putSerializable(ARG_COMPANY, primaryCompanyEntry);
                        args.putString(ARG_DESCRIPTION, edtNote.getText().toString());
                        args.putString(ARG_OUTCOME, getSelectedOutcome());
                        args.putInt(ARG_DURATION, elapsedTime);
                        args.putSerializable(ARG_DEAL, dealEntry);
                        args.putString(ARG_CALL_ID, callDetail.getId());
                        args.putString(ARG_CALL_TYPE, callType);
                        // The open source tells the add-task form it was opened for manual
                        // logging; its result arrives under addTaskRequestCode.
                        args.putSerializable(ARG_OPEN_FROM, AddTaskFormDialogFragment.OpenSource.LOG_MANUALLY);
                        openAddTaskForm(args);
                    } else {
                        showInternetNotAvailable();
                    }
                }
            }
        });
        btnLogNewActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callDetail != null) {
                    if (isNetworkConnected()) {
                        // Resetting the flag makes the success message read "logged as a new task"
                        // rather than name a newly created entity.
                        newEntityCreated = false;
                        // With no task id a new task is always created, gathering a location first
                        // when geolocation is enabled both overall and for tasks.
                        if (taskId == null || taskId.equals("")) {
                            String name = tvTitle.getText().toString().trim();
                            GeoLocationConfig geoLocationConfig2 = AppPreferences.getInstance().getGeoLocationConfig2();
                            if (geoLocationConfig2 != null && geoLocationConfig2.isEnabled() && geoLocationConfig2.isEnabledForTask()) {
                                checkLocationThenLog(name);
                            } else {
                                createCallTask(name);
                            }
                        } else {
                            // With a task id, NEW still creates a task, while UPDATE or a missing
                            // log type updates the given task.
                            if (taskLogType != null) {
                                switch (taskLogType) {
                                    case NEW: {
                                        String name = tvTitle.getText().toString().trim();
                                        GeoLocationConfig geoLocationConfig2 = AppPreferences.getInstance().getGeoLocationConfig2();
                                        if (geoLocationConfig2 != null && geoLocationConfig2.isEnabled() && geoLocationConfig2.isEnabledForTask()) {
                                            checkLocationThenLog(name);
                                        } else {
                                            createCallTask(name);
                                        }
                                        break;
                                    }
                                    case UPDATE: {
                                        updateExistingTask();
                                        break;
                                    }
                                }
                            } else {
                                updateExistingTask();
                            }
                        }
                    } else {
                        showInternetNotAvailable();
                    }
                }
            }
        });
        btnLogExistingActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until a search has returned at least one task.
                if (callDetail != null && tasks != null && tasks.size() > 0) {
                    showExistingActivities();
                }
            }
        });
        btnAddContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The module is looked up again here instead of using the field; without add
                // permission only a snackbar is shown.
                Module contactModule = AppPreferences.getInstance().getModuleByName("Contact");
                if (contactModule.isCanAdd()) {
                    setLoadListener(FormType.CREATE_CONTACT);
                } else {
                    String
                            infoText =
                            getString(R.string.add_permission_denied_message, contactModule.getSingularName().toLowerCase());
                    showViewSnackbar(infoText);
                }
            }
        });
        btnAddCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Module companyModule = AppPreferences.getInstance().getModuleByName("Company");
                if (companyModule.isCanAdd()) {
                    setLoadListener(FormType.CREATE_COMPANY);

                } else {
                    String
                            infoText =
                            getString(R.string.add_permission_denied_message, companyModule.getSingularName().toLowerCase());
                    showViewSnackbar(infoText);
                }
            }
        });
    }

    /**
     * Shows progress and registers a location listener with the main activity. Each of the four
     * outcomes still creates the task, and only a received location fills latitude and longitude
     * first. The isVisible checks mean nothing is sent once the dialog is no longer visible.
     * Progress is hidden by the AddTaskResEvent handler.
     */
    private void checkLocationThenLog(final String title) {
        showProgress();
        getMainActivity().setMapListener(new LocationController.LocationListener() {
            @Override
            public void onLocationReceived(Location location) {
                if (isVisible()) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    createCallTask(title);
                }
            }

            @Override
            public void onLocationFailed() {
                if (isVisible()) {
                    createCallTask(title);
                }
            }

            @Override
            public void onLocationSettingsCancelled() {
                if (isVisible()) {
                    createCallTask(title);
                }
            }

            @Override
            public void onLocationPermissionDenied() {
                if (isVisible()) {
                    createCallTask(title);
                }
            }
        });
    }

    /**
     * Marks the given task complete, due now in UTC, and sets its duration in whole minutes plus
     * one; for example 125 s gives 2 + 1 = 3 and 0 s gives 1.
     */
    private void updateExistingTask() {
        JsonObject requestData = new JsonObject();
        long elapsedTime = Duration.standardSeconds(Integer.parseInt(callDetail.getDuration())).getStandardMinutes() + 1;
        requestData.addProperty("dueDate", DateTimeHelper.getInstance().toUtcString(DateTimeHelper.getInstance().now()));
        requestData.addProperty("duration", elapsedTime);
        requestData.addProperty("isCompleted", true);
        String desc = edtNote.getText().toString().trim();
        // The existing description is kept and the note is added after a "-Call Note-" separator;
        // an empty note keeps the old text, and an empty old description leaves the note alone.
        if (!taskDescription.equals("")) {
            if (!desc.equals("")) {
                desc = taskDescription + "\n\r-Call Note-\n\r" + desc;
            } else {
                desc = taskDescription;
            }
        }
        requestData.addProperty("outcome", getSelectedOutcome());
        requestData.addProperty("description", desc);
        showProgress();
        addSubscription(TaskWebService.getInstance().updateTaskOrFollowers(taskId, requestData, true));
    }

    /**
     * This handler has no tag check, so any task-update reply that arrives while it is subscribed
     * is treated as its own.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateTaskResEvent event) {
        hideProgress();
        if (!event.isError()) {
            // Posted sticky, so an info tab that subscribes later still receives the refresh.
            EventBusHolder.getInstance().getEventBus().postSticky(new UpdateInfoTabEvent(true));
            showSnackbar("Call logged with existing " + taskModule.getSingularName().toLowerCase());
            finishWithResult();
        } else {
            showSnackbar(R.string.something_went_wrong);
        }
    }

    /**
     * Reports RESULT_OK to the target fragment when one is still set, then dismisses. Dismissing
     * with state loss allowed lets the close happen even after the activity state was saved.
     */
    private void finishWithResult() {
        if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
        }
        dismissAllowingStateLoss();
    }

    /**
     * Records an analytics event and sends the discard request, then closes without waiting for
     * the reply; offline it only shows the no-internet message.
     */
    private void denyCallLog() {
        if (callDetail != null) {
            if (isNetworkConnected()) {
                registerFragment(this, AnalyticsEvent.CALL_LOG_DENIED);
                addSubscription(TwilioWebService.getInstance().discardCall(callDetail.getId()));
                dismissAllowingStateLoss();
            } else {
                showInternetNotAvailable();
            }
        }
    }

    /**
     * Prefills the sub-form with the header text as a phone number: a contact form gets it in the
     * "mobile" field, a company form in its first phone-type field. The created entity comes back
     * in onActivityResult under code 1001.
     */
    private void setLoadListener(FormType createContact) {
        AbstractMap.SimpleEntry data = null;
        List<AbstractMap.SimpleEntry<String, ValueField>> list = new ArrayList<>();
        String phone = tvTitle.getText().toString();
        switch (createContact) {
            case CREATE_CONTACT:
                data = new AbstractMap.SimpleEntry<>("mobile", ValueField.create(phone));
                break;
            case CREATE_COMPANY:
                String name = getCompanyPhoneFieldName();
                data = new AbstractMap.SimpleEntry<>(name, ValueField.create(phone));
                break;
        }
        list.add(data);
        MainActivity act = (MainActivity) getActivity();
        act.showSubFormWithEntries(this, list, createContact);
    }

    /**
     * Get company phone field name.
     *
     * @return String field name.
     */
    private String getCompanyPhoneFieldName() {
        List<FormField> companyList = AppPreferences.getInstance().getEditableFieldRes().getCompanyFieldList();
        String name = "";
        // The first field in list order whose type is PHONE or MOBILE wins; with none, the empty
        // name is returned.
        for (FormField formField : companyList) {
            if (formField.getDataType() == FieldDataType.PHONE || formField.getDataType() == FieldDataType.MOBILE) {
                name = formField.getFieldName();
                break;
            }
        }
        return name;
    }

    /**
     * The child dialog receives the found tasks, header title, selected outcome, trimmed note and
     * call detail, and reports back under existingActivityRequestCode.
     */
    private void showExistingActivities() {
        Bundle args = new Bundle();
        args.putSerializable(ARG_TASKS, (Serializable) tasks);
        args.putString(ARG_TITLE, tvTitle.getText().toString());
        args.putString(ARG_OUTCOME, getSelectedOutcome());
        args.putString(ARG_NOTE, edtNote.getText().toString().trim());
        args.putSerializable(ARG_CALL_DETAIL, callDetail);

        existingActivityDialog = CallLogExistingActivityDialogFragment.newInstance(args);
        existingActivityDialog.setTargetFragment(this, existingActivityRequestCode);
        existingActivityDialog.showDialog(getFragmentManager());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; cancelled child dialogs leave this one open.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Both child dialogs do the logging themselves, so a successful result just closes
                // this dialog.
                case existingActivityRequestCode:
                    dismissAllowingStateLoss();
                    break;
                case addTaskRequestCode:
                    dismissAllowingStateLoss();
                    break;
                case 1001:
                    // A contact or company was created from the sub form
                    FormType formType = (FormType) data.getSerializableExtra("EXTRA_FORM_TYPE");
                    String name = "";
                    // A new contact replaces contactEntry, and a new company replaces
                    // primaryCompanyEntry while the contact stays. The new name becomes both the
                    // task title's name and the success message's name.
                    switch (formType) {
                        case CREATE_CONTACT:
                            String key = data.getStringExtra("EXTRA_CONTACT_ID");
                            name = data.getStringExtra("EXTRA_CONTACT_NAME");
                            contactEntry = new AbstractMap.SimpleEntry<String, String>(key, name);
                            newEntityName = name;
                            break;
                        case CREATE_COMPANY:
                            key = data.getStringExtra("EXTRA_COMPANY_ID");
                            name = data.getStringExtra("EXTRA_COMPANY_NAME");
                            primaryCompanyEntry = new AbstractMap.SimpleEntry<String, String>(key, name);
                            newEntityName = name;
                            break;
                    }
                    if (callDetail != null) {
                        if (isNetworkConnected()) {
                            // With a task id the existing task is updated; otherwise a new task is
                            // created and the flag selects the message naming the new entity.
                            if (taskId != null && !taskId.equals("")) {
                                updateExistingTask();
                            } else {
                                newEntityCreated = true;
                                GeoLocationConfig geoLocationConfig2 = AppPreferences.getInstance().getGeoLocationConfig2();
                                if (geoLocationConfig2 != null && geoLocationConfig2.isEnabled() && geoLocationConfig2.isEnabledForTask()) {
                                    checkLocationThenLog(name);
                                } else {
                                    createCallTask(name);
                                }
                            }
                        } else {
                            showInternetNotAvailable();
                        }
                    } else {
                        showErrorWithRetry(getString(R.string.something_went_wrong), new ContentLoadErrorView.ActionCallback() {
                            @Override
                            public void onAction() {

                            }
                        });
                    }
                    break;
            }
        }
    }

    /**
     * The title joins the call's direction and the name, so direction "Outbound" gives "Outbound
     * call with " followed by the name. Duration is whole minutes plus one, as in
     * updateExistingTask. Ids go through Integer.parseInt, so any non-numeric contact, company,
     * deal module or user id throws NumberFormatException.
     */
    private void createCallTask(String name) {
        JsonObject requestData = new JsonObject();
        String name1 = callDetail.getDirection();
        String title2 = name1 + " call with " + name;
        long elapsedTime = Duration.standardSeconds(Integer.parseInt(callDetail.getDuration())).getStandardMinutes() + 1;
        String dateString = DateTimeHelper.getInstance().toUtcString(DateTimeHelper.getInstance().now());
        if (contactEntry != null) {
            String id = contactEntry.getKey();
            // A contact key of "-1" is left out of the request as well as an empty one; the
            // company check below skips only empty keys.
            if (id != null && !id.equals("") && !id.equals("-1")) {
                requestData.addProperty("primaryContact", Integer.parseInt(contactEntry.getKey()));
            }
        }
        if (primaryCompanyEntry != null) {
            String id = primaryCompanyEntry.getKey();
            if (id != null && !id.equals("")) {
                requestData.addProperty("primaryCompany", Integer.parseInt(primaryCompanyEntry.getKey()));
            }
        }
        // The deal module id is sent as an integer, while the deal key is sent as a string.
        if (dealEntry != null) {
            Module dealModule = AppPreferences.getInstance().getModuleByName("Deal");
            requestData.addProperty("relatedToModule", Integer.parseInt(dealModule.getId()));
            requestData.addProperty("relatedTo", dealEntry.getKey());
        }
        requestData.addProperty("title", title2);
        requestData.addProperty("type", "Call");
        requestData.addProperty("dueDate", dateString);
        requestData.addProperty("duration", elapsedTime);
        requestData.addProperty("isCompleted", true);
        requestData.addProperty("outcome", getSelectedOutcome());
        String desc = edtNote.getText().toString().trim();
        requestData.addProperty("description", desc);
        requestData.addProperty("associatedCallId", callDetail.getId());
        requestData.addProperty("owner", Integer.parseInt(AppPreferences.getInstance().getUserId()));
        GeoLocationConfig geoLocationConfig2 = AppPreferences.getInstance().getGeoLocationConfig2();
        // Coordinates are sent only when geolocation is enabled for tasks and neither value is 0,
        // so a real fix lying exactly on the equator or the prime meridian is also left out.
        if (geoLocationConfig2 != null && geoLocationConfig2.isEnabled() && geoLocationConfig2.isEnabledForTask()) {
            if (latitude != 0 && longitude != 0) {
                requestData.addProperty("createdLatitude", latitude);
                requestData.addProperty("createdLongitude", longitude);
            }
        }
        registerFragment(this, AnalyticsEvent.CALL_LOG);
        showProgress();
        // The reply arrives as an AddTaskResEvent handled below.
        addSubscription(TaskWebService.getInstance().createTask("", requestData, null, null, true));
    }

    /**
     * Like the update handler, this one has no tag check. On success it builds a bare Task
     * carrying the contact, company, deal and the "Call" type, so the main activity can offer
     * scheduling a follow-up from its snackbar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AddTaskResEvent event) {
        hideProgress();
        if (!event.isError()) {
            String message = "";
            if (newEntityCreated) {
                message = "Call logged with " + newEntityName + " successfully";
            } else {
                message = "Call logged as a new " + taskModule.getSingularName().toLowerCase();
            }
            Task task = new Task();
            task.setPrimaryContactObj(contactEntry);
            task.setPrimaryCompanyObj(primaryCompanyEntry);
            task.setDealObj(dealEntry);
            IconisedValue taskType = new IconisedValue();
            taskType.setName("Call");
            task.setActivityType(taskType);
            getMainActivity().showScheduleNextDialogSnackbar(message, task);
            dismissAllowingStateLoss();
        } else {
            showSnackbar(R.string.something_went_wrong);
        }
    }

    /**
     * Without add permission on the Task module nothing opens and no message is shown; a
     * successful form result arrives under addTaskRequestCode.
     */
    public void openAddTaskForm(Bundle args) {
        Module module = AppPreferences.getInstance().getModuleByName("Task");
        if (module.isCanAdd()) {
            addTaskDialog = AddTaskFormDialogFragment.newInstance(args);
            addTaskDialog.setTargetFragment(this, addTaskRequestCode);
            addTaskDialog.showDialog(getFragmentManager());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Clearing the target before saving means a restored dialog has no target, so
        // finishWithResult then skips the callback.
        setTargetFragment(null, -1);
        super.onSaveInstanceState(outState);
    }

    /**
     * Both arguments must be non-null. For example, mid "A" and tail "" give "A"; mid "A" and tail
     * "B" give "A", a grey bullet span, then "B"; two empty values give "".
     */
    private String buildDesignationLine(String mid, String tail) {
        StringBuilder designation = new StringBuilder();
        if (!mid.equals("")) {
            designation.append(mid);
        }
        if (!mid.equals("") && !tail.equals("")) {
            designation.append("<font color=\"#B1B9CC\"> • </font>");
        }
        if (!tail.equals("")) {
            designation.append(tail);
        }
        return designation.toString();
    }

    /**
     * Replies tagged for other requests are ignored. On success the header is rebuilt exactly as
     * in bindCallDetail from the fresh call detail, and on error the dialog closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TwilioCallDetailResEvent event) {
        if (!event.getUuid().equals(detailRequestUuid)) {
            return;
        }
        hideProgress();
        if (!event.isError()) {
            callDetail = event.getTwilioCallDetailRes().getTwilioCallDetail();
            int elapsedTime = Integer.parseInt(callDetail.getDuration());
            String callDurationString = formatDuration(elapsedTime);
            String ellapsedTime = callDurationString + " min";
            DrawableUtils.setTextOrInvisible(tvDuration, ellapsedTime);
            contactEntry = callDetail.getContact();
            companyEntry = callDetail.getCompany();

            if (contactEntry != null) {
                primaryCompanyEntry = callDetail.getPrimaryCompany();
                String name = contactEntry.getValue();
                String mid = callDetail.getDesignation();
                String tail = primaryCompanyEntry != null ? primaryCompanyEntry.getValue() : "";
                String designation = buildDesignationLine(mid, tail);
                String
                        profileUrl =
                        callDetail.getImagePath() == null || callDetail.getImagePath().equals("") ? "" : callDetail.getImagePath();
                showContactHeader(name, designation, profileUrl);
                if (isNetworkConnected()) {
                    if (taskId == null || taskId.equals("")) {
                        searchTasksForContact(contactEntry.getKey());
                    }
                } else {
                    showInternetNotAvailable();
                }
            } else if (companyEntry != null) {
                primaryCompanyEntry = companyEntry;
                String name = primaryCompanyEntry.getValue();
                String designation = callDetail.getWebsite();
                String
                        profileUrl =
                        callDetail.getImagePath() == null || callDetail.getImagePath().equals("") ? "" : callDetail.getImagePath();
                showContactHeader(name, designation, profileUrl);
                if (isNetworkConnected()) {
                    if (taskId == null || taskId.equals("")) {
                        searchTasksForCompany(companyEntry.getKey());
                    }
                } else {
                    showInternetNotAvailable();
                }
            } else {
                showContactHeader(title3, "", "");
                notifyWhenLaidOut();
                ivContactImage.setImageResource(R.drawable.ic_no_contact_company_found);
            }
        } else {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Used only when no outcome was preset. It picks the first outcome equal, ignoring case, to
     * the call result reported by the event, and stops at that match; an empty result changes
     * nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TwilioCallEvent event) {
        if (outcome == null || outcome.equals("")) {
            String status = event.getResult().toLowerCase();
            if (!status.equals("")) {
                for (int i = 0; i < outcomes.size(); i++) {
                    String r = outcomes.get(i).toLowerCase();
                    Timber.d("outcome : " + r);
                    if (r.equals(status)) {
                        spOutcome.setSelection(i, true);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Replaces the logging buttons with the add buttons, so an unmatched call can be logged only
     * after creating a contact or company, which onActivityResult then logs.
     */
    public void notifyWhenLaidOut() {
        btnAddContact.setVisibility(View.VISIBLE);
        btnAddCompany.setVisibility(View.VISIBLE);
        btnLogNewActivity.setVisibility(View.GONE);
        btnLogExistingActivity.setVisibility(View.GONE);
        btnLogManually.setVisibility(View.GONE);
    }

    /**
     * Searches the current user's Call tasks with the contact id in the contact slot and -1 in the
     * company slot; the company search mirrors this. Both pass 100 and 0 as the last two values,
     * and both parse ids with Integer.valueOf, which throws on non-numeric text.
     */
    private void searchTasksForContact(String contactId) {
        showProgress();
        String userid = AppPreferences.getInstance().getUserId();
        addSubscription(TaskWebService.getInstance().searchTasksWithFilters(requestUuid, "Call", Integer.valueOf(userid), false,
                Integer.valueOf(contactId), -1, -1, 100, 0));
    }

    private void searchTasksForCompany(String companyId) {
        showProgress();
        String userid = AppPreferences.getInstance().getUserId();
        addSubscription(TaskWebService.getInstance().searchTasksWithFilters(requestUuid, "Call", Integer.valueOf(userid), false,
                -1, Integer.valueOf(companyId), -1, 100, 0));
    }

    /**
     * On success the match count is appended to the button label; for 3 tasks, "(3)" is added
     * after the current text. The text is read back from the button, so each successful reply adds
     * another count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TaskSearchResEvent event) {
        if (!event.getUuid().equals(requestUuid)) {
            return;
        }
        hideProgress();
        if (!event.isError()) {
            tasks = event.getTaskSearchRes().getTaskList();
            if (tasks.size() > 0) {
                btnLogExistingActivity.setVisibility(View.VISIBLE);
                String title = btnLogExistingActivity.getText().toString() + "(" + tasks.size() + ")";
                btnLogExistingActivity.setText(title);
            }
        }
    }

    /**
     * Reads the "type" field's option dependencies and uses only the first one, whose value map is
     * keyed by activity type. The list stored for the given type is returned through an unchecked
     * cast. A missing field, an empty dependency list or an unknown type gives an empty list.
     */
    public List<String> getOutcomeOptions(String selection, Map<String, FormField> formField) {
        FormField fieldByName = formField.get("type");
        if (fieldByName != null) {
            FieldOptionMapDependency
                    options =
                    fieldByName.getFieldOptions().getFieldOptionMapDependency();
            if (options.getMapDependencyList().size() > 0) {
                MapDependency mapDependency = options.getMapDependencyList().get(0);
                List valueList = (List) mapDependency.getValueMap().get(selection);
                if (valueList != null) {
                    return valueList;
                }
            }
        }
        return new ArrayList<>();
    }

    /**
     * Whole seconds become "mm:ss", or "h:mm:ss" once hours are present. For example 125 gives
     * "02:05" and 3725 gives "1:02:05". Hours wrap at 24, so 90000 s, which is 25 h, gives
     * "1:00:00".
     */
    public static String formatDuration(long seconds) {
        long sec = seconds % 60;
        long min = seconds / 60 % 60;
        long hrs = seconds / 3600 % 24;
        if (hrs > 0) {
            return String.format("%d:%02d:%02d", hrs, min, sec);
        } else {
            return String.format("%02d:%02d", min, sec);
        }
    }

    @Override
    public boolean usesEventBus() {
        return true;
    }

    /**
     * The call was logged from elsewhere, so this dialog and any child dialogs are closed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallLogFromBrowserEvent event) {
        dismissChildDialogs();
    }

    /**
     * The current note is saved to the call before everything closes, so text typed so far is not
     * lost when a new call comes in.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IncomingCallEvent event) {
        addNoteToCall(edtNote.getText().toString());
        dismissChildDialogs();
    }

    /**
     * Child dialogs are closed before this one; dismissing with state loss allowed lets them close
     * even after state was saved.
     */
    private void dismissChildDialogs() {
        if (addTaskDialog != null) {
            addTaskDialog.dismissAllowingStateLoss();
        }
        if (existingActivityDialog != null) {
            existingActivityDialog.dismissAllowingStateLoss();
        }

        dismissAllowingStateLoss();
    }

    /**
     * Returns "" when nothing is selected, for example when the outcome list is empty.
     */
    private String getSelectedOutcome() {
        return spOutcome.getSelectedItem() != null ? spOutcome.getSelectedItem().toString() : "";
    }

    /**
     * These keys are shared with the child dialogs, which receive bundles built with the same ARG_
     * constants.
     */
    private static final String
            ARG_CALL_DETAIL =
            "EXTRA_CALL_DETAIL";
    private static final String ARG_TITLE = "EXTRA_TITLE";
    private static final String ARG_OUTCOME = "EXTRA_OUTCOME";
    private static final String ARG_TASK_ID = "EXTRA_TASK_ID";
    private static final String ARG_TASK_DESCRIPTION = "EXTRA_TASK_DESCRIPTION";
    private static final String ARG_TASK_TYPE = "EXTRA_TASK_TYPE";
    private static final String ARG_TASK_NEED_ADD_OR_UPDATE = "EXTRA_TASK_NEED_ADD_OR_UPDATE";
    private static final String ARG_CALL_TYPE = "EXTRA_CALL_TYPE";
    private static final String ARG_NOTE = "EXTRA_NOTE";
    private static final String ARG_SID = "EXTRA_SID";
    private static final String ARG_TASKS = "EXTRA_TASKS";
    private static final String ARG_CONTACT = "EXTRA_CONTACT";
    private static final String ARG_COMPANY = "EXTRA_COMPANY";
    private static final String ARG_DESCRIPTION = "EXTRA_DESCRIPTION";
    private static final String ARG_DURATION = "EXTRA_DURATION";
    private static final String ARG_DEAL = "EXTRA_DEAL";
    private static final String ARG_CALL_ID = "EXTRA_CALL_ID";
    private static final String ARG_OPEN_FROM = "OPEN_FROM";
}
