/*
 * Opens the dashboard quick-action menu and sends the chosen DashboardAction back to the fragment
 * that opened it. onActivityCreated looks up the Contact, Company, Task and Deal modules and
 * labels the add rows from their singular names. It then hides rows that do not apply: the call
 * row follows a preferences flag, and each add row disappears when its module denies adding.
 * ButterKnife's binding sends the action rows to onClick, which maps the view id to an enum value
 * for deliverAction. Cancel just closes the menu.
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
import com.zalbezo.salesmate.webservices.models.Module;
import com.garlevia.uicomponents.annotations.ToolbarConfig;

@ToolbarConfig(titleRes = R.layout.df_dashboard_quick_action)
public class DashboardQuickActionDialogFragment extends BaseDialogFragment {

    /**
     * Filled in onActivityCreated and read only there, to label rows and decide which rows stay
     * visible.
     */
    Module contactModule, companyModule, taskModule, dealModule;
    @BindView(R.id.df_dashboard_quick_action_tv_add_contact)
    AppTextView tvAddContact;
    @BindView(R.id.df_dashboard_quick_action_tv_add_company)
    AppTextView tvAddCompany;
    @BindView(R.id.df_dashboard_quick_action_tv_add_activity)
    AppTextView tvAddActivity;
    @BindView(R.id.df_dashboard_quick_action_tv_add_deal)
    AppTextView tvAddDeal;
    @BindView(R.id.df_dashboard_quick_action_tv_scan_business_card)
    AppTextView df_dashboard_quick_action_tv_scan_business_card;
    @BindView(R.id.df_dashboard_quick_action_tv_make_call)
    AppTextView tvMakeCall;
    @BindView(R.id.df_dashboard_quick_action_tv_cancel)
    AppTextView tvCancel;
    /**
     * Each divider is hidden together with its row, so no stray separator is left behind.
     */
    @BindView(R.id.df_dashboard_quick_action_v_add_contact_divider)
    View vAddContactDivider;
    @BindView(R.id.df_dashboard_quick_action_v_add_company_divider)
    View vAddCompanyDivider;
    @BindView(R.id.df_dashboard_quick_action_v_add_activity_divider)
    View vAddActivityDivider;
    @BindView(R.id.df_dashboard_quick_action_v_add_deal_divider)
    View vAddDealDivider;
    @BindView(R.id.df_dashboard_quick_action_v_make_call_divider)
    View vMakeCallDivider;
    @BindView(R.id.df_dashboard_quick_action_v_scan_business_card_divider)
    View vScanBusinessCardDivider;

    public static DashboardQuickActionDialogFragment newInstance() {
        return new DashboardQuickActionDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the dialog is created for the untitled style and theme to apply.
        setStyle(STYLE_NO_TITLE, R.style.alert_dialog_theme);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        contactModule = AppPreferences.getInstance().getModuleByName("Contact");
        companyModule = AppPreferences.getInstance().getModuleByName("Company");
        taskModule = AppPreferences.getInstance().getModuleByName("Task");
        dealModule = AppPreferences.getInstance().getModuleByName("Deal");

        String addContact = getString(R.string.df_dashboard_quick_action_add_contact, StringUtils.toTitleCase(contactModule.getSingularName()));
        tvAddContact.setText(addContact);

        String addCompany = getString(R.string.df_dashboard_quick_action_add_company, StringUtils.toTitleCase(companyModule.getSingularName()));
        tvAddCompany.setText(addCompany);

        // The activity row is labelled from the "Task" module's singular name.
        String addActivity = getString(R.string.df_dashboard_quick_action_add_activity, StringUtils.toTitleCase(taskModule.getSingularName()));
        tvAddActivity.setText(addActivity);

        String addDeal = getString(R.string.df_dashboard_quick_action_add_activity, StringUtils.toTitleCase(dealModule.getSingularName()));
        tvAddDeal.setText(addDeal);

        // Visibility is set explicitly both ways, so the call row does not depend on its default
        // visibility in the layout.
        if (AppPreferences.getInstance().isTwilioEnabled2()) {
            showMakeCall();
        } else {
            hideMakeCall();
        }

        // A module without add permission loses its add row. For contacts, the scan-business-card
        // row and its divider go too. GONE rather than INVISIBLE lets the remaining rows close up.
        if (!contactModule.isCanAdd()) {
            tvAddContact.setVisibility(View.GONE);
            vAddContactDivider.setVisibility(View.GONE);
            df_dashboard_quick_action_tv_scan_business_card.setVisibility(View.GONE);
            vScanBusinessCardDivider.setVisibility(View.GONE);
        }
        if (!companyModule.isCanAdd()) {
            tvAddCompany.setVisibility(View.GONE);
            vAddCompanyDivider.setVisibility(View.GONE);
        }
        if (!taskModule.isCanAdd()) {
            tvAddActivity.setVisibility(View.GONE);
            vAddActivityDivider.setVisibility(View.GONE);
        }
        if (!dealModule.isCanAdd()) {
            tvAddDeal.setVisibility(View.GONE);
            vAddDealDivider.setVisibility(View.GONE);
        }
        // Cancel is wired in code, not through the @OnClick list, so tapping it sends no result.
        bindCancelClick();
    }


    private void hideMakeCall() {
        tvMakeCall.setVisibility(View.GONE);
        vMakeCallDivider.setVisibility(View.GONE);
    }

    private void showMakeCall(){
        tvMakeCall.setVisibility(View.VISIBLE);
        vMakeCallDivider.setVisibility(View.VISIBLE);
    }

    private void bindCancelClick() {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Each of the seven ids maps to its own DashboardAction value. An id listed here without a
     * matching case would send nothing and leave the menu open.
     */
    @OnClick({R.id.df_dashboard_quick_action_tv_add_contact, R.id.df_dashboard_quick_action_tv_add_company, R.id.df_dashboard_quick_action_tv_add_activity,
            R.id.df_dashboard_quick_action_tv_add_deal, R.id.df_dashboard_quick_action_tv_compose_email,
            R.id.df_dashboard_quick_action_tv_make_call, R.id.df_dashboard_quick_action_tv_scan_business_card})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.df_dashboard_quick_action_tv_add_contact:
                deliverAction(DashboardAction.ADD_CONTACT);
                break;
            case R.id.df_dashboard_quick_action_tv_add_company:
                deliverAction(DashboardAction.ADD_COMPANY);
                break;
            case R.id.df_dashboard_quick_action_tv_add_activity:
                deliverAction(DashboardAction.ADD_ACTIVITY);
                break;
            case R.id.df_dashboard_quick_action_tv_add_deal:
                deliverAction(DashboardAction.ADD_DEAL);
                break;
            case R.id.df_dashboard_quick_action_tv_compose_email:
                deliverAction(DashboardAction.COMPOSE_EMAIL);
                break;
            case R.id.df_dashboard_quick_action_tv_make_call:
                deliverAction(DashboardAction.MAKE_CALL);
                break;
            case R.id.df_dashboard_quick_action_tv_scan_business_card:
                deliverAction(DashboardAction.SCAN_BUSINESS_CARD);
                break;
        }
    }

    private void deliverAction(DashboardAction dashboardAction) {
        Intent intent = new Intent();
        intent.putExtra("EXTRA_QUICK_ACTION", dashboardAction);
        // setTargetFragment must have been called before showing, because the result is passed
        // straight to the target's onActivityResult with its request code and RESULT_OK.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        // Closes after delivery. Allowing state loss keeps a late tap from throwing once the host
        // has saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    public boolean usesEventBus() {
        return false;
    }

    public enum DashboardAction {
        ADD_CONTACT,
        ADD_COMPANY,
        ADD_ACTIVITY,
        ADD_DEAL,
        COMPOSE_EMAIL,
        MAKE_CALL,
        SCAN_BUSINESS_CARD
    }

}
