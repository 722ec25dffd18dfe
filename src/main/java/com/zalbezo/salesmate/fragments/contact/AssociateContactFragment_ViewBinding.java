/*
 * Connects the fragment's annotated view fields to the views in an inflated layout and later
 * releases them. The constructor must run before the fragment reads any of these fields, and
 * unbind ends the connection.
 */
package com.zalbezo.salesmate.fragments.contact;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppButton;
import com.zalbezo.salesmate.views.AppEditText;
import com.zalbezo.salesmate.views.AppTextView;

public class AssociateContactFragment_ViewBinding implements Unbinder {
  private AssociateContactFragment target;

  /**
   * Each lookup fails if the id is missing from source or the view has a different type, so the
   * layout must contain all seven views.
   */
  public AssociateContactFragment_ViewBinding(AssociateContactFragment target, View source) {
    this.target = target;

    target.tvJobTitle = Utils.findRequiredViewAsType(source, R.id.f_associated_contacts_tv_job_title, "field 'tvJobTitle'", AppEditText.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.f_associated_contacts_tv_name, "field 'tvUserName'", AppTextView.class);
    target.btnAdd = Utils.findRequiredViewAsType(source, R.id.f_associated_contacts_btn_add, "field 'btnAdd'", AppButton.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.f_associated_contacts_rv_data, "field 'rvData'", SmartRecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.f_associated_contacts_state_view, "field 'emptyView'", RecyclerStateView.class);
    target.tvListTitle = Utils.findRequiredViewAsType(source, R.id.f_associated_contacts_tv_title, "field 'tvListTitle'", AppTextView.class);
    target.llEditContainer = Utils.findRequiredViewAsType(source, R.id.f_associated_contacts_ll_edit, "field 'llEditContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AssociateContactFragment target = this.target;
    // Unbinding a second time throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are reset, so this binding no longer points at
    // the fragment.
    this.target = null;

    target.tvJobTitle = null;
    target.tvUserName = null;
    target.btnAdd = null;
    target.rvData = null;
    target.emptyView = null;
    target.tvListTitle = null;
    target.llEditContainer = null;
  }
}
