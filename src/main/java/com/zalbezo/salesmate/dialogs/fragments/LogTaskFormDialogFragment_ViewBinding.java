/*
 * Finds the form and the toolbar in the given root by id, checks their types and assigns them to
 * the fragment's fields; unbind later clears both fields and the stored target.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.dynaform.DynamicForm;

public class LogTaskFormDialogFragment_ViewBinding implements Unbinder {
  private LogTaskFormDialogFragment target;

  public LogTaskFormDialogFragment_ViewBinding(LogTaskFormDialogFragment target, View source) {
    this.target = target;

    target.dfForm = Utils.findRequiredViewAsType(source, R.id.df_log_task_form_df_form, "field 'dfForm'", DynamicForm.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.df_log_task_form, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    LogTaskFormDialogFragment target = this.target;
    // A second unbind throws, because the first call has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dfForm = null;
    target.toolbar = null;
  }
}
