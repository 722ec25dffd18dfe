/*
 * Binds the fragment's form and feedback button fields to the views with their ids under the given
 * root view. unbind clears those fields and may be called once per binding.
 */
package com.zalbezo.salesmate.fragments.contact;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.dynaform.DynamicForm;
import com.zalbezo.salesmate.views.AppButton;

public class AddContactFragment_ViewBinding implements Unbinder {
  private AddContactFragment target;

  public AddContactFragment_ViewBinding(AddContactFragment target, View source) {
    this.target = target;

    target.dfForm = Utils.findRequiredViewAsType(source, R.id.f_add_contact_df_form, "field 'dfForm'", DynamicForm.class);
    target.btShareFeedback = Utils.findRequiredViewAsType(source, R.id.f_add_contact_bt_share_feedback, "field 'btShareFeedback'", AppButton.class);
  }

  @Override
  public void unbind() {
    AddContactFragment target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dfForm = null;
    target.btShareFeedback = null;
  }
}
