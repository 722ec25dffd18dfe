/*
 * Binds the edit-company fragment's dynamic form view from its layout to the fragment's field and
 * clears that field again on unbind.
 */
package com.zalbezo.salesmate.fragments.companies;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.dynaform.DynamicForm;

public class EditCompanyFragment_ViewBinding implements Unbinder {
  private EditCompanyFragment target;

  public EditCompanyFragment_ViewBinding(EditCompanyFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or if that view is not a DynamicForm.
    target.dfForm = Utils.findRequiredViewAsType(source, R.id.f_edit_company_df_form, "field 'dfForm'", DynamicForm.class);
  }

  @Override
  public void unbind() {
    EditCompanyFragment target = this.target;
    // A second unbind fails fast because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dfForm = null;
  }
}
