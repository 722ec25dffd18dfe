/*
 * Finds the recycler view of DashboardListBottomSheetDialogFragment in its layout and clears it on
 * unbind. A second unbind throws, because the target is already gone.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;

public class DashboardListBottomSheetDialogFragment_ViewBinding implements Unbinder {
  private DashboardListBottomSheetDialogFragment target;

  public DashboardListBottomSheetDialogFragment_ViewBinding(
      DashboardListBottomSheetDialogFragment target, View source) {
    this.target = target;

    // Throws, naming rvData, if the id is missing or the view is not a SmartRecyclerView.
    target.rvData = Utils.findRequiredViewAsType(source, R.id.df_dashboard_list_bottomsheet_rv_data, "field 'rvData'", SmartRecyclerView.class);
  }

  @Override
  public void unbind() {
    DashboardListBottomSheetDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvData = null;
  }
}
