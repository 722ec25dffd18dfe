/*
 * Shows one task's fields in a read-only dynamic form and lets the user call numbers from it.
 * restoreArguments reads the task id and starts a fetch. The TaskInfoResEvent handler accepts only
 * responses tagged with fetchUuid; it tidies the returned field map, adds From/To number fields
 * and contact, company and deal cards, strips hidden fields and loads the form. Once the form is
 * ready, the title and type are rebuilt into a header row and the card click listeners are bound.
 * Number and card taps go through launchCall, which dials by cellular network, bridge request or
 * VoIP dialog depending on the configured channel. For cellular calls, callLogPending, callNumber
 * and callDuration are filled by the call callback and the broadcast receiver, and onResume reads
 * them to open the parent's call-end dialogs.
 */
package com.zalbezo.salesmate.fragments.task;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.core.App;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.outgoingCall.OutgoingCallDialogFragment;
import com.zalbezo.salesmate.dynaform.DynamicForm;
import com.zalbezo.salesmate.dynaform.FormCallback;
import com.zalbezo.salesmate.dynaform.ReadOnlyDynamicForm;
import com.zalbezo.salesmate.dynaform.fieldtypes.FieldDataType;
import com.zalbezo.salesmate.dynaform.widgets.RSearchableSelect;
import com.zalbezo.salesmate.events.UpdateInfoTabEvent;
import com.zalbezo.salesmate.fragments.ErrorDelegateFragment;
import com.zalbezo.salesmate.fragments.TimelineFragment;
import com.zalbezo.salesmate.fragments.contact.RelatedFragment;
import com.zalbezo.salesmate.fragments.settings.CallChannel;
import com.zalbezo.salesmate.services.CallType;
import com.zalbezo.salesmate.utils.CallHelper;
import com.zalbezo.salesmate.utils.CallSettingsManager;
import com.zalbezo.salesmate.utils.PermissionHelper;
import com.zalbezo.salesmate.views.CompanyCardView;
import com.zalbezo.salesmate.views.ContactCardView;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.api.TaskWebService;
import com.zalbezo.salesmate.webservices.api.TwilioWebService;
import com.zalbezo.salesmate.webservices.events.CallViaBridgeResEvent;
import com.zalbezo.salesmate.webservices.events.TaskInfoResEvent;
import com.zalbezo.salesmate.webservices.models.AssociateCallObj;
import com.zalbezo.salesmate.webservices.models.ContactInfo;
import com.zalbezo.salesmate.webservices.models.Deal;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.LookUpEntry;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.TaskLogType;
import com.zalbezo.salesmate.webservices.models.TwilioNumber;
import com.zalbezo.salesmate.webservices.models.ValueField;
import com.zalbezo.salesmate.webservices.reqres.TaskInfoRes;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.state.ErrorType;
import com.garlevia.uicomponents.views.ContentLoadErrorView;

import timber.log.Timber;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * This info tab class is responsible to display task related information, associated records and custom fields.
 */
@ScreenConfig(layout = R.layout.f_task_info, keepAlive = true)
public class TaskInfoFragment extends ErrorDelegateFragment {

    private static final String sessionId = UUID.randomUUID().toString();
    /**
     * Tags this instance's bridge call requests, so onEvent(CallViaBridgeResEvent) can ignore
     * responses that belong to other instances.
     */
    private final String bridgeUuid = UUID.randomUUID().toString();
    /**
     * Tags this instance's task-info requests, and onEvent(TaskInfoResEvent) drops any response
     * that carries a different id.
     */
    public final String fetchUuid = UUID.randomUUID().toString();
    @BindView(R.id.f_task_info_df_form)
    ReadOnlyDynamicForm dfForm;
    /**
     * Null until the first successful response. It is then changed in place: fields are
     * re-grouped, removed, or added as synthetic number fields and cards. isValid, onCallEnded and
     * buildCallBundle look up entries in it, so they rely on a response having arrived.
     */
    Map<String, FormField> formFieldMap;
    /**
     * Set true on a successful load. onCreateView resets it, and so does setInfoLoaded(false) from
     * onActivityResult; onEvent(UpdateInfoTabEvent) refetches while it is false.
     */
    boolean infoLoaded = false;
    private PermissionHelper permissionChecker;
    private String taskId;
    /**
     * Derived from the "isCompleted" field of each response and kept unchanged when that field is
     * absent. buildCallBundle reads it to choose the log type.
     */
    private boolean isCompleted;
    /**
     * Taken from each successful response; buildCallBundle only checks whether its key is
     * non-null.
     */
    private AbstractMap.SimpleEntry<Integer, String> associatedCallEntry;
    private AbstractMap.SimpleEntry<String, String> contactEntry;
    private AbstractMap.SimpleEntry<String, String> companyEntry;
    /**
     * First filled from the "relatedTo" field, then replaced by addDealCard when the response
     * carries a deal with a non-empty title.
     */
    private AbstractMap.SimpleEntry<String, String> dealEntry;
    private String titleValue = "";
    /**
     * A compile-time constant because it is final and set from a literal, which lets
     * onActivityResult use it as a case label.
     */
    private final int updateCallRequestCode = 1144;

    /**
     * Stores the task id under EXTRA_TASK_ID, and restoreArguments reads it back from there.
     */
    public static TaskInfoFragment newInstance(String taskId) {
        TaskInfoFragment fragment = new TaskInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_TASK_ID", taskId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Registered for "ACTION_CALL_LOG" only when call monitoring is on. Every broadcast first
     * resets callDuration to 0, and only an OUTGOING_END broadcast that arrives while
     * callLogPending is set copies EXTRA_CALL_DURATION (default 0). For example, an end broadcast
     * carrying 42 after a successful cellular call leaves callDuration at 42, which onResume then
     * consumes. Any later broadcast clears it again.
     */
    private BroadcastReceiver callLogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CallType callType = (CallType) intent.getSerializableExtra("EXTRA_CALL_TYPE");
            callDuration = 0;
            switch (callType) {
                case OUTGOING_END:
                    if (callLogPending) {
                        callDuration = intent.getLongExtra("EXTRA_CALL_DURATION", 0);
                    }
                    Timber.d("outgoing end : " + callDuration);
                    break;
            }
        }
    };
    private long callDuration;
    private boolean callLogReceiverRegistered;
    /**
     * Set true only when a cellular call is placed successfully. onResume clears it after handing
     * the call to onCallEnded.
     */
    private boolean callLogPending;
    /**
     * Number of the last successfully placed cellular call, which onResume passes to onCallEnded.
     */
    private String callNumber;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A freshly inflated view has an empty form, so the flag is cleared to let the next
        // UpdateInfoTabEvent trigger a reload.
        infoLoaded = false;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public String readConfig() {
        // Tab title, read from a string resource through the application instance.
        return App.getInstance().getString(R.string.f_task_info_tab_title);
    }

    /**
     * Delivered on the main thread. The handler refetches when nothing has loaded yet or when the
     * event forces an update; otherwise it ignores the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateInfoTabEvent event) {
        if (!infoLoaded) {
            loadTaskInfo(taskId);
        } else if (event.isForceUpdate()) {
            loadTaskInfo(taskId);
        }
    }

    @Override
    public void restoreArguments(Bundle savedInstanceState) {
        // The permission helper must exist before launchCall can take the VoIP path, and the load
        // starts right after the id is read.
        taskId = getArguments().getString("EXTRA_TASK_ID");
        permissionChecker = new PermissionHelper(this);
        requestParentRetry();
        loadTaskInfo(taskId);
        // Registration depends on the call-monitoring preference, and onDestroyView unregisters
        // only if the receiver was actually registered here, whatever the preference is by then.
        if (AppPreferences.getInstance().isCallMonitoring()) {
            getContext().registerReceiver(callLogReceiver, new IntentFilter("ACTION_CALL_LOG"));
            callLogReceiverRegistered = true;
        }
    }

    /**
     * Called by onActivityResult on the parent's first pager page, so the next UpdateInfoTabEvent
     * refetches.
     */
    public void setInfoLoaded(boolean infoLoaded) {
        this.infoLoaded = infoLoaded;
    }

    /**
     * Sets up ReadOnlyDynamicForm onFormEvent listener to handle click events.
     */
    @Override
    public void loadData() {
        // Installs the callback the read-only form uses for taps and readiness. The isValid
        // callback serves here as the handler for a tapped phone number.
        dfForm.setOnFormEventListener(new FormCallback() {
            @Override
            public void onFormReady() {
                ((TaskDetailFragment) getParentFragment()).refreshRelatedTab();
            }

            // Scrolls the form to the top and expands the app bar before dialing. It always
            // returns true once the call has been launched.
            @Override
            public boolean isValid(String number) {
                dfForm.smoothScrollTo(0, 0);
                ((TaskDetailFragment) getParentFragment()).getMainActivity().getAppBar().setExpanded(true);
                // Compares the tapped number with the value ids of the synthetic From/To fields,
                // which addAssociatedNumberFields builds from the raw call numbers. For example,
                // on an outbound call to B, tapping B matches toNumberField and sends a bundle
                // that holds only the number and the ASSOCIATE_CALL_INFO origin.
                FormField fromNumberField = formFieldMap.get("fromNumberField");
                FormField toNumberField = formFieldMap.get("toNumberField");
                boolean isFromNumberClicked = fromNumberField != null && fromNumberField.getValueField().getId().equals(number);
                if (isFromNumberClicked || (toNumberField != null && toNumberField.getValueField().getId().equals(number))) {
                    Bundle bundle = new Bundle();
                    bundle.putString("EXTRA_OUTGOING_TO_NUMBER", number);
                    bundle.putSerializable("EXTRA_OPEN_FROM", OutgoingCallDialogFragment.OpenFromType.ASSOCIATE_CALL_INFO);
                    launchCall(number, bundle);
                } else {
                    // Any other number is treated as a call about the task itself. Description and
                    // type default to "" when the field or its value is missing.
                    String description = "";
                    String taskType = "";
                    if (formFieldMap != null) {
                        if (formFieldMap.get("description") != null && formFieldMap.get("description").getValueField() != null)
                            description = formFieldMap.get("description").getValueField().getValue();
                        if (formFieldMap.get("type") != null && formFieldMap.get("type").getValueField() != null)
                            taskType = formFieldMap.get("type").getValueField().getValue();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("EXTRA_OUTGOING_TO_NUMBER", number);
                    bundle.putString("EXTRA_DESCRIPTION", description);
                    bundle.putString("EXTRA_TASK_ID", taskId);
                    bundle.putString("EXTRA_TASK_TYPE", taskType);
                    bundle.putSerializable("EXTRA_OPEN_FROM", OutgoingCallDialogFragment.OpenFromType.TASK_INFO);
                    launchCall(number, bundle);
                }
                return true;
            }

            // Passes the given name on to the parent's checkSmtpAndSendTo.
            @Override
            public void showWarning(String smtpName) {
                ((TaskDetailFragment) getParentFragment()).checkSmtpAndSendTo(smtpName);
            }

            @Override
            public void showError(String errorMsg) {

            }

            @Override
            public void onSearchableValueSelected(RSearchableSelect view, ValueField item) {

            }

            @Override
            public void onLookUpEntrySelected(FormField formField, LookUpEntry entry) {

            }
        });
    }

    public void launchCall(String phoneNumber, Bundle bundle) {
        // Cellular and bridge calls take only the number and ignore the bundle. VoIP first asks
        // for record-audio permission, and opens the dialog with the bundle only when permission
        // is granted; a denial does nothing. A channel value with no matching case places no call.
        CallChannel callChannel = CallSettingsManager.getInstance().getCallChannel(getContext());
        switch (callChannel) {
            case CELLULAR_NETWORK:
                callViaCellular(phoneNumber);
                break;
            case SALESMATE_BRIDGE:
                callViaBridge(phoneNumber);
                break;
            case VOIP:
                permissionChecker.requestRecordAudio(new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        openCallDialog(bundle);
                    }

                    @Override
                    public void onDenied() {
                    }
                });
                break;
        }
    }

    /**
     * Call via normal cellular network.
     * Toggle {@link TaskInfoFragment#callLogPending} flag inside callback to mark it as
     * pending of call log fetch.
     *
     * @param phoneNumber To call number.
     */
    private void callViaCellular(String phoneNumber) {
        // On success the call is marked pending and its number stored. The duration arrives later
        // through callLogReceiver and is consumed in onResume. On failure the code only logs.
        CallHelper.getInstance().makeCallWithCallback(getContext(), phoneNumber, new CallHelper.CallCallback() {
            @Override
            public void onCallResult(boolean success) {
                if (success) {
                    Timber.d("is call log state true");
                    callLogPending = true;
                    setCallNumber(phoneNumber);
                } else Timber.d("is call log state false");
            }
        });
    }


    /**
     * Subscribe the call request for bridging server to establish the call.
     *
     * @param phoneNumber To call number.
     */
    private void callViaBridge(String phoneNumber) {
        // Without a mobile number on the login response, only a toast is shown. Otherwise a
        // progress indicator stays up until the matching CallViaBridgeResEvent hides it.
        if (hasMobileNumber()) {
            showProgress();
            addSubscription(TwilioWebService.getInstance().callViaBridge(bridgeUuid, phoneNumber));
        } else {
            showToast(R.string.call_via_bridge_mobile_number_not_available_alert_message);
        }
    }

    /**
     * Check if loggedIn user has a mobile number.
     */
    private boolean hasMobileNumber() {
        // A login mobile number equal to "" counts as no mobile number.
        return !AppPreferences.getInstance().getLoginRes().getMobile().equals("");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallViaBridgeResEvent event) {
        // Responses tagged for another instance are ignored. A success shows a toast, and an error
        // is handed to forwardRestEvent.
        if (!event.getUuid().equals(bridgeUuid)) return;
        hideProgress();
        if (!event.isError())
            showToast(R.string.call_via_bridge_success_message);
        else
            forwardRestEvent(event);

    }

    /**
     * Opens call dialog to initiate VOIP call.
     *
     * @param bundle params to let know the caller.
     */
    private void openCallDialog(Bundle bundle) {
        ((MainActivity) getActivity()).startOutgoingCall(bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.d("onResume Contact Detail");
        Timber.d("call duration : " + callDuration);
        // The delayed check runs only when the Task module allows both adding and editing.
        Module taskModule = AppPreferences.getInstance().getModuleByName("Task");
        if (taskModule.isCanAdd() && taskModule.isCanEdit()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 500 ms after resuming. If the fragment is not visible it returns before
                    // clearing anything, so the pending call survives until a later resume.
                    // Example: a 42-second call ends and the user comes back, then
                    // onCallEnded(number, 42) runs and both fields reset.
                    if (callLogPending && callDuration != 0) {
                        Timber.d("get call log activity called");
                        if (!isVisible()) return;
                        onCallEnded(callNumber, callDuration);
                        callDuration = 0;
                        callLogPending = false;
                    }
                }
            }, 500);
        }
    }


    /**
     * Delegates responsibility to {@link TaskDetailFragment} to open the call end dialog.
     *
     * @param phoneNumber Calling number.
     * @param duration    Call duration to pass along.
     */
    public void onCallEnded(String phoneNumber, long duration) {
        // When offline nothing is shown, yet onResume still clears the pending state afterwards. A
        // number matching the From/To fields opens the duration dialog; any other number opens the
        // call-end dialog with the task id, type and description.
        if (isNetworkConnected()) {

            FormField fromNumberField = formFieldMap.get("fromNumberField");
            FormField toNumberField = formFieldMap.get("toNumberField");
            boolean isFromNumberClicked = fromNumberField != null && fromNumberField.getValueField().getId().equals(phoneNumber);
            if (isFromNumberClicked || (toNumberField != null && toNumberField.getValueField().getId().equals(phoneNumber))) {
                ((TaskDetailFragment) getParentFragment()).showCallDurationDialog(phoneNumber, duration);
            } else {
                String description = "";
                String taskType = "";
                if (formFieldMap != null) {
                    if (formFieldMap.get("description") != null)
                        if (formFieldMap.get("description").getValueField() != null)
                            description = formFieldMap.get("description").getValueField().getValue();
                    if (formFieldMap.get("type") != null)
                        if (formFieldMap.get("type").getValueField() != null)
                            taskType = formFieldMap.get("type").getValueField().getValue();
                }
                ((TaskDetailFragment) getParentFragment()).showCallEndDialog(phoneNumber, duration, this.taskId, taskType, description);
            }
        }
    }

    /**
     * Loads the task information from the server corresponds to passed taskId.
     *
     * @param taskId The task id.
     */
    private void loadTaskInfo(String taskId) {
        // When online, the fetch is subscribed under fetchUuid and its result comes back as a
        // TaskInfoResEvent. When offline, a retry view is shown whose listener calls this method
        // again with the same id.
        if (isNetworkConnected()) {
            requestParentRetry();
            addSubscription(TaskWebService.getInstance().fetchTaskInfo(fetchUuid, taskId));
        } else {
            showErrorWithRetry(new ContentLoadErrorView.RetryListener() {
                @Override
                public void onRetry() {
                    loadTaskInfo(taskId);
                }
            }, ErrorType.INTERNET_NOT_AVAILABLE);
        }
    }


    /**
     * Load the task info data to populate view information.
     * remove some fields and map and populate contact card if necessary.
     * The company card and deal card is added if required.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TaskInfoResEvent event) {
        // Drops responses meant for other instances. On success the map from the response becomes
        // formFieldMap, and every step below changes that same map.
        if (!event.getUuid().equals(fetchUuid)) return;
        if (!event.isError()) {
            infoLoaded = true;
            formFieldMap = event.getTaskInfoRes().getFormFieldMap();
            associatedCallEntry = event.getTaskInfoRes().getAssociatedCall();

            // The "createdAddress" field is taken out so it is not displayed.
            if (formFieldMap.containsKey("createdAddress"))
                formFieldMap.remove("createdAddress");
            //Edit task title field names
            if (formFieldMap.get("title") != null) {
                // Title, type and outcome are moved into the "System Fields" group with group
                // order -1 and sort order 0. These are the same values the synthetic From/To
                // fields receive. The title's value is kept in titleValue.
                formFieldMap.get("title").setSortOrder(0);
                formFieldMap.get("title").setGroupSortOrder(-1);
                formFieldMap.get("title").setGroupName("System Fields");
                titleValue = formFieldMap.get("title").getValueField().getValue();
            }
            //Edit task type field names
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

            // Case-sensitive match: "1" or "true" gives true, while "0", "false" or "TRUE" give
            // false.
            if (formFieldMap.get("isCompleted") != null) {
                String value = formFieldMap.get("isCompleted").getValueField().getValue();
                if (value.equals("1") || value.equals("true"))
                    isCompleted = true;
                else
                    isCompleted = false;
            }

            // Read here because removeHiddenFields later deletes "relatedTo" from the map.
            if (formFieldMap.get("relatedTo") != null && formFieldMap.get("relatedTo").getValueField() != null) {
                String id = formFieldMap.get("relatedTo").getValueField().getId();
                String value = formFieldMap.get("relatedTo").getValueField().getValue();
                dealEntry = new AbstractMap.SimpleEntry<String, String>(id, value);
            }
            // Add the associated call number fields and the contact, company and deal cards.
            addAssociatedNumberFields(event);
            // Runs after addAssociatedNumberFields, so the objectId key that addContactCard puts
            // into the primary contact map is not yet present when contact numbers are taken from
            // that map.
            addContactCard(event);
            addCompanyCard(event);
            addDealCard(event);
            // Must follow the card steps, because the cards are added to the same map that this
            // call filters and converts into the form's list.
            List<FormField> formFieldList = removeHiddenFields(formFieldMap);
            // Cleared first so that a refetch starts from an empty form.
            dfForm.clearForm();
            dfForm.loadForm(TaskInfoFragment.this, formFieldList, new DynamicForm.FormEventListener() {
                @Override
                public void onFormReady() {
                    // Runs once the widgets exist. The header row needs the title and type
                    // widgets, and binding the listeners needs the card widgets.
                    notifyParentRefresh();
                    addHeaderLayout();
                    navigateToHome();
                    bindCompanyCard();
                }
            });


        } else {
            // On failure the parent is still notified, and the retry action refetches the same
            // task.
            notifyParentRefresh();
            forwardRestEventWithRetry(event, new ContentLoadErrorView.RetryListener() {
                @Override
                public void onRetry() {
                    loadTaskInfo(taskId);
                }
            });
        }
    }

    /**
     * Find and bind company listener to click event if exists.
     */
    private void bindCompanyCard() {
        // The company card widget exists only when addCompanyCard found a non-empty company name.
        if (dfForm.getWidget("companyCard") != null)
            ((CompanyCardView) dfForm.getWidget("companyCard")).setContactActionListener(companyCardListener);
    }

    /**
     * Setup click handler for the company card view to invoke the outgoing call with appropriate parameters
     */
    private CompanyCardView.ContactActionListener companyCardListener = new CompanyCardView.ContactActionListener() {
        @Override
        public void onCompanyContact(String companyName, String companyId, String companyNumber) {
            // Scrolls the form to the top and expands the app bar, then dials the company number
            // with the card bundle.
            dfForm.smoothScrollTo(0, 0);
            ((TaskDetailFragment) getParentFragment()).getMainActivity().getAppBar().setExpanded(true);
            onCompanyCardClick(companyNumber);
        }
    };

    /**
     * Invoke this method to initiate the call for clicked contact number.
     */
    public void onCompanyCardClick(String phoneNumber) {
        // Shared by the company and contact card listeners; buildCallBundle sets the log type and
        // task details.
        launchCall(phoneNumber, buildCallBundle(phoneNumber));
    }

    /**
     * Check for task info associated call object and add the from and to number fields accordingly.
     */
    private void addAssociatedNumberFields(TaskInfoResEvent event) {
        // From/To fields are added only when the response has an associated call with non-empty
        // direction, from and to. Without them, isValid and onCallEnded always take the task
        // branch.
        TaskInfoRes taskInfoRes = event.getTaskInfoRes();
        AssociateCallObj associateCallObj = taskInfoRes.getAssociateCallObj();
        if (associateCallObj != null) {
            String callDirection = associateCallObj.getDirection();
            String from = associateCallObj.getFrom();
            String to = associateCallObj.getTo();
            if (callDirection != null && !callDirection.equals("") && from != null && !from.equals("") && to != null && !to.equals("")) {
                Map<String, String> primaryContactFieldMap = taskInfoRes.getPrimaryContactFieldMap();
                List<ContactInfo> contactList = null;
                // The contact list is built only when the primary contact has a non-empty name.
                // The company list is built only when its map exists and has a non-empty name.
                String contactName = primaryContactFieldMap.get("name");
                if (contactName != null && !contactName.equals("")) {
                    contactList = ((TaskDetailFragment) getParentFragment()).getContactInfos(primaryContactFieldMap);
                }
                List<ContactInfo> companyList = null;
                Map<String, String> primaryCompanyFieldMap = taskInfoRes.getPrimaryCompanyFieldMap();
                String companyName = primaryCompanyFieldMap != null ? primaryCompanyFieldMap.get("name") : null;
                if (companyName != null && !companyName.equals("")) {
                    companyList = ((TaskDetailFragment) getParentFragment()).getContactInfos(primaryCompanyFieldMap);
                }
                String displayToNumber, displayFromNumber, fromNumber, toNumber;
                // Any direction other than "inbound", compared without case, is treated as
                // outbound.
                if (callDirection.equalsIgnoreCase("inbound")) {
                    //From is the contact
                    //To is the Twilio number
                    ContactInfo customerInfo = null;
                    // Inbound: the from number is resolved against the contacts first and the
                    // companies second, and the to number is looked up among the account's
                    // numbers. Example: a contact with display field "Lead" on +15550100 shows
                    // "Lead(+15550100)", and a number with alias "Sales" shows "Sales(+15550199)".
                    // Unmatched numbers show bare.
                    if (contactList != null)
                        customerInfo = ((TaskDetailFragment) getParentFragment()).findContactByValue(contactList, from);
                    if (customerInfo == null && companyList != null) {
                        customerInfo = ((TaskDetailFragment) getParentFragment()).findContactByValue(companyList, from);
                    }
                    String alias;
                    TwilioNumber twilioNumber = AppPreferences.getInstance().getTwilioNumberByPhone(to);
                    if (twilioNumber != null)
                        alias = twilioNumber.getAlias() + "(" + to + ")";
                    else alias = to;

                    fromNumber = from;//real from
                    toNumber = to;//real to

                    displayFromNumber = customerInfo != null ? customerInfo.getDisplayField() + "(" + from + ")" : from;//display from
                    displayToNumber = alias;
                } else {
                    //From is the Twilio number
                    //To is the contact
                    ContactInfo contactInfo = null;
                    // Outbound mirrors the inbound case, with the roles swapped: the to number is
                    // resolved against the contacts and then the companies, and the from number is
                    // looked up for an alias.
                    if (contactList != null)
                        contactInfo = ((TaskDetailFragment) getParentFragment()).findContactByValue(contactList, to);
                    if (contactInfo == null && companyList != null) {
                        contactInfo = ((TaskDetailFragment) getParentFragment()).findContactByValue(companyList, to);
                    }
                    String alias = null;
                    TwilioNumber twilioNumber = AppPreferences.getInstance().getTwilioNumberByPhone(from);
                    if (twilioNumber != null)
                        alias = twilioNumber.getAlias() + "(" + from + ")";
                    else alias = from;

                    fromNumber = from; //real from
                    toNumber = to;//real to

                    displayFromNumber = alias;
                    displayToNumber = contactInfo != null ? contactInfo.getDisplayField() + "(" + to + ")" : to;//display to


                }
                FieldDataType displayFromNumberDatatype, displayToNumberDatatype;
                // The customer side of the call is typed MOBILE and the account side TEXT,
                // according to direction.
                if (callDirection.equalsIgnoreCase("inbound")) {
                    displayFromNumberDatatype = FieldDataType.MOBILE;
                    displayToNumberDatatype = FieldDataType.TEXT;
                } else {
                    displayFromNumberDatatype = FieldDataType.TEXT;
                    displayToNumberDatatype = FieldDataType.MOBILE;
                }

                // Stored under "fromNumberField" and "toNumberField", the keys that isValid,
                // onCallEnded and addHeaderLayout look up.
                FormField formFieldFromNumber = createFromNumberField(displayFromNumber, fromNumber, displayFromNumberDatatype);
                formFieldMap.put(formFieldFromNumber.getFieldName(), formFieldFromNumber);

                FormField formFieldToNumber = createToNumberField(displayToNumber, toNumber, displayToNumberDatatype);
                formFieldMap.put(formFieldToNumber.getFieldName(), formFieldToNumber);
            }

        }
    }

    private FormField createFromNumberField(String displayValue, String realValue, FieldDataType fieldDataType) {
        // Placed in "System Fields" at group order -1 with id "1003" and label "From". The raw
        // number is paired with its display text in the value.
        FormField formFieldFromNumber = new FormField();
        formFieldFromNumber.setFieldName("fromNumberField");
        formFieldFromNumber.setId("1003");
        formFieldFromNumber.setDataType(fieldDataType);
        formFieldFromNumber.setGroupSortOrder(-1);
        formFieldFromNumber.setSortOrder(0);
        formFieldFromNumber.setSystem(true);
        formFieldFromNumber.setGroupName("System Fields");
        formFieldFromNumber.setDisplayName("From");
        formFieldFromNumber.setValueField(ValueField.create(realValue, displayValue));
        return formFieldFromNumber;
    }

    private FormField createToNumberField(String displayValue, String realValue, FieldDataType fieldDataType) {
        // Same placement as the From field, with id "1004" and label "To".
        FormField formFieldToNumber = new FormField();
        formFieldToNumber.setFieldName("toNumberField");
        formFieldToNumber.setId("1004");
        formFieldToNumber.setDataType(fieldDataType);
        formFieldToNumber.setGroupSortOrder(-1);
        formFieldToNumber.setSortOrder(0);
        formFieldToNumber.setSystem(true);
        formFieldToNumber.setGroupName("System Fields");
        formFieldToNumber.setDisplayName("To");
        formFieldToNumber.setValueField(ValueField.create(realValue, displayValue));
        return formFieldToNumber;
    }

    /**
     * Add contact card fields if details are provided by the server.
     */
    private void addContactCard(TaskInfoResEvent event) {
        // Nothing is added when the contact name is missing or empty. String.valueOf turns a
        // missing id into the text "null". objectId is set to the task id before the map is
        // serialised into the card.
        Map<String, String> primaryContactFieldMap = event.getTaskInfoRes().getPrimaryContactFieldMap();
        String contactName = primaryContactFieldMap.get("name");
        if (contactName != null && !contactName.equals("")) {
            String contactId = String.valueOf(primaryContactFieldMap.get("id"));
            contactEntry = new AbstractMap.SimpleEntry<>(contactId, contactName);
            primaryContactFieldMap.put("objectId", taskId);
            FormField formFieldContactCard = createContactCard(primaryContactFieldMap);
            formFieldMap.put(formFieldContactCard.getFieldName(), formFieldContactCard);
        }
    }

    /**
     * Create FormField object for contactCard and set groupSortOrder
     */
    private FormField createContactCard(Map<String, String> primaryContactFieldMap) {
        // Cards share the "Associated Records" group at order 1001; contact, company and deal get
        // sort orders 0, 1 and 2. The whole map is stored as Gson JSON in the value.
        FormField formFieldContactCard = new FormField();
        formFieldContactCard.setFieldName("contactCard");
        formFieldContactCard.setId("1001");
        formFieldContactCard.setDataType(FieldDataType.CONTACT_CARD);
        formFieldContactCard.setGroupSortOrder(1001);
        formFieldContactCard.setSortOrder(0);
        formFieldContactCard.setSystem(false);
        formFieldContactCard.setGroupName("Associated Records");
        formFieldContactCard.setValueField(ValueField.create(ApiGson.getInstance().getGson().toJson(primaryContactFieldMap)));
        return formFieldContactCard;
    }

    /**
     * Add company card fields if details is provided by the server and set objectId to taskId.
     */
    private void addCompanyCard(TaskInfoResEvent event) {
        // Driven by the response's company name, not by the map. A missing map is replaced by a
        // new HashMap, and the company name, id, website, image path and task id are written into
        // it before serialisation.
        TaskInfoRes taskInfoRes = event.getTaskInfoRes();
        if (!taskInfoRes.getCompanyName().equals("")) {
            Map<String, String> primaryCompanyFieldMap = taskInfoRes.getPrimaryCompanyFieldMap();
            if (primaryCompanyFieldMap == null)
                primaryCompanyFieldMap = new HashMap<String, String>();
            String companyId = taskInfoRes.getCompanyId();
            String companyName = taskInfoRes.getCompanyName();
            companyEntry = new AbstractMap.SimpleEntry<>(companyId, companyName);
            String companyWebsite = taskInfoRes.getCompanyWebsite();
            String companyImagePath = taskInfoRes.getCompanyImagePath();

            primaryCompanyFieldMap.put("companyName", companyName);
            primaryCompanyFieldMap.put("companyId", companyId);
            primaryCompanyFieldMap.put("companyWebsite", companyWebsite);
            primaryCompanyFieldMap.put("imagePath", companyImagePath);
            primaryCompanyFieldMap.put("objectId", taskId);
            FormField formFieldCompanyCard = createCompanyCard(primaryCompanyFieldMap);
            formFieldMap.put(formFieldCompanyCard.getFieldName(), formFieldCompanyCard);
        }
    }

    /**
     * Configure FormField for the company object.
     */
    private FormField createCompanyCard(Map<String, String> primaryCompanyFieldMap) {
        FormField formFieldCompanyCard = new FormField();
        formFieldCompanyCard.setFieldName("companyCard");
        formFieldCompanyCard.setId("1002");
        formFieldCompanyCard.setDataType(FieldDataType.COMPANY_CARD);
        formFieldCompanyCard.setGroupSortOrder(1001);
        formFieldCompanyCard.setSortOrder(1);
        formFieldCompanyCard.setSystem(false);
        formFieldCompanyCard.setGroupName("Associated Records");
        formFieldCompanyCard.setValueField(ValueField.create(ApiGson.getInstance().getGson().toJson(primaryCompanyFieldMap)));
        return formFieldCompanyCard;
    }

    /**
     * Add deal card if deal details is provided.
     */
    private void addDealCard(TaskInfoResEvent event) {
        // Requires a deal with a non-empty title, and then overrides the dealEntry taken from
        // "relatedTo".
        TaskInfoRes taskInfoRes = event.getTaskInfoRes();
        Deal dealInfo = taskInfoRes.getDeal();
        if (dealInfo != null && !dealInfo.getTitle().equals("")) {
            String dealId = dealInfo.getId();
            String dealName = dealInfo.getTitle();
            dealEntry = new AbstractMap.SimpleEntry<String, String>(dealId, dealName);
            FormField formFieldDealCard = createDealCard(dealInfo);
            formFieldMap.put(formFieldDealCard.getFieldName(), formFieldDealCard);
        }
    }

    /**
     * Serialises the whole Deal object into the card value.
     */
    private FormField createDealCard(Deal dealInfo) {
        FormField formFieldDealCard = new FormField();
        formFieldDealCard.setFieldName("dealCard");
        formFieldDealCard.setId("1003");
        formFieldDealCard.setDataType(FieldDataType.DEAL_CARD);
        formFieldDealCard.setGroupSortOrder(1001);
        formFieldDealCard.setSortOrder(2);
        formFieldDealCard.setSystem(false);
        formFieldDealCard.setGroupName("Associated Records");
        formFieldDealCard.setValueField(ValueField.create(ApiGson.getInstance().getGson().toJson(dealInfo)));
        return formFieldDealCard;
    }

    /**
     * Update form with updated formFieldsList
     */
    public void refreshForm(List<FormField> formFieldList) {
        // Does nothing before the view is bound. It reloads with the caller's list, and unlike the
        // response handler its ready callback does not call notifyParentRefresh.
        if (dfForm != null) {
            dfForm.clearForm();
            dfForm.loadForm(this, formFieldList, new DynamicForm.FormEventListener() {
                @Override
                public void onFormReady() {
                    addHeaderLayout();
                    navigateToHome();
                    bindCompanyCard();

                }
            });
        }
    }

    public void updateFormValue(String fieldName) {
        // Only removes the named widget from the form; nothing is added in its place.
        if (dfForm != null) {
            dfForm.removeWidget(fieldName);
        }
    }

    /**
     * Adds custom layout for displaying title and task type field into single horizontal row.
     */
    private void addHeaderLayout() {
        // Takes the title and type widgets out of the form and places them side by side in one
        // horizontal row. With weights 3 and 1 out of 4, the title gets three quarters of the
        // width. The row is inserted at position 0. Both widgets must be present and be
        // LinearLayouts for the casts to succeed.
        int margin = (int) getContext().getResources().getDimension(R.dimen.margin_medium);
        int marginSmall = (int) getContext().getResources().getDimension(R.dimen.margin_small);
        LinearLayout llHeader = new LinearLayout(getContext());
        llHeader.setOrientation(LinearLayout.HORIZONTAL);
        llHeader.setWeightSum(4);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llHeader.setGravity(Gravity.CENTER_VERTICAL);
        // A bottom margin is added only when the From number widget follows the header; otherwise
        // the bottom margin is 0.
        if (dfForm.getWidget("fromNumberField") != null)
            layoutParams.setMargins(margin, margin, margin, margin);
        else
            layoutParams.setMargins(margin, margin, margin, 0);
        llHeader.setLayoutParams(layoutParams);
        LinearLayout llTitle = (LinearLayout) dfForm.removeWidget("title");
        LinearLayout llType = (LinearLayout) dfForm.removeWidget("type");
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER_VERTICAL;
        titleParams.weight = 3;
        titleParams.setMargins(0, 0, 0, 0);
        llTitle.setLayoutParams(titleParams);
        LinearLayout.LayoutParams typeParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        typeParams.gravity = Gravity.CENTER_VERTICAL;
        typeParams.weight = 1;
        llType.setLayoutParams(typeParams);
        llHeader.addView(llTitle);
        llHeader.addView(llType);
        dfForm.addFormViewAt(llHeader, 0);
    }

    /**
     * Remove unnecessary fields before adding to form.
     *
     * @param formFieldMap Field map.
     */
    private List<FormField> removeHiddenFields(Map<String, FormField> formFieldMap) {
        // Each removal also changes formFieldMap itself, since the same map is passed in.
        // "duration" is dropped only when its value parses to 0, so "0" is removed and "30" is
        // kept; the value must be integer text for Integer.valueOf.
        formFieldMap.remove("isCompleted");
        formFieldMap.remove("relatedToModule");
        formFieldMap.remove("stage");
        formFieldMap.remove("isCalendarInvite");
        formFieldMap.remove("associatedCallId");
        formFieldMap.remove("recurrenceId");
        formFieldMap.remove("recurrence");
        formFieldMap.remove("outcome");
        formFieldMap.remove("dueDate");
        formFieldMap.remove("primaryContact");
        formFieldMap.remove("primaryCompany");
        formFieldMap.remove("relatedTo");
        FormField duration = formFieldMap.get("duration");
        if (duration != null && Integer.valueOf(duration.getValueField().getValue()) == 0)
            formFieldMap.remove("duration");
        // Returned as a new list in the map's iteration order.
        return new ArrayList<>(formFieldMap.values());
    }


    @Override
    public void onDestroyView() {
        // Unregisters only what restoreArguments registered.
        if (callLogReceiverRegistered) {
            getContext().unregisterReceiver(callLogReceiver);
            callLogReceiverRegistered = false;
        }
        super.onDestroyView();
    }

    private Bundle buildCallBundle(String phoneNumber) {
        // Each value stays "" when its field or value is missing. For the owner, the value's id is
        // used rather than its display text.
        String description = "", taskType = "", owner = "";
        if (formFieldMap != null) {
            FormField fieldDescription = formFieldMap.get("description");
            if (fieldDescription != null)
                if (fieldDescription.getValueField() != null)
                    description = fieldDescription.getValueField().getValue();
            FormField fieldType = formFieldMap.get("type");
            if (fieldType != null)
                if (fieldType.getValueField() != null)
                    taskType = fieldType.getValueField().getValue();
            FormField fieldOwner = formFieldMap.get("owner");
            if (fieldOwner != null)
                if (fieldOwner.getValueField() != null)
                    owner = fieldOwner.getValueField().getId();
        }
        Bundle bundle = new Bundle();
        // Example: the owner id equals the current user, the task is not completed and its type is
        // "Call". The log type is then NEW when associatedCallEntry has a non-null key and UPDATE
        // otherwise. Any other combination gives NEW.
        if (AppPreferences.getInstance().getUserId().equals(owner) && isCompleted == false && taskType.equalsIgnoreCase("call")) {
            if (associatedCallEntry != null && associatedCallEntry.getKey() != null) {
                bundle.putSerializable("EXTRA_TASK_NEED_ADD_OR_UPDATE", TaskLogType.NEW);
            } else {
                bundle.putSerializable("EXTRA_TASK_NEED_ADD_OR_UPDATE", TaskLogType.UPDATE);
            }
        } else {
            bundle.putSerializable("EXTRA_TASK_NEED_ADD_OR_UPDATE", TaskLogType.NEW);
        }
        bundle.putString("EXTRA_OUTGOING_TO_NUMBER", phoneNumber);
        bundle.putSerializable("EXTRA_OPEN_FROM", OutgoingCallDialogFragment.OpenFromType.TASK_INFO_CARD);
        bundle.putString("EXTRA_DESCRIPTION", description);
        bundle.putString("EXTRA_TASK_ID", taskId);
        bundle.putString("EXTRA_TASK_TYPE", taskType);
        return bundle;
    }

    /**
     * Setup click handler for the contact card view to invoke the outgoing call with appropriate parameters
     */
    private ContactCardView.ActionListener contactCardListener = new ContactCardView.ActionListener() {
        @Override
        public void onAction(String contactName, String contactId, String phoneNumber) {
            // Contact-card taps reuse onCompanyCardClick, so they get the same card bundle and
            // log-type rules.
            dfForm.smoothScrollTo(0, 0);
            ((TaskDetailFragment) getParentFragment()).getMainActivity().getAppBar().setExpanded(true);
            onCompanyCardClick(phoneNumber);
        }


    };

    public void navigateToHome() {
        // Binds contactCardListener to the contact card widget when that widget exists.
        if (dfForm.getWidget("contactCard") != null)
            ((ContactCardView) dfForm.getWidget("contactCard")).setActionListener(contactCardListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. Request code 525 refreshes all three pages of the
        // parent's pager: the info page is reset and refreshed, the related page reset and
        // refreshed, and the timeline refreshed.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 525:
                    TaskDetailFragment parentFragment = ((TaskDetailFragment) getParentFragment());

                    ((TaskInfoFragment) parentFragment.pagerAdapter.getFragmentAt(0)).setInfoLoaded(false);
                    parentFragment.refreshInfoTab();

                    ((RelatedFragment) parentFragment.pagerAdapter.getFragmentAt(2)).setLoaded(false);
                    parentFragment.refreshRelatedTab();

                    ((TimelineFragment) (parentFragment.pagerAdapter.getFragmentAt(1))).refresh();


                    break;
                case updateCallRequestCode:
                    Toast.makeText(getContext(), "update call", Toast.LENGTH_LONG).show();
                    // parentFragment, declared under case 525, is in scope for the whole switch
                    // block, so here it is only assigned again. This case refreshes only the info
                    // page.
                    parentFragment = ((TaskDetailFragment) getParentFragment());
                    ((TaskInfoFragment) parentFragment.pagerAdapter.getFragmentAt(0)).setInfoLoaded(false);
                    parentFragment.refreshInfoTab();
                    break;
            }
        }
    }

    /**
     * Set by callViaCellular after a successful dial; onResume reads it later.
     */
    public void setCallNumber(String callNumber) {
        this.callNumber = callNumber;
    }
}
