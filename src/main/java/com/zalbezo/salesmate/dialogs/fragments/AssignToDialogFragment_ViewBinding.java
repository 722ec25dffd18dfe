/*
 * Binds the four views of the assign-to dialog into its fields by id, and clears them again on
 * unbind. The constructor needs the inflated layout as source. Each lookup throws if its id is
 * missing or the view is of another type. Because the stored target is cleared first, only one
 * unbind is allowed and a second call throws.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppCheckedTextView;

public class AssignToDialogFragment_ViewBinding implements Unbinder {
  private AssignToDialogFragment target;

  public AssignToDialogFragment_ViewBinding(AssignToDialogFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.df_assign_to_toolbar, "field 'toolbar'", Toolbar.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.df_assign_to_rv_data, "field 'rvData'", SmartRecyclerView.class);
    target.tvUnAssigned = Utils.findRequiredViewAsType(source, R.id.df_assign_to_tv_unassigned, "field 'tvUnAssigned'", AppCheckedTextView.class);
    target.rlUnAssignContainer = Utils.findRequiredViewAsType(source, R.id.df_assign_to_rl_unassign, "field 'rlUnAssignContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AssignToDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the views be collected once the dialog's view is gone.
    target.toolbar = null;
    target.rvData = null;
    target.tvUnAssigned = null;
    target.rlUnAssignContainer = null;
  }
}
