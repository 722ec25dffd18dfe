/*
 * Builds a dialog that quickly creates a contact or a company from a dynamic form, then reports
 * the new record back to its caller. The factory methods put the form type, field definitions and
 * either typed text or preset values into the arguments bundle, and onActivityCreated reads them
 * back to set the title, the button text and the pre-filled form. Save runs validation, and a
 * valid form goes through an optional location request and a network check before the matching web
 * service is called. The latitude and longitude fields are shared state, written by the location
 * callback and read when the request body is built. A successful save notifies the listener and
 * the target fragment, then dismisses the dialog.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.analytics.AnalyticsEvent;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dynaform.DynamicForm;
import com.zalbezo.salesmate.dynaform.WidgetAction;
import com.zalbezo.salesmate.dynaform.fieldtypes.FieldDataType;
import com.zalbezo.salesmate.dynaform.validators.Validator2;
import com.zalbezo.salesmate.dynaform.widgets.FormWidget;
import com.zalbezo.salesmate.dynaform.widgets.RClearBitTextViewCompany;
import com.zalbezo.salesmate.dynaform.widgets.REditText;
import com.zalbezo.salesmate.fragments.maps.LocationController;
import com.zalbezo.salesmate.views.AppButton;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.api.ApiSubscriber;
import com.zalbezo.salesmate.webservices.api.CompanyWebService;
import com.zalbezo.salesmate.webservices.api.ContactService;
import com.zalbezo.salesmate.webservices.events.RestError;
import com.zalbezo.salesmate.webservices.models.ClearBitCompany;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.GeoLocationConfig;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.ValueField;
import com.zalbezo.salesmate.webservices.reqres.AddCompanyRes;
import com.zalbezo.salesmate.webservices.reqres.AddContactRes;
import com.garlevia.uicomponents.annotations.ToolbarConfig;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.List;

@ToolbarConfig(titleRes = R.layout.df_subform)
public class SubFormDialogFragment extends BaseDialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the dialog theme here, before the dialog is built, and removes the window title
        // because tvTitle shows the heading instead.
        setStyle(STYLE_NO_TITLE, R.style.alert_dialog_theme);
    }

    /**
     * Picks the module used for the title, the name handling, the validation path and the web
     * service called on save.
     */
    public enum FormType {
        CREATE_COMPANY,
        CREATE_CONTACT
    }

    /**
     * These views are assigned by the generated binding class, so they are null before binding and
     * after unbind.
     */
    @BindView(R.id.df_subform_dfForm)
    DynamicForm dynamicForm;
    @BindView(R.id.df_subform_btn_save)
    AppButton btnSave;
    @BindView(R.id.df_subform_btn_cancel)
    AppTextView btnCancel;
    @BindView(R.id.df_subform_title)
    AppTextView tvTitle;

    /**
     * if not null then fill form Field Values, or else fill fields by enteredText
     */
    private List<AbstractMap.SimpleEntry<String, ValueField>> valueFields;

    /**
     * Text entered by the user; used to fill the contact or company name fields.
     */
    private String enteredText = "";
    /**
     * Form definition read from the arguments; for companies the "name" entry may have its data
     * type changed in place before the form loads.
     */
    List<FormField> formFields;
    FormType formType;
    /**
     * Both stay 0 until onLocationReceived writes them, and the submit methods send coordinates
     * only when both are nonzero.
     */
    double latitude;
    double longitude;
    /**
     * Optional; it is notified only after a successful save, before the dialog is dismissed.
     */
    private EntitySavedListener entitySavedListener;

    /**
     * No value list is stored, so onActivityCreated finds valueFields null and fills the name
     * fields from enteredText. The casts to Serializable need the list objects to be serializable
     * at runtime, or a ClassCastException is thrown here.
     */
    public static SubFormDialogFragment newInstance(String enteredText,
                                                    List<FormField> formFields,
                                                    FormType formType) {

        SubFormDialogFragment dialogFragment = new SubFormDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_FORM_TYPE", formType);
        bundle.putString("EXTRA_ENTERED_TEXT", enteredText);
        bundle.putSerializable("EXTRA_FORM_FIELDS", (Serializable) formFields);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    /**
     * Creates the dialog with its fields pre-filled from the given values.
     */
    public static SubFormDialogFragment newInstanceWithValues(
            List<AbstractMap.SimpleEntry<String, ValueField>> valueFields, List<FormField> formFields,
            FormType formType) {

        // No entered text is stored, so enteredText falls back to "" when the arguments are read.
        SubFormDialogFragment dialogFragment = new SubFormDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_FORM_TYPE", formType);
        bundle.putSerializable("EXTRA_FORM_FIELDS_VALUE", (Serializable) valueFields);
        bundle.putSerializable("EXTRA_FORM_FIELDS", (Serializable) formFields);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        centerContentView();

        dynamicForm.setShowGroups(false);
        // Both modules are looked up only for their singular names, which go into the dialog
        // title.
        Module module = AppPreferences.getInstance().getModuleByName("Contact");
        Module companyModule = AppPreferences.getInstance().getModuleByName("Company");

        formFields = (List<FormField>) getArguments().getSerializable("EXTRA_FORM_FIELDS");
        formType = (FormType) getArguments().getSerializable("EXTRA_FORM_TYPE");
        enteredText = getArguments().getString("EXTRA_ENTERED_TEXT", "");
        valueFields = (List<AbstractMap.SimpleEntry<String, ValueField>>) getArguments().getSerializable("EXTRA_FORM_FIELDS_VALUE");
        // Preset values get the plain save label, while a dialog opened from typed text gets the
        // save-and-associate label.
        String btnSaveText = (valueFields != null) ? getString(R.string.df_subform_btn_save) : getString(R.string.df_subform_btn_save_and_associate);
        btnSave.setText(btnSaveText);
        String title = "";
        switch (formType) {
            case CREATE_COMPANY:
                title = getString(R.string.df_subform_create_company_title, companyModule.getSingularName());
                break;
            case CREATE_CONTACT:
                title = getString(R.string.df_subform_create_contact_title, module.getSingularName());
                break;
        }
        tvTitle.setText(title);

        // With auto sync on, the first field named "name" is switched to the company lookup widget
        // type before loadForm builds it. The inner break stops the search at that first match,
        // and a form without such a field is left unchanged.
        switch (formType) {
            case CREATE_COMPANY:
                for (FormField field : formFields) {
                    if (field.getFieldName().equals("name")) {
                        if (AppPreferences.getInstance().isAutoSyncEnabled()) {
                            field.setDataType(FieldDataType.CLEAR_BIT_TEXT_VIEW_COMPANY);
                        }
                        break;
                    }
                }
                break;
        }

        // onFormReady runs once the widgets exist, so getWidget lookups and setValue calls are
        // only made inside it.
        dynamicForm.loadForm(this, formFields, new DynamicForm.FormEventListener() {
            @Override
            public void onFormReady() {
                // Copies each preset value into the widget whose key matches; keys with no widget
                // in the form are skipped.
                if (valueFields != null) {
                    for (int i = 0; i < valueFields.size(); i++) {
                        String key = valueFields.get(i).getKey();
                        FormWidget widget = dynamicForm.getWidget(key);
                        if (widget != null) {
                            widget.setValue(valueFields.get(i).getValue());
                        }
                    }
                }
                /*
                In create company dialog enteredText will be assigned to company name
                */
                if (formType == FormType.CREATE_CONTACT) {
                    // The last space-separated word becomes the last name and every earlier word
                    // the first name. For example "Ann Marie Smith" gives first "Ann Marie" and
                    // last "Smith", while "Smith" gives an empty first name, because the loop runs
                    // to length - 1.
                    if (valueFields == null) {
                        String nameDelimiter = " ";
                        String[] names = enteredText.trim().split(nameDelimiter);
                        if (names.length > 0) {
                            String first_name = "";
                            for (int i = 0; i < names.length - 1; i++) {
                                first_name += (names[i] + " ");
                            }
                            dynamicForm.getWidget("firstName").setValue(ValueField.create(first_name.trim()));
                            String last_name = names[names.length - 1];
                            dynamicForm.getWidget("lastName").setValue(ValueField.create(last_name));
                        }
                    }
                    // Focuses the last-name field, which receives the final word of the typed
                    // text.
                    if (dynamicForm.getWidget("lastName") != null)
                        ((REditText) dynamicForm.getWidget("lastName")).showKeyboard();
                } else {
                    // For companies the whole typed text, not split, becomes the company name.
                    if (valueFields == null) {
                        dynamicForm.getWidget("name").setValue(ValueField.create(enteredText));
                    }
                    if (dynamicForm.getWidget("name") != null && dynamicForm.getWidget("name").getField() != null) {
                        FormField field = dynamicForm.getWidget("name").getField();
                        // Focus depends on the name field's widget type. Only the company lookup
                        // type also registers the callback that fills the website.
                        switch (field.getDataType()) {
                            case CLEAR_BIT_TEXT_VIEW_COMPANY:
                                ((RClearBitTextViewCompany) dynamicForm.getWidget("name")).showKeyboard();
                                notifyWhenLaidOut();
                                break;
                            case TEXT:
                                ((REditText) dynamicForm.getWidget("name")).showKeyboard();
                                break;
                        }
                    }
                }
                hideKeyboard();
            }
        });

        // onAllValid fires after dynamicForm.validate passes. A location is requested only when
        // the global geolocation flag and the flag for this form type are both on; otherwise the
        // form is submitted straight away.
        dynamicForm.setValidationListener(new DynamicForm.ValidationListener() {
            @Override
            public void onAllValid() {
                GeoLocationConfig config = AppPreferences.getInstance().getGeoLocationConfig2();
                if (config != null && config.isEnabled()) {
                    switch (formType) {
                        case CREATE_COMPANY:
                            if (config.isEnabledForCompany()) {
                                requestLocationThenSubmit();
                            } else {
                                submitOrFallback();
                            }
                            break;
                        case CREATE_CONTACT:
                            if (config.isEnabledForContact()) {
                                requestLocationThenSubmit();
                            } else {
                                submitOrFallback();
                            }
                            break;
                    }
                } else {
                    submitOrFallback();
                }
            }

            // No extra handling; the form widgets show their own validation errors.
            @Override
            public void onFieldInvalid(FormWidget widget, Validator2 failedValidator) {

            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Contacts must pass the first-or-last-name check before the form's own validators
                // run, and onAllValid can only fire after both pass.
                switch (formType) {
                    case CREATE_COMPANY:
                        dynamicForm.validate();
                        break;
                    case CREATE_CONTACT:
                        if (validateNameFields()) {
                            dynamicForm.validate();
                        }
                        break;
                }
            }
        });

        // Closes without saving, and dismissAllowingStateLoss lets it close even after the host
        // has saved its state.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

    }


    /**
     * Registers a value callback on the company lookup widget. Whenever it reports a selected
     * company, that company's domain is written into the website field. Any exception thrown while
     * casting or registering is swallowed, so the form still works without the autofill.
     */
    private void notifyWhenLaidOut() {
        if (dynamicForm.getWidget("name") != null) {
            try {
                final RClearBitTextViewCompany companyWidget =
                        (RClearBitTextViewCompany) dynamicForm.getWidget("name");

                companyWidget.setValueCallback(new WidgetAction() {
                    @Override
                    public void apply(FormWidget formWidget) {
                        ClearBitCompany clearBitCompany = companyWidget.getSelectedCompany();
                        if (clearBitCompany != null) {
                            String domain = clearBitCompany.getDomain();
                            fillWebsite(domain);
                        }
                    }
                });
            } catch (Exception e) {

            }
        }
    }

    /**
     * Does nothing for a null or empty domain, or when the form has no website widget.
     */
    private void fillWebsite(String domain) {
        if (domain != null && !domain.equals("") && dynamicForm.getWidget("website") != null) {

            ValueField valueField = new ValueField();
            valueField.setValue(domain);
            dynamicForm.getWidget("website").setValue(valueField);
        }
    }

    /**
     * When the first name is optional, at least one of first or last name must be filled.
     */
    private boolean validateNameFields() {
        FormWidget widgetLastName = dynamicForm.getWidget("lastName");
        FormWidget widgetFirstName = dynamicForm.getWidget("firstName");
        // A required first name is left to the form validators; this combined check only applies
        // when the first name is optional.
        boolean requiredFirstName = widgetFirstName.getField().isRequired();
        if (!requiredFirstName) {
            String lastName = widgetLastName.serialize().trim();
            String firstName = widgetFirstName.serialize().trim();
            if (firstName.equals("") && lastName.equals("")) {
                String errMsg = "First Name or Last Name is required";
                widgetLastName.showError(errMsg);
                widgetFirstName.showError(errMsg);
                // Scrolls to whichever field appears first in the form. For example, with
                // firstName at sort order 2 and lastName at 1, the view scrolls to lastName.
                int lastPosition = widgetLastName.getField().getSortOrder();
                int firstPosition = widgetFirstName.getField().getSortOrder();
                if (firstPosition > lastPosition) {
                    dynamicForm.scrollToView(widgetLastName.getView());
                } else {
                    dynamicForm.scrollToView(widgetFirstName.getView());
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Shows the spinner and lets the main activity report the location outcome. All four outcomes
     * submit the form, but only a received location stores coordinates. Every callback returns
     * early if the dialog is no longer visible, so a dismissed dialog never submits.
     */
    private void requestLocationThenSubmit() {
        showProgress();
        getMainActivity().setMapListener(new LocationController.LocationListener() {
            @Override
            public void onLocationReceived(Location location) {
                if (!isVisible()) return;
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                submitOrFallback();
            }

            @Override
            public void onLocationFailed() {
                if (!isVisible()) return;
                submitOrFallback();
            }

            @Override
            public void onLocationSettingsCancelled() {
                if (!isVisible()) return;
                submitOrFallback();
            }

            @Override
            public void onLocationPermissionDenied() {
                if (!isVisible()) return;
                submitOrFallback();
            }
        });
    }

    /**
     * Without a network connection nothing is submitted and only the spinner
     * is cleared.
     */
    private void submitOrFallback() {
        if (isNetworkConnected()) {
            submitByFormType();
        } else {
            hideProgress();
        }
    }

    /**
     * Sends the form to the web call that matches the form type chosen when the dialog was
     * created.
     */
    private void submitByFormType() {
        switch (formType) {
            case CREATE_COMPANY:
                submitCompany();
                break;
            case CREATE_CONTACT:
                submitContact();
                break;
        }
    }

    /**
     * Must be set before a save completes; a listener set later misses that save.
     */
    public void setEntitySavedListener(EntitySavedListener entitySavedListener) {
        this.entitySavedListener = entitySavedListener;
    }

    /**
     * The form's JSON is the request body. The analytics event depends on the same geo flags used
     * in onAllValid, and coordinates are added only if a fix was stored.
     */
    private void submitContact() {
        showProgress();
        JsonObject object = dynamicForm.getJson();
        GeoLocationConfig geoConfig = AppPreferences.getInstance().getGeoLocationConfig2();
        if (geoConfig != null && geoConfig.isEnabled() && geoConfig.isEnabledForContact()) {
            registerFragment(this, AnalyticsEvent.ADD_QUICK_CONTACT_WITH_GEO);
            if (latitude != 0 && longitude != 0) {
                object.addProperty("createdLatitude", latitude);
                object.addProperty("createdLongitude", longitude);
            }
        } else {
            registerFragment(this, AnalyticsEvent.ADD_QUICK_CONTACT);
        }
        ContactService.getInstance().addContactWithCallback(object, new ApiSubscriber<AddContactRes>() {
            @Override
            public void onFailure(RestError error) {
                hideProgress();
                showRestError(error);
            }

            @Override
            public void onSuccess(AddContactRes addContactRes) {
                hideProgress();
                String contactId = addContactRes.getContactId();
                // Falls back to "" when a name widget is missing.
                String firstNameField = (dynamicForm.getWidget("firstName") != null) ? dynamicForm.getWidget("firstName").serialize() : "";
                String lastNameField = (dynamicForm.getWidget("lastName") != null) ? dynamicForm.getWidget("lastName").serialize() : "";
                // The listener gets the trimmed name, while the result intent gets it untrimmed.
                // For example, an empty first name and "Smith" give "Smith" to the listener but "
                // Smith" in the intent.
                String name = firstNameField + " " + lastNameField;

                if (entitySavedListener != null)
                    entitySavedListener.onEntitySaved(addContactRes.getContactId(), name.trim());
                // The result goes to the target fragment by calling its onActivityResult directly
                // with RESULT_OK, and only when formFields is non-null and a target fragment is
                // set.
                if (formFields != null) {
                    String email = dynamicForm.getWidget("email").serialize();
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("EXTRA_CONTACT_ID", contactId);
                    returnIntent.putExtra("EXTRA_CONTACT_NAME", name);
                    returnIntent.putExtra("EXTRA_CONTACT_EMAIL", email);
                    returnIntent.putExtra("EXTRA_FORM_TYPE", formType);
                    if (getTargetFragment() != null) {
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, returnIntent);
                    }
                }
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Mirrors submitContact, using the company geo flag, the company analytics events and the
     * company web service.
     */
    private void submitCompany() {
        showProgress();
        JsonObject object = dynamicForm.getJson();
        GeoLocationConfig geoConfig = AppPreferences.getInstance().getGeoLocationConfig2();
        if (geoConfig != null && geoConfig.isEnabled() && geoConfig.isEnabledForCompany()) {
            registerFragment(this, AnalyticsEvent.ADD_QUICK_COMPANY_WITH_GEO);
            if (latitude != 0 && longitude != 0) {
                object.addProperty("createdLatitude", latitude);
                object.addProperty("createdLongitude", longitude);
            }
        } else {
            registerFragment(this, AnalyticsEvent.ADD_QUICK_COMPANY);
        }
        CompanyWebService.getInstance().addCompanyWithCallback(object, new ApiSubscriber<AddCompanyRes>() {
            @Override
            public void onFailure(RestError error) {
                hideProgress();
                showRestError(error);
            }

            @Override
            public void onSuccess(AddCompanyRes addCompanyRes) {
                // Here the success path does not hide the spinner before dismissing; the company
                // name comes from the "name" widget as entered.
                String companyId = addCompanyRes.getCompanyId();
                String name = dynamicForm.getWidget("name").serialize();
                if (entitySavedListener != null) entitySavedListener.onEntitySaved(companyId, name);
                if (formFields != null) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("EXTRA_COMPANY_ID", companyId);
                    returnIntent.putExtra("EXTRA_COMPANY_NAME", name);
                    returnIntent.putExtra("EXTRA_FORM_TYPE", formType);
                    if (getTargetFragment() != null) {
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, returnIntent);
                    }
                }
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public boolean usesEventBus() {
        // Tells the base class that this dialog does not use the event bus.
        return false;
    }

    @Override
    public String getTitle() {
        // Returns an empty string because the visible heading is set on tvTitle in
        // onActivityCreated.
        return "";
    }

    /**
     * Receives the id the server returns for the new contact or company, and its display name.
     */
    public interface EntitySavedListener {
        public void onEntitySaved(String id, String name);
    }

}
