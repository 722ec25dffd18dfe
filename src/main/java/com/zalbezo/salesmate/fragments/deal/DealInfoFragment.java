/*
 * Shows one deal as a read-only dynamic form and starts phone calls from its numbers and cards.
 * restoreArguments reads the deal id and requests the deal info, tagged with dealInfoRequestUuid.
 * The matching DealInfoResEvent reshapes the returned field map: it drops some fields, adds
 * contact-card, company-card and deal-specific-email entries, and sets lost-reason and closed-date
 * fields aside by status, then loads the map into dfForm. updateDealStatus later re-adds or
 * removes those set-aside fields and reloads the form from the same formFieldMap. Taps go to
 * dispatchCall, which picks VoIP, cellular or bridge from the saved call channel; cellular calls
 * are tracked through callLogReceiver and onResume to offer a call-end dialog.
 */
package com.zalbezo.salesmate.fragments.deal;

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
import com.zalbezo.salesmate.dialogs.fragments.outgoingCall.network.OutgoingCallEndNetworkDialogFragment;
import com.zalbezo.salesmate.dynaform.DynamicForm;
import com.zalbezo.salesmate.dynaform.FormCallback;
import com.zalbezo.salesmate.dynaform.ReadOnlyDynamicForm;
import com.zalbezo.salesmate.dynaform.fieldtypes.FieldDataType;
import com.zalbezo.salesmate.dynaform.widgets.RSearchableSelect;
import com.zalbezo.salesmate.dynaform.widgets.read.RTextView;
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
import com.zalbezo.salesmate.webservices.api.DealService;
import com.zalbezo.salesmate.webservices.api.TwilioWebService;
import com.zalbezo.salesmate.webservices.events.CallViaBridgeResEvent;
import com.zalbezo.salesmate.webservices.events.DealInfoResEvent;
import com.zalbezo.salesmate.webservices.events.DealStageUpdateEvent;
import com.zalbezo.salesmate.webservices.events.InvalidateTabEvent;
import com.zalbezo.salesmate.webservices.models.Deal;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.LookUpEntry;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.SmartInsightDeal;
import com.zalbezo.salesmate.webservices.models.ValueField;
import com.zalbezo.salesmate.webservices.reqres.DealInfoRes;
import com.zalbezo.salesmate.webservices.reqres.UpdateDealRes;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.drawable.EventBusHolder;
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

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * State here is filled by the deal-info reply and reused afterwards, so formFieldMap and the
 * set-aside fields exist only once a successful reply has been handled.
 */
@ScreenConfig(layout = R.layout.f_deal_info, keepAlive = true)
public class DealInfoFragment extends ErrorDelegateFragment {

    /**
     * Per-instance id, so a deal screen opened over another takes only its own DealInfoResEvent
     * replies; its DealDetailFragment matches them on it too.
     */
    final String dealInfoRequestUuid = UUID.randomUUID().toString();
    private static final String dealStatusUuid = UUID.randomUUID().toString();
    @BindView(R.id.f_deal_info_df_form)
    ReadOnlyDynamicForm dfForm;
    /**
     * Deal fields keyed by field name; set from the reply, then edited in place by the card
     * builders, prepareFormFields and applyDealStatus, so it holds the fields the form was last
     * loaded from.
     */
    Map<String, FormField> formFieldMap;
    private String dealId;
    /**
     * Kept outside formFieldMap while the current status hides them, so applyDealStatus can put
     * them back with a new value without another request.
     */
    private FormField lostReasonField;
    private FormField closedDateField;
    /**
     * Set only after a cellular call is placed successfully; callLogReceiver stores a duration
     * only while this is true, and onResume clears both after showing the call-end dialog.
     */
    private boolean callLogStarted;
    /**
     * Lets onDestroy unregister only a receiver that restoreArguments registered; Android throws
     * IllegalArgumentException when unregistering a receiver that was never registered.
     */
    private boolean callLogReceiverRegistered;
    private long callDuration;
    private String callNumber;
    private PermissionHelper voipHelper;
    /**
     * (id, name) pairs for the deal's primary contact and company, set while the cards are built.
     */
    private AbstractMap.SimpleEntry<String, String> primaryContactEntry;
    private AbstractMap.SimpleEntry<String, String> companyEntry;
    private Map<String, String> primaryContactFieldMap;
    /**
     * Tags bridge-call requests so onEvent(CallViaBridgeResEvent) reacts only to replies to this
     * instance.
     */
    private final String bridgeCallUuid = UUID.randomUUID().toString();
    /**
     * True after a successful reply; cleared when a new view is created, so the next
     * UpdateInfoTabEvent fetches again.
     */
    private boolean infoLoaded = false;
    /**
     * Starts empty rather than null, so calls and texts started before the reply still get a title
     * string.
     */
    private String dealTitle = "";

    public void setInfoLoaded(boolean infoLoaded) {
        this.infoLoaded = infoLoaded;
    }

    /**
     * The deal id travels in the arguments under EXTRA_DEAL_ID and is read back in
     * restoreArguments.
     */
    public static DealInfoFragment newInstance(String dealId) {
        DealInfoFragment fragment = new DealInfoFragment();
        Bundle args = new Bundle();
        args.putString("EXTRA_DEAL_ID", dealId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new view starts with an empty form, so the loaded flag is cleared until a reply fills
        // it again.
        infoLoaded = false;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public String readConfig() {
        return App.getInstance().getString(R.string.f_deal_info_tab_title);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateInfoTabEvent event) {
        // Fetches only while no successful reply has arrived, so switching back to this tab does
        // not reload a form that is already filled.
        if (!infoLoaded) {
            loadDealInfo(dealId);
        }
    }

    /**
     * voipHelper is built here, before the form exists, so any call dispatched later finds it set;
     * the receiver is registered only when call monitoring is on in preferences.
     */
    @Override
    public void restoreArguments(Bundle args) {
        dealId = getArguments().getString("EXTRA_DEAL_ID");
        voipHelper = new PermissionHelper(this);
        loadDealInfo(dealId);
        if (AppPreferences.getInstance().isCallMonitoring()) {
            getContext().registerReceiver(callLogReceiver, new IntentFilter("ACTION_CALL_LOG"));
            callLogReceiverRegistered = true;
        }
    }

    @Override
    public void onDestroy() {
        if (callLogReceiverRegistered) {
            getContext().unregisterReceiver(callLogReceiver);
            callLogReceiverRegistered = false;
        }
        super.onDestroy();
    }

    /**
     * The status text widget is updated only when the form has one; the lost-reason and
     * closed-date fields are then shown or hidden for the new status.
     */
    public void updateDealStatus(Deal.DealStatus status, String lostReason, String closedDate) {
        if (dfForm.getWidget("status") != null) {
            formFieldMap.get("status").setValueField(ValueField.create(status.value));
            ((RTextView) dfForm.getWidget("status")).setValue(ValueField.create(status.value));
        }
        applyDealStatus(status, lostReason, closedDate);
    }

    /**
     * Observable.just with no schedulers runs both map steps and the subscriber synchronously on
     * the calling thread. Example: LOST with closedDate "d" puts lostReason with the new reason
     * and closedDate with "d"; OPEN removes both, keeps the removed objects, drops their widgets
     * and reloads the form.
     */
    private void applyDealStatus(Deal.DealStatus status, String lostReason, String closedDate) {
        Timber.e("check deal status");
        Observable.just(formFieldMap)
                .map(new Func1<Map<String, FormField>, Map<String, FormField>>() {
                    @Override
                    public Map<String, FormField> call(Map<String, FormField> map) {
                        return updateLostReason(map);
                    }

                    public Map<String, FormField> updateLostReason(Map<String, FormField> formFieldMap) {
                        // The LOST branch reuses lostReasonField as stored by prepareFormFields or
                        // by an earlier removal here.
                        if (status == Deal.DealStatus.LOST) {
                            lostReasonField.setValueField(ValueField.create(lostReason));
                            formFieldMap.put("lostReason", lostReasonField);
                        } else {
                            // The removed field is kept in lostReasonField so a later switch to
                            // LOST can restore it.
                            FormField field = formFieldMap.remove("lostReason");
                            if (field != null) {
                                lostReasonField = field;
                                dfForm.removeWidget("lostReason");
                            }
                        }
                        return formFieldMap;
                    }
                })
                .map(new Func1<Map<String, FormField>, Map<String, FormField>>() {
                    @Override
                    public Map<String, FormField> call(Map<String, FormField> map) {
                        return updateClosedDate(map);
                    }

                    public Map<String, FormField> updateClosedDate(Map<String, FormField> formFieldMap) {
                        // The closed date is shown for any non-OPEN status that comes with a date;
                        // WON with a null date hides it just like OPEN does.
                        if (status != Deal.DealStatus.OPEN && closedDate != null) {
                            closedDateField.setValueField(ValueField.create(closedDate));
                            formFieldMap.put("closedDate", closedDateField);
                        } else {
                            FormField field = formFieldMap.remove("closedDate");
                            if (field != null) {
                                closedDateField = field;
                                dfForm.removeWidget("closedDate");
                            }
                        }
                        return formFieldMap;
                    }
                })
                .subscribe(new Action1<Map<String, FormField>>() {
                    @Override
                    public void call(Map<String, FormField> map) {
                        refreshForm(map);
                    }

                    // The whole form is cleared and rebuilt from the map values, and once it is
                    // ready the contact and company card listeners are set again on the rebuilt
                    // widgets.
                    public void refreshForm(Map<String, FormField> formFieldMap) {
                        dfForm.clearForm();
                        ArrayList<FormField> formFields = new ArrayList<>(formFieldMap.values());
                        dfForm.loadForm(DealInfoFragment.this, formFields, new DynamicForm.FormEventListener() {
                            @Override
                            public void onFormReady() {
                                navigateToHome();
                                refreshCompanyCard();
                            }
                        });
                    }
                });
    }

    /**
     * On success the new win probability is written into its widget and an InvalidateTabEvent for
     * tab 1, the timeline tab used by updateTimeline, is posted; errors go to the shared REST
     * error handling.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DealStageUpdateEvent event) {
        if (!event.isError()) {
            UpdateDealRes res = event.getUpdateDealRes();
            ((RTextView) dfForm.getWidget("winProbability")).setValue(ValueField.create(String.valueOf(res.getWinProbability())));
            InvalidateTabEvent event1 = new InvalidateTabEvent();
            event1.setTabIndex(1);
            EventBusHolder.getInstance().getEventBus().post(event1);
        } else {
            handleRestEvent(event);
        }
    }

    /**
     * Each broadcast first resets callDuration to zero, so only an OUTGOING_END that arrives after
     * this fragment started a call leaves a nonzero duration.
     */
    private BroadcastReceiver callLogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CallType extra = (CallType) intent.getSerializableExtra("EXTRA_CALL_TYPE");
            callDuration = 0l;
            switch (extra) {
                case OUTGOING_END:
                    if (callLogStarted) {
                        callDuration = intent.getLongExtra("EXTRA_CALL_DURATION", 0l);
                    }
                    Timber.d("outgoing end : " + callDuration);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * isValid receives a tapped form value, dispatches a call to it and returns true; showError,
     * onFormReady and showWarning forward to the parent DealDetailFragment, and the two selection
     * hooks do nothing.
     */
    @Override
    public void loadData() {
        dfForm.setOnFormEventListener(new FormCallback() {
            @Override
            public boolean isValid(String value) {
                dispatchCall(value, OutgoingCallDialogFragment.OpenFromType.DEAL_INFO);
                return true;
            }

            @Override
            public void showError(String msg) {
                ((DealDetailFragment) getParentFragment()).sendTextOrCall(dealTitle, msg);
            }

            @Override
            public void onFormReady() {
                ((DealDetailFragment) getParentFragment()).postRelatedTabUpdate();
            }

            @Override
            public void onSearchableValueSelected(RSearchableSelect search, ValueField value) {
            }

            @Override
            public void onLookUpEntrySelected(FormField field, LookUpEntry lookUpEntry) {

            }

            @Override
            public void showWarning(String msg) {
                ((DealDetailFragment) getParentFragment()).sendSmtpEmail(msg);
            }
        });
    }

    /**
     * On success the number is remembered for the call-end dialog and tracking is armed; on
     * failure nothing is armed, so onResume shows no dialog for this attempt.
     */
    private void checkCallLogAndCall(final String number) {
        CallHelper.getInstance().makeCallWithCallback(getContext(), number, new CallHelper.CallCallback() {
            @Override
            public void onCallResult(boolean success) {
                if (success) {
                    Timber.e("is call log state true");
                    callLogStarted = true;
                    setCallNumber(number);
                } else {
                    Timber.e("is call log state false");
                }
            }
        });

    }

    /**
     * Before dispatching, the form scrolls to the top and the parent's app bar is expanded.
     */
    private CompanyCardView.ContactActionListener companyCardListener = new CompanyCardView.ContactActionListener() {
        @Override
        public void onCompanyContact(String label, String type, String contact) {
            dfForm.smoothScrollTo(0, 0);
            ((DealDetailFragment) getParentFragment()).getMainActivity().getAppBar().setExpanded(true);
            dispatchCall(contact, OutgoingCallDialogFragment.OpenFromType.DEAL_INFO_CARD);
        }
    };

    private ContactCardView.ActionListener contactCardListener = new ContactCardView.ActionListener() {
        @Override
        public void onAction(String label, String type, String contact) {
            dispatchCall(contact, OutgoingCallDialogFragment.OpenFromType.DEAL_INFO_CARD);
        }
    };

    /**
     * The channel is read from settings on every call. VOIP needs the record-audio permission, and
     * a denial does nothing. CELLULAR_NETWORK goes through the tracked dialer path, and
     * SALESMATE_BRIDGE asks the server to place the call. Any other channel value does nothing.
     */
    private void dispatchCall(final String number, final OutgoingCallDialogFragment.OpenFromType openFrom) {
        CallChannel callChannel = CallSettingsManager.getInstance().getCallChannel(getContext());
        switch (callChannel) {
            case VOIP:
                voipHelper.requestRecordAudio(new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        openOutgoingCall(number, openFrom);
                    }

                    @Override
                    public void onDenied() {
                    }
                });
                break;
            case CELLULAR_NETWORK:
                checkCallLogAndCall(number);
                break;
            case SALESMATE_BRIDGE:
                callViaBridge(number);
        }
    }

    /**
     * A bridge call needs the user's own mobile number from the login data; without it a toast is
     * shown and no request is made. Progress stays visible until the reply with bridgeCallUuid
     * arrives.
     */
    private void callViaBridge(String number) {
        if (hasMobileNumber()) {
            showProgress();
            addSubscription(TwilioWebService.getInstance().callViaBridge(bridgeCallUuid, number));
        } else {
            showToast(R.string.call_via_bridge_mobile_number_not_available_alert_message);
        }
    }

    private boolean hasMobileNumber() {
        // Any non-empty mobile string counts as present.
        return !AppPreferences.getInstance().getLoginRes().getMobile().equals("");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallViaBridgeResEvent event) {
        // Replies tagged for another instance are ignored, which leaves that instance's progress
        // indicator alone.
        if (!event.getUuid().equals(bridgeCallUuid)) {
            return;
        }
        hideProgress();
        if (!event.isError()) {
            showToast(R.string.call_via_bridge_success_message);
        } else {
            forwardRestEvent(event);
        }
    }

    private void openOutgoingCall(String number, OutgoingCallDialogFragment.OpenFromType openFrom) {
        // The (deal id, title) pair is stored under EXTRA_DEAL_ID, so the outgoing-call screen
        // gets both values from one extra.
        AbstractMap.SimpleEntry<String, String> dealEntry = new AbstractMap.SimpleEntry<>(dealId, dealTitle);
        Bundle outgoingBundle = new Bundle();
        outgoingBundle.putString("EXTRA_OUTGOING_TO_NUMBER", number);
        outgoingBundle.putSerializable("EXTRA_DEAL_ID", dealEntry);
        outgoingBundle.putSerializable("EXTRA_OPEN_FROM", openFrom);
        ((MainActivity) getActivity()).startOutgoingCall(outgoingBundle);
    }

    /**
     * Runs the call-end check only when the Task module allows both add and edit. After 500 ms it
     * shows the dialog if a tracked call ended with a nonzero duration and the fragment is
     * visible, then clears the state so it is shown once per call. Example: a call ends with
     * duration 42, the dialog shows 42, and the duration goes back to 0 with tracking off. If the
     * fragment is not visible, the state is kept for a later resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        Timber.e("onResume ContactInfoFragment");
        Module taskModule = AppPreferences.getInstance().getModuleByName("Task");
        if (taskModule.isCanAdd() && taskModule.isCanEdit()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!(callLogStarted && callDuration != 0l)) {
                        return;
                    }
                    Timber.e("get call log activity called");
                    if (!isVisible()) {
                        return;
                    }
                    AbstractMap.SimpleEntry<String, String> primaryContactEntry = ((DealDetailFragment) getParentFragment()).getPrimaryContactEntry();
                    showCallEndDialog(callNumber, callDuration, primaryContactEntry);
                    callDuration = 0l;
                    callLogStarted = false;
                }
            }, 500);
        }
    }

    public void showCallEndDialog(String number, long duration, AbstractMap.SimpleEntry<String, String> entry) {
        // With no network the dialog is skipped, and the call data is not kept for a later
        // attempt.
        if (!isNetworkConnected()) return;
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_NUMBER", number);
        bundle.putLong("EXTRA_DURATION", duration);
        bundle.putSerializable("EXTRA_DEAL", entry);
        OutgoingCallEndNetworkDialogFragment.newInstance(bundle).showDialog(getFragmentManager());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For an OK result with request code 515, the related tab (item 2) is marked unloaded and
        // asked to update, and the timeline tab (item 1) is refreshed.
        if (resultCode == Activity.RESULT_OK && requestCode == 515) {
            DealDetailFragment fragment = (DealDetailFragment) getParentFragment();
            ((RelatedFragment) fragment.tabAdapter.getItem(2)).setLoaded(false);
            fragment.postRelatedTabUpdate();
            ((TimelineFragment) fragment.tabAdapter.getItem(1)).refresh();
        }
    }

    /**
     * When online, the parent is told about the retry and the request is tagged with this
     * instance's uuid. When offline, an error view is shown whose retry calls this method again
     * with the same id.
     */
    private void loadDealInfo(final String dealId) {
        if (isNetworkConnected()) {
            requestParentRetry();
            addSubscription(DealService.getInstance()
                    .loadDealInfo(dealInfoRequestUuid, dealId));
        } else {
            showErrorWithRetry(new ContentLoadErrorView.RetryListener() {
                @Override
                public void onRetry() {
                    loadDealInfo(dealId);
                }
            }, ErrorType.INTERNET_NOT_AVAILABLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DealInfoResEvent event) {
        // Replies for other DealInfoFragment instances carry a different uuid and are ignored.
        if (!event.getUuid().equals(dealInfoRequestUuid)) {
            return;
        }
        if (!event.isError()) {
            // The timeline gets the smart insight before the form is built, and infoLoaded is set
            // at once so an UpdateInfoTabEvent arriving meanwhile does not refetch.
            updateTimeline(event.getDealInfoRes().getSmartInsightDeal());
            infoLoaded = true;
            formFieldMap = event.getDealInfoRes().getFormFieldMap();

            if (formFieldMap.containsKey("createdAddress"))
                formFieldMap.remove("createdAddress");

            primaryContactFieldMap = event.getDealInfoRes().getPrimaryContactFieldMap();

            // The title gets sort order 0 in a "System Fields" group with group order -1. Its
            // value is kept as dealTitle for calls and for the parent's send action.
            if (formFieldMap.get("title") != null) {
                formFieldMap.get("title").setSortOrder(0);
                formFieldMap.get("title").setGroupSortOrder(-1);
                formFieldMap.get("title").setGroupName("System Fields");
                dealTitle = getFieldValue(formFieldMap, "title");
            }

            // The cards must be added before prepareFormFields, because that method builds the
            // form list from the map values.
            addContactCard(event);
            addCompanyCard(event);

            List<FormField> formFields = prepareFormFields(formFieldMap);

            dfForm.clearForm();
            // Once the form is ready, the card listeners are wired and the parent is notified; on
            // the error path the parent is notified too, before the error view with retry is
            // shown.
            dfForm.loadForm(this, formFields, new DynamicForm.FormEventListener() {
                @Override
                public void onFormReady() {
                    navigateToHome();
                    refreshCompanyCard();
                    notifyParentRefresh();
                }
            });
        } else {
            notifyParentRefresh();
            showRestEventError(event, new ContentLoadErrorView.RetryListener() {
                @Override
                public void onRetry() {
                    loadDealInfo(dealId);
                }
            });
        }
    }

    /**
     * Tab item 1 of the parent's adapter is cast to TimelineFragment, so that position must hold
     * the timeline.
     */
    private void updateTimeline(SmartInsightDeal insightDeal) {
        TimelineFragment fragment = (TimelineFragment) ((DealDetailFragment) getParentFragment()).tabAdapter.getItem(1);
        fragment.showDealInsight(insightDeal);
    }

    /**
     * No card is built when the contact name is null or empty, and primaryContactEntry then keeps
     * whatever it held before. The deal id is added to the reply's map under objectId before the
     * map is serialised into the card.
     */
    private void addContactCard(DealInfoResEvent event) {
        Map<String, String> fieldMap = event.getDealInfoRes().getPrimaryContactFieldMap();
        String contactName = fieldMap.get("name");

        if (contactName == null || contactName.equals("")) return;

        // String.valueOf turns a missing id into the text "null" rather than throwing.
        String contactId = String.valueOf(fieldMap.get("id"));
        primaryContactEntry = new AbstractMap.SimpleEntry<>(contactId, contactName);

        fieldMap.put("objectId", dealId);
        FormField field = createContactCardField(fieldMap);
        formFieldMap.put(field.getFieldName(), field);
    }

    /**
     * A field built in code, not sent by the server: its value is the contact map as JSON. It
     * shares group order 1001 with the company card and uses sort order 0, so it sorts ahead of
     * the company card, which uses 1.
     */
    private FormField createContactCardField(Map<String, String> fieldMap) {
        FormField field = new FormField();
        field.setFieldName("contactCard");
        field.setId("1001");
        field.setDataType(FieldDataType.CONTACT_CARD);
        field.setGroupSortOrder(1001);
        field.setSortOrder(0);
        field.setSystem(false);
        field.setGroupName("Associated Records");

        field.setValueField(ValueField.create(ApiGson.getInstance().getGson().toJson(fieldMap)));
        return field;
    }

    /**
     * An empty company name means no card. A null company field map is replaced by an empty one,
     * so the four company keys plus objectId are always present in the card JSON.
     */
    private void addCompanyCard(DealInfoResEvent event) {
        DealInfoRes res = event.getDealInfoRes();
        if (res.getCompanyName().equals("")) return;

        Map<String, String> fieldMap = res.getPrimaryCompanyFieldMap();
        if (fieldMap == null) {
            fieldMap = new HashMap<>();
        }

        String companyId = res.getCompanyId();
        String companyName = res.getCompanyName();
        companyEntry = new AbstractMap.SimpleEntry<>(companyId, companyName);
        String companyWebsite = res.getCompanyWebsite();
        String imagePath = res.getCompanyImagePath();

        fieldMap.put("companyName", companyName);
        fieldMap.put("companyId", companyId);
        fieldMap.put("companyWebsite", companyWebsite);
        fieldMap.put("imagePath", imagePath);
        fieldMap.put("objectId", dealId);

        FormField field = createCompanyCardField(fieldMap);
        formFieldMap.put(field.getFieldName(), field);
    }

    private FormField createCompanyCardField(Map<String, String> fieldMap) {
        FormField field = new FormField();
        field.setFieldName("companyCard");
        field.setId("1002");
        field.setDataType(FieldDataType.COMPANY_CARD);
        field.setGroupSortOrder(1001);
        field.setSortOrder(1);
        field.setSystem(false);
        field.setGroupName("Associated Records");

        field.setValueField(ValueField.create(ApiGson.getInstance().getGson().toJson(fieldMap)));
        return field;
    }

    /**
     * Returns "" when the field or its value object is missing, so callers never get null from a
     * missing field.
     */
    private String getFieldValue(Map<String, FormField> fieldMap, String id) {
        FormField formField = fieldMap.get(id);
        return formField != null && formField.getValueField() != null ? formField.getValueField().getValue() : "";
    }

    private String getDealSpecificEmail() {
        return String.format("deal-E%s@%s.%s", dealId, AppPreferences.getInstance().getSubDomain(), AppPreferences.getInstance().getServerDomain());
    }

    /**
     * Removes fields this screen does not show and reads the status before removing it. OPEN sets
     * aside both the lost reason and the closed date; WON sets aside only the lost reason; any
     * other status keeps both. It then adds the deal-specific email field, with group order 1000
     * so it sorts before the 1001 card group, and returns the map values as a new list.
     */
    private List<FormField> prepareFormFields(Map<String, FormField> formFieldMap) {
        formFieldMap.remove("closedAt");
        formFieldMap.remove("stage");
        formFieldMap.remove("primaryCompany");
        formFieldMap.remove("primaryContact");
        formFieldMap.remove("currency");
        formFieldMap.remove("dealValue");
        // The status field and its value must be present in the reply; this read has to come
        // before status is removed further down.
        Deal.DealStatus status = Deal.DealStatus.findEnumFromValue(formFieldMap.get("status").getValueField().getValue());
        if (status.equals(Deal.DealStatus.OPEN) || status.equals(Deal.DealStatus.WON)) {
            lostReasonField = formFieldMap.remove("lostReason");
        } else {
            lostReasonField = formFieldMap.get("lostReason");
        }
        if (status.equals(Deal.DealStatus.OPEN)) {
            closedDateField = formFieldMap.remove("closedDate");
        } else {
            closedDateField = formFieldMap.get("closedDate");
        }
        formFieldMap.remove("status");
        Module dealModule = AppPreferences.getInstance().getModuleByName("Deal");
        FormField dealUniqueEmailField = new FormField();
        dealUniqueEmailField.setFieldName("dealSpecificEmail");
        dealUniqueEmailField.setId("1000");
        dealUniqueEmailField.setGroupSortOrder(1000);
        dealUniqueEmailField.setSortOrder(1000);
        dealUniqueEmailField.setSystem(false);
        dealUniqueEmailField.setValueField(ValueField.create(getDealSpecificEmail()));
        dealUniqueEmailField.setDataType(FieldDataType.DEAL_SPECIFIC_EMAIL);
        // The group heading is a string resource filled with the Deal module's singular name.
        dealUniqueEmailField.setGroupName(getString(R.string.specific_email_address, dealModule.getSingularName()));
        formFieldMap.put(dealUniqueEmailField.getFieldName(), dealUniqueEmailField);
        return new ArrayList<>(formFieldMap.values());
    }

    /**
     * Only acts when the loaded form contains a company card widget.
     */
    private void refreshCompanyCard() {
        if (dfForm.getWidget("companyCard") != null) {
            ((CompanyCardView) dfForm.getWidget("companyCard")).setContactActionListener(companyCardListener);
        }
    }

    /**
     * Despite its name, this sets the contact card's action listener, so taps on the card reach
     * dispatchCall; it runs after each form load.
     */
    public void navigateToHome() {
        if (dfForm.getWidget("contactCard") != null) {
            ((ContactCardView) dfForm.getWidget("contactCard")).setActionListener(contactCardListener);
        }
    }

    /**
     * Stores the number that the call-end dialog shows later.
     */
    public void setCallNumber(String callNumber) {
        this.callNumber = callNumber;
    }
}
