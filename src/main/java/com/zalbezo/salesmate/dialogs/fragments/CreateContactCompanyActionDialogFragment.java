/*
 * Offers to add either a contact or a company, and reports the choice to the opening fragment as a
 * ContactCompanyAction. onActivityCreated reads the "Contact" and "Company" modules and titles
 * both rows from one add_module_name format string. It attaches plain click listeners to all three
 * rows in code rather than through annotations. Each action row calls deliverAction, which sends
 * the result and then closes the dialog; cancel only closes it.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.Module;
import com.garlevia.uicomponents.annotations.ToolbarConfig;

@ToolbarConfig(titleRes = R.layout.df_create_contact_company_action)
public class CreateContactCompanyActionDialogFragment extends BaseDialogFragment {
    @BindView(R.id.df_create_contact_company_action_tv_contact)
    AppTextView tvAddContact;
    @BindView(R.id.df_create_contact_company_action_tv_company)
    AppTextView tvAddCompany;
    @BindView(R.id.df_create_contact_company_action_tv_cancel)
    AppTextView tvCancel;

    public static CreateContactCompanyActionDialogFragment newInstance() {
        return new CreateContactCompanyActionDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the dialog is built, so the untitled style and theme take effect.
        setStyle(STYLE_NO_TITLE, R.style.alert_dialog_theme);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Module contactModule = AppPreferences.getInstance().getModuleByName("Contact");
        Module companyModule = AppPreferences.getInstance().getModuleByName("Company");

        // Both labels share one format string and differ only in the module's title-cased singular
        // name.
        String addContact = getString(R.string.add_module_name, StringUtils.toTitleCase(contactModule.getSingularName()));
        String addCompany = getString(R.string.add_module_name, StringUtils.toTitleCase(companyModule.getSingularName()));
        tvAddContact.setText(addContact);
        tvAddCompany.setText(addCompany);

        tvAddContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deliverAction(ContactCompanyAction.ADD_CONTACT);
            }
        });

        tvAddCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deliverAction(ContactCompanyAction.ADD_COMPANY);
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
    }

    private void deliverAction(ContactCompanyAction action) {
        Intent intent = new Intent();
        // The key here is "EXTRA_ACTION", not the "EXTRA_QUICK_ACTION" used by the other
        // quick-action dialogs, so the receiver must read this key.
        intent.putExtra("EXTRA_ACTION", action);

        // With no target fragment the choice is dropped, but the dialog still closes below.
        if (getTargetFragment() != null)
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);

        dismissAllowingStateLoss();
    }

    @Override
    public boolean usesEventBus() {
        return false;
    }

    public enum ContactCompanyAction {
        ADD_CONTACT,
        ADD_COMPANY
    }

}
