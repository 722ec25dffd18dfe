/*
 * Runs the screen that creates a company, either empty or prefilled from another company's values,
 * through a DynamicForm built from the cached company field definitions. On the first load, the
 * field map from preferences is trimmed and reordered, turned into a list and loaded into the
 * form. Later loads reuse that list and reapply the values saved in onPause. The save menu item
 * only starts validation. Once every field passes, an optional location lookup runs, then the form
 * JSON is posted, and a successful response closes this screen and opens the new company's detail
 * view.
 */
package com.zalbezo.salesmate.fragments.companies;

import android.location.Location;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.analytics.AnalyticsEvent;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dynaform.DynamicForm;
import com.zalbezo.salesmate.dynaform.FormCallback;
import com.zalbezo.salesmate.dynaform.WidgetAction;
import com.zalbezo.salesmate.dynaform.fieldtypes.FieldDataType;
import com.zalbezo.salesmate.dynaform.validators.Validator2;
import com.zalbezo.salesmate.dynaform.widgets.FormWidget;
import com.zalbezo.salesmate.dynaform.widgets.RAssociateContactView;
import com.zalbezo.salesmate.dynaform.widgets.RClearBitTextViewCompany;
import com.zalbezo.salesmate.dynaform.widgets.REditText;
import com.zalbezo.salesmate.dynaform.widgets.RSearchableSelect;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.zalbezo.salesmate.fragments.maps.LocationController;
import com.zalbezo.salesmate.webservices.api.CompanyWebService;
import com.zalbezo.salesmate.webservices.events.AddCompanyResEvent;
import com.zalbezo.salesmate.webservices.events.UpdateContactResEvent;
import com.zalbezo.salesmate.webservices.models.AssociatedContact;
import com.zalbezo.salesmate.webservices.models.ClearBitCompany;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.GeoLocationConfig;
import com.zalbezo.salesmate.webservices.models.LookUpEntry;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.ValueField;
import com.zalbezo.salesmate.webservices.reqres.EditableFieldRes;
import com.garlevia.uicomponents.annotations.MenuConfig;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.fragments.BaseFragment;
import com.garlevia.uicomponents.fragments.ToolbarFragment;
import com.garlevia.uicomponents.drawable.ToolbarUtils;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ScreenConfig(layout = R.layout.f_add_company, keepAlive = true)
@MenuConfig(menuRes = R.menu.f_add_company)
public class AddCompanyFragment extends ErrorHandlingFragment {

    /**
     * Assigned by AddCompanyFragment_ViewBinding from the layout and set back to null when the
     * binding is unbound.
     */
    @BindView(R.id.f_add_company_df_form)
    DynamicForm dfForm;

    /**
     * Overwritten in restoreArguments from the value that one of the two factory methods stored in
     * the arguments.
     */
    private OpenMode openMode = OpenMode.NEW_COMPANY_CREATE;
    private Module module;
    private List<AssociatedContact> associatedContacts;
    private List<AssociatedContact> selectedContacts;
    /**
     * Snapshot of the form's values, filled either from the clone arguments or by onPause, and
     * applied to the form each time it finishes loading.
     */
    private Map<String, ValueField> valueMap;
    /**
     * Stays null until the first successful build in showAttachmentPanel; a non-null list makes
     * restoreArguments reload this same list instead of rebuilding it from preferences.
     */
    List<FormField> formFields = null;
    /**
     * Set only by a successful location callback; a value of 0.0 is treated as no position, so no
     * coordinates are sent.
     */
    double latitude, longitude;


    public static AddCompanyFragment newInstance() {
        AddCompanyFragment fragment = new AddCompanyFragment();
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_OPEN_MODE", OpenMode.NEW_COMPANY_CREATE);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both objects are cast to Serializable to go into the Bundle, so the map and list passed in
     * must be serializable implementations such as HashMap or ArrayList, or the cast throws
     * ClassCastException.
     */
    public static BaseFragment newCloneInstance(Map<String, ValueField> valueMap, List<AssociatedContact> associatedContacts) {
        AddCompanyFragment fragment = new AddCompanyFragment();
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_OPEN_MODE", OpenMode.CREATE_CLONE);
        args.putSerializable("EXTRA_VALUE_MAP", (Serializable) valueMap);
        args.putSerializable("EXTRA_ASSOCIATED_CONTACTS", (Serializable) associatedContacts);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onPause() {
        // Captures what the user has typed before pausing, so the reload branch in
        // restoreArguments can put those values back.
        valueMap = dfForm.getValueMap();
        super.onPause();
    }

    /**
     * Casts the widget registered under "associate_contacts", so that key must hold an
     * RAssociateContactView.
     */
    private RAssociateContactView showTextTab() {
        return (RAssociateContactView) dfForm.getWidget("associate_contacts");
    }


    @Override
    public void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);
        // The module found here supplies the singular name used in both the title and the success
        // message in onEvent, so this must run before an AddCompanyResEvent is handled.
        module = AppPreferences.getInstance().getModuleByName("Company");
        setTitle(getString(R.string.add_module_name, module.getSingularName()));
        ToolbarUtils.tintNavigationIcon(R.color.white, toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }


    @Override
    public void restoreArguments(Bundle savedInstanceState) {
        // Makes the window resize when the keyboard opens, so the lower form fields can still be
        // reached.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Switching on the enum throws if the argument is missing, so the fragment must be created
        // through newInstance or newCloneInstance.
        openMode = (OpenMode) getArguments().getSerializable("EXTRA_OPEN_MODE");
        switch (openMode) {
            case CREATE_CLONE:
                valueMap = (Map<String, ValueField>) getArguments().getSerializable("EXTRA_VALUE_MAP");
                this.associatedContacts = (List<AssociatedContact>) getArguments().getSerializable("EXTRA_ASSOCIATED_CONTACTS");
                break;
        }

        dfForm.setOnFormEventListener(new FormCallback() {
            @Override
            public void onFormReady() {

            }

            @Override
            public void onSearchableValueSelected(RSearchableSelect rSearchableSelect, final ValueField valueField) {

            }

            @Override
            public void onLookUpEntrySelected(FormField formField, LookUpEntry lookUpEntry) {

            }

            @Override
            public boolean isValid(String key) {
                return false;
            }

            @Override
            public void showError(String errorMsg) {

            }

            @Override
            public void showWarning(String warningMsg) {

            }
        });


        // A non-null list means the form was already built once, for example when the kept
        // fragment comes back, so the same fields are loaded again rather than read from
        // preferences.
        if (formFields != null) {
            // Clears the widgets from the earlier load before the same list is loaded again.
            dfForm.clearForm();
            showLoading();
            dfForm.loadForm(this, formFields, new DynamicForm.FormEventListener() {
                @Override
                public void onFormReady() {
                    showContent();
                    // Values can only be set once the widgets exist, which is why they are applied
                    // inside onFormReady.
                    if (valueMap != null) {

                        dfForm.setValueMap(valueMap);

                        if (selectedContacts != null && selectedContacts.size() > 0) {
                            showTextTab().refreshContacts();
                            showTextTab().setContacts(selectedContacts);
                        }
                    }

                    // Only a newly started company gets the website autofill; a clone keeps the
                    // values it was given.
                    if (openMode == OpenMode.CREATE_CLONE) {
                        if (associatedContacts != null && associatedContacts.size() > 0) {
                        }
                    } else {
                        attachClearBitListener();
                    }

                }
            });
        } else {
            showAttachmentPanel();
        }
    }


    private void hideAttachmentPanel() {

        // Reads the whole form as JSON and checks the geolocation config again, because the
        // submission may arrive after an asynchronous location lookup.
        JsonObject jsonObject = dfForm.getJson();
        GeoLocationConfig geoLocationConfig = AppPreferences.getInstance().getGeoLocationConfig2();
        if (geoLocationConfig != null && geoLocationConfig.isEnabled() && geoLocationConfig.isEnabledForCompany()) {
            registerFragment(this, AnalyticsEvent.ADD_COMPANY_WITH_GEO);
            // Both coordinates must be nonzero: latitude 12.5 with longitude 0.0 adds neither
            // property, and neither does a failed lookup that leaves both at 0.0.
            if (latitude != 0.0 && longitude != 0.0) {
                jsonObject.addProperty("createdLatitude", latitude);
                jsonObject.addProperty("createdLongitude", longitude);
            }
        } else {
            registerFragment(this, AnalyticsEvent.ADD_COMPANY);
        }

        sendRequest(jsonObject);
    }

    /**
     * When the device is offline, this hides the progress that onAllValid may have shown and
     * reports the error. When online, the result arrives later as an AddCompanyResEvent.
     */
    private void sendRequest(JsonObject jsonObject) {
        if (isNetworkConnected()) {
            showProgress();
            addSubscription(CompanyWebService.getInstance().addCompany(jsonObject));
        } else {
            hideProgress();
            showInternetNotAvailableError();
        }
    }

    /**
     * Delivered on the main thread, so the UI calls below are allowed; an error event is passed to
     * showRestEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AddCompanyResEvent event) {
        hideProgress();
        if (!event.isError()) {
            String companyId = event.getAddCompanyRes().getCompanyId();
            String companyName = event.getAddCompanyRes().getCompanyName();
            // Pairs the new company's id and name, so the snackbar can offer to create a deal for
            // that company.
            AbstractMap.SimpleEntry simpleEntry = new AbstractMap.SimpleEntry<>(companyId, companyName);
            String message = getString(R.string.add_success_message, module.getSingularName());
            // This screen is closed before the detail screen of the new company is opened; closing
            // it detaches it, so the activity is kept for the calls after.
            MainActivity mainActivity = getMainActivity();
            mainActivity.onBackPressed();
            mainActivity.prepareDetailNavigation();
            mainActivity.openCompanyDetail(companyId);
            mainActivity.showCreateDealForCompanySnackbar(message, simpleEntry);
        } else {
            showRestEvent(event);
        }
    }

    /**
     * Opens the detail screen for the given id only when a network connection is available;
     * otherwise it shows the offline error.
     */
    public void onCompanyIdReceived(String companyId) {
        if (isNetworkConnected()) {
            getMainActivity().prepareDetailNavigation();
            getMainActivity().openCompanyDetail(companyId);
        } else {
            showInternetNotAvailableError();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateContactResEvent event) {
        hideProgress();
        if (!event.isError()) {
            // A successful update closes this screen through the activity's back handling.
            getActivity().onBackPressed();
        } else {
            showRestEvent(event);
        }
    }

    @Override
    public void loadData() {

        // Save only hides the keyboard and starts validation; the submission continues in the
        // ValidationListener below once every field is valid.
        setMenuItemListener(new ToolbarFragment.MenuItemListener() {
            @Override
            public void onMenuItemSelected(MenuItem item, View menuItemView) {
                if (item.getItemId() == R.id.f_add_company_save) {
                    hideKeyboard();
                    dfForm.validate();
                }
            }
        });

        dfForm.setValidationListener(new DynamicForm.ValidationListener() {
            @Override
            public void onAllValid() {
                // With geolocation enabled for companies, a location is requested first. All four
                // outcomes submit the form, so a failed lookup, a denied permission or cancelled
                // settings still saves the company, just without coordinates.
                GeoLocationConfig geoLocationConfig = AppPreferences.getInstance().getGeoLocationConfig2();
                if (geoLocationConfig != null && geoLocationConfig.isEnabled() && geoLocationConfig.isEnabledForCompany()) {
                    showProgress();
                    getMainActivity().setMapListener(new LocationController.LocationListener() {
                        @Override
                        public void onLocationReceived(Location location) {
                            // Ignores callbacks that arrive after this screen is no longer
                            // visible, so a late location does not submit from a hidden screen.
                            if (isVisible()) {
                                latitude = location.getLatitude();
                                longitude = location.getLongitude();
                                hideAttachmentPanel();
                            }
                        }

                        @Override
                        public void onLocationFailed() {
                            if (isVisible()) {
                                hideAttachmentPanel();
                            }
                        }

                        @Override
                        public void onLocationSettingsCancelled() {
                            if (isVisible()) {
                                hideAttachmentPanel();
                            }
                        }

                        @Override
                        public void onLocationPermissionDenied() {
                            if (isVisible()) {
                                hideAttachmentPanel();
                            }
                        }
                    });
                } else {
                    hideAttachmentPanel();
                }
            }

            @Override
            public void onFieldInvalid(FormWidget formWidget, Validator2 validator) {

            }
        });

    }

    private void showAttachmentPanel() {
        // Builds the field list from the cached company field definitions. Without them, the form
        // stays empty and formFields stays null, so the next restoreArguments tries again.
        EditableFieldRes editableFieldRes = AppPreferences.getInstance().getEditableFieldRes();
        if (editableFieldRes != null) {
            Map<String, FormField> map = editableFieldRes.getCompanyFieldMap();

            if (map.get("name") != null) {
                // The name field gets group order -1, sort order 0 and the "System Fields" group.
                // It becomes a ClearBit lookup only when a new company is created with auto sync
                // enabled; clones keep the plain type.
                map.get("name").setGroupSortOrder(-1);
                map.get("name").setSortOrder(0);
                map.get("name").setGroupName("System Fields");
                if (openMode == OpenMode.NEW_COMPANY_CREATE && AppPreferences.getInstance().isAutoSyncEnabled()) {
                    map.get("name").setDataType(FieldDataType.CLEAR_BIT_TEXT_VIEW_COMPANY);
                }
            }

            // Drops createdAddress, so that field never appears in the form.
            if (map.containsKey("createdAddress")) {
                map.remove("createdAddress");
            }
            // The list follows the map's iteration order once buildFormFieldList has removed the
            // contact-only keys.
            formFields = buildFormFieldList(map);
            dfForm.loadForm(this, formFields, new DynamicForm.FormEventListener() {
                @Override
                public void onFormReady() {
                    if (valueMap != null) {
                        dfForm.setValueMap(valueMap);
                    }

                    if (openMode == OpenMode.CREATE_CLONE) {
                        if (associatedContacts != null && associatedContacts.size() > 0) {

                        }
                    } else {
                        attachClearBitListener();
                    }

                    // Focuses the name widget and opens the keyboard for either of its two
                    // possible types; any other data type gets no keyboard.
                    if (dfForm.getWidget("name") != null && dfForm.getWidget("name").getField() != null) {
                        FormField formField = dfForm.getWidget("name").getField();
                        switch (formField.getDataType()) {
                            case TEXT:
                                ((REditText) dfForm.getWidget("name")).showKeyboard();
                                break;
                            case CLEAR_BIT_TEXT_VIEW_COMPANY:
                                ((RClearBitTextViewCompany) dfForm.getWidget("name")).showKeyboard();
                                break;
                        }
                    }
                }
            });
        } else {
            showSnackbarRes(R.string.something_went_wrong);
        }
    }

    /**
     * When the name widget is a plain text view (a clone, or auto sync off), the cast throws and
     * the exception is swallowed, so no autofill is attached.
     */
    private void attachClearBitListener() {
        if (dfForm.getWidget("name") != null) {
            try {
                final RClearBitTextViewCompany widget = (RClearBitTextViewCompany) dfForm.getWidget("name");
                widget.setValueCallback(new WidgetAction() {
                    @Override
                    public void apply(FormWidget formWidget) {
                        // Runs when the ClearBit widget reports a value; a selected suggestion's
                        // domain is copied into the website field.
                        ClearBitCompany clearBitCompany = widget.getSelectedCompany();
                        if (clearBitCompany != null) {
                            String site = clearBitCompany.getDomain();
                            fillWebsite(site);
                        }
                    }
                });
            } catch (Exception ex) {
                // the name widget is not a ClearBit view
            }
        }
    }

    private void fillWebsite(String site) {
        // Nothing happens for a null or empty domain, or when the form has no website widget.
        if (site != null && !site.equals("") && dfForm.getWidget("website") != null) {
            ValueField valueField = new ValueField();
            valueField.setValue(site);
            dfForm.getWidget("website").setValue(valueField);
        }
    }

    /**
     * Removes designation, company and isCompany from the given map itself before copying its
     * values into a new list.
     */
    private List<FormField> buildFormFieldList(Map<String, FormField> formFieldMap) {
        formFieldMap.remove("designation");
        formFieldMap.remove("company");
        formFieldMap.remove("isCompany");
        return new ArrayList<>(formFieldMap.values());
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

    }

    /**
     * Stored in the arguments with putSerializable, which works because every Java enum is
     * Serializable.
     */
    enum OpenMode {
        NEW_COMPANY_CREATE,
        CREATE_CLONE;
    }
}
