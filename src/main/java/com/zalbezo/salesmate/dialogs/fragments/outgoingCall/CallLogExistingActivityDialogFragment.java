/*
 * Lets the user attach a just-finished call to one of the open tasks passed in, or log it as a new
 * completed Call task instead. onActivityCreated reads the tasks, title, outcome, note, call
 * detail and deal from the arguments, fills the list and wires two paths. Picking a row runs
 * logCallToExistingTask, which sends an update. The button runs notifyWhenLaidOut, which sends a
 * create, first waiting for a location result when geo-tagging for tasks is on. Each request
 * carries a per-instance UUID, and the matching main-thread @Subscribe handler ignores other ids,
 * then on success reports RESULT_OK to the target fragment and dismisses.
 */
package com.zalbezo.salesmate.dialogs.fragments.outgoingCall;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.google.gson.JsonObject;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.CallLogExistingActivityAdapter;
import com.zalbezo.salesmate.analytics.AnalyticsEvent;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.BaseDialogFragment;
import com.zalbezo.salesmate.fragments.maps.LocationController;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.views.AppButton;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.api.TaskWebService;
import com.zalbezo.salesmate.webservices.events.AddTaskResEvent;
import com.zalbezo.salesmate.webservices.events.UpdateTaskResEvent;
import com.zalbezo.salesmate.webservices.models.GeoLocationConfig;
import com.zalbezo.salesmate.webservices.models.IconisedValue;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.Task;
import com.zalbezo.salesmate.webservices.models.TwilioCallDetail;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.garlevia.uicomponents.drawable.ToolbarUtils;

import java.util.AbstractMap;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.Duration;

@ToolbarConfig(titleRes = R.layout.df_call_log_existing_activity)
public class CallLogExistingActivityDialogFragment extends BaseDialogFragment {

    @BindView(R.id.df_call_log_existing_activity_tv_title)
    AppTextView tvHeader;
    @BindView(R.id.df_call_log_existing_avtivity_btn_ok)
    AppButton btnNoLogAsNewActivity;
    @BindView(R.id.df_call_log_existing_activity_rv_data)
    SmartRecyclerView rvData;
    @BindView(R.id.df_call_log_existing_activity_toolbar)
    Toolbar toolbar;

    /**
     * Open tasks from EXTRA_TASKS; each becomes one row, and a row click hands that Task to
     * onTaskSelected.
     */
    private List<Task> tasks;
    private CallLogExistingActivityAdapter adapter;
    /**
     * Id for the create request; every subscriber of AddTaskResEvent receives each event, so
     * onEvent drops any whose uuid differs, and a fresh value per instance keeps two dialogs from
     * taking each other's responses.
     */
    public final String addTaskRequestId = UUID.randomUUID().toString();
    /**
     * Same role for the update request and UpdateTaskResEvent.
     */
    public final String updateTaskRequestId = UUID.randomUUID().toString();
    /**
     * Read from EXTRA_TITLE; it fills the toolbar title and ends the new task's title, built as
     * "<direction> call with <title2>".
     */
    private String title2;
    private Module module;
    /**
     * Row chosen by the user; kept so the update success handler can hand it to the schedule-next
     * snackbar.
     */
    private Task task;
    /**
     * Replaced by EXTRA_OUTCOME and EXTRA_NOTE in onActivityCreated; both requests send outcome as
     * given, and the note as the description or as its appended part.
     */
    private String note = "", outcome = "";
    private TwilioCallDetail callDetail;
    /**
     * Optional deal; when present, both requests link the task to it through relatedToModule (the
     * Deal module id) and relatedTo (this entry's key).
     */
    private AbstractMap.SimpleEntry<String, String> deal;
    /**
     * Stay 0 until onLocationReceived sets them; notifyWhenLaidOut sends coordinates only when
     * both are nonzero.
     */
    double latitude;
    double longitude;

    /**
     * Attaches the bundle unchanged; the caller must supply the EXTRA_* keys read in
     * onActivityCreated, EXTRA_CALL_DETAIL above all, since both request builders read it.
     */
    public static CallLogExistingActivityDialogFragment newInstance(Bundle argsBundle) {
        CallLogExistingActivityDialogFragment callLogExistingActivityDialogFragment = new CallLogExistingActivityDialogFragment();
        callLogExistingActivityDialogFragment.setArguments(argsBundle);
        return callLogExistingActivityDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Translucent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        module = AppPreferences.getInstance().getModuleByName("Task");
        // The unchecked casts assume EXTRA_TASKS holds a List<Task> and EXTRA_DEAL a
        // SimpleEntry<String, String>.
        tasks = (List<Task>) getArguments().getSerializable("EXTRA_TASKS");
        title2 = getArguments().getString("EXTRA_TITLE");
        outcome = getArguments().getString("EXTRA_OUTCOME");
        note = getArguments().getString("EXTRA_NOTE");
        callDetail = (TwilioCallDetail) getArguments().getSerializable("EXTRA_CALL_DETAIL");
        deal = (AbstractMap.SimpleEntry<String, String>) getArguments().getSerializable("EXTRA_DEAL");
        // Runs after title2 is read, because the toolbar title is built from it.
        setupToolbar();
        tvHeader.setText(getString(R.string.df_call_log_activity_list_is_the_call_related_to_the_following_open_activity, module.getSingularName()));
        btnNoLogAsNewActivity.setText(getString(R.string.df_call_log_activity_no_button, module.getSingularName()));
        int color = ContextCompat.getColor(getContext(), R.color.app_divider_color);
        // showLastDivider draws a divider under the final row as well.
        rvData.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).showLastDivider().color(color).build());
        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        adapter = new CallLogExistingActivityAdapter();
        rvData.setAdapter(adapter);
        adapter.addItems(tasks);
        btnNoLogAsNewActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both logging paths stop early when offline; this one shows the full no-internet
                // notice, the row click only a snackbar.
                if (!isNetworkConnected()) {
                    showInternetNotAvailable();
                    return;
                }

                GeoLocationConfig config = AppPreferences.getInstance().getGeoLocationConfig2();
                // With no config, or geo-tagging off globally or for tasks, the task is created at
                // once without coordinates.
                if (config == null || !config.isEnabled() || !config.isEnabledForTask()) {
                    notifyWhenLaidOut();
                    return;
                }

                // Geo-tagging is enabled for tasks: fetch the location first, then log the call either way
                showProgress();
                // All four callbacks end in notifyWhenLaidOut, so the call is logged whether or
                // not a fix arrives; only onLocationReceived sets coordinates.
                getMainActivity().setMapListener(new LocationController.LocationListener() {
                    @Override
                    public void onLocationReceived(Location location) {
                        // Does nothing if the dialog is no longer visible when the callback fires,
                        // so a closed dialog sends no request.
                        if (!isVisible()) return;
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                        notifyWhenLaidOut();
                    }

                    @Override
                    public void onLocationFailed() {
                        if (!isVisible()) return;
                        notifyWhenLaidOut();
                    }

                    @Override
                    public void onLocationSettingsCancelled() {
                        if (!isVisible()) return;
                        notifyWhenLaidOut();
                    }

                    @Override
                    public void onLocationPermissionDenied() {
                        if (!isVisible()) return;
                        notifyWhenLaidOut();
                    }
                });
            }
        });

        adapter.setDataChangeListener(new CallLogExistingActivityAdapter.CallLogClickListener() {
            @Override
            public void onItemClick(Object object, int position) {
                onTaskSelected((Task) object, position);
            }

            public void onTaskSelected(Task data, int position) {
                if (!isNetworkConnected()) {
                    showSnackbar(R.string.internet_not_available);
                    return;
                }

                // Stored in the field so the UpdateTaskResEvent handler can reuse it.
                task = data;
                logCallToExistingTask(task);
            }
        });
    }

    /**
     * Builds the JSON body for a new, completed Call task owned by the current user and sends it
     * under addTaskRequestId; the reply arrives in onEvent(AddTaskResEvent).
     */
    private void notifyWhenLaidOut() {
        JsonObject jsonObject = new JsonObject();
        final String title = callDetail.getDirection() + " call with " + title2;
        // Whole minutes plus one: a duration of "95" seconds gives 1 + 1 = 2, "0" gives 1 and
        // "120" gives 3. The string must parse as an int, or parseInt throws
        // NumberFormatException.
        long minutes = Duration.standardSeconds(Integer.parseInt(callDetail.getDuration())).getStandardMinutes() + 1;
        String date = DateTimeHelper.getInstance().formatDateNoTime(DateTimeHelper.getInstance().now());
        AbstractMap.SimpleEntry<String, String> contact = callDetail.getContact();
        AbstractMap.SimpleEntry<String, String> primaryCompany = callDetail.getPrimaryCompany();
        // With no contact, the call detail's company takes the place of the primary company.
        if (contact == null) primaryCompany = callDetail.getCompany();

        if (contact != null) {
            String contactKey = contact.getKey();
            // A contact key that is null, empty or "-1" leaves primaryContact out; any other key
            // must be numeric.
            if (contactKey != null && !contactKey.equals("") && !contactKey.equals("-1"))
                jsonObject.addProperty("primaryContact", Integer.parseInt(contact.getKey()));
        }
        if (primaryCompany != null) {
            String companyKey = primaryCompany.getKey();
            // The company key is checked only for null and empty before it is parsed as an int.
            if (companyKey != null && !companyKey.equals(""))
                jsonObject.addProperty("primaryCompany", Integer.parseInt(primaryCompany.getKey()));
        }
        if (deal != null) {
            // The Deal module's id goes out as a number, while relatedTo keeps the deal key as a
            // string.
            jsonObject.addProperty("relatedToModule", Integer.parseInt(AppPreferences.getInstance().getModuleByName("Deal").getId()));
            jsonObject.addProperty("relatedTo", deal.getKey());
        }
        jsonObject.addProperty("title", title);
        jsonObject.addProperty("type", "Call");
        jsonObject.addProperty("dueDate", date);
        jsonObject.addProperty("duration", minutes);
        jsonObject.addProperty("isCompleted", true);
        jsonObject.addProperty("outcome", outcome);
        jsonObject.addProperty("description", note);
        String callId = callDetail.getId();
        // associatedCallId is sent only for a non-empty call id.
        if (callId != null && !callId.equals("")) jsonObject.addProperty("associatedCallId", callId);
        jsonObject.addProperty("owner", AppPreferences.getInstance().getUserId());

        // The config is read again here, so coordinates are attached only while geo-tagging is
        // still on for tasks.
        GeoLocationConfig config = AppPreferences.getInstance().getGeoLocationConfig2();
        if (config != null && config.isEnabled() && config.isEnabledForTask()) {
            if (latitude != 0 && longitude != 0) {
                jsonObject.addProperty("createdLatitude", latitude);
                jsonObject.addProperty("createdLongitude", longitude);
            }
        }

        registerFragment(this, AnalyticsEvent.CALL_LOG);
        showProgress();
        addSubscription(TaskWebService.getInstance().createTask(addTaskRequestId, jsonObject, null, null, true));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AddTaskResEvent event) {
        // Handles only the reply to this dialog's create; on error a generic snackbar shows and
        // the dialog stays open.
        if (!event.getUuid().equals(addTaskRequestId)) return;
        hideProgress();
        if (!event.isError()) {
            String message = "Call logged as new " + module.getSingularName().toLowerCase();
            // A fresh local Task, not the field, carries the call's contact, primary company and
            // Call type to the schedule-next snackbar.
            Task task = new Task();
            task.setPrimaryContactObj(callDetail.getContact());
            task.setPrimaryCompanyObj(callDetail.getPrimaryCompany());
            IconisedValue iconisedValue = new IconisedValue();
            iconisedValue.setName("Call");
            task.setActivityType(iconisedValue);
            getMainActivity().showScheduleNextDialogSnackbar(message, task);
            // Reports success with no data to the fragment that opened the dialog; this needs a
            // target fragment set by the opener.
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
            dismissAllowingStateLoss();
        } else showSnackbar(R.string.something_went_wrong);
    }

    /**
     * Sends a partial update for the chosen task: completed, today's date, rounded-up duration,
     * outcome and extended description, plus the call id and deal link when present. Unlike a new
     * task, it sends no contact, company, title, owner or location.
     */
    private void logCallToExistingTask(Task task) {
        JsonObject jsonObject = new JsonObject();
        // Same rounding as notifyWhenLaidOut: whole minutes of the call plus one.
        long minutes = Duration.standardSeconds(Integer.parseInt(callDetail.getDuration())).getStandardMinutes() + 1;
        String date = DateTimeHelper.getInstance().formatDateNoTime(DateTimeHelper.getInstance().now());
        jsonObject.addProperty("dueDate", date);
        jsonObject.addProperty("duration", minutes);
        jsonObject.addProperty("isCompleted", true);
        // The new description is the old description, then "\n\r-Call Note-\n\r", then the call
        // note. The note field keeps the call note alone, for a retry or another task.
        String description = task.getDescription() + "\n\r-Call Note-\n\r" + note;
        jsonObject.addProperty("outcome", outcome);
        jsonObject.addProperty("description", description);
        String callId = callDetail.getId();
        if (callId != null && !callId.equals("")) jsonObject.addProperty("associatedCallId", callId);
        if (deal != null) {
            jsonObject.addProperty("relatedToModule", Integer.parseInt(AppPreferences.getInstance().getModuleByName("Deal").getId()));
            jsonObject.addProperty("relatedTo", deal.getKey());
        }
        showProgress();
        addSubscription(TaskWebService.getInstance().updateTask(updateTaskRequestId, task.getId(), jsonObject, true));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateTaskResEvent event) {
        // Handles only the reply to this dialog's update; on success the snackbar gets the
        // selected task, on error the dialog stays open.
        if (!event.getUuid().equals(updateTaskRequestId)) return;
        hideProgress();
        if (!event.isError()) {
            String message = "Call logged to existing " + module.getSingularName().toLowerCase();
            getMainActivity().showScheduleNextDialogSnackbar(message, task);
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
            dismissAllowingStateLoss();
        } else showSnackbar(R.string.something_went_wrong);
    }

    private void setupToolbar() {
        // Reloads the Task module, the same lookup onActivityCreated already made.
        module = AppPreferences.getInstance().getModuleByName("Task");
        String title = getString(R.string.df_call_log_activity_log_recent_call_with_title, title2);
        toolbar.setTitle(title);
        toolbar.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.white));
        ToolbarUtils.tintCloseIcon(R.color.white, toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing from the toolbar sends no result to the target fragment.
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public boolean usesEventBus() {
        return true;
    }

}
