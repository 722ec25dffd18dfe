/*
 * Binds AddCompanyFragment's DynamicForm from the layout by id and type, and releases it. unbind
 * drops the target reference before clearing the field, so a second call throws.
 */
package com.zalbezo.salesmate.fragments.companies;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.dynaform.DynamicForm;

public class AddCompanyFragment_ViewBinding implements Unbinder {
  private AddCompanyFragment target;

  public AddCompanyFragment_ViewBinding(AddCompanyFragment target, View source) {
    this.target = target;

    target.dfForm = Utils.findRequiredViewAsType(source, R.id.f_add_company_df_form, "field 'dfForm'", DynamicForm.class);
  }

  @Override
  public void unbind() {
    AddCompanyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dfForm = null;
  }
}
