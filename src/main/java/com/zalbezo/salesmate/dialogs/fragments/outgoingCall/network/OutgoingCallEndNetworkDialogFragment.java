/*
 * Shows a dialog after an outgoing call ends. It looks up the dialed number among contacts and
 * companies, then lets the user log the call as a task, log it against an existing call task, open
 * the add-task form, or first create a contact or company. onViewCreated reads the call's
 * arguments, labels the buttons, fills the outcome spinner and starts a global search. The search
 * handler stores contactEntry or companyEntry and may start a task search that reveals the
 * existing-task button. Click handlers and onActivityResult use that shared state to build JSON
 * for TaskWebService. The event-bus handlers close the dialog on success.
 */
package com.zalbezo.salesmate.dialogs.fragments.outgoingCall.network;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.analytics.AnalyticsEvent;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.AddTaskFormDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.BaseDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.SubFormDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.outgoingCall.CallLogExistingActivityDialogFragment;
import com.zalbezo.salesmate.dynaform.fieldtypes.FieldDataType;
import com.zalbezo.salesmate.fragments.maps.LocationController;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.AppButton;
import com.zalbezo.salesmate.views.AppEditText;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.api.SearchService;
import com.zalbezo.salesmate.webservices.api.TaskWebService;
import com.zalbezo.salesmate.webservices.events.AddTaskResEvent;
import com.zalbezo.salesmate.webservices.events.GlobalSearchResEvent;
import com.zalbezo.salesmate.webservices.events.TaskSearchResEvent;
import com.zalbezo.salesmate.webservices.events.UpdateTaskResEvent;
import com.zalbezo.salesmate.webservices.models.FieldOptionMapDependency;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.GeoLocationConfig;
import com.zalbezo.salesmate.webservices.models.GlobalSearchResult;
import com.zalbezo.salesmate.webservices.models.GlobalSearchResultType;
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
import com.garlevia.uicomponents.avatar.AvatarDrawable;
import com.garlevia.uicomponents.drawable.DrawableUtils;
import com.garlevia.uicomponents.drawable.Palette;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.Duration;

import rx.Observable;
import rx.functions.Func1;

@ToolbarConfig(titleRes = R.layout.df_end_call_log)
public class OutgoingCallEndNetworkDialogFragment extends BaseDialogFragment {


    /**
     * Sent with the global search so that onEvent(GlobalSearchResEvent) can drop responses whose
     * uuid differs, such as those from another open instance of this dialog.
     */
    public final String uuid = UUID.randomUUID().toString();
    @BindView(R.id.df_end_call_log_tv_name)
    AppTextView tvTitle;
    @BindView(R.id.df_end_call_log_iv_profile_pic)
    RoundedImageView ivContactImage;
    @BindView(R.id.df_end_call_log_tv_desc)
    AppTextView tvDesc;
    @BindView(R.id.df_end_call_log_tv_notes)
    AppEditText edtNote;
    @BindView(R.id.df_end_call_log_sp_outcome)
    AppCompatSpinner spOutcome;
    @BindView(R.id.df_outgoing_call_tv_duration)
    AppTextView tvDuration;
    @BindView(R.id.df_end_call_log_btn_cancel)
    AppTextView btnCancel;
    @BindView(R.id.df_call_log_btn_log_as_new_activity)
    AppButton btnLogNewActivity;
    @BindView(R.id.df_end_call_log_tv_log_with_existing_activity)
    AppTextView btnLogExistingActivity;
    @BindView(R.id.df_end_call_log_tv_log_manually_activity)
    AppTextView btnLogManually;
    @BindView(R.id.df_call_log_btn_add_contact)
    AppButton btnAddContact;
    @BindView(R.id.df_call_log_btn_add_company)
    AppButton btnAddCompany;
    /**
     * Final with a constant initializer, so it is a compile-time constant and can serve as a case
     * label in onActivityResult's switch; the same holds for addTaskRequestCode.
     */
    private final int existingActivityRequestCode = 123;
    public final int addTaskRequestCode = 1005;
    /**
     * Filled from the arguments in onViewCreated, defaulting to "". A non-empty taskId means the
     * call already belongs to a task, which switches the new-activity button to updating or
     * creating by taskLogType.
     */
    private String taskType, taskId, taskDescription;
    /**
     * Read only when taskId is non-empty: NEW creates a fresh call task, UPDATE or null updates
     * the task named by taskId.
     */
    private TaskLogType taskLogType;
    private CallLogExistingActivityDialogFragment callLogExistingFragment;
    private AddTaskFormDialogFragment addTaskFragment;
    /**
     * Always "Outbound" here; it starts the task title, as in "Outbound call with Jane", and is
     * passed on as the call type and call direction.
     */
    private String callDirection = "Outbound";
    private String phoneNumber = "";
    /**
     * Whole seconds, converted from the millisecond EXTRA_DURATION argument; every duration shown
     * or sent is derived from it.
     */
    private long durationSeconds;
    /**
     * Each entry maps an id (key) to a display name (value). Contact and company come from the
     * search result or a newly created sub-form entity; the deal comes from the arguments and may
     * be null. createCallTask parses the keys as ints.
     */
    private AbstractMap.SimpleEntry<String, String> contactEntry, companyEntry, dealEntry;
    /**
     * Chooses the success message in onEvent(AddTaskResEvent): true only when the task follows a
     * contact or company created through the sub-form.
     */
    private boolean createdFromSubForm = false;
    private String createdEntityName = "";
    private Module taskModule, contactModule, companyModule;
    /**
     * Null until a task search answers; the existing-activity button acts only when this holds at
     * least one task.
     */
    private List<Task> taskList;
    /**
     * Per-instance, so only this dialog's task-search response passes the filter in
     * onEvent(TaskSearchResEvent), like the global search, which is filtered by the per-instance
     * uuid.
     */
    private final String taskSearchUuid = UUID.randomUUID().toString();

    /**
     * Stay 0 unless a location arrives; createCallTask treats a 0 in either as no location and
     * omits both.
     */
    double latitude, longitude;

    /**
     * Expected bundle keys are EXTRA_TASK_TYPE, EXTRA_TASK_NEED_ADD_OR_UPDATE, EXTRA_TASK_ID,
     * EXTRA_TASK_DESCRIPTION, EXTRA_NUMBER, EXTRA_DURATION (milliseconds) and EXTRA_DEAL.
     */
    public static OutgoingCallEndNetworkDialogFragment newInstance(Bundle data) {
        OutgoingCallEndNetworkDialogFragment fragment = new OutgoingCallEndNetworkDialogFragment();
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is DialogFragment's normal style, paired with a translucent AppCompat theme.
        setStyle(0, R.style.Theme_AppCompat_Translucent);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Keeps the window from resizing or panning when the keyboard opens for the notes field.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        // The button labels below call getSingularName on these three modules with no null check,
        // so the Task, Contact and Company modules must exist in the preferences.
        taskModule = AppPreferences.getInstance().getModuleByName("Task");
        contactModule = AppPreferences.getInstance().getModuleByName("Contact");
        companyModule = AppPreferences.getInstance().getModuleByName("Company");

        taskType = getArguments().getString("EXTRA_TASK_TYPE", "");
        taskLogType = (TaskLogType) getArguments().getSerializable("EXTRA_TASK_NEED_ADD_OR_UPDATE");
        taskId = getArguments().getString("EXTRA_TASK_ID", "");
        taskDescription = getArguments().getString("EXTRA_TASK_DESCRIPTION", "");
        phoneNumber = getArguments().getString("EXTRA_NUMBER", "");
        durationSeconds = getArguments().getLong("EXTRA_DURATION", 0);
        // For example an argument of 125000 ms becomes 125 seconds.
        durationSeconds = TimeUnit.MILLISECONDS.toSeconds(durationSeconds);

        String btnCancelText = getString(R.string.df_end_call_log_don_t_log_this_call);
        btnCancel.setText(btnCancelText);


        // Unchecked cast of the serialized deal entry; when the key is absent this is null and
        // createCallTask links no deal.
        dealEntry = (AbstractMap.SimpleEntry<String, String>) getArguments().getSerializable("EXTRA_DEAL");

        String logActivityBtnName = getString(R.string.df_end_call_log_log_as_new_activity, StringUtils.toTitleCase(taskModule.getSingularName()));
        String logExistingActivityBtnName = getString(R.string.df_end_call_log_log_as_existing_activity, StringUtils.toTitleCase(taskModule.getSingularName()));
        String addContactBtnName = getString(R.string.df_end_call_log_add_contact, StringUtils.toTitleCase(contactModule.getSingularName()));
        String addCompanyBtnName = getString(R.string.df_end_call_log_add_company, StringUtils.toTitleCase(companyModule.getSingularName()));

        // For a call tied to a known task, picking an existing task or logging manually is hidden
        // and the main button is relabeled to log against that task.
        if (taskId != null && !taskId.equals("")) {
            btnLogExistingActivity.setVisibility(View.GONE);
            btnLogManually.setVisibility(View.GONE);
            logActivityBtnName = getString(R.string.df_end_call_log_log_activity, StringUtils.toTitleCase(taskModule.getSingularName()));
        }


        btnLogNewActivity.setText(logActivityBtnName);
        btnLogExistingActivity.setText(logExistingActivityBtnName);
        btnAddContact.setText(addContactBtnName);
        btnAddCompany.setText(addCompanyBtnName);

        // Outcomes depend on the task type, with "Call" used when no type was passed.
        List<String> outcomeOptions = taskType != null && !taskType.equals("") ? getOutcomeOptions(taskType)
                : getOutcomeOptions("Call");


        spOutcome.setPrompt("Select Outcome");
        ArrayAdapter<String> outcomeAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1,
                outcomeOptions);

        spOutcome.setAdapter(outcomeAdapter);
        // For example 125 seconds shows as "02:05 min".
        DrawableUtils.setTextOrInvisible(tvDuration, formatDuration(durationSeconds) + " min");
        // Must run after phoneNumber is read from the arguments; the search result drives the
        // header and which buttons appear.
        searchContacts(phoneNumber);
        setupClickListeners();


    }


    private void searchContacts(String phoneNumber) {
        // search by digits only
        phoneNumber = phoneNumber.replaceAll("[^0-9]", "");

        // The progress indicator is hidden again in onEvent(GlobalSearchResEvent), which receives
        // the response tagged with uuid.
        showProgress();

        SearchService.getInstance().globalSearch(uuid, "contacts,companies",
                phoneNumber, 1, 0, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GlobalSearchResEvent event) {
        if (!event.getUuid().equals(uuid))
            return;
        hideProgress();

        if (!event.isError()) {
            List<GlobalSearchResult> resultList = event.getGlobalSearchRes().getGlobalSearchResultList();

            if (resultList != null && resultList.size() > 0) {

                // A contact beats a company: for results [company A, contact B], contact B is
                // picked even though the company comes first.
                GlobalSearchResult contactRes = findContactResult(resultList);
                GlobalSearchResult companyRes = null;

                if (contactRes == null) {
                    companyRes = findCompanyResult(resultList);
                }

                GlobalSearchResult res = contactRes != null ? contactRes : companyRes;

                GlobalSearchResultType resultType = res.getSearchResultType();
                switch (resultType) {

                    case CONTACT:

                        contactEntry = new AbstractMap.SimpleEntry<>(res.getId(), res.getTitle());

                        // The subtitle joins designation and company name; a missing image path
                        // becomes "" so showContactHeader draws the initials avatar instead.
                        showContactHeader(res.getTitle(), buildSubtitle(res.getDesignation(), res.getCompanyName()),
                                res.getImagePath() != null && !res.getImagePath().equals("") ? res.getImagePath() : "");

                        // Existing call tasks are only looked up when the call isn't already tied
                        // to a task, because that mode hides the existing-activity button.
                        if (taskId == null || taskId.equals("")) {
                            searchTasksForContact(res.getId());
                        }

                        break;
                    case COMPANY:
                        companyEntry = new AbstractMap.SimpleEntry<>(res.getId(), res.getTitle());
                        // Companies use their website as the subtitle.
                        showContactHeader(res.getTitle(), res.getWebsite(),
                                res.getImagePath() != null && !res.getImagePath().equals("") ? res.getImagePath() : "");

                        if (taskId == null || taskId.equals("")) {
                            searchTasksForCompany(res.getId());
                        }

                        break;
                }
            } else {
                // No match: the header shows the unstripped dialed number, the add-contact and
                // add-company buttons replace the logging buttons, and a no-contact image is set.
                showContactHeader(phoneNumber, "", "");
                notifyWhenLaidOut();
                ivContactImage.setImageResource(R.drawable.ic_no_contact_company_found);
            }

        } else {
            // A failed search closes the dialog after the error snackbar.
            showSnackbar(R.string.something_went_wrong);
            dismissAllowingStateLoss();
        }
    }

    /**
     * Returns the first CONTACT result in list order, or null if there is none; toBlocking runs
     * synchronously over the in-memory list.
     */
    private GlobalSearchResult findContactResult(List<GlobalSearchResult> resultList) {
        return Observable.from(resultList).filter(new Func1<GlobalSearchResult, Boolean>() {
            @Override
            public Boolean call(GlobalSearchResult globalSearchResult) {
                switch (globalSearchResult.getSearchResultType()) {
                    case CONTACT:
                        return true;
                }

                return false;
            }
        }).toBlocking().firstOrDefault(null);
    }


    /**
     * Same as findContactResult but for the first COMPANY result, or null.
     */
    private GlobalSearchResult findCompanyResult(List<GlobalSearchResult> resultList) {
        return Observable.from(resultList).filter(new Func1<GlobalSearchResult, Boolean>() {
            @Override
            public Boolean call(GlobalSearchResult globalSearchResult) {
                switch (globalSearchResult.getSearchResultType()) {
                    case COMPANY:
                        return true;
                }

                return false;
            }
        }).toBlocking().firstOrDefault(null);
    }

    /**
     * Falls back to "Connected", "No Answer" and "Busy" when no editable field configuration is
     * stored or reading it throws. An empty list from getActivityOptions is returned as is,
     * leaving the spinner empty.
     */
    private List<String> getOutcomeOptions(String type) {
        List<String> options;
        try {
            EditableFieldRes modelRes = AppPreferences.getInstance().getEditableFieldRes();
            if (modelRes != null) {
                Map<String, FormField> activityFormFieldMap = modelRes.getActivityFieldMap();
                options = getActivityOptions(type, activityFormFieldMap);
            } else {
                options = new ArrayList<>();
                options.add("Connected");
                options.add("No Answer");
                options.add("Busy");
            }
        } catch (Exception e) {
            options = new ArrayList<>();
            options.add("Connected");
            options.add("No Answer");
            options.add("Busy");
        }

        return options;
    }


    /**
     * text also sets the avatar: its initials are drawn on a warm-palette colour picked from the
     * same text, so one name always gets one colour. An empty imagePath shows that avatar
     * directly; otherwise the URL is loaded with the avatar as placeholder, resized to the medium
     * round image size.
     */
    private void showContactHeader(String text, String desc, String imagePath) {


        tvTitle.setText(text);
        int colorKey = Palette.warmPalette.colorFor(text);


        int defaultImageSize = (int) getResources().getDimension(R.dimen.round_image_medium);

        AvatarDrawable avatarDrawable = DrawableUtils.createLabel(StringUtils.getInitials(text).toUpperCase(),
                colorKey, defaultImageSize, getResources().getDimensionPixelSize(R.dimen.font_size_large));

        if (imagePath.equals("")) {
            ImageLoader.getInstance().load(getContext()).drawable(avatarDrawable).into(ivContactImage);
        } else {
            ImageLoader.getInstance().load(getContext()).url(imagePath)
                    .placeholder(avatarDrawable)
                    .resize(defaultImageSize, defaultImageSize)
                    .into(ivContactImage);
        }


        // desc may carry the font markup produced by buildSubtitle.
        DrawableUtils.setHtmlTextOrHide(tvDesc, desc);


    }

    private void setupClickListeners() {
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        // Needs a network connection. It passes the current contact, company, deal, note, outcome,
        // durationSeconds and call direction to the add-task form, marked as opened from
        // LOG_MANUALLY.
        btnLogManually.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkConnected()) {
                    int durationMinutes = (int) durationSeconds;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("EXTRA_CONTACT", contactEntry);
                    bundle.putSerializable("EXTRA_COMPANY", companyEntry);
                    bundle.putString("EXTRA_DESCRIPTION", edtNote.getText().toString());
                    bundle.putString("EXTRA_OUTCOME", getSelectedOutcome());
                    bundle.putInt("EXTRA_DURATION", durationMinutes);
                    bundle.putSerializable("EXTRA_DEAL", dealEntry);
                    bundle.putString("EXTRA_CALL_TYPE", callDirection);
                    bundle.putSerializable("OPEN_FROM", AddTaskFormDialogFragment.OpenSource.LOG_MANUALLY);
                    openAddTaskForm(bundle);
                } else {
                    showInternetNotAvailable();
                }
            }
        });

        // With a taskId, NEW creates a call task and UPDATE or a null log type updates the
        // existing task; without a taskId a call task is always created. Creation waits for a
        // location first when geo-location is enabled for tasks.
        btnLogNewActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkConnected()) {
                    // Reset so a task made here gets the "new activity" message even if an earlier
                    // sub-form set the flag.
                    createdFromSubForm = false;

                    if (taskId != null && !taskId.equals("")) {
                        if (taskLogType != null) {
                            switch (taskLogType) {
                                case NEW:

                                    // The header title is the found contact or company name, or
                                    // the raw number when nothing matched; it becomes the end of
                                    // the task title.
                                    String name = tvTitle.getText().toString().trim();

                                    GeoLocationConfig geoLocationConfig = AppPreferences.getInstance().getGeoLocationConfig2();
                                    if (geoLocationConfig != null && geoLocationConfig.isEnabled() && geoLocationConfig.isEnabledForTask()) {
                                        fetchLocationAndLog(name);
                                    } else
                                        createCallTask(name);
                                    break;
                                case UPDATE:
                                    updateExistingTask();
                                    break;
                            }
                        } else {
                            updateExistingTask();
                        }
                    } else {


                        String name = tvTitle.getText().toString().trim();

                        GeoLocationConfig geoLocationConfig = AppPreferences.getInstance().getGeoLocationConfig2();
                        if (geoLocationConfig != null && geoLocationConfig.isEnabled() && geoLocationConfig.isEnabledForTask()) {
                            fetchLocationAndLog(name);
                        } else
                            createCallTask(name);
                    }
                } else {
                    showInternetNotAvailable();
                }
            }
        });

        btnLogExistingActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until the task search has returned at least one task.
                if (taskList != null && taskList.size() > 0) {
                    openExistingActivityDialog();
                }
            }
        });

        btnAddContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Contact creation requires add permission on the Contact module; otherwise a
                // snackbar names the module in lower case.
                Module module = AppPreferences.getInstance().getModuleByName("Contact");
                if (module.isCanAdd()) {
                    showSubForm(SubFormDialogFragment.FormType.CREATE_CONTACT);
                } else {
                    String message = getString(R.string.add_permission_denied_message, module.getSingularName().toLowerCase());
                    showViewSnackbar(message);
                }
            }
        });

        btnAddCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same permission check as for contacts, against the Company module.
                Module module = AppPreferences.getInstance().getModuleByName("Company");
                if (module.isCanAdd()) {
                    showSubForm(SubFormDialogFragment.FormType.CREATE_COMPANY);
                } else {
                    String message = getString(R.string.add_permission_denied_message, module.getSingularName().toLowerCase());
                    showViewSnackbar(message);
                }
            }
        });
    }

    /**
     * Pre-fills one field of the new entity with the header title, which holds the dialed number
     * when no match was found. Contacts use the "mobile" field; companies use the first phone-type
     * field from the company form. The form's result is handled in the 1001 branch of
     * onActivityResult.
     */
    private void showSubForm(SubFormDialogFragment.FormType formType) {
        List<AbstractMap.SimpleEntry<String, ValueField>> dataList = new ArrayList<>();
        String searchString = tvTitle.getText().toString();
        AbstractMap.SimpleEntry<String, ValueField> dataEntry = null;
        switch (formType) {
            case CREATE_CONTACT:
                dataEntry = new AbstractMap.SimpleEntry<>("mobile",
                        ValueField.create(searchString));
                break;
            case CREATE_COMPANY:

                String phoneField = findPhoneFieldName();
                dataEntry = new AbstractMap.SimpleEntry<>(phoneField,
                        ValueField.create(searchString));
                break;
        }
        dataList.add(dataEntry);

        ((MainActivity) getActivity()).showSubFormWithEntries(this, dataList, formType);
    }

    /**
     * Scans the company form fields in order and returns the name of the first PHONE or MOBILE
     * field, or "" when none exists.
     */
    private String findPhoneFieldName() {
        String phoneField = "";
        EditableFieldRes fieldRes = AppPreferences.getInstance()
                .getEditableFieldRes();
        List<FormField> formFieldList = fieldRes.getCompanyFieldList();
        for (FormField formField : formFieldList) {
            if (formField.getDataType() == FieldDataType.PHONE ||
                    formField.getDataType() == FieldDataType.MOBILE) {
                phoneField = formField.getFieldName();
                break;
            }
        }
        return phoneField;
    }


    /**
     * Builds the call detail for the chooser. Duration is in seconds as text (125 becomes "125").
     * Without a contact, companyEntry is set as the company; otherwise the contact is set along
     * with companyEntry as its primary company, which may be null.
     */
    private void openExistingActivityDialog() {
        TwilioCallDetail call = new TwilioCallDetail();
        call.setDuration(String.valueOf((int) durationSeconds));
        call.setDirection(callDirection);

        if (contactEntry == null) {
            call.setCompany(companyEntry);
        } else {
            call.setContact(contactEntry);
            call.setPrimaryCompany(companyEntry);
        }

        Bundle data = new Bundle();
        data.putSerializable("EXTRA_TASKS", (Serializable) taskList);
        data.putString("EXTRA_TITLE", tvTitle.getText().toString());
        data.putString("EXTRA_OUTCOME", getSelectedOutcome());
        data.putString("EXTRA_NOTE", edtNote.getText().toString().trim());
        data.putSerializable("EXTRA_CALL_DETAIL", call);
        callLogExistingFragment = CallLogExistingActivityDialogFragment.newInstance(data);
        // Makes the chooser report back to onActivityResult with existingActivityRequestCode,
        // which dismisses this dialog on success.
        callLogExistingFragment.setTargetFragment(this, existingActivityRequestCode);
        callLogExistingFragment.showDialog(getFragmentManager());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results from any child are ignored and the dialog stays open.
        if (resultCode != Activity.RESULT_OK)
            return;

        switch (requestCode) {
            case existingActivityRequestCode:
                dismissAllowingStateLoss();
                break;
            case 1001:

                String entityName = "";
                String entityId;

                // Stores the newly created contact or company as the entity for the task;
                // createdEntityName feeds the success message.
                SubFormDialogFragment.FormType formType = (SubFormDialogFragment.FormType) data.getSerializableExtra("EXTRA_FORM_TYPE");
                switch (formType) {
                    case CREATE_CONTACT:
                        entityId = data.getStringExtra("EXTRA_CONTACT_ID");
                        entityName = data.getStringExtra("EXTRA_CONTACT_NAME");
                        contactEntry = new AbstractMap.SimpleEntry<>(entityId, entityName);
                        createdEntityName = entityName;
                        break;
                    case CREATE_COMPANY:
                        entityId = data.getStringExtra("EXTRA_COMPANY_ID");
                        entityName = data.getStringExtra("EXTRA_COMPANY_NAME");
                        companyEntry = new AbstractMap.SimpleEntry<>(entityId, entityName);
                        createdEntityName = entityName;

                        break;
                }

                // After an entity is created, a new task is logged with the entity's name in its
                // title, or the existing task is updated when taskId is set.
                if (isNetworkConnected()) {
                    if (taskId == null || taskId.equals("")) {
                        createdFromSubForm = true;

                        GeoLocationConfig geoLocationConfig = AppPreferences.getInstance().getGeoLocationConfig2();
                        if (geoLocationConfig != null && geoLocationConfig.isEnabled() && geoLocationConfig.isEnabledForTask())
                            fetchLocationAndLog(entityName);
                        else
                            createCallTask(entityName);
                    } else {
                        updateExistingTask();
                    }
                } else {
                    showInternetNotAvailable();
                }
                break;

            case addTaskRequestCode:
                dismissAllowingStateLoss();
                break;
        }
    }

    /**
     * Every callback ends in createCallTask, so denied permission, cancelled settings or a failed
     * fix still log the call, just without coordinates. Callbacks arriving after the dialog stops
     * being visible do nothing.
     */
    private void fetchLocationAndLog(String title) {
        showProgress();

        getMainActivity()
                .setMapListener(new LocationController.LocationListener() {
                    @Override
                    public void onLocationReceived(Location location) {

                        if (!isVisible())
                            return;

                        // Stored in fields because createCallTask reads them from there rather
                        // than from a parameter.
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();

                        createCallTask(title);

                    }

                    @Override
                    public void onLocationPermissionDenied() {
                        if (!isVisible())
                            return;
                        createCallTask(title);
                    }

                    @Override
                    public void onLocationSettingsCancelled() {
                        if (!isVisible())
                            return;
                        createCallTask(title);
                    }

                    @Override
                    public void onLocationFailed() {
                        if (!isVisible())
                            return;
                        createCallTask(title);
                    }
                });
    }

    private void updateExistingTask() {
        JsonObject data = new JsonObject();

        // Whole minutes plus one: 125 s gives 2 + 1 = 3, and 0 s gives 1.
        long durationMinutes = Duration.standardSeconds(durationSeconds).getStandardMinutes() + 1;
        String dueDate = DateTimeHelper.getInstance().formatDateNoTime(DateTimeHelper.getInstance().now());
        data.addProperty("dueDate", dueDate);
        data.addProperty("duration", durationMinutes);
        data.addProperty("isCompleted", true);

        // The note is appended to the existing description: "Discuss pricing" plus "Left
        // voicemail" gives "Discuss pricing\n\r-Call Note-\n\rLeft voicemail". An empty note keeps
        // the description, and an empty description sends the note alone.
        String taskDesc = edtNote.getText().toString().trim();
        if (!taskDescription.equals("")) {
            if (!taskDesc.equals(""))
                taskDesc = taskDescription + "\n\r-Call Note-\n\r" + taskDesc;
            else
                taskDesc = taskDescription;
        }

        data.addProperty("outcome", getSelectedOutcome());

        data.addProperty("description", taskDesc);
        showProgress();
        // The response arrives in onEvent(UpdateTaskResEvent), which hides this progress.
        addSubscription(TaskWebService.getInstance().updateTaskOrFollowers(taskId, data, true));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateTaskResEvent event) {
        hideProgress();
        if (!event.isError()) {
            // Success reports OK to any target fragment and closes; on failure the dialog stays
            // open so the user can retry.
            showSnackbar("Call logged with existing " + taskModule.getSingularName().toLowerCase());
            finishWithResult();
        } else {
            showSnackbar(R.string.something_went_wrong);
        }
    }

    /**
     * Passes RESULT_OK with null data to the target fragment, if one was set, before dismissing.
     */
    private void finishWithResult() {
        if (getTargetFragment() != null)
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
        dismissAllowingStateLoss();
    }


    /**
     * Builds the call task JSON. It is always type "Call", completed, due today and owned by the
     * current user, with duration in minutes rounded the same way as updateExistingTask.
     */
    private void createCallTask(String title) {

        JsonObject task = new JsonObject();


        String callTitle = callDirection + " call with " + title;
        String taskType = "Call";

        long durationMinutes = Duration.standardSeconds(durationSeconds).getStandardMinutes() + 1;
        String dueDate = DateTimeHelper.getInstance().formatDateNoTime(DateTimeHelper.getInstance().now());

        // An empty or "-1" contact id is skipped; any other key must parse as an int or parseInt
        // throws NumberFormatException.
        if (contactEntry != null &&
                contactEntry.getKey() != null &&
                !contactEntry.getKey().equals("") &&
                !contactEntry.getKey().equals("-1")) {
            task.addProperty("primaryContact", Integer.parseInt(contactEntry.getKey()));
        }

        if (companyEntry != null &&
                companyEntry.getKey() != null &&
                !companyEntry.getKey().equals("")) {
            task.addProperty("primaryCompany", Integer.parseInt(companyEntry.getKey()));

        }

        // Links the deal through the Deal module's id, parsed as an int, plus the deal key as
        // relatedTo.
        if (dealEntry != null) {
            Module dealModule = AppPreferences.getInstance().getModuleByName("Deal");
            task.addProperty("relatedToModule", Integer.parseInt(dealModule.getId()));
            task.addProperty("relatedTo", dealEntry.getKey());
        }


        task.addProperty("title", callTitle);
        task.addProperty("type", taskType);
        task.addProperty("dueDate", dueDate);
        task.addProperty("duration", durationMinutes);
        task.addProperty("isCompleted", true);
        task.addProperty("outcome", getSelectedOutcome());
        task.addProperty("description", edtNote.getText().toString().trim());
        task.addProperty("owner", Integer.parseInt(AppPreferences.getInstance().getUserId()));

        GeoLocationConfig geoLocationConfig = AppPreferences.getInstance().getGeoLocationConfig2();
        if (geoLocationConfig != null && geoLocationConfig.isEnabled() && geoLocationConfig.isEnabledForTask()) {
            // Coordinates are sent only if geo-location is enabled for tasks and both values are
            // non-zero, i.e. a location was received.
            if (latitude != 0 && longitude != 0) {
                task.addProperty("createdLatitude", latitude);
                task.addProperty("createdLongitude", longitude);
            }
        }


        // Records the CALL_LOG analytics event with this fragment before sending.
        registerFragment(this, AnalyticsEvent.CALL_LOG);

        showProgress();

        // The response is handled in onEvent(AddTaskResEvent), which hides the progress shown
        // above.
        addSubscription(TaskWebService.getInstance().createTask("",
                task,
                null,
                null, true));
    }


    /**
     * On success it builds an unsaved Task carrying the same contact, company and deal with
     * activity type "Call". It hands that Task and the message to MainActivity's schedule-next
     * snackbar, then closes. On error the dialog stays open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AddTaskResEvent event) {
        hideProgress();
        if (!event.isError()) {

            String message = createdFromSubForm ?
                    "Call logged with " + createdEntityName + " successfully" :
                    "Call logged as a new " + taskModule.getSingularName().toLowerCase();


            Task task = new Task();
            task.setPrimaryContactObj(contactEntry);
            task.setPrimaryCompanyObj(companyEntry);
            task.setDealObj(dealEntry);

            IconisedValue call = new IconisedValue();
            call.setName("Call");
            task.setActivityType(call);


            getMainActivity().showScheduleNextDialogSnackbar(message, task);


            dismissAllowingStateLoss();
        } else {
            showSnackbar(R.string.something_went_wrong);
        }
    }

    @Override
    public boolean usesEventBus() {
        // Returns true, which enables event-bus delivery to the three @Subscribe onEvent handlers
        // here.
        return true;
    }


    public void openAddTaskForm(Bundle arguments) {


        // Without add permission on the Task module nothing opens. The form's result returns with
        // addTaskRequestCode and closes this dialog.
        if (AppPreferences.getInstance().getModuleByName("Task").isCanAdd()) {
            addTaskFragment = AddTaskFormDialogFragment.newInstance(arguments);
            addTaskFragment.setTargetFragment(this, addTaskRequestCode);
            addTaskFragment.showDialog(getFragmentManager());
        }
    }

    // joins role and company name with a bullet separator
    private String buildSubtitle(String role, String companyName) {
        // For "Engineer" and "Acme" the result is "Engineer", the grey bullet markup, then "Acme".
        // With one part empty there is no bullet, and two empty parts give "". Both arguments must
        // be non-null since equals is called on them.
        StringBuilder subtitle = new StringBuilder();
        String middle = "<font color=\"#B1B9CC\"> \u2022 </font>";
        if (!role.equals(""))
            subtitle.append(role);
        if (!role.equals("") && !companyName.equals("")) {
            subtitle.append(middle);
        }
        if (!companyName.equals(""))
            subtitle.append(companyName);
        return subtitle.toString();
    }


    /**
     * Switches to no-match mode: only the add-contact and add-company buttons stay visible.
     */
    public void notifyWhenLaidOut() {

        btnAddContact.setVisibility(View.VISIBLE);
        btnAddCompany.setVisibility(View.VISIBLE);
        btnLogNewActivity.setVisibility(View.GONE);
        btnLogExistingActivity.setVisibility(View.GONE);
        btnLogManually.setVisibility(View.GONE);

    }


    /**
     * Looks for the current user's call tasks for the contact: the contact id fills the fifth
     * argument and -1 the two id slots after it. Both ids must parse as integers. The response is
     * tagged with taskSearchUuid.
     */
    private void searchTasksForContact(String searchString) {

        String userId = AppPreferences.getInstance().getUserId();

        addSubscription(TaskWebService.getInstance().searchTasksWithFilters(taskSearchUuid,
                "Call",
                Integer.valueOf(userId),
                false,
                Integer.valueOf(searchString),
                -1,
                -1,
                100,
                0));
    }


    /**
     * Same search as searchTasksForContact, but the company id fills the sixth argument and -1 the
     * contact slot.
     */
    private void searchTasksForCompany(String searchString) {
        String userId = AppPreferences.getInstance().getUserId();

        addSubscription(TaskWebService.getInstance().searchTasksWithFilters(taskSearchUuid,
                "Call",
                Integer.valueOf(userId),
                false,
                -1,
                Integer.valueOf(searchString),
                -1,
                100,
                0));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TaskSearchResEvent event) {
        if (!event.getUuid().equals(taskSearchUuid))
            return;
        hideProgress();

        if (!event.isError()) {
            taskList = event.getTaskSearchRes().getTaskList();

            // Appends the count to the existing label, e.g. three tasks turn the label into the
            // same text followed by "(3)".
            if (taskList.size() > 0) {
                btnLogExistingActivity.setVisibility(View.VISIBLE);
                String logWithExistingCallText = btnLogExistingActivity.getText().toString() + "(" + taskList.size() + ")";
                btnLogExistingActivity.setText(logWithExistingCallText);
            }

        }
    }


    /**
     * Reads the outcome lists from the "type" field's first map dependency, keyed by activity
     * type, e.g. "Call" maps to its own outcomes. Returns an empty list when there is no "type"
     * field, no dependency, or no entry for the type.
     */
    public List<String> getActivityOptions(String activityType, Map<String, FormField> fieldMap) {
        FormField formField = fieldMap.get("type");

        if (formField == null) {
            return new ArrayList<>();
        }

        FieldOptionMapDependency optionMapDependency = formField.getFieldOptions().getFieldOptionMapDependency();

        List<MapDependency> mapDependencies = optionMapDependency.getMapDependencyList();
        if (mapDependencies.size() > 0) {
            Map<String, List<String>> mapOptions = mapDependencies.get(0).getValueMap();
            List<String> outcomeOptions = mapOptions.get(activityType);
            if (outcomeOptions != null) {
                return outcomeOptions;
            }
        }


        return new ArrayList<>();
    }


    /**
     * Hours wrap at 24: 125 gives "02:05", 3725 gives "1:02:05", and 90000 (25 hours) gives
     * "1:00:00".
     */
    public static String formatDuration(long seconds) {
        long second = seconds % 60;
        long minute = (seconds / 60) % 60;
        long hour = (seconds / (60 * 60)) % 24;

        if (hour > 0)
            return String.format("%d:%02d:%02d", hour, minute, second);

        return String.format("%02d:%02d", minute, second);

    }

    private String getSelectedOutcome() {
        // "" when the spinner has no options, e.g. an empty outcome list from the field
        // configuration.
        return spOutcome.getSelectedItem() != null ? spOutcome.getSelectedItem().toString() : "";
    }
}
