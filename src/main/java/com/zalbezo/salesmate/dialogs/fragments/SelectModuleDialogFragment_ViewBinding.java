/*
 * Assigns the dialog's toolbar and rvData fields from views looked up by id under the given root
 * view, checking both that each is present and that it has the expected type. unbind clears both
 * fields.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;

public class SelectModuleDialogFragment_ViewBinding implements Unbinder {
  private SelectModuleDialogFragment target;

  public SelectModuleDialogFragment_ViewBinding(SelectModuleDialogFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.df_select_module_toolbar, "field 'toolbar'", Toolbar.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.df_select_module_rv_data, "field 'rvData'", SmartRecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectModuleDialogFragment target = this.target;
    // Clearing target before the fields makes unbind one-shot; a second call throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rvData = null;
  }
}
