/*
 * Binds TaskInfoFragment's read-only dynamic form field to its view inside the source layout, and
 * fails at construction if that view is missing or of another type. Unbind nulls the field and
 * throws if it is called a second time.
 */
package com.zalbezo.salesmate.fragments.task;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.dynaform.ReadOnlyDynamicForm;

public class TaskInfoFragment_ViewBinding implements Unbinder {
  private TaskInfoFragment target;

  public TaskInfoFragment_ViewBinding(TaskInfoFragment target, View source) {
    this.target = target;

    target.dfForm = Utils.findRequiredViewAsType(source, R.id.f_task_info_df_form, "field 'dfForm'", ReadOnlyDynamicForm.class);
  }

  @Override
  public void unbind() {
    TaskInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dfForm = null;
  }
}
