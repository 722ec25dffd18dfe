/*
 * Shows a company's details as a read-only form on one tab of a company detail screen, and starts
 * calls from phone values, contact cards and the company card. loadCompany requests the company
 * together with its contacts. The matching CompanyInfoResEvent reshapes the returned field map,
 * adds one contact card field per associated contact and an optional map field, then loads the
 * form and wires the card listeners once the form is ready. The field map and contact list stay
 * cached on the fragment, so restoreArguments can rebuild the form on a new view. A cellular call
 * sets awaitingCallLog; the call-log receiver then stores the outgoing call's duration, and
 * onResume hands the number and duration to the parent CompanyDetailFragment.
 */
package com.zalbezo.salesmate.fragments.companies;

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
import com.zalbezo.salesmate.fragments.contact.RelatedFragment;
import com.zalbezo.salesmate.fragments.settings.CallChannel;
import com.zalbezo.salesmate.services.CallType;
import com.zalbezo.salesmate.utils.CallSettingsManager;
import com.zalbezo.salesmate.utils.CallHelper;
import com.zalbezo.salesmate.utils.PermissionHelper;
import com.zalbezo.salesmate.views.CompanyCardView;
import com.zalbezo.salesmate.views.ContactCardView;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.api.CompanyWebService;
import com.zalbezo.salesmate.webservices.api.TwilioWebService;
import com.zalbezo.salesmate.webservices.events.CallViaBridgeResEvent;
import com.zalbezo.salesmate.webservices.events.CompanyInfoResEvent;
import com.zalbezo.salesmate.webservices.models.AssociatedContact;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.LookUpEntry;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.ValueField;
import com.zalbezo.salesmate.webservices.reqres.AssociatedContactRes;
import com.zalbezo.salesmate.webservices.reqres.CompanyInfoRes;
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
 * Must be hosted inside a CompanyDetailFragment, because several callbacks cast
 * getParentFragment() to it; the outgoing-call path also casts the host activity to MainActivity.
 */
@ScreenConfig(layout = R.layout.f_company_info, keepAlive = true)
public class CompanyInfoFragment extends ErrorDelegateFragment {

    private static final String sessionId = UUID.randomUUID().toString();
    /**
     * Assigned by CompanyInfoFragment_ViewBinding; every server field, contact card and map field
     * is rendered into this read-only form.
     */
    @BindView(R.id.f_company_info_df_form)
    ReadOnlyDynamicForm dfForm;
    /**
     * Contacts from the latest successful response. List index i matches the widget name
     * contactCard<i>, which bindContactCards relies on.
     */
    private List<AssociatedContact> associatedContacts;
    private String companyId;
    /**
     * Tags bridge-call requests so that onEvent(CallViaBridgeResEvent) ignores responses to anyone
     * else's request.
     */
    private final String requestUuid = UUID.randomUUID().toString();
    /**
     * Per instance, so a company info response requested by another instance (the Info tab of a
     * detail screen hidden under this one) fails the uuid check here.
     */
    public final String companyInfoRequestId = UUID.randomUUID().toString();
    private String companyName;
    /**
     * Server fields plus the added contact card and map fields. It is non-null after a successful
     * load, which lets restoreArguments rebuild the form without a request.
     */
    private Map<String, FormField> formFieldMap;
    /**
     * Set once a load succeeds. onCreateView resets it, so every new view triggers a fresh request
     * even when a cached form is shown first.
     */
    boolean loaded = false;
    private String callNumber;
    /**
     * True from a cellular call that opened the call-log flow until onResume hands its duration to
     * the parent; the receiver records a duration only while this is set.
     */
    private boolean awaitingCallLog = false;
    /**
     * Duration from the last OUTGOING_END broadcast; 0 means there is nothing to log.
     */
    private long callDuration;
    private PermissionHelper permissionHelper;
    private boolean callLogReceiverRegistered = false;

    public static CompanyInfoFragment newInstance(String id) {
        CompanyInfoFragment fragment = new CompanyInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_COMPANY_ID", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new view starts unloaded, so restoreArguments and the sticky tab event will both
        // request fresh data.
        loaded = false;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public String readConfig() {
        return App.getInstance().getString(R.string.f_company_info_tab_title);
    }

    /**
     * Sticky, so an UpdateInfoTabEvent posted before this fragment subscribes is still delivered
     * on registration. It reloads only when no load has succeeded for the current view.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateInfoTabEvent updateInfoTabEvent) {
        if (!loaded) {
            loadCompany(companyId);
        }
    }

    @Override
    public void restoreArguments(Bundle savedInstanceState) {
        if (AppPreferences.getInstance().isCallMonitoring()) {
            // Registered only while call monitoring is on; onDestroyView unregisters only what was
            // registered here.
            getContext().registerReceiver(callLogReceiver, new IntentFilter("ACTION_CALL_LOG"));
            callLogReceiverRegistered = true;
        }
        companyId = getArguments().getString("EXTRA_COMPANY_ID");
        permissionHelper = new PermissionHelper(this);
        // A cached map means the fragment outlived its previous view. The form is rebuilt from it
        // at once, and the fetch below still runs because loaded is false for the new view.
        if (formFieldMap != null) {
            // Calling removeHiddenFields again on an already trimmed map is harmless, since
            // removing absent keys changes nothing.
            List<FormField> dataSource = removeHiddenFields(formFieldMap);
            dfForm.clearForm();
            requestParentRetry();
            dfForm.loadForm(this, dataSource, new DynamicForm.FormEventListener() {
                @Override
                public void onFormReady() {
                    bindContactCards(associatedContacts);
                    attachCompanyCard();
                    notifyParentRefresh();
                }
            });
        }
        if (!loaded) {
            loadCompany(companyId);
        }
    }

    /**
     * Maps the form's generic callbacks onto company actions. isValid receives a tapped phone
     * value, dials it and always returns true. showError starts a text message to the value and
     * showWarning an email, both through the parent. onFormReady switches the parent to its text
     * tab.
     */
    @Override
    public void loadData() {
        dfForm.setOnFormEventListener(new FormCallback() {
            @Override
            public void onSearchableValueSelected(RSearchableSelect select, ValueField map) {

            }

            @Override
            public boolean isValid(String value) {
                openCallByMode(value);
                return true;
            }

            @Override
            public void onLookUpEntrySelected(FormField field, LookUpEntry lookUpEntry) {

            }

            @Override
            public void showError(String value) {
                ((CompanyDetailFragment) getParentFragment()).sendTextMessage(value);
            }

            @Override
            public void onFormReady() {
                ((CompanyDetailFragment) getParentFragment()).showTextTab();
            }

            @Override
            public void showWarning(String value) {
                ((CompanyDetailFragment) getParentFragment()).sendEmail(value);
            }
        });
    }

    /**
     * Dials through the channel CallSettingsManager reports as the default. Cellular goes through
     * CallHelper and the bridge through the web service. VoIP goes ahead only after the
     * record-audio permission is granted; a denial does nothing, and any other channel is ignored.
     */
    private void openCallByMode(final String number) {
        CallChannel defaultCallChannel = CallSettingsManager.getInstance().getDefaultCallChannel(getContext());
        switch (defaultCallChannel) {
            case CELLULAR_NETWORK:
                callViaCellular(number);
                break;
            case SALESMATE_BRIDGE:
                callViaBridge(number);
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
            default:
                break;
        }
    }

    private void callViaCellular(final String number) {
        // When the helper reports that the call-log flow is open, the number is kept and
        // awaitingCallLog is set, so the next OUTGOING_END broadcast and onResume can produce the
        // call-end dialog.
        CallHelper.getInstance().makeCallWithCallback(getContext(), number, new CallHelper.CallCallback() {
            @Override
            public void onCallResult(boolean isLogActivityOpen) {
                if (isLogActivityOpen) {
                    Timber.e("is call log state true");
                    awaitingCallLog = true;
                    setCallNumber(number);
                } else {
                    Timber.e("is call log state false");
                }
            }
        });
    }

    private void callViaBridge(String number) {
        // If the logged-in user's profile has an empty mobile number, a toast is shown and no
        // request is sent.
        if (hasMobileNumber()) {
            showProgress();
            // The response arrives as a CallViaBridgeResEvent tagged with requestUuid.
            addSubscription(TwilioWebService.getInstance().callViaBridge(requestUuid, number));
        } else {
            showToast(R.string.call_via_bridge_mobile_number_not_available_alert_message);
        }
    }

    private boolean hasMobileNumber() {
        return !AppPreferences.getInstance().getLoginRes().getMobile().equals("");
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallViaBridgeResEvent resEvent) {
        // Responses to other requests are dropped before touching the progress indicator, which
        // only this request showed.
        if (!resEvent.getUuid().equals(requestUuid))
            return;
        hideProgress();
        if (!resEvent.isError()) {
            showToast(R.string.call_via_bridge_success_message);
        } else {
            forwardRestEvent(resEvent);
        }
    }

    /**
     * Hands the number and the origin COMPANY_INFO to MainActivity, which starts the outgoing
     * call.
     */
    private void openOutgoingCallDialog(String outGoingNumber) {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_OUTGOING_TO_NUMBER", outGoingNumber);
        bundle.putSerializable("EXTRA_OPEN_FROM", OutgoingCallDialogFragment.OpenFromType.COMPANY_INFO);
        ((MainActivity) getActivity()).startOutgoingCall(bundle);
    }

    private void loadCompany(final String id) {
        // Offline, no request is made, and the error view's retry calls this method again with the
        // same id. Online, the result comes back as a CompanyInfoResEvent tagged with
        // companyInfoRequestId.
        if (isNetworkConnected()) {
            requestParentRetry();
            String moduleName = AppPreferences.getInstance().getModulePluralName("Company");
            addSubscription(CompanyWebService.getInstance().getCompanyWithContacts(moduleName, id, companyInfoRequestId));
        } else {
            forwardErrorView(new ContentLoadErrorView.RetryListener() {
                @Override
                public void onRetry() {
                    loadCompany(id);
                }
            }, ErrorType.INTERNET_NOT_AVAILABLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CompanyInfoResEvent resEvent) {
        if (!resEvent.getUuid().equals(companyInfoRequestId)) {
            return;
        }
        if (!resEvent.isError()) {
            formFieldMap = resEvent.getRes().getFormFieldMap();
            // createdAddress is dropped so that it never becomes a form field.
            if (formFieldMap.containsKey("createdAddress")) {
                formFieldMap.remove("createdAddress");
            }

            associatedContacts = resEvent.getAssociatedContactRes().getAssociatedContactList();

            // Name is moved into the System Fields group with group order -1 and sort order 0.
            // Type below gets sort order -1 in the same group.
            if (formFieldMap.get("name") != null) {
                formFieldMap.get("name").setGroupSortOrder(-1);
                formFieldMap.get("name").setSortOrder(0);
                formFieldMap.get("name").setGroupName("System Fields");
                companyName = formFieldMap.get("name").getValueField().getValue();

            }
            FormField formField = formFieldMap.get("type");
            if (formField != null) {
                String fieldValue = formField.getValueField().getValue();
                // A null or blank type is displayed as No Type.
                if (fieldValue == null || fieldValue.equals("")) {
                    formField.setValueField(ValueField.create("No Type"));
                }
                formField.setGroupSortOrder(-1);
                formField.setSortOrder(-1);
                formField.setGroupName("System Fields");
            }

            // Contact cards and the map field are added to formFieldMap before the list is built,
            // so they appear in the form and stay in the cache that restoreArguments reuses.
            addContactCards(resEvent.getAssociatedContactRes());
            addMapDirectionField(resEvent);
            List<FormField> dataSource = removeHiddenFields(formFieldMap);
            dfForm.clearForm();
            dfForm.loadForm(this, dataSource, new DynamicForm.FormEventListener() {
                @Override
                public void onFormReady() {
                    bindContactCards(associatedContacts);
                    attachCompanyCard();
                    notifyParentRefresh();
                }
            });
            // Set as soon as the form load starts, before onFormReady runs, so an
            // UpdateInfoTabEvent arriving in between does not trigger another fetch.
            loaded = true;

        } else {
            // The parent is notified even on failure. The error is then shown with a retry that
            // reloads this company.
            notifyParentRefresh();
            forwardRestEventWithRetry(resEvent, new ContentLoadErrorView.RetryListener() {
                @Override
                public void onRetry() {
                    loadCompany(companyId);
                }
            });
        }
    }


    private void attachCompanyCard() {
        // The company card may be absent from the form; when present, its call actions go through
        // companyCardListener.
        if (dfForm.getWidget("companyCard") != null)
            ((CompanyCardView) dfForm.getWidget("companyCard")).setContactActionListener(companyCardListener);
    }

    /**
     * Adds a contactCard<i> field for each associated contact; a null or empty list adds nothing.
     * Each contact's field map gets objectId set to this company's id before it is serialised into
     * the card's value.
     */
    private void addContactCards(AssociatedContactRes res) {
        List<AssociatedContact> associatedContacts = res.getAssociatedContactList();
        if (associatedContacts == null || associatedContacts.size() <= 0) {
            return;
        }
        for (int i = 0; i < associatedContacts.size(); i++) {
            Map<String, String> contactMap = associatedContacts.get(i).getFieldValueMap();
            contactMap.put("objectId", companyId);

            FormField contactCardField = buildContactCard(i, contactMap);
            formFieldMap.put(contactCardField.getFieldName(), contactCardField);
        }
    }

    /**
     * All cards share group order 999 and are ordered inside that group by position. The group
     * title is ASSOCIATED plus the Contact module's singular name, and the value is the map
     * serialised to JSON with the app's Gson.
     */
    private FormField buildContactCard(int position, Map<String, String> valueMap) {
        Module contactModule = AppPreferences.getInstance().getModuleByName("Contact");
        FormField formField = new FormField();
        formField.setFieldName("contactCard" + position);
        formField.setId("" + position);
        formField.setDataType(FieldDataType.CONTACT_CARD);
        formField.setGroupSortOrder(999);
        formField.setSortOrder(position);
        formField.setSystem(false);
        formField.setGroupName("ASSOCIATED " + contactModule.getSingularName());
        formField.setValueField(ValueField.create(ApiGson.getInstance().getGson().toJson(valueMap)));
        return formField;
    }

    private void addMapDirectionField(CompanyInfoResEvent resEvent) {
        final CompanyInfoRes companyInfoRes = resEvent.getRes();
        if (companyInfoRes.getLatitude() != 0 && companyInfoRes.getLongitude() != 0) {
            Map<String, String> mapValueMap = new HashMap<>();

            String address1 = getFieldValue("billingAddressLine1");
            String address2 = getFieldValue("billingAddressLine2");
            String city = getFieldValue("billingCity");
            String country = getFieldValue("billingCountry");
            String state = getFieldValue("billingState");
            String postalCode = getFieldValue("billingZipCode");
            if (!address2.equals("")) {
                address1 = address1 + "," + address2;
            }
            if (!state.equals("")) {
                city = city + " " + state;
            }
            if (!postalCode.equals("")) {
                city = city + " - " + postalCode + ",";
            }
            if (!country.equals("")) {
                city = city + " " + country;
            }
            mapValueMap.put("address", address1);
            mapValueMap.put("area", city);
            mapValueMap.put("latitude", "" + companyInfoRes.getLatitude());
            mapValueMap.put("longitude", "" + companyInfoRes.getLongitude());

            FormField formField = buildMapDirectionField(mapValueMap);
            formFieldMap.put(formField.getFieldName(), formField);
        }
    }

    /**
     * Returns an empty string for a missing field, a missing value field or a null value, so the
     * concatenation in addMapDirectionField never meets null.
     */
    private String getFieldValue(String fieldName) {
        if (formFieldMap.get(fieldName) != null) {
            FormField formField = formFieldMap.get(fieldName);
            if (formField != null) {
                ValueField valueField = formField.getValueField();
                if (valueField != null) {
                    return valueField.getValue() != null ? valueField.getValue() : "";
                }
            }
        }
        return "";
    }

    /**
     * Uses id 1000 and group order 1000, one above the contact cards' 999. The JSON value carries
     * address, area, latitude and longitude.
     */
    private FormField buildMapDirectionField(Map<String, String> valueMap) {
        FormField formField = new FormField();
        formField.setFieldName("mapDirection");
        formField.setId("1000");
        formField.setDataType(FieldDataType.MAP_DIRECTION);
        formField.setGroupSortOrder(1000);
        formField.setSortOrder(0);
        formField.setSystem(false);
        formField.setGroupName("Tap to get Direction");
        formField.setValueField(ValueField.create(ApiGson.getInstance().getGson().toJson(valueMap)));
        return formField;
    }

    /**
     * Removes designation, company and photo from the given map itself, so the cached formFieldMap
     * loses them too. It then returns the remaining fields in the map's iteration order.
     */
    private List<FormField> removeHiddenFields(Map<String, FormField> map) {
        map.remove("designation");
        map.remove("company");
        map.remove("photo");
        return new ArrayList<>(map.values());
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.e("call duration : " + callDuration);
        Module taskModule = AppPreferences.getInstance().getModuleByName("Task");
        // Only when the Task module allows both adding and editing does it check, 500 ms later,
        // for a finished tracked call.
        if (taskModule.isCanAdd() && taskModule.isCanEdit()) {
            // Once a tracked call has a duration, ask the parent to log it
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Requires both a tracked call and a recorded non-zero duration.
                    if (!(awaitingCallLog && callDuration != 0)) {
                        return;
                    }
                    Timber.e("get call log activity called");
                    // While hidden, the state is kept, so a later onResume can still show the
                    // dialog.
                    if (!isVisible()) {
                        return;
                    }
                    ((CompanyDetailFragment) getParentFragment()).showCallEndDialog(callNumber, callDuration);
                    // Cleared so that the same call is offered for logging only once.
                    callDuration = 0;
                    awaitingCallLog = false;
                }
            }, 500);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters only what restoreArguments registered, and clears the flag so a repeated
        // call does nothing.
        if (callLogReceiverRegistered) {
            getContext().unregisterReceiver(callLogReceiver);
            callLogReceiverRegistered = false;
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        // On an OK result for request code 789, the parent's tab at pager index 2 is cast to
        // RelatedFragment and marked for reload, and the tab at index 1 is cast to
        // TimelineFragment and refreshed.
        if (responseCode == Activity.RESULT_OK && requestCode == 789) {
            Timber.e("Call Detail REQ _CALL _LOG");
            CompanyDetailFragment companyDetailFragment = (CompanyDetailFragment) getParentFragment();
            RelatedFragment relatedFragment = (RelatedFragment) companyDetailFragment.pagerAdapter.getFragmentAt(2);
            relatedFragment.setLoaded(false);
            companyDetailFragment.hideAttachmentPanel();
            ((TimelineFragment) companyDetailFragment.pagerAdapter.getFragmentAt(1)).refresh();

        }
    }

    /**
     * Scrolls the form back to the top and expands the app bar before dialing the selected number.
     */
    private CompanyCardView.ContactActionListener companyCardListener = new CompanyCardView.ContactActionListener() {
        @Override
        public void onCompanyContact(String mode, String title, String number) {
            dfForm.smoothScrollTo(0, 0);
            ((CompanyDetailFragment) getParentFragment()).getMainActivity().getAppBar().setExpanded(true);
            openCallByMode(number);
        }
    };

    /**
     * Looks up widgets by the contactCard<i> names that addContactCards assigns; each index must
     * have a ContactCardView in the form.
     */
    public void bindContactCards(List<AssociatedContact> associatedContacts) {
        if (associatedContacts == null) {
            return;
        }
        for (int i = 0; i < associatedContacts.size(); i++) {
            ((ContactCardView) dfForm.getWidget("contactCard" + i))
                    .setActionListener(contactCardListener);
        }
    }

    /**
     * Every contact card action dials its number through the default channel.
     */
    private ContactCardView.ActionListener contactCardListener = new ContactCardView.ActionListener() {

        @Override
        public void onAction(String mode, String title, String number) {
            openCallByMode(number);
        }
    };

    public void setCallNumber(String number) {
        callNumber = number;
    }

    // Keeps the duration of an outgoing call started from this screen
    private BroadcastReceiver callLogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CallType eventType = (CallType) intent.getSerializableExtra("EXTRA_CALL_TYPE");
            // Every broadcast first clears callDuration, so any later non-ending event discards an
            // unlogged duration. Only OUTGOING_END while awaitingCallLog stores a value, which
            // defaults to 0 when the extra is absent.
            callDuration = 0;
            switch (eventType) {

                case OUTGOING_END:
                    if (awaitingCallLog) {
                        Timber.e("outgoing end : " + callDuration);
                        callDuration = intent.getLongExtra("EXTRA_CALL_DURATION", 0);
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
