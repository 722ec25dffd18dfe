/*
 * Binds the fragment's dfForm to its required layout view on construction and sets it back to null
 * on unbind.
 */
package com.zalbezo.salesmate.fragments.deal;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.dynaform.DynamicForm;

public class AddDealFormFragment_ViewBinding implements Unbinder {
  private AddDealFormFragment target;

  public AddDealFormFragment_ViewBinding(AddDealFormFragment target, View source) {
    this.target = target;

    target.dfForm = Utils.findRequiredViewAsType(source, R.id.f_add_deal_form_df_form, "field 'dfForm'", DynamicForm.class);
  }

  @Override
  public void unbind() {
    AddDealFormFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dfForm = null;
  }
}
