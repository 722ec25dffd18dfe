/*
 * Lets the user create a contact through a dynamic form built from contact field definitions, then
 * sends the form's JSON to the contact service. restoreArguments reads the prefill map and
 * force-create flag, then either rebuilds the form from the cached formFields or loads field
 * definitions through loadFormFields. loadData wires the save menu item, which runs the name check
 * and then form validation; onAllValid may wait for a location result before submitContact sends
 * the request. Results arrive as event bus events on the main thread, and a successful add opens
 * the new contact's detail screen and shows a snackbar. savedValueMap holds entered values across
 * rebuilds and is reapplied each time the form reports ready.
 */
package com.zalbezo.salesmate.fragments.contact;

import android.location.Location;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.analytics.AnalyticsEvent;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dynaform.DynamicForm;
import com.zalbezo.salesmate.dynaform.FormCallback;
import com.zalbezo.salesmate.dynaform.validators.Validator2;
import com.zalbezo.salesmate.dynaform.widgets.FormWidget;
import com.zalbezo.salesmate.dynaform.widgets.REditText;
import com.zalbezo.salesmate.dynaform.widgets.RSearchableSelect;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.zalbezo.salesmate.fragments.dashboard.DashboardFragment;
import com.zalbezo.salesmate.fragments.maps.LocationController;
import com.zalbezo.salesmate.views.AppButton;
import com.zalbezo.salesmate.webservices.api.ContactService;
import com.zalbezo.salesmate.webservices.events.AddContactResEvent;
import com.zalbezo.salesmate.webservices.events.ContactEditableFieldResEvent;
import com.zalbezo.salesmate.webservices.events.UpdateContactResEvent;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.GeoLocationConfig;
import com.zalbezo.salesmate.webservices.models.LookUpEntry;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.ValueField;
import com.zalbezo.salesmate.webservices.reqres.EditableFieldRes;
import com.garlevia.uicomponents.annotations.MenuConfig;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.fragments.ToolbarFragment;
import com.garlevia.uicomponents.drawable.ToolbarUtils;
import com.garlevia.uicomponents.views.ContentLoadErrorView;

import io.intercom.android.sdk.Intercom;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ScreenConfig(layout = R.layout.f_add_contact, keepAlive = true)
@MenuConfig(menuRes = R.menu.f_add_contact)
public class AddContactFragment extends ErrorHandlingFragment {
    /**
     * Field definitions from the first load. Once set, restoreArguments rebuilds the form from
     * this list instead of reading the definitions again.
     */
    List<FormField> formFields = null;
    /**
     * In force-create mode every field is made optional, the feedback button is shown, addContact
     * is called with true, and after success the back stack returns to the dashboard.
     */
    boolean forceCreate = false;
    /**
     * Zero until a location fix arrives. submitContact sends coordinates only when both are
     * non-zero.
     */
    double latitude, longitude;
    @BindView(R.id.f_add_contact_df_form)
    DynamicForm dfForm;
    @BindView(R.id.f_add_contact_bt_share_feedback)
    AppButton btShareFeedback;
    /**
     * Values to put back into the form when it becomes ready. They come from the arguments or are
     * captured in onPause.
     */
    private Map<String, ValueField> savedValueMap;
    /**
     * Set in onToolbarReady. The title and the success message both read its singular name.
     */
    private Module module;

    public AddContactFragment() {
    }

    public static AddContactFragment newInstance() {
        AddContactFragment fragment = new AddContactFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The map is cast to Serializable for the bundle, so it must be a serializable Map
     * implementation or the cast throws a ClassCastException; a null map passes and is ignored in
     * restoreArguments.
     */
    public static AddContactFragment createWithValues(Map<String, ValueField> valueMap, boolean forceCreate) {
        AddContactFragment fragment = new AddContactFragment();
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_VALUE_MAP", (Serializable) valueMap);
        args.putBoolean("EXTRA_VALUE_FORCE_CREATE", forceCreate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
    }

    @Override
    public void onPause() {
        // Keeps what the user typed so the form can be refilled when it is rebuilt after the
        // pause.
        savedValueMap = dfForm.getValueMap();
        super.onPause();
    }

    @Override
    public void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);
        module = AppPreferences.getInstance().getModuleByName("Contact");
        setTitle(getString(R.string.add_module_name, module.getSingularName()));

        ToolbarUtils.tintNavigationIcon(R.color.white, toolbar);

        toolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().onBackPressed();
                    }
                });
    }

    @Override
    public void restoreArguments(Bundle args) {
        // Resize mode makes the window shrink when the keyboard opens, so the lower form fields
        // stay reachable.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        forceCreate = getArguments().getBoolean("EXTRA_VALUE_FORCE_CREATE", false);
        if (forceCreate) {
            btShareFeedback.setVisibility(View.VISIBLE);
        }

        // When the arguments carry a map, it replaces whatever savedValueMap held before.
        Map<String, ValueField> valueMap = (Map<String, ValueField>) getArguments().getSerializable("EXTRA_VALUE_MAP");
        if (valueMap != null) {
            savedValueMap = valueMap;
        }

        dfForm.setOnFormEventListener(new FormCallback() {
            @Override
            public void onFormReady() {

            }

            @Override
            public void onSearchableValueSelected(RSearchableSelect searchableSelect, ValueField selectedValue) {

            }

            @Override
            public void onLookUpEntrySelected(FormField field, LookUpEntry lookUpEntry) {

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
        });

        // A non-null list means the form was built before. It is cleared and rebuilt from the
        // cached fields, and the loading state lasts until onFormReady calls showContent.
        if (formFields != null) {
            dfForm.clearForm();
            showLoading();

            dfForm.loadForm(this, formFields, new DynamicForm.FormEventListener() {
                @Override
                public void onFormReady() {
                    // The default currency is applied before the saved values, so a saved currency
                    // choice overwrites the default.
                    setDefaultCurrency();
                    if (savedValueMap != null) dfForm.setValueMap(savedValueMap);
                    showContent();
                }
            });
        } else {
            loadFormFields();
        }
    }

    private void submitContact() {
        JsonObject json = dfForm.getJson();

        // The same three conditions as in onAllValid decide which analytics event is logged and
        // whether coordinates are attached.
        GeoLocationConfig geoLocationConfig = AppPreferences.getInstance().getGeoLocationConfig2();

        if (geoLocationConfig != null && geoLocationConfig.isEnabled() && geoLocationConfig.isEnabledForContact()) {
            registerFragment(this, AnalyticsEvent.ADD_CONTACT_WITH_GEO);

            // A fix where either coordinate is exactly 0 is treated as no fix, and no coordinates
            // are sent.
            if (latitude != 0 && longitude != 0) {
                json.addProperty("createdLatitude", latitude);
                json.addProperty("createdLongitude", longitude);
            }
        } else {
            registerFragment(this, AnalyticsEvent.ADD_CONTACT);
        }

        sendContactRequest(json);
    }

    private void sendContactRequest(JsonObject json) {
        // Progress may already be showing from onAllValid, so the offline branch hides it before
        // showing the error.
        if (isNetworkConnected()) {
            showProgress();

            if (forceCreate) {
                registerFragment(this, AnalyticsEvent.ADD_CONTACT_WITH_BUSINESS_CARD);
                // The force-create path calls addContact with true rather than
                // addContactWithLocation. Either way the result comes back as an
                // AddContactResEvent.
                addSubscription(ContactService.getInstance().addContact(json, true));
            } else {
                addSubscription(ContactService.getInstance().addContactWithLocation(json));
            }
        } else {
            hideProgress();
            showInternetNotAvailableError();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AddContactResEvent event) {
        hideProgress();

        // Progress is hidden first so that both the success path and the error path leave no
        // spinner behind.
        if (!event.isError()) {
            getMainActivity().checkRatingPrompt();

            String contactId = event.getAddContactRes().getContactId();
            String contactName = event.getAddContactRes().getContactName();
            String companyId = event.getAddContactRes().getCompanyId();
            String companyName = event.getAddContactRes().getCompanyName();
            // Id and display name pairs that the success message uses for the new contact and its
            // company (null when the contact has no company).
            AbstractMap.SimpleEntry<String, String> contactEntry = new AbstractMap.SimpleEntry<>(contactId, contactName);
            // companyName is only used when a company id exists.
            AbstractMap.SimpleEntry<String, String> companyEntry = companyId == null ? null : new AbstractMap.SimpleEntry<>(companyId, companyName);

            // Opening the detail closes this screen, so the activity is kept for the calls after.
            String message = getString(R.string.add_success_message, module.getSingularName());
            MainActivity mainActivity = getMainActivity();
            openContact(contactId);

            if (forceCreate) {
                // Only in force-create mode, after the detail is opened, the back stack is popped
                // back to the dashboard entry.
                mainActivity.popBackStackTo(DashboardFragment.class.getName());
            }

            mainActivity.showCreateDealSnackbar(message, contactEntry, companyEntry);
        } else {
            showRestEvent(event);
        }
    }

    /**
     * Offline, no navigation happens and an error is shown instead. The success snackbar is still
     * shown by onEvent.
     */
    public void openContact(String contactId) {
        if (isNetworkConnected()) {
            MainActivity mainActivity = getMainActivity();
            mainActivity.prepareDetailNavigation();
            mainActivity.openContactDetail(contactId);
        } else {
            showInternetNotAvailableError();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateContactResEvent event) {
        hideProgress();
        if (!event.isError()) {
            // After a successful update the screen goes back. On error only the progress is
            // hidden.
            getActivity().onBackPressed();
        }
    }

    @Override
    public void loadData() {
        setMenuItemListener(new ToolbarFragment.MenuItemListener() {
            @Override
            public void onMenuItemSelected(MenuItem item, View view) {
                if (item.getItemId() == R.id.f_add_contact_save) {
                    hideKeyboard();

                    if (dfForm != null) {
                        // The first-or-last-name check runs first. dfForm.validate() runs only if
                        // that check passes, and its outcome arrives through the
                        // ValidationListener set below.
                        if (validateNameFields()) {
                            dfForm.validate();
                        }
                    } else {
                        showSnackbarRes(R.string.something_went_wrong);
                    }
                }
            }
        });

        btShareFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intercom.client().displayConversationsList();
            }
        });

        // onFieldInvalid does nothing here; onAllValid decides how the contact is submitted.
        dfForm.setValidationListener(new DynamicForm.ValidationListener() {
            @Override
            public void onFieldInvalid(FormWidget widget, Validator2 validator) {
            }

            @Override
            public void onAllValid() {
                GeoLocationConfig geoLocationConfig = AppPreferences.getInstance().getGeoLocationConfig2();

                // When geolocation is enabled for contacts, submission waits for the map listener.
                // A fix, a failure, cancelled settings and denied permission all submit the
                // contact, but only a fix sets coordinates. Each callback submits only while the
                // fragment is visible, so a result that arrives after the user leaves sends
                // nothing.
                if (geoLocationConfig != null && geoLocationConfig.isEnabled() && geoLocationConfig.isEnabledForContact()) {
                    showProgress();

                    getMainActivity().setMapListener(new LocationController.LocationListener() {
                        @Override
                        public void onLocationReceived(Location loc) {
                            if (isVisible()) {
                                latitude = loc.getLatitude();
                                longitude = loc.getLongitude();

                                submitContact();
                            }
                        }

                        @Override
                        public void onLocationFailed() {
                            if (isVisible()) {
                                submitContact();
                            }
                        }

                        @Override
                        public void onLocationSettingsCancelled() {
                            if (isVisible()) {
                                submitContact();
                            }
                        }

                        @Override
                        public void onLocationPermissionDenied() {
                            if (isVisible()) {
                                submitContact();
                            }
                        }
                    });
                } else {
                    submitContact();
                }
            }
        });
    }

    /**
     * Applies only when firstName is not required. If both names trim to empty, both widgets show
     * the error and the form scrolls to the one with the lower sort order, the one higher in the
     * form. For example, firstName order 3 and lastName order 1 gives 3 > 1, so it scrolls to
     * lastName; equal orders scroll to firstName. Both widgets must exist in the form.
     */
    private boolean validateNameFields() {
        FormWidget lastNameWidget = dfForm.getWidget("lastName");
        FormWidget firstNameWidget = dfForm.getWidget("firstName");

        FormField firstNameField = firstNameWidget.getField();
        if (!firstNameField.isRequired()) {
            String lastNameValue = lastNameWidget.serialize().trim();
            String firstNameValue = firstNameWidget.serialize().trim();
            if (firstNameValue.equals("") && lastNameValue.equals("")) {
                lastNameWidget.showError("First Name or Last Name is required");
                firstNameWidget.showError("First Name or Last Name is required");
                int lastNameOrder = lastNameWidget.getField().getSortOrder();
                int firstNameOrder = firstNameWidget.getField().getSortOrder();
                if (firstNameOrder > lastNameOrder) dfForm.scrollToView(lastNameWidget.getView());
                else dfForm.scrollToView(firstNameWidget.getView());
                return false;
            }
        }
        return true;
    }

    /**
     * Builds the form from the editable field definitions held in AppPreferences. It shows an
     * error when they are absent, and the offline error when there is no network, in which case no
     * form is built.
     */
    private void loadFormFields() {
        EditableFieldRes editableFieldRes = AppPreferences.getInstance().getEditableFieldRes();
        if (editableFieldRes != null) {
            Map<String, FormField> fieldMap = editableFieldRes.getContactFieldMap();

            if (fieldMap != null) {
                if (isNetworkConnected()) {
                    // createdAddress and name are dropped so they never appear as inputs in the
                    // form.
                    if (fieldMap.containsKey("createdAddress"))
                        fieldMap.remove("createdAddress");

                    fieldMap.remove("name");

                    formFields = toFormFieldList(fieldMap);

                    // Clears the required flag on each field, so validation passes even when the
                    // form is left empty.
                    if (forceCreate) {
                        // toggle off all field's mandatory property
                        for (int i=0; i<formFields.size(); i++) {
                            formFields.get(i).setIsRequired(false);
                        }
                    }

                    // Unlike the rebuild in restoreArguments, this ready callback does not call
                    // showContent. It focuses lastName and opens the keyboard.
                    dfForm.loadForm(this, formFields, new DynamicForm.FormEventListener() {
                        @Override
                        public void onFormReady() {
                            setDefaultCurrency();

                            if (savedValueMap != null) dfForm.setValueMap(savedValueMap);

                            if (dfForm.getWidget("lastName") != null) {
                                // The cast assumes the lastName widget is an REditText.
                                REditText lastNameField = (REditText) dfForm.getWidget("lastName");
                                lastNameField.showKeyboard();
                            }
                        }
                    });
                } else {
                    showInternetNotAvailableError();
                }
            } else {
                showGenericError(null);
            }
        } else {
            showGenericError(null);
        }
    }

    /**
     * Handles field definitions that come from the contact service. The name field is removed and
     * the form is built the same way as in loadFormFields. On error the content is shown with a
     * retry that runs loadFormFields.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ContactEditableFieldResEvent event) {
        if (!event.isError()) {
            Map<String, FormField> fieldMap = event.getContactEditableFieldRes().getFormFieldMap();
            fieldMap.remove("name");

            formFields = toFormFieldList(fieldMap);
            dfForm.loadForm(this, formFields, new DynamicForm.FormEventListener() {
                @Override
                public void onFormReady() {
                    setDefaultCurrency();

                    if (savedValueMap != null) dfForm.setValueMap(savedValueMap);

                    showContent();
                }
            });
        } else {
            showContent();
            showRestEventError(event, new ContentLoadErrorView.RetryListener() {
                @Override
                public void onRetry() {
                    loadFormFields();
                }
            });
        }
    }

    /**
     * Selects the user's login currency code in the currency widget. It does nothing when the form
     * has no currency field.
     */
    private void setDefaultCurrency() {
        final String currencyCode = AppPreferences.getInstance().getLoginRes().getCurrencySettings().getCurrencyCode();

        if (dfForm.getWidget("currency") != null) {
            RSearchableSelect searchableSelect = (RSearchableSelect) dfForm.getWidget("currency");
            searchableSelect.selectById(currencyCode);
        }
    }

    private List<FormField> toFormFieldList(Map<String, FormField> fieldMap) {
        // The list follows the map's values() iteration order, and the form is built in that
        // order.
        return new ArrayList<>(fieldMap.values());
    }
}
