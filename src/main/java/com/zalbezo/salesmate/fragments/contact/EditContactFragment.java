/*
 * Edits one contact through a dynamic form. restoreArguments reads the contact id, then either
 * rebuilds the form from a field map cached from an earlier ContactInfoResEvent or asks
 * ContactService for the contact info. That response arrives as an event on the main thread, fills
 * formFieldMap and loads the form, and onPause keeps the entered values in valueMap so a rebuild
 * can put them back. Tapping save only validates; once every field passes, the form's JSON goes to
 * ContactService.updateContact, and its UpdateContactResEvent either shows a snackbar whose action
 * leaves the screen or reports the error.
 */
package com.zalbezo.salesmate.fragments.contact;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dynaform.DynamicForm;
import com.zalbezo.salesmate.dynaform.FormCallback;
import com.zalbezo.salesmate.dynaform.validators.Validator2;
import com.zalbezo.salesmate.dynaform.widgets.FormWidget;
import com.zalbezo.salesmate.dynaform.widgets.REditText;
import com.zalbezo.salesmate.dynaform.widgets.RSearchableSelect;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.zalbezo.salesmate.webservices.api.ContactService;
import com.zalbezo.salesmate.webservices.events.ContactInfoResEvent;
import com.zalbezo.salesmate.webservices.events.UpdateContactResEvent;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.LookUpEntry;
import com.zalbezo.salesmate.webservices.models.ValueField;
import com.garlevia.uicomponents.annotations.MenuConfig;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.fragments.ToolbarFragment;
import com.garlevia.uicomponents.drawable.ToolbarUtils;
import com.garlevia.uicomponents.state.ErrorType;
import com.garlevia.uicomponents.views.ContentLoadErrorView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ScreenConfig(layout = R.layout.f_edit_contact, keepAlive = true)
@MenuConfig(menuRes = R.menu.f_edit_contact)
public class EditContactFragment extends ErrorHandlingFragment {

    /**
     * Filled by EditContactFragment_ViewBinding and set back to null when that binding is unbound.
     */
    @BindView(R.id.f_edit_contact_df_form)
    DynamicForm dfForm;

    private String contactId;

    /**
     * Set in onToolbarReady; the update-success message reads its singular name, so it relies on
     * the toolbar having been set up before an update response arrives.
     */
    com.zalbezo.salesmate.webservices.models.Module module;
    /**
     * Null until the first successful ContactInfoResEvent; a non-null value makes restoreArguments
     * rebuild locally instead of calling the service again.
     */
    private Map<String, FormField> formFieldMap;
    /**
     * Snapshot of the form's entries taken in onPause and reapplied once a rebuilt form reports
     * ready.
     */
    private Map<String, ValueField> valueMap;

    /**
     * The id is stored under "EXTRA_CONTACT_ID", the same key restoreArguments reads it back from.
     */
    public static EditContactFragment newInstance(String contactId) {
        EditContactFragment fragment = new EditContactFragment();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_CONTACT_ID", contactId);

        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Nothing is returned: the reply is delivered to onEvent(ContactInfoResEvent). When offline,
     * the retry listener calls this again with the same id, so every retry checks the connection
     * afresh.
     */
    private void loadContact(final String companyId) {
        if (isNetworkConnected()) {
            showLoading();
            addSubscription(ContactService.getInstance().getContactInfo(companyId));
        } else {
            showErrorWithRetry(new ContentLoadErrorView.RetryListener() {
                @Override
                public void onRetry() {
                    loadContact(companyId);
                }
            }, ErrorType.INTERNET_NOT_AVAILABLE);
        }
    }

    public String getContactId() {
        return contactId;
    }

    @Override
    public void onPause() {
        // Captured here so entries survive restoreArguments clearing and reloading the form later.
        valueMap = dfForm.getValueMap();
        super.onPause();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void restoreArguments(Bundle bundle) {
        // A missing argument yields an empty id rather than null.
        contactId = getArguments().getString("EXTRA_CONTACT_ID", "");
        // Adjust-resize shrinks the window when the soft keyboard opens, so the form can scroll
        // above it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Rebuild the form from the cached fields and restore the values kept in onPause
        if (formFieldMap != null) {
            ArrayList<FormField> formFields = new ArrayList<>(formFieldMap.values());
            dfForm.clearForm();
            showLoading();
            dfForm.loadForm(this, formFields, new DynamicForm.FormEventListener() {
                @Override
                public void onFormReady() {
                    if (valueMap != null) {
                        dfForm.setValueMap(valueMap);
                    }
                    showContent();
                }
            });
        } else {
            loadContact(contactId);
        }
    }

    @Override
    public void loadData() {

        dfForm.setOnFormEventListener(new FormCallback() {
            @Override
            public void showError(String widgetId) {

            }

            @Override
            public void showWarning(String widgetId) {

            }

            @Override
            public void onFormReady() {

            }

            @Override
            public boolean isValid(String key) {
                return false;
            }

            @Override
            public void onSearchableValueSelected(RSearchableSelect widget, ValueField valueField) {

            }

            @Override
            public void onLookUpEntrySelected(FormField formField, LookUpEntry companyLookUpEntry) {

            }
        });

        // Only onAllValid acts, so the update is sent only after validation passes.
        dfForm.setValidationListener(new DynamicForm.ValidationListener() {
            @Override
            public void onAllValid() {
                showTextTab();
            }

            @Override
            public void onFieldInvalid(FormWidget widget, Validator2 validator) {

            }
        });

        setMenuItemListener(new ToolbarFragment.MenuItemListener() {
            @Override
            public void onMenuItemSelected(MenuItem item, View view) {
                // Save does not send anything itself; the request goes out from onAllValid after
                // validation.
                if (item.getItemId() == R.id.f_edit_contact_save) {
                    dfForm.validate();
                }
            }
        });
    }

    private void showTextTab() {
        // The payload is built from the current widget values and sent for the same contact id the
        // screen was opened with.
        final JsonObject json = dfForm.getJson();
        updateContact(contactId, json);

    }

    @Override
    public void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);

        // The module is looked up by the name "Contact", and its singular name forms the screen
        // title.
        module = AppPreferences.getInstance()
                .getModuleByName("Contact");
        setTitle(getString(R.string.edit_module_name, module.getSingularName()));
        ToolbarUtils.tintNavigationIcon(R.color.white, toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }


    public void updateContact(String contactId, JsonObject json) {
        if (isNetworkConnected()) {
            // Progress stays up until onEvent(UpdateContactResEvent) hides it.
            showProgress();
            addSubscription(ContactService.getInstance().updateContact(contactId, json));
        } else {
            showInternetNotAvailableError();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateContactResEvent event) {
        hideProgress();
        // On success the snackbar's action goes back, leaving the screen.
        if (!event.isError()) {
            showErrorSnackbar(
                    getContext().getString(R.string.update_success_message, module.getSingularName()),
                    new ContentLoadErrorView.ActionCallback() {
                        @Override
                        public void onAction() {
                            // Skips the back press when the fragment is no longer visible by the
                            // time the action is tapped.
                            if (isVisible()) {
                                getActivity().onBackPressed();
                            }
                        }
                    });
        } else {
            showRestEvent(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ContactInfoResEvent event) {
        if (!event.isError()) {
            // Cached in the field so later calls to restoreArguments can rebuild without a
            // request.
            formFieldMap = event.getContactInfoRes().getFormFieldMap();

            // "createdAddress" and "name" are dropped from the cached map itself, so neither the
            // first load nor a rebuild shows or sends them.
            if (formFieldMap.containsKey("createdAddress")) {
                formFieldMap.remove("createdAddress");
            }

            formFieldMap.remove("name");
            List<FormField> formFields = toFormFieldList(formFieldMap);

            dfForm.loadForm(this, formFields, new DynamicForm.FormEventListener() {
                @Override
                public void onFormReady() {
                    showContent();
                    // Focuses lastName when present; the cast expects that widget to be an
                    // REditText.
                    if (dfForm.getWidget("lastName") != null) {
                        ((REditText) dfForm.getWidget("lastName")).showKeyboard();
                    }
                }
            });
        } else {
            // Clears the loading state first so the error view with its retry can replace it.
            showContent();
            showRestEventError(event, new ContentLoadErrorView.RetryListener() {
                @Override
                public void onRetry() {
                    loadContact(contactId);
                }
            });
        }

    }

    /**
     * The list follows the map's own iteration order.
     */
    private List<FormField> toFormFieldList(Map<String, FormField> formFieldMap) {
        return new ArrayList<>(formFieldMap.values());
    }
}
