/*
 * Shows a full-screen form for creating a deal, built from the stored deal field definitions, and
 * sends the filled form to the deal service. Setup runs in onActivityCreated: the toolbar gets a
 * close action and a save item that validates the form, the arguments supply the object id, an
 * optional primary contact and an optional attach type, then loadFormFields builds the form and
 * notifyWhenLaidOut registers its callbacks. Once every field is valid the deal is submitted,
 * after waiting for a location callback if geolocation is enabled for deals. Replies come back as
 * bus events: AddDealResEvent leads to attachDeal, which either links the new deal to the object
 * by attach type or hands it straight to the target fragment, and AttachDealResEvent finishes the
 * linking path the same way. Two request UUIDs let the contact info and attach handlers ignore
 * replies to other requests.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.analytics.AnalyticsEvent;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dynaform.DynamicForm;
import com.zalbezo.salesmate.dynaform.FormCallback;
import com.zalbezo.salesmate.dynaform.WidgetAction;
import com.zalbezo.salesmate.dynaform.validators.Validator2;
import com.zalbezo.salesmate.dynaform.widgets.FormWidget;
import com.zalbezo.salesmate.dynaform.widgets.RDialogAutoCompleteTextView;
import com.zalbezo.salesmate.dynaform.widgets.REditText;
import com.zalbezo.salesmate.dynaform.widgets.RSearchableSelect;
import com.zalbezo.salesmate.dynaform.widgets.RSelect;
import com.zalbezo.salesmate.dynaform.widgets.ToggleListener;
import com.zalbezo.salesmate.fragments.maps.LocationController;
import com.zalbezo.salesmate.webservices.api.ContactService;
import com.zalbezo.salesmate.webservices.api.DealService;
import com.zalbezo.salesmate.webservices.events.AddDealResEvent;
import com.zalbezo.salesmate.webservices.events.AttachDealResEvent;
import com.zalbezo.salesmate.webservices.events.ContactInfoResEvent;
import com.zalbezo.salesmate.webservices.models.Deal;
import com.zalbezo.salesmate.webservices.models.DealPipeline;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.GeoLocationConfig;
import com.zalbezo.salesmate.webservices.models.LookUpEntry;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.ValueField;
import com.zalbezo.salesmate.webservices.reqres.ContactInfoRes;
import com.zalbezo.salesmate.webservices.reqres.EditableFieldRes;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.garlevia.uicomponents.drawable.ToolbarUtils;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

@ToolbarConfig(titleRes = R.layout.df_add_deal_form)
public class AddDealFormDialogFragment extends BaseDialogFragment {

    @BindView(R.id.df_add_deal_form_df_form)
    DynamicForm dfForm;
    @BindView(R.id.df_add_deal_form)
    Toolbar toolbar;
    /**
     * Filled from a location fix before submitting; both stay 0 without a fix, and submitDeal then
     * sends no coordinates.
     */
    double latitude, longitude;
    /**
     * From EXTRA_OBJECT_ID, empty when absent; the object the new deal is linked to in attachDeal.
     */
    private String objectId;
    /**
     * Null means no linking step: the created deal goes straight back to the target fragment.
     */
    private AttachType attachType;
    /**
     * Key is the contact id and value its display name, used to prefill the primaryContact widget.
     */
    private AbstractMap.SimpleEntry<String, String> primaryContact;
    /**
     * Tags the contact details request so the ContactInfoResEvent handler skips replies to other
     * requests.
     */
    private final String contactInfoRequestId = UUID.randomUUID().toString();
    /**
     * Tags the attach request so only this instance's AttachDealResEvent is handled.
     */
    private final String attachRequestId = UUID.randomUUID().toString();
    private Map<String, FormField> fieldMap = null;
    /**
     * Read from arguments only for EMAIL_DETAIL_SEQUENCE; if it ends up null or empty, attachDeal
     * closes without linking.
     */
    private String automationId = "";
    private Module dealModule;
    /**
     * Deal from the create reply, handed to the target fragment under EXTRA_DEAL.
     */
    private Deal savedDeal;

    public static AddDealFormDialogFragment newInstance(Bundle args) {
        AddDealFormDialogFragment fragment = new AddDealFormDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Translucent);
    }

    /**
     * Also loads the Deal module, whose singular name builds the title. The save item only hides
     * the keyboard and validates; submission starts from the validation listener set in
     * notifyWhenLaidOut.
     */
    public void setupToolbar(Toolbar toolbar) {
        dealModule = AppPreferences.getInstance().getModuleByName("Deal");
        toolbar.setTitle(getString(R.string.add_module_name, dealModule.getSingularName()));
        toolbar.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.white));
        ToolbarUtils.tintCloseIcon(R.color.white, toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        toolbar.inflateMenu(R.menu.df_add_deal);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.df_add_deal_save:
                        hideKeyboard();
                        dfForm.validate();
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupToolbar(toolbar);
        objectId = getArguments().getString("EXTRA_OBJECT_ID", "");
        // Arguments are read before the form loads because its ready callback prefills from
        // primaryContact.
        primaryContact = (AbstractMap.SimpleEntry<String, String>) getArguments().getSerializable("EXTRA_PRIMARY_CONTACT");
        attachType = (AttachType) getArguments().getSerializable("EXTRA_ATTACH_TO");
        if (attachType != null) {
            switch (attachType) {
                case EMAIL_DETAIL_SEQUENCE:
                    automationId = getArguments().getString("EXTRA_AUTOMATION_ID");
                    break;
            }
        }
        loadFormFields();
        notifyWhenLaidOut();
    }

    /**
     * Registers the form callbacks: choosing a real primaryContact entry fetches that contact's
     * details so its company can be filled in, and passing validation leads to submitDeal.
     */
    private void notifyWhenLaidOut() {
        dfForm.setOnFormEventListener(new FormCallback() {
            @Override
            public void onFormReady() {

            }

            @Override
            public void onLookUpEntrySelected(FormField field, LookUpEntry lookUpEntry) {
                // Entries with id "-1" are skipped, and no request is made while offline.
                if (!lookUpEntry.getId().equals("-1")) {
                    if (isNetworkConnected()) {
                        {
                            String field_name = field.getFieldName();
                            Timber.d("field name :" + field_name);
                            String id = lookUpEntry.getId();
                            // Only the primaryContact field starts a lookup; its reply is matched
                            // by contactInfoRequestId.
                            if (field_name.equalsIgnoreCase("primaryContact")) {
                                addSubscription(ContactService.getInstance().getContactDetails(contactInfoRequestId, id, false));
                            }
                        }
                    }
                }
            }

            @Override
            public boolean isValid(String s) {
                return false;
            }

            @Override
            public void showError(String s) {

            }

            @Override
            public void showWarning(String s) {

            }

            @Override
            public void onSearchableValueSelected(RSearchableSelect searchable, ValueField valueField) {

            }
        });
        dfForm.setValidationListener(new DynamicForm.ValidationListener() {
            @Override
            public void onAllValid() {
                GeoLocationConfig geoLocationConfig = AppPreferences.getInstance().getGeoLocationConfig2();
                // With geolocation on for deals, submission waits for a location callback; every
                // outcome still submits, but only a received location sets the coordinates.
                if (geoLocationConfig != null && geoLocationConfig.isEnabled() && geoLocationConfig.isEnabledForDeal()) {
                    showProgress();
                    getMainActivity().setMapListener(new LocationController.LocationListener() {
                        @Override
                        public void onLocationReceived(Location location) {
                            // isVisible keeps a late callback from submitting after the dialog is
                            // gone.
                            if (isVisible()) {
                                latitude = location.getLatitude();
                                longitude = location.getLongitude();
                                submitDeal();
                            }
                        }

                        @Override
                        public void onLocationFailed() {
                            if (isVisible()) {
                                submitDeal();
                            }
                        }

                        @Override
                        public void onLocationSettingsCancelled() {
                            if (isVisible()) {
                                submitDeal();
                            }
                        }


                        @Override
                        public void onLocationPermissionDenied() {
                            if (isVisible()) {
                                submitDeal();
                            }
                        }
                    });
                } else {
                    submitDeal();
                }
            }

            @Override
            public void onFieldInvalid(FormWidget formWidget, Validator2 validator) {

            }
        });
    }

    /**
     * Builds the request body from the form's JSON, adds coordinates when geolocation applies,
     * records the matching analytics event and starts the create call, whose reply arrives as
     * AddDealResEvent.
     */
    private void submitDeal() {
        if (isNetworkConnected()) {
            showProgress();
            JsonObject object = dfForm.getJson();
            GeoLocationConfig geoLocationConfig = AppPreferences.getInstance().getGeoLocationConfig2();
            if (geoLocationConfig != null && geoLocationConfig.isEnabled() &&
                    geoLocationConfig.isEnabledForDeal()) {
                registerFragment(this, AnalyticsEvent.ADD_DEAL_WITH_GEO);
                // A coordinate of exactly 0 counts as no fix: latitude 0 with longitude 12.5 sends
                // neither property.
                if (latitude != 0 && longitude != 0) {
                    object.addProperty("createdLatitude", Double.valueOf(latitude));
                    object.addProperty("createdLongitude", Double.valueOf(longitude));
                }
            } else {
                registerFragment(this, AnalyticsEvent.ADD_DEAL);
            }
            addSubscription(DealService.getInstance().createDeal(object, null, null));
        } else {
            // Hides the progress that onAllValid may have shown before reporting no connection.
            hideProgress();
            showInternetNotAvailable();
        }
    }

    @Override
    public boolean usesEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AddDealResEvent event) {
        hideProgress();
        if (!event.isError()) {
            String dealId = event.getAddDealRes().getId();
            savedDeal = event.getAddDealRes().getDeal();
            attachDeal(dealId);
        } else {
            showSnackbar(R.string.something_went_wrong);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ContactInfoResEvent event) {
        if (!event.getUuid().equals(contactInfoRequestId)) {
            return;
        }

        if (!event.isError()) {
            ContactInfoRes contactInfoRes = event.getContactInfoRes();
            String companyId = contactInfoRes.getCompanyId();
            ValueField valueField = ValueField.create(companyId, contactInfoRes.getCompanyName());
            RDialogAutoCompleteTextView view = (RDialogAutoCompleteTextView) dfForm.getWidget("primaryCompany");
            if (view != null) {
                if (companyId == null || companyId.equals("")) {
                    view.clearSelection();
                } else {
                    view.setValue(valueField);
                }
            }
        }
    }

    /**
     * Each attach type calls a different service method tagged with attachRequestId, and the
     * AttachDealResEvent handler then returns the deal and closes. Without an attach type the deal
     * is returned to the target fragment at once.
     */
    private void attachDeal(String dealId) {
        if (attachType != null) {
            showProgress();
            switch (attachType) {
                case EMAIL_DETAIL_SEQUENCE:
                    // Sequence linking needs an automation id; without one the dialog just closes
                    // and the target fragment gets no result.
                    if (automationId == null || automationId.equals("")) {
                        dismissAllowingStateLoss();
                        return;
                    }
                    addSubscription(DealService.getInstance().attachDealToContact(attachRequestId, automationId, objectId, dealId));
                    break;
                case EMAIL_DETAIL_THREAD:
                    addSubscription(DealService.getInstance().attachDeal(attachRequestId, objectId, dealId));
                    break;
                case TEAM_INBOX_CONVERSATION:
                    addSubscription(DealService.getInstance().moveDeal(attachRequestId, objectId, dealId));
            }
        } else {
            if (getTargetFragment() != null) {
                Intent intent = new Intent();
                intent.putExtra("EXTRA_DEAL", savedDeal);
                // Delivers the result by calling the target's onActivityResult directly with
                // RESULT_OK and the saved deal.
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            }
            dismissAllowingStateLoss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AttachDealResEvent event) {
        // Replies tagged with another UUID belong to other requests and are ignored.
        if (!event.getUuid().equals(attachRequestId)) {
            return;
        }
        hideProgress();
        if (!event.isError()) {
            if (getTargetFragment() != null) {
                Intent intent = new Intent();
                intent.putExtra("EXTRA_DEAL", savedDeal);
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            }
            dismissAllowingStateLoss();
        } else {
            showSnackbar(R.string.something_went_wrong);
        }
    }


    /**
     * Builds the form from the stored deal field map: title gets sort order 0 in a System Fields
     * group, and createdAddress, closedDate, closedAt and lostReason are removed from the map.
     * Without stored field definitions it shows an error and closes.
     */
    private void loadFormFields() {
        showProgress();
        final EditableFieldRes editableFieldsRes = AppPreferences.getInstance().getEditableFieldRes();
        if (editableFieldsRes != null) {
            fieldMap = editableFieldsRes.getDealFieldMap();
            if (fieldMap.get("title") != null) {
                fieldMap.get("title").setSortOrder(0);
                fieldMap.get("title").setGroupSortOrder(-1);
                fieldMap.get("title").setGroupName("System Fields");
            }
            if (fieldMap.containsKey("createdAddress")) {
                fieldMap.remove("createdAddress");
            }

            fieldMap.remove("closedDate");
            List<FormField> fields = filterFormFields(fieldMap);
            dfForm.loadForm(this, fields, new DynamicForm.FormEventListener() {
                @Override
                public void onFormReady() {
                    // Setup finishes only while the dialog is visible; the pipeline listener and
                    // the currency and contact prefills need the widgets the form has just built.
                    if (isVisible()) {
                        hideProgress();
                        dfForm.setVisibility(View.VISIBLE);
                        setupPipelineListener();
                        prefillCurrency();
                        prefillPrimaryContact();

                        // Focuses the title field and opens the keyboard when the form has one.
                        if (dfForm.getWidget("title") != null) {
                            REditText editText = (REditText) dfForm.getWidget("title");
                            editText.showKeyboard();
                        }
                    }
                }
            });
        } else {
            showSnackbar(R.string.something_went_wrong);
            dismissAllowingStateLoss();
        }
    }


    /**
     * Sets the primaryContact widget from the id and name passed in the arguments.
     */
    private void prefillPrimaryContact() {
        if (primaryContact != null) {
            ValueField valueField = ValueField.create(primaryContact.getKey(), primaryContact.getValue());
            RDialogAutoCompleteTextView primaryContact = (RDialogAutoCompleteTextView) dfForm.getWidget("primaryContact");
            primaryContact.setValue(valueField);
        }
    }

    /**
     * Selects the account's currency from the login settings, when the form has a currency field.
     */
    private void prefillCurrency() {
        String currencyCode = AppPreferences.getInstance().getLoginRes().getCurrencySettings().getCurrencyCode();
        if (dfForm.getWidget("currency") != null) {
            RSearchableSelect select = (RSearchableSelect) dfForm.getWidget("currency");
            select.selectById(currencyCode);
        }
    }

    /**
     * Each pipeline change passes the widget's serialized value, the pipeline id, to
     * updateWinProbability.
     */
    private void setupPipelineListener() {
        if (dfForm.getWidget("pipeline") != null) {
            RSelect pipeLine = (RSelect) dfForm.getWidget("pipeline");
            pipeLine.setValueCallback(new WidgetAction() {
                @Override
                public void apply(FormWidget widget) {
                    String serialized = widget.serialize();
                    Timber.d("PIPELINE======>" + serialized);
                    updateWinProbability(serialized);
                }
            });
        }
    }

    /**
     * Win probability is editable only for a known pipeline with manual win probability on; an
     * unknown or empty id disables it.
     */
    private void updateWinProbability(String value) {
        DealPipeline pipeline = findPipeline(value);
        if (pipeline != null) {
            if (pipeline.isWinProbabilityEnabledManually()) {
                setWinProbabilityEnabled(true);
            } else {
                setWinProbabilityEnabled(false);
            }
        } else {
            setWinProbabilityEnabled(false);
        }
    }

    /**
     * The winProbability widget is cast to both ToggleListener and REditText; every toggle also
     * clears its text.
     */
    private void setWinProbabilityEnabled(boolean b) {
        FormWidget formWidget = dfForm.getWidget("winProbability");
        if (formWidget != null) {
            ToggleListener toggleListener = (ToggleListener) formWidget;
            toggleListener.onToggled(b);
            REditText editText = ((REditText) formWidget);
            editText.setTextValue(ValueField.create(""));
        }
    }

    /**
     * Linear search of the stored pipelines by their pipeline value; a missing list, a null or
     * empty id, or no match all return null.
     */
    private DealPipeline findPipeline(String id) {
        List<DealPipeline> pipelineList = AppPreferences.getInstance().getDealPipelines();
        if (pipelineList == null || id == null || id.equals("")) {
            return null;
        } else {
            for (int i = 0; i < pipelineList.size(); i++) {
                DealPipeline dealPipeline = pipelineList.get(i);
                if (dealPipeline.getPipeline().equals(id)) {
                    return dealPipeline;
                }
            }
        }
        return null;
    }

    /**
     * Removes closedAt and lostReason from the passed map itself, then returns the remaining
     * fields in the map's iteration order.
     */
    private List<FormField> filterFormFields(Map<String, FormField> fieldMap) {
        fieldMap.remove("closedAt");
        fieldMap.remove("lostReason");
        return new ArrayList<>(fieldMap.values());
    }

    /**
     * Picks the service call attachDeal makes: attach to a thread, attach to a contact with the
     * automation id, or move into a conversation.
     */
    public enum AttachType {
        EMAIL_DETAIL_THREAD,
        EMAIL_DETAIL_SEQUENCE,
        TEAM_INBOX_CONVERSATION
    }
}
