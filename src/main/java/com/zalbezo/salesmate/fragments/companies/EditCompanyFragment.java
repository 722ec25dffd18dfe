/*
 * Edits an existing company in an editable dynamic form. restoreArguments either fetches the
 * company or, when a field map is already cached, rebuilds the form from it and reapplies the
 * values captured in onPause or onSaveInstanceState. The CompanyInfoResEvent handler builds the
 * form and focuses the name field. The toolbar's save item triggers validation, and only a fully
 * valid form is sent as JSON through updateCompany, whose result comes back as an
 * UpdateCompanyResEvent.
 */
package com.zalbezo.salesmate.fragments.companies;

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
import com.zalbezo.salesmate.dynaform.widgets.RClearBitTextViewCompany;
import com.zalbezo.salesmate.dynaform.widgets.REditText;
import com.zalbezo.salesmate.dynaform.widgets.RSearchableSelect;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.zalbezo.salesmate.webservices.api.CompanyWebService;
import com.zalbezo.salesmate.webservices.events.CompanyInfoResEvent;
import com.zalbezo.salesmate.webservices.events.UpdateCompanyResEvent;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.LookUpEntry;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.ValueField;
import com.garlevia.uicomponents.annotations.MenuConfig;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.drawable.ToolbarUtils;
import com.garlevia.uicomponents.fragments.ToolbarFragment;
import com.garlevia.uicomponents.state.ErrorType;
import com.garlevia.uicomponents.views.ContentLoadErrorView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ScreenConfig(
    layout = R.layout.f_edit_company,
    keepAlive = true)
@MenuConfig(menuRes = R.menu.f_edit_company)
public class EditCompanyFragment extends ErrorHandlingFragment {


    @BindView(R.id.f_edit_company_df_form)
    DynamicForm dfForm;


    /**
     * Set in onToolbarReady and read for the success message in onEvent(UpdateCompanyResEvent), so
     * the toolbar must be ready before an update succeeds.
     */
    Module module;
    /**
     * Server fields from the last successful load, kept so that a new view can rebuild the form
     * without a request.
     */
    private Map<String, FormField> formFieldMap;
    /**
     * Snapshot of the entered values, reapplied after a rebuilt form is ready. This code keeps it
     * only in the field and does not write it into outState.
     */
    private Map<String, ValueField> valueMap;
    private String companyId;

    public static EditCompanyFragment newInstance(String id) {
        EditCompanyFragment fragment = new EditCompanyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_COMPANY_ID", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        valueMap = dfForm.getValueMap();
        super.onSaveInstanceState(outState);
    }

    private void loadCompany(final String companyId) {
        // Online, shows loading and requests the company; the response comes back as a
        // CompanyInfoResEvent. Offline, shows an error whose retry calls this method again.
        if (isNetworkConnected()) {
            showLoading();
            addSubscription(CompanyWebService.getInstance().getCompanyInfo(companyId));
        } else {
            showErrorWithRetry(new ContentLoadErrorView.RetryListener() {
                @Override
                public void onRetry() {
                    loadCompany(companyId);
                }
            }, ErrorType.INTERNET_NOT_AVAILABLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        valueMap = dfForm.getValueMap();
    }


    @Override
    public void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void restoreArguments(Bundle savedInstanceState) {
        // Falls back to an empty id when the argument is missing.
        companyId = getArguments().getString("EXTRA_COMPANY_ID", "");
        // Makes the window resize when the soft keyboard appears.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // A cached map means the fragment outlived its view. The form is rebuilt locally, and the
        // user's unsaved values are laid over the server values once it is ready.
        if (formFieldMap != null) {
            ArrayList<FormField> dataSource = new ArrayList<>(formFieldMap.values());
            dfForm.clearForm();
            showLoading();
            dfForm.loadForm(this, dataSource, new DynamicForm.FormEventListener() {
                @Override
                public void onFormReady() {
                    if (valueMap != null) {
                        dfForm.setValueMap(valueMap);
                    }
                    showContent();
                }
            });
        } else {
            loadCompany(companyId);
        }
    }

    public String getCompanyId() {
        return companyId;
    }

    @Override
    public void loadData() {
        dfForm.setOnFormEventListener(new FormCallback() {
            @Override
            public void onFormReady() {

            }

            @Override
            public void onSearchableValueSelected(RSearchableSelect select, ValueField map) {

            }

            @Override
            public void onLookUpEntrySelected(FormField field, LookUpEntry lookUpEntry) {

            }

            @Override
            public boolean isValid(String value) {
                return false;
            }

            @Override
            public void showError(String value) {

            }

            @Override
            public void showWarning(String value) {

            }
        });
        // Validation starts only from the save menu item. onAllValid is the only path to
        // submitForm, and onFieldInvalid does nothing here.
        dfForm.setValidationListener(new DynamicForm.ValidationListener() {
            @Override
            public void onAllValid() {
                submitForm();
            }

            @Override
            public void onFieldInvalid(FormWidget formWidget, Validator2 validator) {

            }
        });
        setMenuItemListener(new ToolbarFragment.MenuItemListener() {
            @Override
            public void onMenuItemSelected(MenuItem menuItem, View anchor) {
                if (menuItem.getItemId() == R.id.f_edit_company_save) {
                    dfForm.validate();
                }
            }
        });
    }

    private void submitForm() {
        // Sends the form's JSON for the id taken from the arguments.
        JsonObject contentValues = dfForm.getJson();
        updateCompany(companyId, contentValues);
    }

    @Override
    public void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);
        // Loaded here because both the title and the later success message use the module's
        // singular name.
        module = AppPreferences.getInstance().getModuleByName("Company");
        setTitle(getString(R.string.edit_module_name, module.getSingularName()));
        ToolbarUtils.tintNavigationIcon(R.color.white, toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    public void updateCompany(String id, JsonObject contentValues) {
        // Offline, nothing is sent and an internet error is shown instead.
        if (isNetworkConnected()) {
            showProgress();
            addSubscription(CompanyWebService.getInstance().updateCompany(id, contentValues));
        } else {
            showInternetNotAvailableError();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateCompanyResEvent companyResEvent) {
        hideProgress();
        if (!companyResEvent.isError()) {
            // The snackbar action returns to the previous screen only if this fragment is still
            // visible.
            showErrorSnackbar(getContext().getString(R.string.update_success_message, module.getSingularName()), new ContentLoadErrorView.ActionCallback() {
                @Override
                public void onAction() {
                    if (isVisible()) {
                        getActivity().onBackPressed();
                    }
                }
            });

        } else {
            showRestEvent(companyResEvent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CompanyInfoResEvent resEvent) {
        // No request id is compared, so any CompanyInfoResEvent delivered while subscribed loads
        // this form.
        if (!resEvent.isError()) {
            formFieldMap = resEvent.getRes().getFormFieldMap();
            if (formFieldMap.containsKey("createdAddress")) {
                formFieldMap.remove("createdAddress");
            }
            // Name is pinned into the System Fields group with group order -1 and sort order 0.
            if (formFieldMap.get("name") != null) {
                formFieldMap.get("name").setGroupSortOrder(-1);
                formFieldMap.get("name").setSortOrder(0);
                formFieldMap.get("name").setGroupName("System Fields");
            }
            List<FormField> dataSource = removeHiddenFields(formFieldMap);
            dfForm.loadForm(this, dataSource, new DynamicForm.FormEventListener() {
                @Override
                public void onFormReady() {
                    showContent();
                    // Focus the company name field once the form is built
                    if(dfForm.getWidget("name") != null && dfForm.getWidget("name").getField() != null){
                        FormField field = dfForm.getWidget("name").getField();
                        // The widget is cast according to the field's data type. Company clear-bit
                        // text views and plain text fields open the keyboard; any other type gets
                        // no focus.
                        switch (field.getDataType()) {
                            case CLEAR_BIT_TEXT_VIEW_COMPANY:
                                ((RClearBitTextViewCompany) dfForm.getWidget("name")).showKeyboard();
                                break;

                            case TEXT:
                                ((REditText) dfForm.getWidget("name")).showKeyboard();
                                break;

                            default:
                                break;
                        }
                    }
                }
            });

        } else {
            // Loading is ended before the error is shown with a retry that reloads the company.
            showContent();
            showRestEventError(resEvent, new ContentLoadErrorView.RetryListener() {
                @Override
                public void onRetry() {
                    loadCompany(companyId);
                }
            });
        }
    }

    /**
     * Mutates the given map, dropping designation and company but keeping photo, which the info
     * screen removes.
     */
    private List<FormField> removeHiddenFields(Map<String, FormField> map) {
        map.remove("designation");
        map.remove("company");
        return new ArrayList<>(map.values());
    }
}
