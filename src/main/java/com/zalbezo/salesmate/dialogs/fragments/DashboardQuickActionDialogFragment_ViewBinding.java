/*
 * Connects the quick-action dialog's layout to its fragment with ButterKnife. The constructor
 * looks up each view by id and stores it in the fragment's fields. Seven rows get a debouncing
 * click listener that forwards to the fragment's single onClick. unbind undoes this exactly once:
 * it nulls the fragment's fields and detaches every listener. The kept row references are shared
 * state between the two methods.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class DashboardQuickActionDialogFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled here. unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  private DashboardQuickActionDialogFragment target;

  /**
   * Each clickable row is kept in its own field only so unbind can detach its listener. The
   * listeners capture target, so leaving them attached would keep the fragment reachable from the
   * view.
   */
  private View viewAddDeal;

  private View viewAddActivity;

  private View viewAddCompany;

  private View viewAddContact;

  private View viewScanBusinessCard;

  private View viewComposeEmail;

  private View viewMakeCall;

  /**
   * source must be the inflated dialog layout holding every id below. Each lookup fails when an id
   * is absent or the view has the wrong class, and the quoted description names the field or
   * method in the error.
   */
  public DashboardQuickActionDialogFragment_ViewBinding(
      final DashboardQuickActionDialogFragment target, View source) {
    this.target = target;

    // view is reused for every lookup: it is cast into the fragment's typed field, then saved for
    // unbind, then given its listener.
    View view;
    view =
        Utils.findRequiredView(
            source, R.id.df_dashboard_quick_action_tv_add_contact, "field 'tvAddContact' and method 'onClick'");
    target.tvAddContact = Utils.castView(view, R.id.df_dashboard_quick_action_tv_add_contact, "field 'tvAddContact'", AppTextView.class);
    viewAddContact = view;
    // The debouncing listener filters rapid repeated taps, so a double tap does not start one
    // action twice. All seven rows call the same target.onClick, which must tell them apart by the
    // id of v.
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
    view =
        Utils.findRequiredView(
            source,
            R.id.df_dashboard_quick_action_tv_scan_business_card,
            "field 'df_dashboard_quick_action_tv_scan_business_card' and method 'onClick'");
    target.df_dashboard_quick_action_tv_scan_business_card =
        Utils.castView(
            view,
            R.id.df_dashboard_quick_action_tv_scan_business_card,
            "field 'df_dashboard_quick_action_tv_scan_business_card'",
            AppTextView.class);
    viewScanBusinessCard = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
    view =
        Utils.findRequiredView(
            source, R.id.df_dashboard_quick_action_tv_add_company, "field 'tvAddCompany' and method 'onClick'");
    target.tvAddCompany = Utils.castView(view, R.id.df_dashboard_quick_action_tv_add_company, "field 'tvAddCompany'", AppTextView.class);
    viewAddCompany = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
    view =
        Utils.findRequiredView(
            source, R.id.df_dashboard_quick_action_tv_add_activity, "field 'tvAddActivity' and method 'onClick'");
    target.tvAddActivity = Utils.castView(view, R.id.df_dashboard_quick_action_tv_add_activity, "field 'tvAddActivity'", AppTextView.class);
    viewAddActivity = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
    view =
        Utils.findRequiredView(
            source, R.id.df_dashboard_quick_action_tv_add_deal, "field 'tvAddDeal' and method 'onClick'");
    target.tvAddDeal = Utils.castView(view, R.id.df_dashboard_quick_action_tv_add_deal, "field 'tvAddDeal'", AppTextView.class);
    viewAddDeal = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
    // Cancel is bound as a field only. No listener is set here, so unbind just nulls the field and
    // has nothing to detach.
    target.tvCancel =
        Utils.findRequiredViewAsType(
            source, R.id.df_dashboard_quick_action_tv_cancel, "field 'tvCancel'", AppTextView.class);
    view =
        Utils.findRequiredView(
            source, R.id.df_dashboard_quick_action_tv_make_call, "field 'tvMakeCall' and method 'onClick'");
    target.tvMakeCall = Utils.castView(view, R.id.df_dashboard_quick_action_tv_make_call, "field 'tvMakeCall'", AppTextView.class);
    viewMakeCall = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
    // Dividers are bound as plain View, with no class check and no listener.
    target.vMakeCallDivider = Utils.findRequiredView(source, R.id.df_dashboard_quick_action_v_make_call_divider, "field 'vMakeCallDivider'");
    target.vAddContactDivider = Utils.findRequiredView(source, R.id.df_dashboard_quick_action_v_add_contact_divider, "field 'vAddContactDivider'");
    target.vScanBusinessCardDivider = Utils.findRequiredView(source, R.id.df_dashboard_quick_action_v_scan_business_card_divider, "field 'vScanBusinessCardDivider'");
    target.vAddCompanyDivider = Utils.findRequiredView(source, R.id.df_dashboard_quick_action_v_add_company_divider, "field 'vAddCompanyDivider'");
    target.vAddActivityDivider = Utils.findRequiredView(source, R.id.df_dashboard_quick_action_v_add_activity_divider, "field 'vAddActivityDivider'");
    target.vAddDealDivider = Utils.findRequiredView(source, R.id.df_dashboard_quick_action_v_add_deal_divider, "field 'vAddDealDivider'");
    // Compose email has no field on the fragment; only its listener is bound, which is why the
    // description names just the method.
    view =
        Utils.findRequiredView(
            source, R.id.df_dashboard_quick_action_tv_compose_email, "method 'onClick'");
    viewComposeEmail = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
  }

  /**
   * Valid once per constructor call; a second call throws.
   */
  @Override
  public void unbind() {
    DashboardQuickActionDialogFragment target = this.target;
    // Clearing this.target before the rest of the work means a repeated call throws instead of
    // nulling already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the fragment outlive its view hierarchy without holding on
    // to it.
    target.tvAddContact = null;
    target.df_dashboard_quick_action_tv_scan_business_card = null;
    target.tvAddCompany = null;
    target.tvAddActivity = null;
    target.tvAddDeal = null;
    target.tvCancel = null;
    target.tvMakeCall = null;
    target.vMakeCallDivider = null;
    target.vAddContactDivider = null;
    target.vScanBusinessCardDivider = null;
    target.vAddCompanyDivider = null;
    target.vAddActivityDivider = null;
    target.vAddDealDivider = null;

    // Every saved row was assigned in the constructor, so none is null on the first unbind. Each
    // listener is detached before its reference is dropped.
    viewAddContact.setOnClickListener(null);
    viewAddContact = null;
    viewScanBusinessCard.setOnClickListener(null);
    viewScanBusinessCard = null;
    viewAddCompany.setOnClickListener(null);
    viewAddCompany = null;
    viewAddActivity.setOnClickListener(null);
    viewAddActivity = null;
    viewAddDeal.setOnClickListener(null);
    viewAddDeal = null;
    viewMakeCall.setOnClickListener(null);
    viewMakeCall = null;
    viewComposeEmail.setOnClickListener(null);
    viewComposeEmail = null;
  }
}
