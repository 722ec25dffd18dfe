/*
 * Shows a dialog for adding a contact or scanning a business card, and hands the chosen
 * ContactAction back to the fragment that opened it. onActivityCreated labels the add-contact row
 * from the "Contact" module and wires cancel. ButterKnife's generated binding sends both action
 * rows to onClick, which maps the view id to an enum value for deliverAction. The opener must set
 * a target fragment before showing the dialog, because deliverAction calls straight into it.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.AppTextView;
import com.garlevia.uicomponents.annotations.ToolbarConfig;

@ToolbarConfig(titleRes = R.layout.df_contact_quick_action)
public class ContactQuickActionDialogFragment extends BaseDialogFragment {
    @BindView(R.id.df_contact_quick_action_tv_add_contact)
    AppTextView tvAddContact;
    @BindView(R.id.df_contact_quick_action_tv_cancel)
    AppTextView tvCancel;
    com.zalbezo.salesmate.webservices.models.Module module;

    public static ContactQuickActionDialogFragment newInstance() {
        return new ContactQuickActionDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog is built, for the untitled style and theme
        // to apply.
        setStyle(STYLE_NO_TITLE, R.style.alert_dialog_theme);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        module = AppPreferences.getInstance().getModuleByName("Contact");
        // The label is a format string filled with the module's singular name, title-cased, so
        // renaming the module changes the row text.
        String title = getString(R.string.df_dashboard_quick_action_add_contact, StringUtils.toTitleCase(module.getSingularName()));
        tvAddContact.setText(title);
        bindCancelClick();
    }

    private void bindCancelClick() {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
    }

    @OnClick({R.id.df_contact_quick_action_tv_add_contact, R.id.df_contact_quick_action_tv_scan_business_card})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.df_contact_quick_action_tv_add_contact:
                deliverAction(ContactAction.ADD_CONTACT);
                break;
            case R.id.df_contact_quick_action_tv_scan_business_card:
                deliverAction(ContactAction.SCAN_BUSINESS_CARD);
                break;
        }
    }

    private void deliverAction(ContactAction contactAction) {
        Intent intent = new Intent();
        intent.putExtra("EXTRA_QUICK_ACTION", contactAction);
        // The enum travels as a Serializable extra under "EXTRA_QUICK_ACTION". The target's
        // onActivityResult is called directly with its request code and RESULT_OK.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        // Allowing state loss keeps a late tap from throwing once the host has saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    public boolean usesEventBus() {
        return false;
    }

    public enum ContactAction {
        ADD_CONTACT,
        SCAN_BUSINESS_CARD
    }


}
