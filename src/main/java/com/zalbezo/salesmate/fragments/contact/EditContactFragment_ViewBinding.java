/*
 * Binds the DynamicForm with id f_edit_contact_df_form into the fragment's dfForm when constructed
 * and clears that reference on unbind.
 */
package com.zalbezo.salesmate.fragments.contact;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.dynaform.DynamicForm;

public class EditContactFragment_ViewBinding implements Unbinder {
  private EditContactFragment target;

  public EditContactFragment_ViewBinding(EditContactFragment target, View source) {
    this.target = target;

    target.dfForm = Utils.findRequiredViewAsType(source, R.id.f_edit_contact_df_form, "field 'dfForm'", DynamicForm.class);
  }

  @Override
  public void unbind() {
    EditContactFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dfForm = null;
  }
}
