/*
 * Assigns the fragment's dfForm from the view with id f_add_task_form_df_form, failing if that
 * view is missing; unbind clears the reference.
 */
package com.zalbezo.salesmate.fragments.task;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.dynaform.DynamicForm;

public class AddTaskFormFragment_ViewBinding implements Unbinder {
  private AddTaskFormFragment target;

  public AddTaskFormFragment_ViewBinding(AddTaskFormFragment target, View source) {
    this.target = target;

    target.dfForm = Utils.findRequiredViewAsType(source, R.id.f_add_task_form_df_form, "field 'dfForm'", DynamicForm.class);
  }

  @Override
  public void unbind() {
    AddTaskFormFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dfForm = null;
  }
}
