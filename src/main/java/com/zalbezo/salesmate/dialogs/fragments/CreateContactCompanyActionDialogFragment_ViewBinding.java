/*
 * Assigns the three label views of CreateContactCompanyActionDialogFragment from its layout and
 * nulls them on unbind. No click handling is set here, because the fragment attaches its own
 * listeners.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class CreateContactCompanyActionDialogFragment_ViewBinding implements Unbinder {
  private CreateContactCompanyActionDialogFragment target;

  public CreateContactCompanyActionDialogFragment_ViewBinding(
      CreateContactCompanyActionDialogFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing or the view is not an
    // AppTextView.
    target.tvAddContact = Utils.findRequiredViewAsType(source, R.id.df_create_contact_company_action_tv_contact, "field 'tvAddContact'", AppTextView.class);
    target.tvAddCompany = Utils.findRequiredViewAsType(source, R.id.df_create_contact_company_action_tv_company, "field 'tvAddCompany'", AppTextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.df_create_contact_company_action_tv_cancel, "field 'tvCancel'", AppTextView.class);
  }

  @Override
  public void unbind() {
    CreateContactCompanyActionDialogFragment target = this.target;
    // A repeated unbind throws, since the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAddContact = null;
    target.tvAddCompany = null;
    target.tvCancel = null;
  }
}
