/*
 * Shows the contacts linked to one record through a detail-screen widget, and lets the user open,
 * call, text or e-mail each of them. restoreArguments reads the module, object and widget from the
 * arguments, sets up the list and starts the related-records search. The matching response event
 * builds each contact's phone and e-mail lists from its value map before handing the contacts to
 * the adapter. loadData attaches the row listener, which checks ownership, picks a number or
 * address (asking through a dialog when there are several) and routes to a call, SMS or compose
 * screen. For cellular calls, the awaitingCallLog, callNumber and callDuration fields connect the
 * call helper's callback, the call-log broadcast receiver and onResume, so that a call-end dialog
 * can follow a finished call.
 */
package com.zalbezo.salesmate.fragments.contact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.adapter.MultipleLookupContactsAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.ContactInfoListDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.ItemListDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.outgoingCall.OutgoingCallDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.outgoingCall.network.OutgoingCallEndNetworkDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.textMessage.TextMessageAvailabilityOption;
import com.zalbezo.salesmate.dynaform.fieldtypes.FieldDataType;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.zalbezo.salesmate.fragments.settings.CallChannel;
import com.zalbezo.salesmate.fragments.textMessageConversation.TextMessageConversationFragment;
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
import com.zalbezo.salesmate.webservices.events.ContactMultiLookUpRelatedRecordResEvent;
import com.zalbezo.salesmate.webservices.events.SMTPConfigsResEvent;
import com.zalbezo.salesmate.webservices.models.AssociateContactActivity;
import com.zalbezo.salesmate.webservices.models.ContactInfo;
import com.zalbezo.salesmate.webservices.models.ContactMultiLookUp;
import com.zalbezo.salesmate.webservices.models.DetailScreenWidget;
import com.zalbezo.salesmate.webservices.models.DetailScreenWidgetMetaData;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.TextMessage;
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
import rx.functions.Func1;

/**
 * Fragment screen whose layout holds the contact list and its empty-state view, both injected
 * through BindView.
 */
@ScreenConfig(layout = R.layout.f_multiple_lookup_contacts, keepAlive = true)
public class MultipleLookupContactsFragment extends ErrorHandlingFragment {

    @BindView(R.id.f_multiple_lookup_contacts_rv_data)
    SmartRecyclerView rvData;
    @BindView(R.id.f_multiple_lookup_contacts_state_view)
    RecyclerStateView stateView;

    /**
     * Record context from the arguments: moduleId selects the record type for the search, and
     * objectId is the record whose related contacts are looked up.
     */
    private String moduleId;
    private String objectId;
    private DetailScreenWidget detailWidget;
    private MultipleLookupContactsAdapter adapter;
    /**
     * Last number chosen for a call; it is set just before callByChannel runs.
     */
    private String selectedNumber;

    /**
     * Both ids are fixed for each instance, so the two onEvent handlers can drop bridge-call and
     * related-record responses that belong to other requests.
     */
    private final String callBridgeUuid = UUID.randomUUID().toString();
    private final String relatedRecordsUuid = UUID.randomUUID().toString();

    /**
     * Created in restoreArguments; the VOIP branch of callByChannel needs it to request audio
     * recording permission.
     */
    private PermissionHelper permissionHelper;

    /**
     * Expects EXTRA_MODULE_ID, EXTRA_OBJECT_ID and a serializable DetailScreenWidget under
     * EXTRA_WIDGET_DETAIL. restoreArguments reads all three and dereferences the widget, so the
     * widget must be present.
     */
    public static MultipleLookupContactsFragment newInstance(Bundle args) {
        MultipleLookupContactsFragment fragment = new MultipleLookupContactsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);
        // Whitens the navigation icon and makes it act like the system back button.
        ToolbarUtils.tintNavigationIcon(R.color.white, toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Sets up everything the screen needs before any data arrives: the permission helper, the
     * optional call-log receiver, the record context, the toolbar title, the list and the adapter.
     * It then starts the related-records search. The adapter is created here, so loadData must run
     * after this method.
     */
    @Override
    public void restoreArguments(Bundle args) {
        permissionHelper = new PermissionHelper(this);

        // The unregister in onDestroyView follows callLogReceiverRegistered, not the preference,
        // which may change in between: Android's unregisterReceiver throws
        // IllegalArgumentException for a receiver that was never registered.
        if (AppPreferences.getInstance().isCallMonitoring()) {
            getContext().registerReceiver(callLogReceiver, new IntentFilter("ACTION_CALL_LOG"));
            callLogReceiverRegistered = true;
        }
        moduleId = getArguments().getString("EXTRA_MODULE_ID");
        objectId = getArguments().getString("EXTRA_OBJECT_ID");
        detailWidget = (DetailScreenWidget) getArguments().getSerializable("EXTRA_WIDGET_DETAIL");
        String displayName = detailWidget.getDisplayName();
        getToolbar().setTitle(displayName);
        Module module = AppPreferences.getInstance().getModuleByName("Contact");
        // The empty message uses the Contact module's plural name in lower case; for example, a
        // plural of "Contacts" reads as "contacts".
        stateView.setIconAndMessage(R.drawable.ic_icon_contact,
                getString(R.string.f_contacts_empty_message, module.getPluralName().toLowerCase()));
        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        rvData.setHasFixedSize(true);
        // Lets the recycler switch over to the state view; updateEmptyState drives which state it
        // shows.
        rvData.setStateView(stateView);

        adapter = new MultipleLookupContactsAdapter();
        rvData.setAdapter(adapter);

        // Progress stays visible until the ContactMultiLookUpRelatedRecordResEvent carrying
        // relatedRecordsUuid arrives.
        loadRelatedRecords();
    }

    /**
     * Only wires the row actions; the related-record event fills the list itself. Every action
     * first checks hasOwner and shows the access-denied snackbar for a contact without an owner.
     */
    @Override
    public void loadData() {
        adapter.setDataChangeListener(new MultipleLookupContactsAdapter.ContactActionListener() {
            @Override
            public void onItemClick(ContactMultiLookUp o, int position) {
                openContactItem(o, position);
            }

            @Override
            public void onCall(ContactMultiLookUp contact) {
                if (hasOwner(contact)) {
                    List<ContactInfo> numbers = contact.getNumbers();

                    // One number is called straight away. Several numbers open a picker, and the
                    // chosen one is stored and called the same way. With no numbers the tap does
                    // nothing. For example, a contact with a phone value and a mobile value gets a
                    // two-item picker.
                    if (numbers.size() == 1) {
                        selectedNumber = numbers.get(0).getDisplayValue();
                        callByChannel(selectedNumber);
                    } else if (numbers.size() > 1) {
                        ContactInfoListDialogFragment df =
                                ContactInfoListDialogFragment.newInstance(getResources().getString(R.string.df_contact_info_select_number),
                                        numbers);
                        df.setLoadListener(new ItemListDialogFragment.ItemSelectionListener<ContactInfo>() {
                            @Override
                            public void onItemSelected(ContactInfo o) {
                                selectedNumber = o.getDisplayValue();
                                callByChannel(selectedNumber);
                            }
                        });
                        df.showDialog(getChildFragmentManager());
                    }
                } else {
                    showAccessDenied();
                }
            }

            @Override
            public void onMessage(ContactMultiLookUp contact) {
                if (hasOwner(contact)) {
                    // Captured as finals because the picker callback runs later and still needs
                    // them.
                    final String contactId = contact.getId();
                    final String contactName = contact.getName();
                    List<ContactInfo> numbers = contact.getNumbers();
                    if (numbers.size() == 1) {
                        String number = numbers.get(0).getDisplayValue();
                        sendTextMessage(contactId, contactName, number);
                    } else if (numbers.size() > 1) {
                        ContactInfoListDialogFragment df =
                                ContactInfoListDialogFragment.newInstance(getString(R.string.df_contact_info_select_number),
                                        numbers);
                        df.setLoadListener(new ItemListDialogFragment.ItemSelectionListener<ContactInfo>() {
                            @Override
                            public void onItemSelected(ContactInfo o) {
                                String number = o.getDisplayValue();
                                sendTextMessage(contactId, contactName, number);
                            }
                        });
                        df.showDialog(getChildFragmentManager());
                    }
                } else {
                    showAccessDenied();
                }
            }

            @Override
            public void onEmail(ContactMultiLookUp contact) {
                if (hasOwner(contact)) {
                    List<ContactInfo> emails = contact.getEmails();
                    // Follows the same one, many or none rule as calls, using the e-mail list
                    // built in the related-record event.
                    if (emails.size() == 1) {
                        String email = emails.get(0).getDisplayValue();
                        String contactId = contact.getId();
                        String contactName = contact.getName();
                        openEmailCompose(contactId, contactName, email);
                    } else if (emails.size() > 1) {
                        ContactInfoListDialogFragment df =
                                ContactInfoListDialogFragment.newInstance(getResources().getString(R.string.df_contact_info_select_email),
                                        emails);
                        df.setLoadListener(new ItemListDialogFragment.ItemSelectionListener<ContactInfo>() {
                            @Override
                            public void onItemSelected(ContactInfo o) {
                                String email = o.getDisplayValue();
                                String contactId = contact.getId();
                                String contactName = contact.getName();
                                openEmailCompose(contactId, contactName, email);
                            }
                        });
                        df.showDialog(getChildFragmentManager());
                    }
                } else {
                    showAccessDenied();
                }
            }

            // Opens the tapped contact's detail screen through MainActivity.
            public void openContactItem(ContactMultiLookUp contact, int position) {
                if (hasOwner(contact)) {
                    String contactId = contact.getId();
                    getMainActivity().openContactDetail(contactId);
                } else {
                    showAccessDenied();
                }
            }
        });
    }

    private void showAccessDenied() {
        showSnackbar((CharSequence) getString(R.string.access_denied_permission_message));
    }

    /**
     * Checks the network, fetches the SMTP configurations, and opens a compose screen prefilled
     * with the contact and address only when at least one configuration exists; with none it calls
     * showLoading2. On a failed fetch, retry reruns the whole method, network check included.
     * Offline, only the no-internet error is shown.
     */
    public void openEmailCompose(final String contactId, final String contactName,
                                 final String email) {
        if (isNetworkConnected()) {
            showProgress();
            addSubscription(EmailService.getInstance().getSmtpConfigs(new EmailService.SmtpConfigsCallback() {

                @Override
                public void onResult(SMTPConfigsResEvent event) {
                    hideProgress();
                    if (!event.isError()) {
                        if (event.getSmtpConfigRes().getSmtpConfigList().size() > 0) {
                            getMainActivity().openComposeEmailPrefilled(contactId, contactName, email);

                        } else {
                            showLoading2();
                        }
                    } else {
                        showRestEventError(event, new ContentLoadErrorView.RetryListener() {
                            @Override
                            public void onRetry() {
                                MultipleLookupContactsFragment.this.openEmailCompose(contactId, contactName, email);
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
     * Chooses between the device SMS app and the in-app conversation. When isTwilioEnabled2 is
     * false the SMS app is always used. Otherwise the stored availability option decides, and an
     * option matching neither case does nothing.
     */
    public void sendTextMessage(String contactId, String contactName, String number) {
        TextMessageAvailabilityOption option =
                AppPreferences.getInstance().getTextMessageAvailability();

        if (AppPreferences.getInstance().isTwilioEnabled2()) {
            switch (option) {
                case VIA_CELLULAR_NETWORK:
                    openSmsApp(number);
                    break;
                case VIA_SALESMATE:
                    openTextMessage(contactId, contactName, number);
                    break;
            }
        } else {
            openSmsApp(number);
        }
    }

    /**
     * Builds a TextMessage addressed to the number and associated with the contact, tagged with
     * the Contact module's id (this local moduleId shadows the field). It then opens the
     * conversation screen as coming from the contact detail.
     */
    void openTextMessage(String contactId, String contactName, String number) {
        String moduleId = AppPreferences.getInstance().getModuleByName("Contact").getId();
        TextMessage textMessage = new TextMessage();

        textMessage.setContactNumber(number);
        AssociateContactActivity associateContact = new AssociateContactActivity();

        associateContact.setId(contactId);
        associateContact.setName(contactName);
        textMessage.setAssociateContact(associateContact);
        textMessage.setAssociatedObjectId(contactId);
        textMessage.setAssociatedModuleId(moduleId);

        Bundle args = new Bundle();
        args.putSerializable("EXTRA_TEXT_MESSAGE", textMessage);
        args.putSerializable("EXTRA_OPEN_FROM", TextMessageConversationFragment.OpenSource.CONTACT_DETAIL);
        getMainActivity().openTextMessageWithOverlay(args);
    }

    /**
     * Opens whatever app handles the sms: URI for the number. Any exception from starting it is
     * swallowed, so the tap then has no visible effect.
     */
    private void openSmsApp(String number) {
        try {
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.setData(Uri.parse("sms:" + number));
            getContext().startActivity(sendIntent);
        } catch (Exception ignore) {
        }
    }

    /**
     * Routes a call by the channel from CallSettingsManager: a cellular dial, a bridge call
     * through the web service, or an in-app VOIP call once audio recording permission is granted.
     * If the permission is denied, the flow ends silently.
     */
    public void callByChannel(final String number) {
        CallChannel channel = CallSettingsManager.getInstance().getCallChannel(getContext());

        switch (channel) {
            case CELLULAR_NETWORK:
                callViaCellular(number);
                break;
            case SALESMATE_BRIDGE:
                callViaSalesmateBridge(number);
                break;
            case VOIP:
                permissionHelper.requestRecordAudio(new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        startVoipCall(number);
                    }

                    @Override
                    public void onDenied() {
                    }
                });
                break;
        }
    }

    /**
     * Dials through CallHelper. When its callback reports isLog true, the number is remembered and
     * awaitingCallLog is set, so the call-log receiver records the call's duration and onResume
     * can offer the call-end dialog.
     */
    private void callViaCellular(final String number) {
        CallHelper.getInstance().makeCallWithCallback(getContext(), number, new CallHelper.CallCallback() {
            @Override
            public void onCallResult(boolean isLog) {
                if (isLog) {
                    timber.log.Timber.e("is call log state true");
                    awaitingCallLog = true;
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
     * Hands the number to MainActivity to start an outgoing VOIP call; the hosting activity must
     * be a MainActivity for the cast to succeed.
     */
    private void startVoipCall(String number) {
        Bundle args = new Bundle();
        args.putString("EXTRA_OUTGOING_TO_NUMBER", number);
        args.putSerializable("EXTRA_OPEN_FROM", OutgoingCallDialogFragment.OpenFromType.CONTACT_DETAIL);
        ((MainActivity) getActivity()).startOutgoingCall(args);
    }

    /**
     * The bridge needs the logged-in user's mobile number; without one, a toast explains why no
     * call starts. The result comes back as a CallViaBridgeResEvent tagged with callBridgeUuid.
     */
    private void callViaSalesmateBridge(final String number) {
        if (isMobileAvailable()) {
            showProgress();
            addSubscription(TwilioWebService.getInstance().callViaBridge(callBridgeUuid, number));
        } else {
            showToast(R.string.call_via_bridge_mobile_number_not_available_alert_message);
        }
    }

    private boolean isMobileAvailable() {
        return !AppPreferences.getInstance().getLoginRes().getMobile().equals("");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallViaBridgeResEvent event) {
        if (!event.getUuid().equals(callBridgeUuid)) return;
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
            // Give the call log receiver time to report the finished call before asking to log it
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A zero duration means no outgoing-end duration was stored for the awaited
                    // call. The flags are cleared only after the dialog is shown. If the fragment
                    // isn't visible, the check returns early and leaves them set, so a later
                    // resume can still show the dialog.
                    if (awaitingCallLog && callDuration != 0) {
                        timber.log.Timber.e("get call log activity called");
                        if (!isVisible()) return;
                        showCallEndDialog(callNumber, callDuration);
                        callDuration = 0L;
                        awaitingCallLog = false;
                    }
                }
            }, 500);

        }
    }

    /**
     * Passes the number and duration to the network call-end dialog. Offline, nothing is shown,
     * and because onResume clears the flags right after this call, the same call is not offered
     * again.
     */
    public void showCallEndDialog(String number, long duration) {
        if (isNetworkConnected()) {
            Bundle args = new Bundle();
            args.putString("EXTRA_NUMBER", number);
            args.putLong("EXTRA_DURATION", duration);
            OutgoingCallEndNetworkDialogFragment.newInstance(args).showDialog(getFragmentManager());
        }
    }

    /**
     * Shared call-log state: callViaCellular sets callNumber and awaitingCallLog, the receiver
     * writes callDuration, and onResume reads callNumber and callDuration, then resets
     * callDuration and awaitingCallLog.
     */
    private String callNumber;
    private long callDuration;
    private boolean awaitingCallLog = false;

    private boolean callLogReceiverRegistered;
    /**
     * Listens for the ACTION_CALL_LOG broadcast. Every broadcast first resets callDuration to
     * zero, and only an OUTGOING_END that arrives while a call is awaited stores the duration from
     * the extra (default 0). So any later broadcast of another type wipes a stored duration before
     * onResume reads it.
     */
    private BroadcastReceiver callLogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CallType type = (CallType) intent.getSerializableExtra("EXTRA_CALL_TYPE");
            callDuration = 0L;

            switch (type) {
                case OUTGOING_END:
                    if (awaitingCallLog) {
                        callDuration = intent.getLongExtra("EXTRA_CALL_DURATION", 0);
                        timber.log.Timber.e("outgoing end : " + callDuration);
                    }
                    break;
            }
        }
    };


    /**
     * Builds the comma-separated field list for the search: always name, photo and designation,
     * then the phone and e-mail field names of the widget's module when they are non-empty. For
     * example, phone fields "mobile" and no e-mail fields give "name,photo,designation,mobile".
     */
    private void loadRelatedRecords() {
        String recordType = AppPreferences.getInstance().getRecordTypeName(moduleId);
        DetailScreenWidgetMetaData metaData = detailWidget.getMetaData();
        String customFieldId = metaData.getCustomFieldName();
        String childModuleId = metaData.getRelation();
        String phoneFields = FormFieldHelper.getInstance().getPhoneFieldNames(metaData.getModuleId());
        String emailFields = FormFieldHelper.getInstance().getEmailFieldNames(metaData.getModuleId());
        String defaultFields = "name,photo,designation";
        if (phoneFields != null && !phoneFields.equals("")) {
            defaultFields = defaultFields + "," + phoneFields;
        }

        if (emailFields != null && !emailFields.equals("")) {
            defaultFields = defaultFields + "," + emailFields;
        }

        // The search is keyed by relatedRecordsUuid; the matching onEvent hides the progress.
        showProgress();
        addSubscription(SearchService.getInstance().lookupContactRelatedRecords(relatedRecordsUuid, recordType, objectId,
                customFieldId, defaultFields, childModuleId));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ContactMultiLookUpRelatedRecordResEvent event) {
        if (!event.getUuid().equals(relatedRecordsUuid)) return;
        hideProgress();
        if (!event.isError()) {
            List<ContactMultiLookUp> data = event.getLookUpRelatedRecordRes().getContactMultiLookUp();
            // Split each contact's non-empty values into phone numbers and e-mail addresses
            List<ContactMultiLookUp> map = Observable.from(data).map(new Func1<ContactMultiLookUp, ContactMultiLookUp>() {
                @Override
                public ContactMultiLookUp call(ContactMultiLookUp contact) {
                    Map<String, String> valueMap = contact.getValueMap();

                    List<ContactInfo> numbers = new ArrayList<>();
                    List<ContactInfo> emails = new ArrayList<>();

                    // Each non-empty value is classified by its key in the contact field map. A
                    // phone or mobile field makes it a number; otherwise an e-mail field makes it
                    // an address; any other key is dropped. The field's display name becomes the
                    // label, and list order follows the map's iteration order.
                    for (Map.Entry<String, String> entry : valueMap.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        if (value != null && !value.equals("")) {
                            FormField phoneField = findPhoneField(key);
                            if (phoneField != null) {
                                ContactInfo info = new ContactInfo();
                                info.setDisplayField(phoneField.getDisplayName());
                                info.setDisplayValue(value);
                                numbers.add(info);
                            } else {
                                FormField emailField = findEmailField(key);
                                if (emailField != null) {
                                    ContactInfo info = new ContactInfo();
                                    info.setDisplayField(emailField.getDisplayName());
                                    info.setDisplayValue(value);
                                    emails.add(info);
                                }
                            }
                        }
                    }
                    contact.setNumbers(numbers);
                    contact.setEmails(emails);
                    return contact;
                }
            }).toList().toBlocking().first();
            adapter.addItems(map);
            updateEmptyState();
        } else {
            showRestEvent(event);
        }
    }

    /**
     * Switches the recycler between EMPTY and NORMAL according to the adapter's total item count.
     */
    private void updateEmptyState() {
        if (adapter.getItemCount() == 0) {
            rvData.setState(SmartRecyclerView.State2.EMPTY);
        } else {
            rvData.setState(SmartRecyclerView.State2.NORMAL);
        }
    }

    /**
     * Returns the contact field for the key only when its data type is PHONE or MOBILE. A missing
     * map, an unknown key or any other type gives null.
     */
    private FormField findPhoneField(String key) {
        Map<String, FormField> editableFieldMap =
                AppPreferences.getInstance().getEditableFieldRes().getContactFieldMap();
        if (editableFieldMap != null) {
            FormField ff = editableFieldMap.get(key);
            if (ff != null) {
                FieldDataType dataType = ff.getDataType();
                if (dataType == FieldDataType.PHONE || dataType == FieldDataType.MOBILE) {
                    return ff;
                }
            }
        }
        return null;
    }

    /**
     * Same lookup as findPhoneField, but it accepts only the EMAIL data type.
     */
    private FormField findEmailField(String key) {
        Map<String, FormField> editableFieldMap =
                AppPreferences.getInstance().getEditableFieldRes().getContactFieldMap();
        if (editableFieldMap != null) {
            FormField ff = editableFieldMap.get(key);
            if (ff != null) {
                return (ff.getDataType() == FieldDataType.EMAIL) ? ff : null;
            }
        }
        return null;
    }

    /**
     * A contact with no owner is treated as not accessible, so every row action shows the
     * access-denied message instead.
     */
    private boolean hasOwner(ContactMultiLookUp contact) {
        return (contact.getOwner() != null);
    }

    /**
     * No view setup happens here; restoreArguments does it.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {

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

}
