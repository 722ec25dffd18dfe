/*
 * Shows the companies linked to one record through a lookup widget and lets the user open a
 * company, call one of its numbers or e-mail one of its addresses. restoreArguments reads the
 * record and widget from the arguments, sets up the list and sends a related-record search tagged
 * with relatedRecordUuid. The matching result event splits each company's values into phone
 * numbers and e-mails, then fills the adapter. Calls go over the bridge, VoIP or the cellular
 * network, depending on the saved call channel. For a cellular call, a successful dial sets
 * isCallLogPending, callLogReceiver stores the duration when the outgoing call ends, and onResume
 * then shows the call-end dialog and clears both values.
 */
package com.zalbezo.salesmate.fragments.companies;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.adapter.MultipleLookupCompaniesAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.ContactInfoListDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.ItemListDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.outgoingCall.OutgoingCallDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.outgoingCall.network.OutgoingCallEndNetworkDialogFragment;
import com.zalbezo.salesmate.dynaform.fieldtypes.FieldDataType;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.zalbezo.salesmate.fragments.settings.CallChannel;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.services.CallType;
import com.zalbezo.salesmate.utils.CallHelper;
import com.zalbezo.salesmate.utils.CallSettingsManager;
import com.zalbezo.salesmate.utils.FormFieldHelper;
import com.zalbezo.salesmate.utils.PermissionHelper;
import com.zalbezo.salesmate.webservices.api.EmailService;
import com.zalbezo.salesmate.webservices.api.SearchService;
import com.zalbezo.salesmate.webservices.api.TwilioWebService;
import com.zalbezo.salesmate.webservices.events.CallViaBridgeResEvent;
import com.zalbezo.salesmate.webservices.events.CompanyMultiLookUpRelatedRecordResEvent;
import com.zalbezo.salesmate.webservices.events.SMTPConfigsResEvent;
import com.zalbezo.salesmate.webservices.models.CompanyMultiLookUp;
import com.zalbezo.salesmate.webservices.models.ContactInfo;
import com.zalbezo.salesmate.webservices.models.DetailScreenWidget;
import com.zalbezo.salesmate.webservices.models.DetailScreenWidgetMetaData;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.Module;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.drawable.ToolbarUtils;
import com.garlevia.uicomponents.views.ContentLoadErrorView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

@ScreenConfig(layout = R.layout.f_multiple_lookup_companies, keepAlive = true)
public class MultipleLookupCompaniesFragment extends ErrorHandlingFragment {

    @BindView(R.id.f_multiple_lookup_companies_rv_data)
    SmartRecyclerView rvData;
    @BindView(R.id.f_multiple_lookup_companies_state_view)
    RecyclerStateView stateView;
    /**
     * Created in restoreArguments; loadData and the related-record event handler both use it, so
     * both rely on restoreArguments having run first.
     */
    private MultipleLookupCompaniesAdapter adapter;
    /**
     * Requests the record-audio permission before a VoIP call.
     */
    private PermissionHelper callHelper;
    /**
     * Tags bridge-call requests so onEvent(CallViaBridgeResEvent) ignores responses to any other
     * request; each fragment instance gets its own value.
     */
    private final String callViaBridgeUuid = UUID.randomUUID().toString();
    /**
     * Tags the related-record search started in showAttachmentPanel in the same way.
     */
    private final String relatedRecordUuid = UUID.randomUUID().toString();
    private DetailScreenWidget widget;
    private String objectId;
    /**
     * Last number picked for dialing: either the only number or the one chosen in the list dialog.
     */
    private String selectedContact;
    private String moduleId;
    /**
     * Number of the last cellular call that dialed successfully; it is passed to the call-end
     * dialog.
     */
    private String callNumber;
    /**
     * Stored by callLogReceiver when a pending outgoing call ends; zero means there is no finished
     * call to report, and onResume resets it after showing the dialog.
     */
    private long callDuration;
    /**
     * Set when a cellular call dials successfully and cleared once onResume shows the call-end
     * dialog; callLogReceiver records a duration only while it is true.
     */
    private boolean isCallLogPending = false;
    /**
     * True while callLogReceiver is registered with the context.
     */
    private boolean isCallLogReceiverRegistered = false;


    /**
     * Expects EXTRA_MODULE_ID, EXTRA_OBJECT_ID and a Serializable DetailScreenWidget under
     * EXTRA_WIDGET_DETAIL; restoreArguments reads all three.
     */
    public static MultipleLookupCompaniesFragment newInstance(Bundle bundle) {
        MultipleLookupCompaniesFragment fragment = new MultipleLookupCompaniesFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);
        ToolbarUtils.tintNavigationIcon(R.color.white, toolbar);
        // The navigation icon acts like the back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void initViews(Bundle savedInstance) {

    }

    /**
     * Order matters here: moduleId and widget must be set before showAttachmentPanel, which reads
     * both, and the adapter must be attached before the search result arrives and adds items.
     */
    @Override
    public void restoreArguments(Bundle bundle) {
        callHelper = new PermissionHelper(this);
        // Registration depends on the call-monitoring flag, and onDestroyView unregisters only
        // if the receiver was actually registered, because unregistering a receiver that was
        // never registered throws.
        if (AppPreferences.getInstance().isCallMonitoring()) {
            getContext().registerReceiver(callLogReceiver, new IntentFilter("ACTION_CALL_LOG"), Context.RECEIVER_NOT_EXPORTED);
            isCallLogReceiverRegistered = true;
        }
        moduleId = getArguments().getString("EXTRA_MODULE_ID");
        objectId = getArguments().getString("EXTRA_OBJECT_ID");
        widget = (DetailScreenWidget) getArguments().getSerializable("EXTRA_WIDGET_DETAIL");
        // The toolbar title is the widget's display name.
        String title = widget.getDisplayName();
        getToolbar().setTitle(title);
        Module module = AppPreferences.getInstance().getModuleByName("Company");
        // The empty message uses the lower-cased plural name of the Company module, so a plural
        // name of Companies yields companies.
        stateView.setIconAndMessage(R.drawable.ic_icon_company, getString(R.string.f_companies_empty_message, module.getPluralName().toLowerCase()));
        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        rvData.setHasFixedSize(true);
        rvData.setStateView(stateView);
        adapter = new MultipleLookupCompaniesAdapter();
        rvData.setAdapter(adapter);
        // Starts the related-record search; the items arrive later in
        // onEvent(CompanyMultiLookUpRelatedRecordResEvent).
        showAttachmentPanel();
    }

    /**
     * Only attaches the action listener; the data itself is requested in restoreArguments.
     */
    @Override
    public void loadData() {
        adapter.setDataChangeListener(new MultipleLookupCompaniesAdapter.OnCompanyActionListener() {

            @Override
            public void onItemClick(CompanyMultiLookUp item, int position) {
                handleCompanyClick(item, position);
            }

            @Override
            public void onCallClick(CompanyMultiLookUp companyMultiLookUp) {
                if (hasOwner(companyMultiLookUp)) {
                    List<ContactInfo> numbers = companyMultiLookUp.getNumbers();
                    // One number dials at once, several open a chooser whose pick is dialed, and
                    // an empty list does nothing.
                    if (numbers.size() == 1) {
                        selectedContact = numbers.get(0).getDisplayValue();
                        dialNumber(selectedContact);
                    } else if (numbers.size() > 1) {
                        ContactInfoListDialogFragment fragment = ContactInfoListDialogFragment.newInstance(getResources().getString(R.string.df_contact_info_select_number), numbers);
                        fragment.setLoadListener(new ItemListDialogFragment.ItemSelectionListener<ContactInfo>() {

                            @Override
                            public void onItemSelected(ContactInfo object) {
                                selectedContact = object.getDisplayValue();
                                dialNumber(selectedContact);
                            }
                        });
                        fragment.showDialog(getChildFragmentManager());
                    }
                } else {
                    showTextTab();
                }
            }

            @Override
            public void onEmailClick(CompanyMultiLookUp companyMultiLookUp) {
                if (hasOwner(companyMultiLookUp)) {
                    List<ContactInfo> emails = companyMultiLookUp.getEmails();
                    // Same one, many or none branching as for numbers; the chosen address goes to
                    // sendEmail with the related id "-1" and the company name.
                    if (emails.size() == 1) {
                        String email = emails.get(0).getDisplayValue();
                        String name = companyMultiLookUp.getName();
                        sendEmail("-1", name, email);
                    } else if (emails.size() > 1) {
                        ContactInfoListDialogFragment fragment = ContactInfoListDialogFragment.newInstance(getResources().getString(R.string.df_contact_info_select_email), emails);
                        fragment.setLoadListener(new ItemListDialogFragment.ItemSelectionListener<ContactInfo>() {

                            @Override
                            public void onItemSelected(ContactInfo object) {
                                String email = object.getDisplayValue();
                                companyMultiLookUp.getId();
                                String name = companyMultiLookUp.getName();
                                sendEmail("-1", name, email);
                            }
                        });
                        fragment.showDialog(getChildFragmentManager());
                    }
                } else {
                    showTextTab();
                }
            }

            // Opening the company overlay is gated on an owner, just like calling and e-mailing.
            public void handleCompanyClick(CompanyMultiLookUp companyMultiLookUp, int position) {
                if (hasOwner(companyMultiLookUp)) {
                    String id = companyMultiLookUp.getId();
                    getMainActivity().showCompanyDetailOverlay(id);
                } else {
                    showTextTab();
                }
            }

        });
    }

    /**
     * Shows the access-denied snackbar, which is the fallback for every action on a company
     * without an owner.
     */
    private void showTextTab() {
        showSnackbar(getString(R.string.access_denied_permission_message));
    }

    /**
     * Needs network. The composer opens only if at least one SMTP config exists; an empty list
     * calls showLoading2 instead. Retry after an error loads the configs again.
     */
    public void sendEmail(String relatedId, String name, String email) {
        // Without a connection, nothing is requested and the offline error is shown instead.
        if (isNetworkConnected()) {
            showProgress();
            addSubscription(EmailService.getInstance().getSmtpConfigs(new EmailService.SmtpConfigsCallback() {

                @Override
                public void onResult(SMTPConfigsResEvent event) {
                    hideProgress();
                    if (!event.isError()) {
                        if (event.getSmtpConfigRes().getSmtpConfigList().size() > 0) {
                            getMainActivity().openComposeEmailPrefilled(relatedId, name, email);
                        } else {
                            showLoading2();
                        }
                    } else {
                        // The retry calls sendEmail again with the same arguments, so the
                        // connection check and the progress indicator repeat as well.
                        showRestEventError(event, new ContentLoadErrorView.RetryListener() {

                            @Override
                            public void onRetry() {
                                sendEmail(relatedId, name, email);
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
     * Routes the call by the saved channel: a bridge request, a VoIP call after the record-audio
     * permission is granted, or a tracked cellular call. A denied permission places no call, and a
     * channel not listed here does nothing.
     */
    public void dialNumber(String number) {
        CallChannel callChannel = CallSettingsManager.getInstance().getCallChannel(getContext());
        switch (callChannel) {
            case SALESMATE_BRIDGE:
                callViaBridge(number);
                break;
            case VOIP:
                callHelper.requestRecordAudio(new PermissionHelper.PermissionCallback() {

                    @Override
                    public void onGranted() {
                        openOutgoingCallDialog(number);
                    }

                    @Override
                    public void onDenied() {

                    }
                });
                break;
            case CELLULAR_NETWORK:
                startCallLogTracking(number);
                break;
        }
    }

    /**
     * Dials through CallHelper; only a successful result marks the call log as pending and
     * remembers the number, so a failed dial never leads to the call-end dialog.
     */
    private void startCallLogTracking(String number) {
        CallHelper.getInstance().makeCallWithCallback(getContext(), number, new CallHelper.CallCallback() {

            @Override
            public void onCallResult(boolean isCallSuccessful) {
                if (isCallSuccessful) {
                    timber.log.Timber.e("is call log state true");
                    isCallLogPending = true;
                    setCallNumber(number);
                } else {
                    timber.log.Timber.e("is call log state false");
                }
            }
        });
    }

    public void setCallNumber(String callNumber) {
        this.callNumber = callNumber;
    }

    /**
     * Hands the number to MainActivity with COMPANY_DETAIL as the origin; MainActivity starts the
     * VoIP call from there.
     */
    private void openOutgoingCallDialog(String number) {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_OUTGOING_TO_NUMBER", number);
        bundle.putSerializable("EXTRA_OPEN_FROM", OutgoingCallDialogFragment.OpenFromType.COMPANY_DETAIL);
        ((MainActivity) getActivity()).startOutgoingCall(bundle);
    }

    /**
     * The bridge needs the user's own mobile number from the login response; without it, only a
     * toast is shown. The response arrives in onEvent(CallViaBridgeResEvent).
     */
    private void callViaBridge(String number) {
        if (hideAttachmentPanel()) {
            showProgress();
            addSubscription(TwilioWebService.getInstance().callViaBridge(callViaBridgeUuid, number));
        } else {
            showToast(R.string.call_via_bridge_mobile_number_not_available_alert_message);
        }
    }

    /**
     * True when the logged-in user's mobile number is not empty.
     */
    private boolean hideAttachmentPanel() {
        return !AppPreferences.getInstance().getLoginRes().getMobile().equals("");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallViaBridgeResEvent event) {
        // Ignores responses to requests tagged by other screens or instances.
        if (!event.getUuid().equals(callViaBridgeUuid)) {
            return;
        }
        hideProgress();
        if (!event.isError()) {
            showToast(R.string.call_via_bridge_success_message);
        } else {
            showRestEvent(event);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        timber.log.Timber.e("onResume Contact Detail");
        timber.log.Timber.e("call duration : " + callDuration);
        Module module = AppPreferences.getInstance().getModuleByName("Task");
        if (module.isCanAdd() && module.isCanEdit()) {
            // Only users who may both add and edit tasks get the call-end dialog. The check runs
            // 500 ms after resume and needs both a pending call and a non-zero duration from
            // callLogReceiver.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (isCallLogPending && callDuration != 0) {
                        timber.log.Timber.e("get call log activity called");
                        // If the fragment is not visible, the flags stay set, so a later resume
                        // can still show the dialog.
                        if (!isVisible()) {
                            return;
                        }
                        showCallEndDialog(callNumber, callDuration);
                        // Both values are reset even when showCallEndDialog shows nothing for lack
                        // of network, so that call is not reported again.
                        callDuration = 0;
                        isCallLogPending = false;
                    }
                }
            }, 500);
        }
    }

    public void showCallEndDialog(String callNumber, long duration) {
        // Without a network connection, nothing is shown.
        if (isNetworkConnected()) {
            Bundle bundle = new Bundle();
            bundle.putString("EXTRA_NUMBER", callNumber);
            bundle.putLong("EXTRA_DURATION", duration);
            OutgoingCallEndNetworkDialogFragment fragment = OutgoingCallEndNetworkDialogFragment.newInstance(bundle);
            fragment.showDialog(getFragmentManager());
        }
    }

    /**
     * Builds the comma-separated field list for the search: name, photo and website, then the
     * widget module's phone and e-mail field names when they are non-empty. Example: phone names
     * "phone,mobile" and empty e-mail names give "name,photo,website,phone,mobile".
     */
    private void showAttachmentPanel() {
        // Record type of the current module, sent together with the object id and the widget's
        // custom field name and relation.
        String recordType = AppPreferences.getInstance().getRecordTypeName(moduleId);
        DetailScreenWidgetMetaData metaData = widget.getMetaData();
        String fieldName = metaData.getCustomFieldName();
        String relation = metaData.getRelation();
        String phoneFields = FormFieldHelper.getInstance().getPhoneFieldNames(metaData.getModuleId());
        String emailFields = FormFieldHelper.getInstance().getEmailFieldNames(metaData.getModuleId());
        String fields = "name,photo,website";
        if (phoneFields != null && !phoneFields.equals("")) {
            fields += "," + phoneFields;
        }
        if (emailFields != null && !emailFields.equals("")) {
            fields += "," + emailFields;
        }
        showProgress();
        addSubscription(SearchService.getInstance().lookupCompanyRelatedRecords(relatedRecordUuid, recordType, objectId, fieldName, fields, relation));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CompanyMultiLookUpRelatedRecordResEvent event) {
        // Same tag check as the bridge handler.
        if (!event.getUuid().equals(relatedRecordUuid)) {
            return;
        }
        hideProgress();
        if (!event.isError()) {
            List<CompanyMultiLookUp> lookUpRelatedRecord = event.getLookUpRelatedRecordRes().getCompanyMultiLookUp();
            // Maps every record through splitContactFields and collects the results into one list,
            // blocking until all records are processed.
            List list = (List) Observable.from(lookUpRelatedRecord).map(new rx.functions.Func1() {

                @Override
                public Object call(Object lookUp) {
                    return splitContactFields((CompanyMultiLookUp) lookUp);
                }

                // Sorts the record's non-empty values into phone numbers and e-mails by company field type.
                public CompanyMultiLookUp splitContactFields(CompanyMultiLookUp lookUp) {
                    Map<String, String> valueMap = lookUp.getValueMap();
                    List<ContactInfo> numbers = new ArrayList<>();
                    List<ContactInfo> emails = new ArrayList<>();
                    for (Map.Entry<String, String> entry : valueMap.entrySet()) {
                        String fieldKey = entry.getKey();
                        String fieldValue = entry.getValue();
                        // Null or empty values are skipped, so a company with a blank phone field
                        // adds no entry.
                        if (fieldValue == null || fieldValue.equals(""))
                            continue;
                        FormField phoneField;
                        // Phone types are tested first; keys that are neither phone nor e-mail
                        // fields, such as website, are dropped. Example: values for one PHONE
                        // field and one EMAIL field give one number and one e-mail, each labelled
                        // with its field's display name.
                        if ((phoneField = findPhoneField(fieldKey)) != null) {
                            ContactInfo info = new ContactInfo();
                            info.setDisplayField(phoneField.getDisplayName());
                            info.setDisplayValue(fieldValue);
                            numbers.add(info);
                        } else {
                            FormField emailField;
                            if ((emailField = findEmailField(fieldKey)) != null) {
                                ContactInfo info = new ContactInfo();
                                info.setDisplayField(emailField.getDisplayName());
                                info.setDisplayValue(fieldValue);
                                emails.add(info);
                            }
                        }
                    }
                    // These lists replace any earlier ones and are non-null afterwards, which the
                    // action handlers rely on when they check the list sizes.
                    lookUp.setNumbers(numbers);
                    lookUp.setEmails(emails);
                    return lookUp;
                }
            }).toList().toBlocking().first();
            // Items are appended to whatever the adapter already holds, and the empty state is
            // then set from the total count.
            adapter.addItems(list);
            updateEmptyState();
        } else {
            showRestEvent(event);
        }
    }

    /**
     * Zero items shows the empty state configured in restoreArguments; anything else shows the
     * normal list.
     */
    private void updateEmptyState() {
        if (adapter.getItemCount() == 0) {
            rvData.setState(SmartRecyclerView.State2.EMPTY);
        } else {
            rvData.setState(SmartRecyclerView.State2.NORMAL);
        }
    }

    /**
     * Looks the key up in the company field map and returns the field only for a PHONE or MOBILE
     * type; a missing map, an unknown key or any other type gives null.
     */
    private FormField findPhoneField(String fieldName) {
        Map<String, FormField> fieldMap = AppPreferences.getInstance().getEditableFieldRes().getCompanyFieldMap();
        if (fieldMap != null) {
            FormField field = fieldMap.get(fieldName);
            if (field != null) {
                FieldDataType dataType = field.getDataType();
                if (dataType == FieldDataType.PHONE || dataType == FieldDataType.MOBILE) {
                    return field;
                }
            }
        }
        return null;
    }

    /**
     * Same lookup as findPhoneField, but it accepts only EMAIL-type fields.
     */
    private FormField findEmailField(String fieldName) {
        Map<String, FormField> fieldMap = AppPreferences.getInstance().getEditableFieldRes().getCompanyFieldMap();
        if (fieldMap != null) {
            FormField field = fieldMap.get(fieldName);
            if (field != null && field.getDataType() == FieldDataType.EMAIL) {
                return field;
            }
        }
        return null;
    }

    /**
     * A null owner is what blocks opening, calling and e-mailing the company.
     */
    private boolean hasOwner(CompanyMultiLookUp companyMultiLookUp) {
        return companyMultiLookUp.getOwner() != null;
    }

    /**
     * Registered only while call monitoring is on.
     */
    private BroadcastReceiver callLogReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            CallType callType = (CallType) intent.getSerializableExtra("EXTRA_CALL_TYPE");
            // Every broadcast first clears the duration, so any other call type received after an
            // outgoing end wipes it. Example: OUTGOING_END with 42 seconds while a call is pending
            // stores 42, and a following broadcast of another type resets it to 0, so onResume
            // shows nothing.
            callDuration = 0;
            if (callType == null) {
                return;
            }
            switch (callType) {
                case OUTGOING_END:
                    // Calls that end while none is pending are ignored, and a missing duration
                    // extra reads as 0.
                    if (isCallLogPending) {
                        callDuration = intent.getLongExtra("EXTRA_CALL_DURATION", 0);
                        timber.log.Timber.e("outgoing end : " + callDuration);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onDestroyView() {
        // Unregisters only if restoreArguments actually registered the receiver.
        if (isCallLogReceiverRegistered) {
            getContext().unregisterReceiver(callLogReceiver);
            isCallLogReceiverRegistered = false;
        }
        super.onDestroyView();
    }
}
