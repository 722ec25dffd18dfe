/*
 * Shows one contact's fields in a read-only dynamic form and lets the user act on them. It fetches
 * the data through ContactService and takes the reply as a ContactInfoResEvent, accepting only
 * replies tagged with this instance's request id. On success it edits the returned field map
 * (drops some keys, adds company-card and map-direction fields, defaults an empty type), then
 * loads the form. Form callbacks send phone numbers to one of three call paths, chosen by the
 * configured call channel, and send other actions to the parent ContactDetailFragment. For
 * cellular calls, a broadcast receiver records how long the ended outgoing call lasted, and
 * onResume later passes the number and duration to the parent.
 */
package com.zalbezo.salesmate.fragments.contact;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.zalbezo.salesmate.fragments.settings.CallChannel;
import com.zalbezo.salesmate.services.CallType;
import com.zalbezo.salesmate.utils.CallHelper;
import com.zalbezo.salesmate.utils.CallSettingsManager;
import com.zalbezo.salesmate.utils.PermissionHelper;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.api.ContactService;
import com.zalbezo.salesmate.webservices.api.TwilioWebService;
import com.zalbezo.salesmate.webservices.events.CallViaBridgeResEvent;
import com.zalbezo.salesmate.webservices.events.ContactInfoResEvent;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.LookUpEntry;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.SmartInsightContact;
import com.zalbezo.salesmate.webservices.models.ValueField;
import com.zalbezo.salesmate.webservices.reqres.ContactInfoRes;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.state.ErrorType;
import com.garlevia.uicomponents.views.ContentLoadErrorView;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment class for contact info display
 */
@ScreenConfig(
        layout = R.layout.f_contact_info,
        keepAlive = true
)
public class ContactInfoFragment extends ErrorDelegateFragment {

    /**
     * Per instance, so a contact info response requested by another instance (the Info tab of a
     * detail screen hidden under this one) fails the uuid check here.
     */
    public final String contactInfoRequestId = UUID.randomUUID().toString();
    /**
     * Static, so one value is shared by every instance, unlike the per-instance ids around it.
     */
    private static final String spareRequestId = UUID.randomUUID().toString();

    /**
     * Per instance, matched in onEvent(CallViaBridgeResEvent) so that bridge replies meant for
     * other instances are ignored.
     */
    private final String callViaBridgeRequestId = UUID.randomUUID().toString();

    @BindView(R.id.f_contact_info_df_form)
    ReadOnlyDynamicForm dfForm;

    /**
     * Set true only after a successful contact info response and reset in onCreateView; both load
     * triggers check it before fetching.
     */
    boolean dataLoaded = false;
    private String contactId;
    private String contactName = "";
    private PermissionHelper permissionHelper;
    /**
     * Reads the call type from EXTRA_CALL_TYPE and keeps a duration only for OUTGOING_END while a
     * cellular call from this fragment is awaiting its log. For example, OUTGOING_END carrying 42
     * while awaitingCallLog is true leaves callDuration at 42.
     */
    private BroadcastReceiver callStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CallType callState = (CallType) intent.getSerializableExtra("EXTRA_CALL_TYPE");
            // Cleared on every broadcast, so any later non-ending broadcast discards a duration
            // that onResume has not yet reported.
            callDuration = 0;
            Timber.i("Number : " + phoneNumber);
            switch (callState) {
                case OUTGOING_END:
                    if (awaitingCallLog) {
                        callDuration = intent.getLongExtra("EXTRA_CALL_DURATION", 0);
                    }
                    Timber.d("outgoing end : " + callDuration);
                    break;
                default:
                    //do nothing
                    break;
            }
        }
    };
    /**
     * The server's field map, edited in place by the response handler and filterDisplayFields, and
     * kept so restoreArguments can rebuild the form when the view is recreated.
     */
    private Map<String, FormField> formFieldMap;
    private String phoneNumber;
    private long callDuration;
    /**
     * True from a successful cellular dial until onResume reports the call end; the receiver keeps
     * a duration only while it is set.
     */
    private boolean awaitingCallLog;
    private boolean callStateReceiverRegistered;

    /**
     * The contact id is stored under EXTRA_CONTACT_ID and read back in restoreArguments.
     */
    public static ContactInfoFragment newInstance(String contactId) {
        ContactInfoFragment contactInfoFragment = new ContactInfoFragment();
        Bundle args = new Bundle();
        args.putString("EXTRA_CONTACT_ID", contactId);
        contactInfoFragment.setArguments(args);
        return contactInfoFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A recreated view starts unloaded, so restoreArguments fetches the contact again even
        // when formFieldMap is still held.
        dataLoaded = false;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public String readConfig() {
        return App.getInstance().getString(R.string.f_contacts_info_tab_title);
    }

    /**
     * Sticky, so an event posted before this subscriber registered is still delivered; it fetches
     * only if no load has succeeded yet.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateInfoTabEvent event) {
        if (!dataLoaded) {
            loadContactInfo(contactId);
        }
    }

    @Override
    public void restoreArguments(Bundle savedInstanceState) {
        // Registration is recorded, and unregistration in onDestroyView follows that record.
        // They must agree, because unregistering a receiver that was never registered
        // throws.
        if (AppPreferences.getInstance().isCallMonitoring()) {
            getContext().registerReceiver(callStateReceiver, new IntentFilter("ACTION_CALL_LOG"));
            callStateReceiverRegistered = true;
        }
        this.contactId = getArguments().getString("EXTRA_CONTACT_ID");
        permissionHelper = new PermissionHelper(this);

        // With a map kept from an earlier response, the form is redrawn at once from it; the
        // removals in filterDisplayFields do nothing the second time. Because dataLoaded was reset
        // in onCreateView, a fresh fetch still follows below.
        if (formFieldMap != null) {
            List<FormField> fields = filterDisplayFields(formFieldMap);
            dfForm.clearForm();
            // Paired with notifyParentRefresh in onFormReady, the same pairing used by
            // loadContactInfo and the response handler.
            requestParentRetry();
            dfForm.loadForm(this, fields, new DynamicForm.FormEventListener() {
                @Override
                public void onFormReady() {
                    notifyParentRefresh();
                }
            });
        }

        if (!dataLoaded) {
            loadContactInfo(contactId);
        }
    }

    @Override
    public void loadData() {
        // isValid takes a number, starts a call and always returns true. showError and showWarning
        // pass their argument to the parent's sendTextMessage and sendEmail. onFormReady shows the
        // parent's attachment panel. The two selection callbacks do nothing. Each parent cast
        // requires the host to be a ContactDetailFragment.
        dfForm.setOnFormEventListener(new FormCallback() {
            @Override
            public boolean isValid(String number) {
                startCall(number);
                return true;
            }

            @Override
            public void showError(String email) {
                ContactDetailFragment fragment = ((ContactDetailFragment) getParentFragment());
                fragment.sendTextMessage(email);
            }

            @Override
            public void onFormReady() {
                ContactDetailFragment fragment = ((ContactDetailFragment) getParentFragment());
                fragment.showAttachmentPanel();
            }

            @Override
            public void showWarning(String email) {
                ContactDetailFragment fragment = ((ContactDetailFragment) getParentFragment());
                fragment.sendEmail(email);
            }

            @Override
            public void onSearchableValueSelected(RSearchableSelect sender, ValueField field) {

            }

            @Override
            public void onLookUpEntrySelected(FormField sender, LookUpEntry selectedEntry) {

            }
        });
    }

    /**
     * The channel comes from CallSettingsManager on each call. VOIP first requests record-audio
     * permission and opens the outgoing-call dialog only when it is granted; denial does nothing,
     * and a channel outside the three cases also does nothing.
     */
    private void startCall(final String number) {
        CallChannel channel = CallSettingsManager.getInstance()
                .getCallChannel(getContext());
        switch (channel) {
            case CELLULAR_NETWORK:
                startCellularCall(number);
                break;
            case SALESMATE_BRIDGE:
                startBridgeCall(number);
                break;
            case VOIP:
                permissionHelper.requestRecordAudio(new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        openOutgoingCallDialog(number);
                    }

                    @Override
                    public void onDenied() {
                    }
                });
                break;
        }
    }

    /**
     * Only a successful dial sets awaitingCallLog and saves the number, which the receiver and
     * onResume then use; a failed dial changes no state.
     */
    private void startCellularCall(final String number) {
        CallHelper.getInstance().makeCallWithCallback(getContext(), number,
                new CallHelper.CallCallback() {
                    @Override
                    public void onCallResult(boolean isSuccess) {
                        if (isSuccess) {
                            Timber.i("is call log state true");
                            awaitingCallLog = true;
                            setPhoneNumber(number);
                        } else {
                            Timber.i("is call log state false");
                        }
                    }
                }
        );
    }

    /**
     * Requires a non-empty mobile number in the stored login response; progress stays shown until
     * the CallViaBridgeResEvent carrying callViaBridgeRequestId arrives.
     */
    private void startBridgeCall(String number) {
        if (hasMobileNumber()) {
            showProgress();
            addSubscription(TwilioWebService.getInstance().callViaBridge(callViaBridgeRequestId,
                    number));
        } else {
            showToast(R.string.call_via_bridge_mobile_number_not_available_alert_message);
        }
    }

    private boolean hasMobileNumber() {
        return !AppPreferences.getInstance().getLoginRes().getMobile().equals("");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallViaBridgeResEvent event) {
        if (!event.getUuid().equals(callViaBridgeRequestId)) {
            return;
        }
        hideProgress();
        if (!event.isError()) {
            showToast(R.string.call_via_bridge_success_message);
        } else {
            // Errors go to the base class's REST error handling.
            forwardRestEvent(event);
        }
    }

    /**
     * The dialog is started through the hosting activity, which must be a MainActivity.
     */
    private void openOutgoingCallDialog(String number) {
        Bundle tabArguments = new Bundle();
        tabArguments.putString("EXTRA_OUTGOING_TO_NUMBER", number);
        tabArguments.putSerializable("EXTRA_OPEN_FROM", OutgoingCallDialogFragment.OpenFromType.CONTACT_INFO);
        ((MainActivity) getActivity()).startOutgoingCall(tabArguments);
    }

    private void loadContactInfo(final String contactId) {
        // When offline, no request is made; the error view's retry calls this method again with
        // the same id.
        if (!isNetworkConnected()) {
            showErrorWithRetry(new ContentLoadErrorView.RetryListener() {
                @Override
                public void onRetry() {
                    loadContactInfo(contactId);
                }
            }, ErrorType.INTERNET_NOT_AVAILABLE);
            return;
        }
        requestParentRetry();
        addSubscription(ContactService.getInstance()
                .getContactDetailsDefault(contactInfoRequestId, contactId));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ContactInfoResEvent event) {
        // The response is matched by uuid, so a reply requested by another instance is ignored
        // here.
        if (!event.getUuid().equals(contactInfoRequestId)) {
            return;
        }

        // Order matters: formFieldMap must be assigned before addCompanyCard and addMapDirection,
        // which write into it and read address fields from it.
        if (!event.isError()) {
            showSmartInsight(event.getContactInfoRes().getSmartInsightContact());
            formFieldMap = event.getContactInfoRes().getFormFieldMap();
            if (formFieldMap.containsKey("createdAddress")) { // remove createdAddress from contact
                formFieldMap.remove("createdAddress");
            }
            addCompanyCard(event);
            addMapDirection(event);
            // Read before filterDisplayFields removes the "name" entry.
            contactName = formFieldMap.get("name").getValueField().getValue();
            FormField formField = formFieldMap.get("type");
            if (formField != null) {
                String json = formField.getValueField().getValue();
                // A null or empty type value is shown as "No Type".
                if (json == null || json.equals("")) {
                    formField.setValueField(ValueField.create("No Type"));
                }
            }

            List<FormField> fields = filterDisplayFields(formFieldMap);
            dfForm.clearForm();
            dfForm.loadForm(this, fields, new DynamicForm.FormEventListener() {
                @Override
                public void onFormReady() {
                    notifyParentRefresh();
                }
            });
            // Set once the form load has started, so later sticky events and restores do not
            // refetch.
            dataLoaded = true;
        } else {
            // On error the parent is told to refresh first, then the error view offers a retry
            // that refetches the same contact.
            notifyParentRefresh();
            forwardRestEventWithRetry(event, new ContentLoadErrorView.RetryListener() {
                @Override
                public void onRetry() {
                    loadContactInfo(contactId);
                }
            });

        }
    }

    /**
     * The smart insight goes to page 1 of the parent's pager, which must hold a TimelineFragment.
     */
    private void showSmartInsight(SmartInsightContact smartInsightContact) {
        TimelineFragment timelineFragment = ((TimelineFragment) (
                (ContactDetailFragment) getParentFragment()).pagerAdapter.getFragmentAt(1));
        timelineFragment.showContactInsight(smartInsightContact);
    }

    /**
     * Skipped when the company name is "". Otherwise it starts from the primary company field map
     * (or a new one) and adds five keys, including this contact's id as objectId. The map is
     * serialized to JSON through ApiGson, and the card replaces any entry already stored under the
     * card's field name.
     */
    private void addCompanyCard(ContactInfoResEvent event) {
        ContactInfoRes contactInfoRes = event.getContactInfoRes();
        if (contactInfoRes.getCompanyName().equals("")) {
            return;
        }
        Map<String, String> companyDetailMap = contactInfoRes.getPrimaryCompanyFieldMap();
        if (companyDetailMap == null) {
            companyDetailMap = new HashMap<>();
        }

        String companyId = contactInfoRes.getCompanyId();
        String companyName = contactInfoRes.getCompanyName();
        String companyWebSite = contactInfoRes.getCompanyWebsite();
        String companyImagePath = contactInfoRes.getCompanyImagePath();

        companyDetailMap.put("companyName", companyName);
        companyDetailMap.put("companyId", companyId);
        companyDetailMap.put("companyWebsite", companyWebSite);
        companyDetailMap.put("imagePath", companyImagePath);
        companyDetailMap.put("objectId", contactId);
        FormField companyCard = createCompanyCard(companyDetailMap);
        formFieldMap.put(companyCard.getFieldName(), companyCard);
    }

    /**
     * Skipped when either latitude or longitude is exactly 0.0. Example: line1 "12 High St", line2
     * "Unit 3", city "Leeds", state "WY", zip "LS1", country "UK" gives address "12 High St,Unit
     * 3" and area "Leeds WY - LS1, UK"; empty parts add no separator.
     */
    private void addMapDirection(ContactInfoResEvent event) {
        ContactInfoRes contactInfoRes = event.getContactInfoRes();
        if (contactInfoRes.getLatitude() == 0.0 || contactInfoRes.getLongitude() == 0.0) {
            return;
        }
        Map<String, String> addressMap = new HashMap<>();
        String address = getFieldValue("billingAddressLine1");
        String addressLine2 = getFieldValue("billingAddressLine2");
        String city = getFieldValue("billingCity");
        String country = getFieldValue("billingCountry");
        String state = getFieldValue("billingState");
        String zipCode = getFieldValue("billingZipCode");
        if (!addressLine2.equals("")) {
            address = address + "," + addressLine2;
        }
        if (!state.equals("")) {
            city = city + " " + state;
        }
        if (!zipCode.equals("")) {
            city = city + " - " + zipCode + ",";
        }
        if (!country.equals("")) {
            city = city + " " + country;
        }
        addressMap.put("address", address);
        addressMap.put("area", city);
        // The coordinates are stored as decimal strings by concatenation with "".
        addressMap.put("latitude", "" + contactInfoRes.getLatitude());
        addressMap.put("longitude", "" + contactInfoRes.getLongitude());
        FormField mapField = createMapDirectionField(addressMap);
        formFieldMap.put(mapField.getFieldName(), mapField);
    }

    /**
     * Returns "" when the field, its value field or its value is absent.
     */
    private String getFieldValue(String fieldName) {
        if (formFieldMap.get(fieldName) != null) {
            FormField formField = formFieldMap.get(fieldName);
            if (formField == null) {
                return "";
            }
            ValueField valueField = formField.getValueField();
            if (valueField == null) {
                return "";
            }
            return valueField.getValue() != null ? valueField.getValue() : "";
        }
        return "";
    }

    /**
     * The group name comes from the Company module's singular name, so that module must be present
     * in AppPreferences.
     */
    private FormField createCompanyCard(Map<String, String> companyDetailMap) {
        Module module = AppPreferences.getInstance().getModuleByName("Company");
        FormField formField = new FormField();
        formField.setFieldName("companyCard");
        formField.setId("999");
        formField.setDataType(FieldDataType.COMPANY_CARD);
        formField.setGroupSortOrder(999);
        formField.setSortOrder(0);
        formField.setSystem(false);
        formField.setGroupName(module.getSingularName());
        formField.setValueField(ValueField.create(ApiGson.getInstance().getGson().toJson(companyDetailMap)));
        return formField;
    }

    private FormField createMapDirectionField(Map<String, String> addressMap) {
        FormField formField = new FormField();
        formField.setFieldName("mapDirection");
        formField.setId("1000");
        formField.setDataType(FieldDataType.MAP_DIRECTION);
        formField.setGroupSortOrder(1000);
        formField.setSortOrder(0);
        formField.setSystem(false);
        formField.setGroupName("Tap to get Direction");
        formField.setValueField(ValueField.create(ApiGson.getInstance().getGson().toJson(addressMap)));
        return formField;
    }

    /**
     * Removes the six identity keys from the given map in place (absent keys are ignored), so the
     * fragment's formFieldMap shrinks too; the list copies the remaining values in the map's
     * iteration order.
     */
    private List<FormField> filterDisplayFields(Map<String, FormField> formFieldMap) {
        formFieldMap.remove("isCompany");
        formFieldMap.remove("photo");
        formFieldMap.remove("firstName");
        formFieldMap.remove("lastName");
        formFieldMap.remove("name");
        formFieldMap.remove("company");
        return new ArrayList<>(formFieldMap.values());
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.i("onResume ContactInfoFragment");
        // Reporting runs only when the Task module allows both add and edit.
        Module taskModule = AppPreferences.getInstance().getModuleByName("Task");
        if (!taskModule.isCanAdd() || !taskModule.isCanEdit()) {
            return;
        }
        // After 500 ms the pending call is reported only if a duration was recorded and the
        // fragment is visible. When it is not visible, the state is kept so a later resume can
        // report it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (awaitingCallLog && callDuration != 0) {
                    Timber.i("get call log activity called");
                    if (!isVisible()) {
                        return;
                    }
                    ((ContactDetailFragment) getParentFragment()).showOutgoingCallEnd(phoneNumber, callDuration);
                    callDuration = 0;
                    awaitingCallLog = false;
                }
            }
        }, 500);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // A RESULT_OK result for request code 753 marks page 2 (a RelatedFragment) as
                // unloaded, hides the attachment panel and refreshes the timeline on page 1.
                case 753:
                    Timber.i("Call Detail REQ _CALL _LOG");
                    ContactDetailFragment contactDetailFragment = (ContactDetailFragment) getParentFragment();
                    RelatedFragment relatedFragment = (RelatedFragment) contactDetailFragment.pagerAdapter.getFragmentAt(2);
                    relatedFragment.setLoaded(false);
                    contactDetailFragment.hideAttachmentPanel();
                    ((TimelineFragment) contactDetailFragment.pagerAdapter.getFragmentAt(1)).refresh();
                    break;
            }
        }
    }

    /**
     * Called after a successful cellular dial; onResume later passes this number to the parent.
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onDestroyView() {
        // Only unregisters what restoreArguments registered.
        if (callStateReceiverRegistered) {
            getContext().unregisterReceiver(callStateReceiver);
            callStateReceiverRegistered = false;
        }
        super.onDestroyView();
    }
}
