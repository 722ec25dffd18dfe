/*
 * Binds AddTaskFormDialogFragment's dynamic form and toolbar from the inflated view by id, and
 * releases them in unbind. Both views are required, because ButterKnife throws when either id is
 * absent or has the wrong type. unbind may run only once per binding.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.dynaform.DynamicForm;

public class AddTaskFormDialogFragment_ViewBinding implements Unbinder {
  private AddTaskFormDialogFragment target;

  public AddTaskFormDialogFragment_ViewBinding(AddTaskFormDialogFragment target, View source) {
    this.target = target;

    target.dfForm = Utils.findRequiredViewAsType(source, R.id.df_add_task_form_df_form, "field 'dfForm'", DynamicForm.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.df_add_task_form, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddTaskFormDialogFragment target = this.target;
    // A second call finds target already null and throws, so each binding is unbound at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dfForm = null;
    target.toolbar = null;
  }
}
