/*
 * Butter Knife binder that sets CompanyInfoFragment.dfForm from the view with the form id, and
 * clears it on unbind.
 */
package com.zalbezo.salesmate.fragments.companies;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.dynaform.ReadOnlyDynamicForm;

public class CompanyInfoFragment_ViewBinding implements Unbinder {
  private CompanyInfoFragment target;

  public CompanyInfoFragment_ViewBinding(CompanyInfoFragment target, View source) {
    this.target = target;

    target.dfForm = Utils.findRequiredViewAsType(source, R.id.f_company_info_df_form, "field 'dfForm'", ReadOnlyDynamicForm.class);
  }

  @Override
  public void unbind() {
    CompanyInfoFragment target = this.target;
    // unbind works only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dfForm = null;
  }
}
