/*
 * Shows one task's detail screen: a header with title, due date, outcome, completion check,
 * recurrence and call info sits above a three-tab pager, with the info tab at index 0, the
 * timeline at 1 and the related tab at 2. Toolbar and header actions lead to edit, delete, clone,
 * notes, email, calls and file uploads. Data arrives over the shared EventBus: the info tab's
 * TaskInfoResEvent fills this fragment's fields (form map, contacts, recurrence, deleted state),
 * and later actions such as submitOutcome, cloning and email read those fields. Dialogs shown with
 * setTargetFragment report back through onActivityResult, keyed by request codes held in fields or
 * written inline. Tab refreshes are posted as sticky events. Server replies are matched by the
 * per-instance uuid, by the info tab's fetch uuid, or by a one-shot clone flag.
 */
package com.zalbezo.salesmate.fragments.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.karumi.dexter.Dexter;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.adapter.DetailScreenSettings;
import com.zalbezo.salesmate.adapter.TaskDetailPagerAdapter;
import com.zalbezo.salesmate.analytics.AnalyticsEvent;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.CallRecordingDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.ContactInfoListDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.ItemListDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.SelectOutcomeDialog;
import com.zalbezo.salesmate.dialogs.fragments.UploadFilesDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.UploadPictureDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.outgoingCall.network.OutgoingCallEndNetworkDialogFragment;
import com.zalbezo.salesmate.dynaform.fieldtypes.FieldDataType;
import com.zalbezo.salesmate.events.UpdateActivityTabEvent;
import com.zalbezo.salesmate.events.UpdateInfoTabEvent;
import com.zalbezo.salesmate.events.UpdateRelatedTabEvent;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.zalbezo.salesmate.fragments.TimelineFragment;
import com.zalbezo.salesmate.fragments.contact.RelatedFragment;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.utils.PermissionDeniedDialog;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.AppImageButton;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.api.DetailService;
import com.zalbezo.salesmate.webservices.api.EmailService;
import com.zalbezo.salesmate.webservices.api.TaskWebService;
import com.zalbezo.salesmate.webservices.deserializers.JsonUtil;
import com.zalbezo.salesmate.webservices.events.DeleteTaskResEvent;
import com.zalbezo.salesmate.webservices.events.DetailScreenWidgetResEvent;
import com.zalbezo.salesmate.webservices.events.FollowerResEvent;
import com.zalbezo.salesmate.webservices.events.RemoveRecurrenceResEvent;
import com.zalbezo.salesmate.webservices.events.SMTPConfigsResEvent;
import com.zalbezo.salesmate.webservices.events.TaskInfoResEvent;
import com.zalbezo.salesmate.webservices.events.TaskRestoreEvent;
import com.zalbezo.salesmate.webservices.events.TaskUpdateDeleteEvent;
import com.zalbezo.salesmate.webservices.events.UpdateTaskResEvent;
import com.zalbezo.salesmate.webservices.models.AssociateCallObj;
import com.zalbezo.salesmate.webservices.models.ContactInfo;
import com.zalbezo.salesmate.webservices.models.DetailScreenWidget;
import com.zalbezo.salesmate.webservices.models.EmailAddressContact;
import com.zalbezo.salesmate.webservices.models.FieldOptionMapDependency;
import com.zalbezo.salesmate.webservices.models.FileInfo;
import com.zalbezo.salesmate.webservices.models.Follower;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.IconisedValue;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.NoteType;
import com.zalbezo.salesmate.webservices.models.ParticipantContact;
import com.zalbezo.salesmate.webservices.models.PermissionType;
import com.zalbezo.salesmate.webservices.models.Recurrence;
import com.zalbezo.salesmate.webservices.models.Task;
import com.zalbezo.salesmate.webservices.models.TaskLogType;
import com.zalbezo.salesmate.webservices.models.Teammate;
import com.zalbezo.salesmate.webservices.models.TwilioNumber;
import com.zalbezo.salesmate.webservices.models.ValueField;
import com.zalbezo.salesmate.webservices.reqres.EditableFieldRes;
import com.zalbezo.salesmate.webservices.reqres.TaskInfoRes;
import com.garlevia.image.ImageLoader;
import com.garlevia.uicomponents.annotations.MenuConfig;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.fragments.ToolbarFragment;
import com.garlevia.uicomponents.dialogs.AlertDialogFragment;
import com.garlevia.uicomponents.drawable.DrawableUtils;
import com.garlevia.uicomponents.drawable.EventBusHolder;
import com.garlevia.uicomponents.drawable.ToolbarUtils;
import com.garlevia.uicomponents.state.ViewMode;
import com.garlevia.uicomponents.views.ContentLoadErrorView;
import com.garlevia.uicomponents.views.NonSwipeablePager;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

import rx.Observable;
import rx.functions.Func1;

/**
 * The annotations give the base screen a collapsible toolbar, the f_task_details layout and menu,
 * and keep the screen alive.
 */
@ScreenConfig(toolbarType = ViewMode.COLLAPSIBLE,layout = R.layout.f_task_details,keepAlive = true)
@MenuConfig(menuRes = R.menu.f_task_details)
public class TaskDetailFragment extends ErrorHandlingFragment {

    /**
     * Created once when the class loads, so every instance shares it; it tags the detail-widget
     * request. The per-instance uuid below tags outcome updates, so that an UpdateTaskResEvent
     * from another task screen is ignored.
     */
    public static final String requestTag = UUID.randomUUID().toString();
    private final String uuid = UUID.randomUUID().toString();
    @BindView(R.id.f_task_detailss_vp_contact)
    NonSwipeablePager vpPager;
    @BindView(R.id.f_task_details_tl_tabs)
    TabLayout tabsLayout;

    CollapsingToolbarLayout collapsingToolbar;
    AppCompatImageView checkCompleteView;
    AppTextView titleView;
    AppTextView descriptionView;
    AppTextView recurrenceView;
    AppTextView callInfoView;
    AppImageButton callButton;
    AppImageButton emailButton;
    AppImageButton noteButton;
    AppImageButton attachmentButton;
    AppTextView callRecordingView;
    /**
     * Assigned in onToolbarReady from the preferences' Task module. Widget fetch, outcome, delete,
     * email, upload and related-tab code all dereference it, so it must be set before any of them
     * run.
     */
    private com.zalbezo.salesmate.webservices.models.Module module;
    private String taskId;
    private String title = "";
    private String dueDate = "";
    /**
     * Set from the isCompleted form value on each info load, and toggled by submitOutcome as soon
     * as a request is sent, before the server answers.
     */
    boolean completed = false;
    private String outcome = "";
    public TaskDetailPagerAdapter pagerAdapter;
    /**
     * Comes from the info response. A non-empty value is used as the recording URL and makes the
     * recording link visible, and a null pair or null key changes the log type that
     * showCallEndDialog requests.
     */
    private AbstractMap.SimpleEntry<Integer, String> associatedCall;
    /**
     * Outcome choices for the task's current type. When this is null or empty, tapping the check
     * completes the task with a blank outcome instead of opening the picker.
     */
    private List<String> outcomeOptions;
    /**
     * Three states come from the info response: true offers recovery, false shows nothing, and
     * null shows the permanent-delete notice.
     */
    private Boolean deleted = false;
    private String deletedAt;
    /**
     * Set only when the outcome dialog returns option 2. It makes submitOutcome open a follow-up
     * task form after completing, and each tap on the check clears it.
     */
    private boolean outcomeNoteRequested = false;
    /**
     * Holds the record id as key and the display value as value, copied from the form's
     * primaryContact field. primaryCompany and relatedTo follow the same shape.
     */
    private AbstractMap.SimpleEntry<String, String> primaryContact;
    private AbstractMap.SimpleEntry<String, String> primaryCompany;
    /**
     * Phone entries that the call button uses. bindCallInfo rebuilds this list on every info load,
     * from the contact map first and from the company map only when the contact yields none.
     */
    List<ContactInfo> contactInfos = new ArrayList<>();
    private AssociateCallObj associateCallObj;
    private Recurrence recurrence;
    /**
     * Stays null until the first successful info load. submitOutcome, cloning and
     * openAddTaskFromOutcome read it, while showCallEndDialog checks it for null first.
     */
    Map<String, FormField> formFieldMap;
    private AbstractMap.SimpleEntry<String, String> relatedTo;

    private String primaryContactEmail;
    private String createdAddress = "";
    /**
     * Non-system detail widgets wrapped as pager tab settings. It is null until the widget
     * response arrives and is not replaced when that response is an error.
     */
    private List<DetailScreenSettings> detailWidgets;
    /**
     * Both coordinates default to 0.0, which openMapLocation treats as having no location.
     */
    private double createdLatitude;
    private double createdLongitude;
    Task task;

    /**
     * The task is loaded by id alone, and restoreArguments reads the id back from EXTRA_TASK_ID.
     */
    public static TaskDetailFragment newInstanceForId(String taskId) {
        final TaskDetailFragment fragment = new TaskDetailFragment();
        Bundle extras = new Bundle();
        extras.putString("EXTRA_TASK_ID", taskId);
        fragment.setArguments(extras);
        return fragment;
    }

    /**
     * The Task travels as a Serializable extra. restoreArguments takes the id from it, and
     * updateCompletionIcon later writes completion toggles back into this same object.
     */
    public static TaskDetailFragment newInstanceForTask(Task task) {
        final TaskDetailFragment fragment = new TaskDetailFragment();
        Bundle extras = new Bundle();
        extras.putSerializable("EXTRA_TASK", task);
        fragment.setArguments(extras);
        return fragment;
    }

    /**
     * Runs the setup in order: the id is read first because setupViews builds the pager adapter
     * with it. If both extras are present, the Task's id wins because it is read second.
     * fetchDetailWidgets needs module to be set by then.
     */
    @Override
    public void restoreArguments(Bundle extras) {
        if (getArguments().containsKey("EXTRA_TASK_ID")) {
            taskId = getArguments().getString("EXTRA_TASK_ID", "");
        }
        if (getArguments().containsKey("EXTRA_TASK")) {
            task = (Task) getArguments().getSerializable("EXTRA_TASK");
            taskId = task.getId();
        }
        setupViews();

        fetchDetailWidgets();

        // The attachment button is hidden up front without upload permission; the menu's upload
        // entry still reaches openFileUpload, which shows a permission message instead.
        if (!AppPreferences.getInstance().hasPermission(PermissionType.UPLOAD_FILE)) {
            attachmentButton.setVisibility(View.GONE);
        }

    }

    /**
     * Requests the detail-screen widgets for the Task module and the current user, tagged with the
     * shared requestTag. The reply arrives as a DetailScreenWidgetResEvent.
     */
    private void fetchDetailWidgets() {
        String moduleId = module.getId();
        String userId = AppPreferences.getInstance().getUserId();

        addSubscription(DetailService.getInstance().fetchDetailScreenWidget(requestTag, moduleId, userId));
    }

    /**
     * On success it keeps only non-system widgets and wraps each one as a MULTIPLE_LOOKUP tab
     * setting, labelled with the widget's display name. toBlocking is used on an in-memory list,
     * so it returns right away.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DetailScreenWidgetResEvent event) {
        if (!event.isError()) {
            List<DetailScreenWidget> widgetList = Observable.from(event.getDetailScreenWidgetRes().getDetailScreenWidgets())
                    .filter(getNotSystems())
                    .toList()
                    .toBlocking()
                    .first();
            detailWidgets = new ArrayList<>();

            for (int i = 0; i < widgetList.size(); i++) {
                DetailScreenSettings settings = new DetailScreenSettings();
                DetailScreenWidget widget = widgetList.get(i);
                settings.setTab(DetailScreenSettings.DetailTab.MULTIPLE_LOOKUP);
                settings.setLabel(widget.getDisplayName());
                settings.setWidget(widget);
                detailWidgets.add(settings);
            }
        }
    }

    /**
     * The filter is true only for widgets whose isSystem is false.
     */
    private Func1<DetailScreenWidget, Boolean> getNotSystems() {
        return (Func1<DetailScreenWidget, Boolean>) item -> {
            if (! item.isSystem()) {
                return true;
            }
            return false;
        };
    }

    @Override
    public void initViews(Bundle extras) {


    }

    /**
     * Returns null until a widget response has arrived.
     */
    public List<DetailScreenSettings> getDetailWidgets() {
        return detailWidgets;
    }

    /**
     * Builds the subtitle from the date and the outcome joined by a bullet. For example, date D
     * with outcome "Done" gives "D • Done". This also reveals the content container that
     * setupViews hid.
     */
    private void showTaskHeader(String title, String date, String outcome) {
        getContentContainer().setVisibility(View.VISIBLE);
        DrawableUtils.setTextOrHide(titleView, title);
        String desc = "";
        if (! date.equals("")) {
            desc += date;
        }

        if (! outcome.equals("")) {
            desc += (" \u2022 " + outcome);
        }

        // An empty date hides the description even when an outcome exists. An outcome on its own
        // is never shown.
        if (! date.equals("")) {
            DrawableUtils.setTextOrHide(descriptionView, desc);
        } else {
            descriptionView.setVisibility(View.GONE);
        }
        updateCompletionIcon();
        getMainActivity().getSupportActionBar().setTitle(title);
    }


    /**
     * Keeps a reference to the collapsing view and styles its title and colours. Elevation is
     * zeroed only on API 21 and later, because setElevation is unavailable below that.
     */
    @Override
    public void configureAppBar(AppBarLayout appBarLayout, CollapsingToolbarLayout collapsingView) {
        super.configureAppBar(appBarLayout, collapsingView);
        this.collapsingToolbar = collapsingView;
        collapsingView.setTitle("Contact Detail");
        collapsingView.setCollapsedTitleTextColor(ContextCompat.getColor(getContext(), R.color.app_text_color_dark));
        collapsingView.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.app_background_color_dark));
        collapsingView.setExpandedTitleTextAppearance(R.style.collapsible_expanded_title);
        if (Build.VERSION.SDK_INT >= 21) {
            appBarLayout.setElevation(0);
        }
    }

    /**
     * Wires the overflow menu and the header's call, email, note and attachment buttons. Most
     * actions record an analytics event through registerFragment before running.
     */
    @Override
    public void loadData() {
        setMenuItemListener(new ToolbarFragment.MenuItemListener() {
            @Override
            public void onMenuItemSelected(MenuItem item, View anchor) {
                switch (item.getItemId()) {
                    case R.id.f_task_details_edit:
                        registerFragment(TaskDetailFragment.this, AnalyticsEvent.EDIT_CLICK);
                        openEdit();
                        break;
                    case R.id.f_task_details_delete:
                        registerFragment(TaskDetailFragment.this, AnalyticsEvent.DELETE_ACTIVITY);
                        confirmDelete();
                        break;
                    case R.id.f_task_details_stop_recurrence:
                        registerFragment(TaskDetailFragment.this, AnalyticsEvent.STOP_RECURRING);
                        showStopRecurrenceDialog();
                        break;
                    case R.id.f_task_details_menu_clone:
                        cloneTask();
                        break;
                    case R.id.f_task_details_add_note:
                        registerFragment(TaskDetailFragment.this, AnalyticsEvent.ADD_NOTE_CLICK);
                        addNote(NoteType.NOTE);
                        break;
                    case R.id.f_task_details_upload_files: {
                            registerFragment(TaskDetailFragment.this, AnalyticsEvent.ADD_FILE_CLICK);
                            openFileUpload();
                            break;
                    }

                    case R.id.f_task_details_send_email: {
                        prepareEmail();
                        break;
                    }
                }
            }
        });
        // The button does nothing when no phone numbers were found. bindCallInfo gives it the
        // light background in that case.
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskInfoFragment taskInfoFragment = (TaskInfoFragment) pagerAdapter.getFragmentAt(0);
                if (contactInfos != null && contactInfos.size() > 0) {
                    callContact(contactInfos);
                }
            }
        });

        emailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                registerFragment(TaskDetailFragment.this, AnalyticsEvent.COMPOSE_EMAIL);
                prepareEmail();
            }
        });
        noteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                registerFragment(TaskDetailFragment.this, AnalyticsEvent.ADD_NOTE_CLICK);
                addNote(NoteType.NOTE);
            }
        });
        attachmentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                registerFragment(TaskDetailFragment.this, AnalyticsEvent.ADD_FILE_CLICK);
                openFileUpload();
            }
        });

    }

    /**
     * The module's singular name fills both placeholders of the message. A Yes answer comes back
     * as RESULT_OK with code 409 in onActivityResult, which checks the network and then calls
     * stopRecurrence.
     */
    private void showStopRecurrenceDialog() {
        String module = this.module.getSingularName();
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
        builder.setTitleRes(R.string.f_task_details_stop_recurrence_alert_title)
                .setMessage(getString(R.string.f_task_details_stop_recurrence_alert_message, module, module))
                .setPositiveRes(R.string.yes)
                .setNegativeRes(R.string.no);
        AlertDialogFragment fragment = AlertDialogFragment.newInstance(builder);
        fragment.setTargetFragment(this, stopRecurrenceRequestCode);
        fragment.show(getFragmentManager(), "");
    }

    /**
     * With one number it calls that number through the info tab's company-card handler. With
     * several numbers the user picks one from a list dialog, and with none a toast is shown.
     */
    private void callContact(List<ContactInfo> contactInfos) {
        TaskInfoFragment taskInfoFragment = (TaskInfoFragment) pagerAdapter.getFragmentAt(0);

        if (contactInfos.size() == 1) {
            String contactNumber = contactInfos.get(0).getDisplayValue();
            taskInfoFragment.onCompanyCardClick(contactNumber);
        } else if (contactInfos.size() > 1) {
            ContactInfoListDialogFragment infoListDialogFragment = ContactInfoListDialogFragment.newInstance(getResources().getString(R.string.df_contact_info_select_number), contactInfos);
            infoListDialogFragment.setLoadListener(new ItemListDialogFragment.ItemSelectionListener<ContactInfo>() {
                @Override
                public void onItemSelected(ContactInfo item) {
                    String number = item.getDisplayValue();
                    taskInfoFragment.onCompanyCardClick(number);
                }
            });
            infoListDialogFragment.showDialog(getChildFragmentManager());
        } else {
            Toast.makeText(getContext(), R.string.df_contact_info_no_phone_number_found, Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * This is the request code for the stop-recurrence confirmation dialog.
     */
    final int stopRecurrenceRequestCode = 409;

    /**
     * Does nothing unless a recurrence with a non-empty id is loaded. It clears the local
     * recurrence and hides its line right away, and invalidating the menu lets
     * onPrepareOptionsMenu hide the stop item. RemoveRecurrenceResEvent repeats this on success.
     */
    private void stopRecurrence() {
        Recurrence recurrence = this.recurrence;
        if (recurrence != null &&
                recurrence.getRecurrenceId() != null &&
                ! recurrence.getRecurrenceId().equals("")) {
            String recurrenceId = recurrence.getRecurrenceId();
            addSubscription(TaskWebService.getInstance().removeRecurrence(recurrenceId));
            this.recurrence = null;
            getMainActivity().invalidateOptionsMenu();
            recurrenceView.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the add-note screen for this task's module and id, but only while the device is
     * online.
     */
    private void addNote(NoteType noteType) {
        if (isNetworkConnected()) {
            getMainActivity()
                    .openAddNote(module.getId(), taskId, noteType);
        } else {
            showInternetNotAvailableError();
        }
    }


    /**
     * Sends the completion change tagged with this instance's uuid and updates the UI at once
     * without waiting for the reply. Without edit permission on the module it shows a permission
     * message, and offline it shows the network error.
     */
    public void submitOutcome(String taskId, boolean completed, String outcome) {
        if (isNetworkConnected()) {
            if (module.isCanEdit()) {
                registerFragment(this, AnalyticsEvent.OUTCOME);
                addSubscription(TaskWebService.getInstance()
                        .completeTask(uuid, taskId, completed, outcome));
                // Flips the local flag instead of copying the completed argument; callers pass the
                // opposite of the current state, so the two agree.
                this.completed = !this.completed;
                if (this.completed) {
                    getMainActivity().checkRatingPrompt();
                }
                updateCompletionIcon();

                TaskInfoFragment taskInfoFragment = (TaskInfoFragment) pagerAdapter.getFragmentAt(0);
                // A non-blank outcome on completion is written into the loaded outcome field and
                // the whole form is re-rendered. Otherwise, including on reopen, the info tab only
                // re-reads the outcome field.
                if (this.completed && !outcome.trim().equalsIgnoreCase("")) {
                    FormField field = formFieldMap.get("outcome");
                    if (field != null) {
                        field.setValueField(ValueField.create(outcome.trim()));
                        taskInfoFragment.refreshForm(new ArrayList<>(formFieldMap.values()));
                    }
                } else {
                    taskInfoFragment.updateFormValue("outcome");
                }
                if (this.completed && outcomeNoteRequested) {
                    openAddTaskFromOutcome();
                }
                // This Task object is built only to feed the snackbar, carrying the contact,
                // company, deal and type name so that a next activity can be scheduled from it.
                Task task = new Task();
                task.setPrimaryContactObj(primaryContact);
                task.setPrimaryCompanyObj(primaryCompany);
                task.setDealObj(relatedTo);
                // Needs the form to hold a type field with a value field, or this line throws.
                String title = formFieldMap.get("type").getValueField().getValue();
                IconisedValue activityType = new IconisedValue();
                activityType.setName(title);
                task.setActivityType(activityType);

                // For example, a singular name "task" becomes "Task", giving "Task completed" or
                // "Task re-opened".
                String module = StringUtils.toTitleCase(this.module.getSingularName());
                if (this.completed) {
                    String message = module + " completed";
                    getMainActivity().showScheduleNextSnackbar(message, task);
                } else {
                    String message = module + " re-opened";
                    getMainActivity().showSimpleSnackbar(message);
                }
            } else {
                String errorText = getString(R.string.edit_permission_denied_message, module.getSingularName().toLowerCase());
                showErrorMessage(errorText, (ContentLoadErrorView.ActionCallback) null);
            }
        } else {
            showInternetNotAvailableError();
        }
    }

    /**
     * Ignores replies tagged with another uuid. On success it refreshes the timeline tab only if
     * this screen is visible, so the completion entry shows up there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateTaskResEvent event) {
        if (! event.getUuid().equals(uuid)) {
            return;
        }
        hideProgress();
        if (! event.isError()) {
            if (isVisible()) {
                TimelineFragment timelineFragment = (TimelineFragment) pagerAdapter.getFragmentAt(1);
                timelineFragment.refresh();
            }
        } else {
            showRestEvent(event);
        }
    }

    /**
     * Opens the add-task form with the same contact, company and deal and the current type name.
     * The type is read null-safely, so it becomes "" when that field is missing.
     */
    private void openAddTaskFromOutcome() {
        String activityType = formFieldMap.get("type") != null && formFieldMap.get("type").getValueField() != null ? formFieldMap.get("type").getValueField().getValue() : "";
        Bundle extras = new Bundle();
        extras.putSerializable("EXTRA_OPEN_FROM", AddTaskFragment.OpenSource.FROM_ACTIVITY_OUTCOME);
        extras.putSerializable("EXTRA_CONTACT", primaryContact);
        extras.putSerializable("EXTRA_COMPANY", primaryCompany);
        extras.putSerializable("EXTRA_DEAL", relatedTo);
        extras.putString("EXTRA_ACTIVITY_TPYE", activityType);
        getMainActivity().addTaskFragment(extras);
    }

    /**
     * Swaps the check icon to match completed, and mirrors the flag into the Task passed at
     * creation when there is one.
     */
    private void updateCompletionIcon() {
        if (completed) {
            ImageLoader.getInstance()
                    .load(getContext())
                    .resource(R.drawable.ic_task_check40)
                    .into(checkCompleteView);
        } else {
            ImageLoader.getInstance()
                    .load(getContext())
                    .resource(R.drawable.ic_task_uncheck40)
                    .into(checkCompleteView);
        }
        if (task != null) {
            task.setCompleted(completed);
        }
    }

    /**
     * Shows the confirmation only when online and when the module allows delete; otherwise it
     * explains why nothing happened.
     */
    private void confirmDelete() {
        if (isNetworkConnected()) {
            if (module.isCanDelete()) {
                showDeleteDialog();
            } else {
                String errorText = getString(R.string.delete_permission_denied_message,
                        module.getSingularName().toLowerCase());
                showErrorMessage(errorText, (ContentLoadErrorView.ActionCallback) null);
            }
        } else {
            showInternetNotAvailableError();
        }
    }

    /**
     * The Yes button deletes the task. For a recurring task, a second action deletes it and also
     * stops the recurrence, and No moves to the neutral slot. Results arrive as DeleteTaskResEvent
     * and RemoveRecurrenceResEvent.
     */
    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.alert);
        builder.setMessage(R.string.f_task_details_delete_alert_message);
        builder.setPositiveButton(R.string.yes, (dialog, which) -> {
            showProgress();
            addSubscription(TaskWebService.getInstance().deleteTask(taskId));
        });
        Recurrence recurrence = this.recurrence;
        if (recurrence != null &&
                recurrence.getRecurrenceId() != null &&
                ! recurrence.getRecurrenceId().equals("")) {
            builder.setNeutralButton(R.string.no, null);
            builder.setNegativeButton("Yes & stop future re-occurence",
                    (dialogInterface, i) -> {
                        showProgress();
                        addSubscription(TaskWebService.getInstance()
                                .deleteTask(taskId));
                        stopRecurrence();
                    });
        } else {
            builder.setNegativeButton(R.string.no, null);
        }
        final AlertDialog alertDialog = builder.create();
        // Button colours are set in the show listener, because the dialog's buttons can only be
        // styled once it is being shown.
        alertDialog.setOnShowListener(dialogInterface -> {
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setTextColor(ContextCompat.getColor(
                            getContext(),
                            R.color.primary));
            alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL)
                    .setTextColor(ContextCompat.getColor(
                            getContext(),
                            R.color.primary));
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                    .setTextColor(ContextCompat.getColor(
                            getContext(),
                            R.color.primary));
        });
        alertDialog.show();
    }

    /**
     * This is the request code for the post-call dialog. Its result refreshes the info tab and may
     * open the upload dialog.
     */
    private final int outgoingCallRequestCode = 1144;

    /**
     * Opens the post-call logging dialog when online. The log type is UPDATE only when the task is
     * owned by the current user, still open, the type passed as contactName is "call", and no
     * associated call key is loaded. Otherwise it is NEW.
     */
    public void showCallEndDialog(String phnNumber, long duration, String contactKey,
                                  String contactName, String callLogId) {
        if (isNetworkConnected()) {
            Bundle extras = new Bundle();
            String loggedInUserId = "";
            if (formFieldMap != null) {
                // Once the form is loaded it must contain an owner field with a value field, or
                // this line throws.
                loggedInUserId = formFieldMap.get("owner").getValueField().getId();
            }
            if (AppPreferences.getInstance().getUserId().equals(loggedInUserId) && !completed && contactName.equalsIgnoreCase("call")) {
                if (associatedCall == null || associatedCall.getKey() == null) {
                    extras.putSerializable("EXTRA_TASK_NEED_ADD_OR_UPDATE", TaskLogType.UPDATE);
                } else {
                    extras.putSerializable("EXTRA_TASK_NEED_ADD_OR_UPDATE", TaskLogType.NEW);
                }
            } else {
                extras.putSerializable("EXTRA_TASK_NEED_ADD_OR_UPDATE", TaskLogType.NEW);
            }

            extras.putString("EXTRA_TASK_TYPE", contactName);
            extras.putString("EXTRA_TASK_ID", contactKey);
            extras.putString("EXTRA_TASK_DESCRIPTION", callLogId);
            extras.putString("EXTRA_NUMBER", phnNumber);
            extras.putLong("EXTRA_DURATION", duration);
            OutgoingCallEndNetworkDialogFragment outgoingCall = OutgoingCallEndNetworkDialogFragment
                    .newInstance(extras);
            outgoingCall.setTargetFragment(this, outgoingCallRequestCode);
            outgoingCall.showDialog(getFragmentManager());
        }
    }

    /**
     * Shows the same dialog with only the number and duration. No target is set, so no result
     * returns to this fragment.
     */
    public void showCallDurationDialog(String phnNumber, long duration) {
        if (isNetworkConnected()) {
            Bundle extras = new Bundle();
            extras.putString("EXTRA_NUMBER", phnNumber);
            extras.putLong("EXTRA_DURATION", duration);
            OutgoingCallEndNetworkDialogFragment outgoingCall = OutgoingCallEndNetworkDialogFragment
                    .newInstance(extras);
            outgoingCall.showDialog(getFragmentManager());
        }
    }


    public double getCreatedLatitude() {
        return createdLatitude;
    }

    public double getCreatedLongitude() {
        return createdLongitude;
    }

    public String getCreatedAddress() {
        return createdAddress;
    }

    /**
     * Opens the maps app only when both coordinates are non-zero. A zero in either one, including
     * the 0.0 default, skips it.
     */
    public void openMapLocation() {
        double latitude = getCreatedLatitude();
        double longitude = getCreatedLongitude();
        String address = getCreatedAddress();
        if (latitude != 0.0 && longitude != 0.0) {
            ((MainActivity) getActivity())
                    .openMapsApp(address, latitude, longitude);
        }
    }

    /**
     * Dispatches dialog results by request code: 409 stop recurrence, 753 recover, 1144 post-call,
     * 1023 outcome, 456 file picker, 457 upload finished, and 1001 refreshes all three tabs. Only
     * RESULT_OK and RESULT_CANCELED are handled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == stopRecurrenceRequestCode) {
                if (isNetworkConnected()) {
                    stopRecurrence();
                } else {
                    showInternetNotAvailableError();
                }
            } else if (requestCode == recoverRequestCode) {
                List<Integer> taskIdList = new ArrayList<>();
                // taskId must parse as an integer, or this throws NumberFormatException.
                taskIdList.add(Integer.parseInt(taskId));
                showProgress();
                addSubscription(TaskWebService.getInstance().restoreTasks(taskIdList));
            } else if (requestCode == outgoingCallRequestCode) {
                // After a call log, marking the info tab unloaded forces the sticky refresh to
                // reload it rather than keep cached data.
                TaskInfoFragment taskInfoFragment = (TaskInfoFragment) pagerAdapter.getFragmentAt(0);
                taskInfoFragment.setInfoLoaded(false);
                refreshInfoTab();
                // The result intent must be non-null; a missing EXTRA_FILES extra gives a null
                // list, which is passed on to the upload dialog as it is.
                List<FileInfo> fileInfoList = (List<FileInfo>) data.getSerializableExtra("EXTRA_FILES");
                if (isNetworkConnected()) {
                    showUploadFiles(fileInfoList);
                } else {
                    showInternetNotAvailableError();
                }
            } else if (requestCode == 1023) {
                // Option 1 completes the task with the entered outcome, and option 2 also asks for
                // a follow-up task. A missing extra defaults to 1, and any other value does
                // nothing.
                int outcomeOption = data.getIntExtra("EXTRA_OUTCOME_OPTION",
                        1);
                String userInput = data.getStringExtra("EXTRA_OUTCOME_VALUE");
                switch (outcomeOption) {
                    case 1:
                        submitOutcome(taskId, true, userInput);
                        break;
                    case 2:
                        outcomeNoteRequested = true;
                        submitOutcome(taskId, true, userInput);
                        break;
                }
            } else if (requestCode == 456) {
                List<FileInfo> fileInfoList = (List<FileInfo>) data.getSerializableExtra("EXTRA_FILES");
                if (isNetworkConnected()) {
                    showUploadFiles(fileInfoList);
                } else {
                    showInternetNotAvailableError();
                }
            } else if (requestCode == 1001) {
                // Marks the info and related tabs unloaded before posting refreshes, so both
                // reload, and then refreshes the timeline directly.
                TaskInfoFragment taskInfoFragment = (TaskInfoFragment) pagerAdapter.getFragmentAt(0);
                taskInfoFragment.setInfoLoaded(false);
                refreshInfoTab();
                RelatedFragment relatedFragment = (RelatedFragment) pagerAdapter.getFragmentAt(2);
                relatedFragment.setLoaded(false);
                refreshRelatedTab();
                TimelineFragment timelineFragment = (TimelineFragment) pagerAdapter.getFragmentAt(1);
                timelineFragment.refresh();
            } else if (requestCode == 457) {
                // After an upload the related and timeline tabs are refreshed, because that is
                // where the new files appear.
                RelatedFragment relatedFragment = (RelatedFragment) pagerAdapter.getFragmentAt(2);
                relatedFragment.setLoaded(false);
                refreshRelatedTab();
                TimelineFragment timelineFragment = (TimelineFragment) pagerAdapter.getFragmentAt(1);
                timelineFragment.refresh();
            }

        } else if (resultCode == Activity.RESULT_CANCELED) {
            // Cancelling the recovery prompt or closing the permanent-delete notice leaves the
            // screen, but only if it is still visible.
            if (requestCode == recoverRequestCode ||
                    requestCode == deletePermanentRequestCode) {
                if (isVisible()) {
                    getActivity().onBackPressed();
                }
            }
        }

    }

    /**
     * These are the request codes for the two deleted-record dialogs, which onActivityResult
     * checks on both OK and cancel.
     */
    private final int recoverRequestCode = 753;
    private final int deletePermanentRequestCode = 853;

    /**
     * The message shows when the task was deleted as a relative label. The dialog cannot be
     * cancelled, so the user must choose: Yes restores the task, No leaves the screen.
     */
    private void showRecoverDialog(String deletedAt) {
        String dateString = DateTimeHelper.getInstance().formatRelativeLabel(deletedAt);
        String message = getString(R.string.record_recover_alert_message, dateString);
        AlertDialogFragment fragment = AlertDialogFragment.newInstance(new AlertDialogFragment.Builder()
                .setTitleRes(R.string.f_contact_details_recover_message_title)
                .setMessage(message)
                .setPositiveRes(R.string.yes)
                .setNegativeRes(R.string.no)
                .setCancelable(false));
        fragment.setTargetFragment(this, recoverRequestCode);
        fragment.setCancelable(false);
        fragment.show(getFragmentManager(), "");
    }

    /**
     * Only a negative OK button is offered, so closing it always returns RESULT_CANCELED with code
     * 853 and leaves the screen.
     */
    private void showPermanentDeleteDialog(String deletedAt) {
        String dateString = DateTimeHelper.getInstance().formatRelativeLabel(deletedAt);
        String message = getString(R.string.record_permenent_delete_alert_message, dateString);
        AlertDialogFragment fragment = AlertDialogFragment.newInstance(new AlertDialogFragment.Builder()
                .setTitleRes(R.string.f_contact_details_recover_message_title)
                .setMessage(message)
                .setNegativeRes(R.string.dialog_ok)
                .setCancelable(false));
        fragment.setTargetFragment(this, deletePermanentRequestCode);
        fragment.setCancelable(false);
        fragment.show(getFragmentManager(), "");
    }

    /**
     * Hides progress and confirms the restore with a snackbar whose action does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TaskRestoreEvent event) {
        hideProgress();
        if (! event.isError()) {
            showErrorSnackbar(getString(
                    R.string.record_recover_success_message), new ContentLoadErrorView.ActionCallback() {
                @Override
                public void onAction() {

                }
            });
        } else {
            showRestEvent(event);
        }
    }

    /**
     * Opens the edit screen for this task id while online.
     */
    private void openEdit() {
        if (isNetworkConnected()) {
            getMainActivity().openEditTask(taskId);
        } else {
            showInternetNotAvailableError();
        }
    }

    /**
     * Returns "" when the field or its value field is missing. This lets callers compare with
     * equals without a null check.
     */
    private String getFieldValue(Map<String, FormField> map, String fieldName) {
        FormField nameField = map.get(fieldName);
        if (nameField != null && nameField.getValueField() != null) {
            return nameField.getValueField().getValue();
        } else {
            return "";
        }
    }

    /**
     * On success it posts TaskUpdateDeleteEvent so other subscribers can react, and the snackbar's
     * action leaves this screen if it is still visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteTaskResEvent event) {
        hideProgress();
        if (! event.isError()) {
            TaskUpdateDeleteEvent deleteEvent = new TaskUpdateDeleteEvent();
            EventBusHolder.getInstance().getEventBus()
                    .post(deleteEvent);
            String successMessage = getString(R.string.delete_success_message, module.getSingularName());
            showErrorSnackbar(successMessage, new ContentLoadErrorView.ActionCallback() {
                @Override
                public void onAction() {
                    if (isVisible()) {
                        getActivity().onBackPressed();
                    }
                }
            });
        } else {
            showRestEvent(event);
        }
    }

    /**
     * On success it clears the recurrence just as stopRecurrence does, which also covers the case
     * where the dialog's own call already did.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RemoveRecurrenceResEvent event) {
        hideProgress();
        if (! event.isError()) {
            recurrence = null;
            getMainActivity().invalidateOptionsMenu();
            recurrenceView.setVisibility(View.GONE);
        } else {
            com.zalbezo.salesmate.webservices.models.Error error = event.getRestError().getError();
            if (error != null) {
                // For error code 4009 the server's own message is shown. Other errors, and replies
                // without an error body, go to the generic handler.
                if (error.getCode() == 4009) {
                    showErrorMessage(error.getMessage(), (ContentLoadErrorView.ActionCallback) null);
                } else {
                    showRestEvent(event);
                }
            } else {
                showRestEvent(event);
            }
        }
    }

    /**
     * Priority 10 makes EventBus deliver this before lower-priority subscribers on the main
     * thread. Only the reply to the info tab's own fetch, matched by its fetchUuid, is handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 10)
    public void onEvent(TaskInfoResEvent event) {
        TaskInfoFragment taskInfoFragment = (TaskInfoFragment) pagerAdapter.getFragmentAt(0);
        if (! event.getUuid().equalsIgnoreCase(taskInfoFragment.fetchUuid)) {
            return;
        }
        // The content is shown before the error check, so the error view below replaces loaded
        // content only when needed.
        showContent();
        if (! event.isError()) {
            this.createdAddress = event.getTaskInfoRes().getCreatedAddress();
            this.createdLatitude = event.getTaskInfoRes().getCreatedLatitude();
            this.createdLongitude = event.getTaskInfoRes().getCreatedLongitude();
            associatedCall = event.getTaskInfoRes().getAssociatedCall();
            associateCallObj = event.getTaskInfoRes().getAssociateCallObj();
            showCallRecordingButton(associatedCall);
            formFieldMap = event.getTaskInfoRes().getFormFieldMap();
            title = getFieldValue(formFieldMap, "title");
            primaryContactEmail = event.getTaskInfoRes().getPrimaryContactFieldMap().get("email");
            dueDate = getFieldValue(formFieldMap, "dueDate");
            String completedValue = getFieldValue(formFieldMap, "isCompleted");
            // Both "1" and "true" count as completed; any other value, including "", means open.
            if (completedValue.equals("1") || completedValue.equals("true")) {
                completed = true;
            } else {
                completed = false;
            }
            String taskType = getFieldValue(formFieldMap, "type");
            outcome = getFieldValue(formFieldMap, "outcome");
            showTaskHeader(title, dueDate, outcome);
            bindRecurrence(event.getTaskInfoRes());
            bindCallInfo(event.getTaskInfoRes());
            outcomeOptions = getOutcomeOptions(taskType, formFieldMap);
            deleted = event.getTaskInfoRes().isDeleted();
            deletedAt = event.getTaskInfoRes().getDeletedAt();
            timber.log.Timber.d("Is Deleted :" + deleted);

            // A null deleted flag takes the permanent-delete path, and only an explicit true
            // offers recovery.
            if (deleted == null) {
                showPermanentDeleteDialog(deletedAt);
            } else {
                if (deleted != null && deleted) {
                    showRecoverDialog(deletedAt);
                }
            }

            // Each link is copied only when its field and value field exist. A missing field
            // leaves the previous pair in place rather than clearing it.
            if (formFieldMap.get("primaryCompany") != null && formFieldMap.get("primaryCompany").getValueField() != null) {
                String k = formFieldMap.get("primaryCompany").getValueField().getId();
                String v = formFieldMap.get("primaryCompany").getValueField().getValue();
                primaryCompany = new AbstractMap.SimpleEntry<>(k, v);
            }

            if (formFieldMap.get("primaryContact") != null && formFieldMap.get("primaryContact").getValueField() != null) {
                String k1 = formFieldMap.get("primaryContact").getValueField().getId();
                String v1 = formFieldMap.get("primaryContact").getValueField().getValue();
                primaryContact = new AbstractMap.SimpleEntry<>(k1, v1);
            }

            if (formFieldMap.get("relatedTo") != null && formFieldMap.get("relatedTo").getValueField() != null) {
                String k1 = formFieldMap.get("relatedTo").getValueField().getId();
                String v1 = formFieldMap.get("relatedTo").getValueField().getValue();
                relatedTo = new AbstractMap.SimpleEntry<>(k1, v1);
            }

            // Rebuilding the menu lets onPrepareOptionsMenu show or hide the stop-recurrence item
            // for the newly loaded recurrence.
            getMainActivity().invalidateOptionsMenu();


        } else {

            // On failure the error view's retry posts a fresh info-tab refresh.
            showRestEventError(event, new ContentLoadErrorView.RetryListener() {
                @Override
                public void onRetry() {
                    refreshInfoTab();
                }
            });
        }

    }

    /**
     * Two jobs happen here. The call line is written when the associated call has a direction, a
     * from number and a to number. Then the phone list behind the call button is rebuilt.
     */
    private void bindCallInfo(TaskInfoRes taskInfoRes) {
        String direction = null;
        String from = null;
        String to = null;
        AssociateCallObj associateCallObj = taskInfoRes.getAssociateCallObj();
        if (associateCallObj != null) {
            direction = associateCallObj.getDirection();
            from = associateCallObj.getFrom();
            to = associateCallObj.getTo();
            // If any of the three call values is null or empty, the call line is hidden. When
            // there is no associated call object at all, the line's visibility is left unchanged.
            if (direction == null || direction.equals("") ||
                    from == null || from.equals("") ||
                    to == null || to.equals("")) {
                callInfoView.setVisibility(View.GONE);
            } else {
                Map<String, String> primaryContactFieldMap = taskInfoRes.getPrimaryContactFieldMap();
                List<ContactInfo> contactInfos = null;
                String contactName = primaryContactFieldMap.get("name");
                if (contactName != null && ! contactName.equals("")) {
                    contactInfos = getContactInfos(primaryContactFieldMap);
                }

                Map<String, String> primaryCompanyFieldMap = taskInfoRes.getPrimaryCompanyFieldMap();
                List<ContactInfo> contactCompanyInfos = null;
                String companyName = primaryCompanyFieldMap.get("name");
                if (companyName != null && ! companyName.equals("")) {
                    contactCompanyInfos = getContactInfos(primaryCompanyFieldMap);
                }

                // For an inbound call the caller is matched against the contact's phones and then
                // the company's. The number called is replaced by the account number's alias when
                // one is known. For example, a match on a Mobile field gives "From: Mobile   To:
                // <alias>".
                if (direction.equalsIgnoreCase("inbound")) {
                    ContactInfo fromInfo = null;
                    if (contactInfos != null) {
                        fromInfo = findContactByValue(contactInfos, from);
                    }
                    if (fromInfo == null) {
                        if (contactCompanyInfos != null) {
                            fromInfo = findContactByValue(contactCompanyInfos, from);
                        }
                    }
                    TwilioNumber number = AppPreferences.getInstance().getTwilioNumberByPhone(to);
                    if (number != null) {
                        to = number.getAlias();
                    }
                    if (fromInfo != null) {
                        String text = "From: " + fromInfo.getDisplayField() + "   To: " + to;
                        callInfoView.setText(text);
                    } else {
                        String text = "From: " + from + "   To: " + to;
                        callInfoView.setText(text);
                    }
                } else {
                    ContactInfo fromInfo = null;
                    if (contactInfos != null) {
                        fromInfo = findContactByValue(contactInfos, to);
                    }
                    if (fromInfo == null) {
                        if (contactCompanyInfos != null) {
                            fromInfo = findContactByValue(contactCompanyInfos, to);
                        }
                    }
                    TwilioNumber number = AppPreferences.getInstance().getTwilioNumberByPhone(from);
                    if (number != null) {
                        from = number.getAlias();
                    }
                    if (fromInfo != null) {
                        String text = "To: " + fromInfo.getDisplayField() + "   From: " + from;
                        callInfoView.setText(text);
                    } else {
                        String text = "To: " + to + "   From: " + from;
                        callInfoView.setText(text);
                    }
                }
                callInfoView.setVisibility(View.VISIBLE);
            }
        }

        // The fields here are the class's own call list. The list declared inside the branch above
        // is gone by this point.
        Map<String, String> primaryContactFieldMap = taskInfoRes.getPrimaryContactFieldMap();
        Map<String, String> primaryCompanyFieldMap = taskInfoRes.getPrimaryCompanyFieldMap();

        if (contactInfos == null) {
            contactInfos = new ArrayList<>();
        }
        contactInfos.clear();
        if (primaryContactFieldMap != null) {
            contactInfos = getContactInfos(primaryContactFieldMap);
        }
        // Company phones are added only when the contact gave no numbers, so the contact's numbers
        // take precedence.
        if (contactInfos.size() == 0 && primaryCompanyFieldMap != null) {
            List<ContactInfo> contactInfos = getContactInfos(primaryCompanyFieldMap);
            if (contactInfos != null) {
                this.contactInfos.addAll(contactInfos);
            }
        }

        // With no numbers at all, the call button gets the light background, and its click
        // listener does nothing.
        if (contactInfos.size() <= 0) {
            Drawable drawableNormal = ContextCompat.getDrawable(getContext(),
                    R.drawable.drw_light_blue_transparent_rounded);
            callButton.setBackgroundDrawable(drawableNormal);
        }

    }

    /**
     * Uses an exact string match against each entry's display value and returns the first hit or
     * null. value must be non-null.
     */
    public ContactInfo findContactByValue(List<ContactInfo> contactInfos, String value) {
        for (ContactInfo info : contactInfos) {
            if (value.equals(info.getDisplayValue())) {
                return info;
            }
        }
        return null;
    }

    /**
     * Keeps entries whose key names a PHONE or MOBILE field in the cached contact field
     * definitions and whose value is non-empty, labelled with that field's display name. If the
     * definitions are not cached, it returns an empty list.
     */
    public List<ContactInfo> getContactInfos(Map<String, String> dataMap) {
        List<ContactInfo> contactInfoList = new ArrayList<>();
        EditableFieldRes editableFields = AppPreferences.getInstance().getEditableFieldRes();
        if (editableFields != null) {
            Map<String, FormField> fieldsMap = editableFields.getContactFieldMap();
            for (Map.Entry<String, String> entry : dataMap.entrySet()) {
                FormField field = fieldsMap.get(entry.getKey());
                if (field != null &&
                        (field.getDataType() == FieldDataType.PHONE ||
                                field.getDataType() == FieldDataType.MOBILE)) {
                    ContactInfo contactInfo = new ContactInfo();
                    contactInfo.setDisplayField(field.getDisplayName());
                    String value = entry.getValue();
                    contactInfo.setDisplayValue(value);
                    if (value != null && ! value.isEmpty()) {
                        contactInfoList.add(contactInfo);
                    }
                }
            }
        }
        return contactInfoList;
    }

    /**
     * Builds the recurrence line from two parts: the left part describes the cadence and the right
     * part the end. A null recurrence leaves the view's visibility unchanged. repeats and
     * repeatEvery must be non-null.
     */
    private void bindRecurrence(TaskInfoRes taskInfoRes) {
        recurrence = taskInfoRes.getRecurrence();
        if (recurrence != null) {
            String repeats = recurrence.getRepeats();
            String every = recurrence.getRepeatEvery();
            String recurrenceStringLeft = "";
            // An interval of "1" uses the single word; any other value is spelled out. For
            // example, "3" gives "Every 3 days". The other cadences follow the same rule.
            if (repeats.equalsIgnoreCase("daily")) {
                if (every.equals("1")) {
                    recurrenceStringLeft = "Daily";
                } else {
                    recurrenceStringLeft = "Every " + every + " days";
                }
            } else if (repeats.equalsIgnoreCase("weekly")) {
                if (every.equals("1")) {
                    recurrenceStringLeft = "Weekly";
                } else {
                    recurrenceStringLeft = "Every " + every + " weeks";
                }
                // For weekly, a non-empty repeatBy is formatted as weekdays, giving for example
                // "Every 2 weeks on " followed by the formatted days. An empty repeatBy leaves a
                // bare " on ".
                String repeatsBy = recurrence.getRepeatBy();
                if (repeatsBy != null && ! repeatsBy.equals("")) {
                    recurrenceStringLeft += (" on " + StringUtils.formatWeekDays(repeatsBy));
                } else {
                    recurrenceStringLeft += " on ";
                }
            } else if (repeats.equalsIgnoreCase("monthly")) {
                if (every.equals("1")) {
                    recurrenceStringLeft = "Monthly";
                } else {
                    recurrenceStringLeft = "Every " + every + " months";
                }
                String repeatsBy = recurrence.getRepeatBy();
                if (repeatsBy != null && ! repeatsBy.equals("")) {
                    // For monthly, repeatBy holds JSON. For example, a JSON with only dayOfMonth
                    // "15" at interval "1" gives "Monthly on day 15". If repeatBy is empty, only
                    // the cadence word remains.
                    JsonObject jsonObject = ApiGson.getInstance().getGson().fromJson(repeatsBy, JsonObject.class);
                    if (JsonUtil.hasProperty(jsonObject, "dayOfWeek") &&
                            JsonUtil.hasProperty(jsonObject, "dayOfWeekCount")) {
                        String dayOfWeek = "";
                        if (jsonObject.get("dayOfWeek").isJsonArray()) {
                            dayOfWeek = jsonObject.get("dayOfWeek").getAsJsonArray().toString();
                            dayOfWeek = StringUtils.formatWeekDays(dayOfWeek);
                            timber.log.Timber.e("dayOfWeek : " + dayOfWeek);
                        }
                        // Counts 1 to 4 become ordinal words, 5 becomes "Last", and any other
                        // count leaves the label empty.
                        String whichWeek = jsonObject.get("dayOfWeekCount").getAsString();
                        String dayOfWeekCountLabel = "";
                        if (whichWeek.equals("1")) {
                            dayOfWeekCountLabel = "First";
                        } else if (whichWeek.equals("2")) {
                            dayOfWeekCountLabel = "Second";
                        } else if (whichWeek.equals("3")) {
                            dayOfWeekCountLabel = "Third";
                        } else if (whichWeek.equals("4")) {
                            dayOfWeekCountLabel = "Fourth";
                        } else if (whichWeek.equals("5")) {
                            dayOfWeekCountLabel = "Last";
                        }

                        recurrenceStringLeft += (" on the " + dayOfWeekCountLabel + " " + dayOfWeek);

                    } else {
                        recurrenceStringLeft += " on ";
                    }

                    if (JsonUtil.hasProperty(jsonObject, "dayOfMonth")) {
                        recurrenceStringLeft += ("day " + jsonObject.get("dayOfMonth").getAsString());
                    }
                }
            } else if (repeats.equalsIgnoreCase("yearly")) {
                if (every.equals("1")) {
                    recurrenceStringLeft = "Yearly";
                } else {
                    recurrenceStringLeft = "Every " + every + " years";
                }
                String repeatsBy = recurrence.getRepeatBy();
                if (repeatsBy != null && ! repeatsBy.equals("")) {
                    JsonObject jsonObject = ApiGson.getInstance().getGson().fromJson(repeatsBy, JsonObject.class);
                    if (JsonUtil.hasProperty(jsonObject, "dayOfMonth") &&
                            JsonUtil.hasProperty(jsonObject, "month")) {
                        String dayOfMonth = jsonObject.get("dayOfMonth").getAsString();
                        String month = jsonObject.get("month").getAsString();
                        String monthName = StringUtils.getMonthName(month);

                        recurrenceStringLeft += (" on " + monthName +
                                " " + dayOfMonth);
                    } else {
                        // When yearly JSON lacks the day or the month, the whole left part is
                        // blanked, so only the end text is shown.
                        recurrenceStringLeft = "";
                    }
                }
            }

            String recurrenceStringRight = "";
            String occurrence = recurrence.getEndAfter();
            // An end-after count of "0" or "" adds nothing; "5" adds " Ends after 5 occurrence".
            if (occurrence != null && ! occurrence.equals("")) {
                if (! occurrence.equals("0")) {
                    recurrenceStringRight = " Ends after " + occurrence + " occurrence";
                }
            }

            String endDate = recurrence.getEndDate();
            if (endDate != null && ! endDate.equals("")) {
                // The end date is an epoch-millisecond string, and a value that is not numeric
                // throws here.
                long timeMilliSeconds = Long.parseLong(endDate);
                DateTime endDateTime = DateTimeHelper.getInstance().toDateTime(timeMilliSeconds);
                recurrenceStringRight += " Ends on " + DateTimeHelper.getInstance().formatDate(endDateTime);
            }


            // Both parts are placed into the task_recurrence string resource, and the line is made
            // visible.
            String text = getString(R.string.task_recurrence, recurrenceStringLeft + recurrenceStringRight);
            recurrenceView.setText(text);
            recurrenceView.setVisibility(View.VISIBLE);

        }
    }


    /**
     * The recording link is visible only when the associated call carries a non-empty value, which
     * the link's click handler uses as the recording URL.
     */
    private void showCallRecordingButton(AbstractMap.SimpleEntry<Integer, String> associatedCall) {
        if (associatedCall != null) {
            String value = associatedCall.getValue();
            if (value == null ||
                    value.equals("")) {
                callRecordingView.setVisibility(View.GONE);
            } else {
                callRecordingView.setVisibility(View.VISIBLE);
            }
        } else {
            callRecordingView.setVisibility(View.GONE);
        }
    }


    /**
     * Looks up the current type in the first dependency map of the type field's options. It
     * returns null when there is no type field, no dependency entries, or no list for that type.
     * The field options and the dependency must be non-null.
     */
    public List<String> getOutcomeOptions(String type, Map<String, FormField> formFieldMap) {
        FormField field = formFieldMap.get("type");
        if (field == null) {
            return null;
        }
        FieldOptionMapDependency dependency = field.getFieldOptions().getFieldOptionMapDependency();
        if (dependency.getMapDependencyList().size() > 0) {
            List<String> list = dependency.getMapDependencyList().get(0).getValueMap().get(type);
            if (list != null) return list;
        }
        return null;
    }

    private void setupViews() {


        // The adapter gets the task id so that each tab fragment can load its own data for this
        // task.
        pagerAdapter = new TaskDetailPagerAdapter(getChildFragmentManager(), taskId);


        vpPager.setAdapter(pagerAdapter);
        tabsLayout.setupWithViewPager(vpPager);
        // An offscreen limit of 3 keeps the neighbouring tab fragments retained, while
        // getFragmentAt reaches them by index.
        vpPager.setOffscreenPageLimit(3);
        vpPager.addOnPageChangeListener(pageChangeListener);

        ViewGroup container = getContentContainer();
        // The content container stays hidden until the first successful info load calls
        // showTaskHeader.
        container.setVisibility(View.GONE);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns the container itself, so the lookups below
        // search the container's whole tree.
        View view = inflater.inflate(R.layout.ext_task_details, container, true);


        checkCompleteView = (AppCompatImageView) view.findViewById(R.id.f_task_details_chk_task_complete);
        titleView = (AppTextView) view.findViewById(R.id.f_task_details_tv_title);
        descriptionView = (AppTextView) view.findViewById(R.id.f_task_details_tv_desc);
        recurrenceView = (AppTextView) view.findViewById(R.id.f_task_details_tv_recurrence);
        callInfoView = (AppTextView) view.findViewById(R.id.f_task_details_tv_associate_call_info);

        callButton = (AppImageButton) view.findViewById(R.id.f_task_detail_ib_call);
        emailButton = (AppImageButton) view.findViewById(R.id.f_task_detail_ib_email);
        noteButton = (AppImageButton) view.findViewById(R.id.f_task_detail_ib_note);
        attachmentButton = (AppImageButton) view.findViewById(R.id.f_task_detail_ib_attachment);
        callRecordingView = (AppTextView) view.findViewById(R.id.f_task_detail_tv_call_recording);

        // Tapping the check on an open task opens the outcome picker (code 1023) when options
        // exist; otherwise it completes at once with no outcome. Tapping it on a completed task
        // reopens it.
        checkCompleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Permission is checked against the Task module read fresh from preferences at tap
                // time, not the cached module field.
                Module module = AppPreferences.getInstance().getModuleByName("Task");
                if (module.isCanEdit()) {
                    outcomeNoteRequested = false;
                    if (! completed) {
                        if (outcomeOptions != null && outcomeOptions.size() > 0) {
                            SelectOutcomeDialog outcomeDialog = SelectOutcomeDialog
                                    .newInstance(outcomeOptions);
                            outcomeDialog.setTargetFragment(TaskDetailFragment.this, 1023);
                            outcomeDialog.showDialog(getFragmentManager());
                        } else {
                            submitOutcome(taskId, true, "");
                        }
                    } else {
                        submitOutcome(taskId, false, "");
                    }
                } else {
                    String text = getString(R.string.edit_permission_denied_message,
                            module.getSingularName().toLowerCase());
                    showErrorMessage(text, (ContentLoadErrorView.ActionCallback) null);
                }

            }
        });


        // The link is only visible when associatedCall has a non-empty value, and that value is
        // passed on as the recording URL.
        callRecordingView.setOnClickListener(v -> {
            String recordUrl = associatedCall.getValue();
            if (isNetworkConnected()) {
                showCallRecording(recordUrl);
            } else {
                showInternetNotAvailableError();
            }
        });

        // Draws the initial unchecked icon, because completed is false until the info response
        // arrives.
        updateCompletionIcon();
    }

    private void showCallRecording(String recordUrl) {
        CallRecordingDialogFragment
                .newInstance(title, recordUrl)
                .showDialog(getFragmentManager());
    }

    /**
     * Each time a tab is selected, a refresh is triggered for that tab.
     */
    ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            onPageChanged(position);
        }
    };

    /**
     * Index 0 is info, 1 is the timeline and 2 is related; any other index does nothing.
     */
    private void onPageChanged(int position) {
        switch (position) {
            case 0:
                refreshInfoTab();
                break;
            case 1:
                refreshActivityTab();
                break;
            case 2:
                refreshRelatedTab();
                break;
        }

    }

    /**
     * Refresh info tab
     */
    public void refreshInfoTab() {
        // Posted sticky so that the info tab still receives the latest request even if it
        // registers with the bus after the post.
        UpdateInfoTabEvent infoTabEvent = new UpdateInfoTabEvent();
        EventBusHolder.getInstance().getEventBus()
                .postSticky(infoTabEvent);
    }


    /**
     * Refresh activity tab
     */
    private void refreshActivityTab() {
        // Sticky for the same reason as the info tab refresh.
        UpdateActivityTabEvent activityTabEvent = new UpdateActivityTabEvent();
        EventBusHolder.getInstance().getEventBus()
                .postSticky(activityTabEvent);
    }


    /**
     * Refresh related tab
     */
    public void refreshRelatedTab() {
        // Carries the module id and task id so the related tab loads the right records; module
        // must already be set.
        UpdateRelatedTabEvent relatedTabEvent = new UpdateRelatedTabEvent(module.getId(), taskId);
        EventBusHolder.getInstance().getEventBus()
                .postSticky(relatedTabEvent);
    }


    /**
     * This is where module is assigned, and the title is built from it. Later code that reads
     * module depends on this having run.
     */
    @Override
    public void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);
        module = AppPreferences.getInstance().getModuleByName("Task");
        getMainActivity().showToolbarDropShadow(false);
        setTitle(getString(R.string.details_module_name, this.module.getSingularName()));
        ToolbarUtils.tintNavigationIcon(R.color.primary, toolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.app_background_color_dark));
        Drawable moreDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_more_blue);
        toolbar.setOverflowIcon(moreDrawable);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMainActivity().onBackPressed();
            }
        });

    }

    /**
     * Copies each form field's value field under the same key for the clone. The duration value is
     * normalised through an integer, so "045" becomes "45", and a non-numeric or missing duration
     * throws.
     */
    private Map<String, ValueField> toValueFieldMap(Map<String, FormField> form) {
        Map<String, ValueField> valueFieldMap = new HashMap<>();
        Set<Map.Entry<String, FormField>> entrySet = form.entrySet();
        if (entrySet.size() > 0) {

            for (Map.Entry<String, FormField> entry : entrySet) {
                if (entry.getKey().equals("duration")) {
                    ValueField value = new ValueField();
                    value.setValue(String.valueOf(Integer.parseInt(entry.getValue().getValueField().getValue())));
                    valueFieldMap.put(entry.getKey(), value);
                } else {
                    valueFieldMap.put(entry.getKey(), entry.getValue().getValueField());
                }
            }

        }

        return valueFieldMap;

    }


    /**
     * Cloning simply starts the follower fetch.
     */
    private void cloneTask() {
        requestClone();
    }

    // Follower loads of the edit screen and the Related tab post the same event; only the
    // clone's own load opens the form.
    private boolean cloneRequested;

    /**
     * The flag is set before the request, so the FollowerResEvent handler can tell this reply
     * apart from other follower loads.
     */
    private void requestClone() {
        if (isNetworkConnected()) {
            showProgress();
            cloneRequested = true;
            addSubscription(TaskWebService.getInstance().fetchFollowersById(taskId));
        } else {
            showInternetNotAvailableError();
        }
    }

    /**
     * Hands the prepared values, followers and participants to the activity's add-task flow while
     * online.
     */
    private void saveTask(Map<String, ValueField> valueFieldMap, List<Teammate> followers, List<ParticipantContact> participants) {
        if (isNetworkConnected()) {
            getMainActivity().addTask(valueFieldMap, followers, participants);
        } else {
            showInternetNotAvailableError();
        }

    }

    /**
     * The flag is cleared first, so only one reply is consumed per request, even when that reply
     * is an error.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FollowerResEvent event) {
        if (!cloneRequested) return;
        cloneRequested = false;
        hideProgress();
        if (! event.isError()) {
            List<Teammate> followers = event.getFollowerRes().getTeammateList();
            List<ParticipantContact> participants = event.getFollowerRes()
                    .getParticipantContactList();
            Map<String, ValueField> valueFieldMap = toValueFieldMap(formFieldMap);
            // The due date and the three links are rebuilt from the fields kept at info load,
            // overriding the raw form values; each link is written only when it was loaded.
            valueFieldMap.put("dueDate", ValueField.create(dueDate));
            if (primaryContact != null) {
                valueFieldMap.put("primaryContact", ValueField.create(primaryContact.getKey(), primaryContact.getValue()));
            }
            if (primaryCompany != null) {
                valueFieldMap.put("primaryCompany", ValueField.create(primaryCompany.getKey(), primaryCompany.getValue()));
            }
            if (relatedTo != null) {
                valueFieldMap.put("relatedTo", ValueField.create(relatedTo.getKey(), relatedTo.getValue()));
            }
            saveTask(valueFieldMap, followers, participants);
        } else {
            showRestEvent(event);
        }
    }

    /**
     * Loads the followers through a callback rather than the bus. Then it offers the primary
     * contact, when its email is known, plus the other followers with email, as starting
     * recipients for the compose screen.
     */
    private void prepareEmail() {
        if (isNetworkConnected()) {
            showProgress();
            TaskWebService.getInstance().fetchFollowers(taskId, new TaskWebService.FollowerCallback() {
                @Override
                public void accept(FollowerResEvent event) {
                    hideProgress();
                    // Progress is hidden first, so a reply that arrives after the screen is gone
                    // still clears the spinner.
                    if (! isVisible()) return;
                    if (! event.isError()) {
                        List<EmailAddressContact> primaryContacts = new ArrayList<>();
                        if (primaryContact != null) {
                            String name = primaryContact.getValue();
                            String email = primaryContactEmail;
                            String id = primaryContact.getKey();
                            if (email != null && ! email.equals("")) {
                                primaryContacts.add(new EmailAddressContact(id, name, email));
                            }
                        }

                        List<EmailAddressContact> followers = getEmailContacts(event);
                        // The to-list starts empty; the primary contact and followers go in their
                        // own lists.
                        List<EmailAddressContact> recipients = new ArrayList<>();

                        checkSmtpAndSend(primaryContacts, followers, recipients);
                    } else {
                        showRestEvent(event);
                    }

                }

            });

        } else {
            showInternetNotAvailableError();
        }
    }

    /**
     * Keeps followers that have an email and are not the logged-in user, and maps each to an
     * address entry. It runs on an in-memory list, so the blocking call returns at once.
     */
    private List<EmailAddressContact> getEmailContacts(FollowerResEvent event) {
        return Observable.from(event.getFollowerRes().getFollowerList())
                .filter(isOtherFollowerWithEmail())
                .map(toEmailAddressContact())
                .toList()
                .toBlocking()
                .first();
    }

    /**
     * A follower is dropped when its email equals the login email or is empty. Follower emails
     * must be non-null.
     */
    private Func1<Follower, Boolean> isOtherFollowerWithEmail() {
        return (Func1<Follower, Boolean>) follower -> {
            boolean isMyAccount = follower
                    .getEmail().equals(AppPreferences.getInstance().getLoginRes().getEmail());
            boolean hasEmail = ! follower.getEmail().equals("");
            return hasEmail && ! isMyAccount;
        };
    }

    /**
     * The follower's id, name and email carry over unchanged into the address entry.
     */
    private Func1<Follower, EmailAddressContact> toEmailAddressContact() {
        return new Func1<Follower, EmailAddressContact>() {
            @Override
            public EmailAddressContact call(Follower follower) {
                String name = follower.getFollowerName();
                String email = follower.getEmail();
                String userId = follower.getId();
                return new EmailAddressContact(userId, name, email);
            }
        };
    }


    /**
     * Opens the compose screen only if at least one SMTP configuration exists; otherwise it calls
     * showLoading2. On a config error, the retry opens compose directly without checking the
     * configurations again.
     */
    public void checkSmtpAndSend(List<EmailAddressContact> primary, List<EmailAddressContact> followers, List<EmailAddressContact> recepients) {
        if (isNetworkConnected()) {
            showProgress();
            addSubscription(EmailService.getInstance().getSmtpConfigs(new EmailService.SmtpConfigsCallback() {
                @Override
                public void onResult(SMTPConfigsResEvent event) {
                    hideProgress();
                    if (! event.isError()) {
                        if (event.getSmtpConfigRes().getSmtpConfigList().size() > 0) {
                            getMainActivity().openComposeEmailWithContacts(module.getId(), taskId, primary, followers, recepients);
                        } else {
                            showLoading2();
                        }
                    } else {
                        showRestEventError(event, new ContentLoadErrorView.RetryListener() {
                            @Override
                            public void onRetry() {
                                getMainActivity().openComposeEmailWithContacts(module.getId(), taskId, primary, followers, recepients);
                            }
                        });

                    }
                }
            }));
        } else {
            showInternetNotAvailableError();
        }
    }

    /**
     * Works like checkSmtpAndSend but opens a prefilled compose for one address, using the task
     * title.
     */
    public void checkSmtpAndSendTo(String to) {
        if (isNetworkConnected()) {
            showProgress();
            addSubscription(EmailService.getInstance().getSmtpConfigs(new EmailService.SmtpConfigsCallback() {
                @Override
                public void onResult(SMTPConfigsResEvent event) {
                    hideProgress();
                    if (! event.isError()) {
                        if (event.getSmtpConfigRes().getSmtpConfigList().size() > 0) {
                            getMainActivity().openComposeEmailPrefilled("-1", title, to);
                        } else {
                            showLoading2();
                        }
                    } else {
                        showRestEventError(event, new ContentLoadErrorView.RetryListener() {
                            @Override
                            public void onRetry() {
                                getMainActivity().openComposeEmailPrefilled("-1", title, to);
                            }
                        });

                    }
                }

            }));
        } else {
            showInternetNotAvailableError();
        }
    }


    /**
     * Stop recurrence is shown only for a recurrence with a non-empty id. Clone, edit and delete
     * are hidden when the Task module lacks add, edit or delete permission, and this method never
     * re-shows them.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        Recurrence rec = this.recurrence;
        if (rec != null &&
                rec.getRecurrenceId() != null &&
                ! rec.getRecurrenceId().equals("")) {
            menu.findItem(R.id.f_task_details_stop_recurrence).setVisible(true);
        } else {
            menu.findItem(R.id.f_task_details_stop_recurrence).setVisible(false);
        }

        Module module = AppPreferences.getInstance().getModuleByName("Task");
        if (! module.isCanAdd()) {
            menu.findItem(R.id.f_task_details_menu_clone).setVisible(false);
        }
        if (! module.isCanEdit()) {
            menu.findItem(R.id.f_task_details_edit).setVisible(false);
        }

        if (! module.isCanDelete()) {
            menu.findItem(R.id.f_task_details_delete).setVisible(false);
        }

    }

    /**
     * With upload permission it checks storage access before the picker; without it, it shows the
     * permission message.
     */
    private void openFileUpload() {
        boolean hasUploadPermission = AppPreferences.getInstance()
                .hasPermission(PermissionType.UPLOAD_FILE);
        if (hasUploadPermission) {
            checkStoragePermission(getContext());
        } else {
            String text = getString(R.string.file_upload_permission_denied_message);
            showErrorMessage(text, (ContentLoadErrorView.ActionCallback) null);
        }

    }

    /**
     * On API 23 and later the picker opens only from Dexter's grant callback, and no check starts
     * while another Dexter request is running. Older versions open the picker directly.
     */
    private void checkStoragePermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionDeniedDialog callPermissionDialog = PermissionDeniedDialog.Builder
                    .create(context)
                    .setTitleRes(R.string.permission_denied)
                    .setMessageRes(R.string.storage_permission)
                    .setPositiveTextRes(android.R.string.ok)
                    .setIconRes(R.mipmap.ic_launcher)
                    .setPermissionListener(new PermissionDeniedDialog.OnPermissionResultListener() {
                        @Override
                        public void onPermissionResult(com.karumi.dexter.listener.PermissionGrantedResponse permissionToken) {
                            showUploadPicker();
                        }
                    })
                    .build();
            if (! Dexter.isRequestOngoing()) {
                Dexter.checkPermissions(callPermissionDialog, "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE");
            }
        } else {
            showUploadPicker();
        }
    }

    /**
     * Offers camera, gallery and file browser with multiple selection; chosen files return with
     * code 456.
     */
    private void showUploadPicker() {
        Bundle extras = new Bundle();
        extras.putSerializable("EXTRA_ACTION_TO_SHOW", (Serializable) Arrays.asList(UploadPictureDialogFragment.PickerAction.CAMERA,
                UploadPictureDialogFragment.PickerAction.GALLERY, UploadPictureDialogFragment.PickerAction.FILE_EXPLORER));
        extras.putBoolean("EXTRA_ALLOW_MULTIPLE", true);
        UploadPictureDialogFragment uploadPictureDialogFragment = UploadPictureDialogFragment.newInstance(extras);
        uploadPictureDialogFragment.setTargetFragment(this, 456);
        uploadPictureDialogFragment.showSheet(getFragmentManager());
    }

    /**
     * Uploads the chosen files against this task's id and module; completion returns with code
     * 457, which refreshes the related and timeline tabs.
     */
    private void showUploadFiles(List<FileInfo> fileInfoList) {
        Bundle extras = new Bundle();
        extras.putSerializable("EXTRA_FILES", (Serializable) fileInfoList);
        extras.putString("EXTRA_OBJECT_ID", taskId);
        extras.putString("EXTRA_MODULE_ID", module.getId());
        UploadFilesDialogFragment uploadPictureDialogFragment = UploadFilesDialogFragment.newInstance(extras);
        uploadPictureDialogFragment.setTargetFragment(this, 457);
        uploadPictureDialogFragment.showDialog(getFragmentManager());

    }

}
