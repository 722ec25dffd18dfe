/*
 * Binds the bottom sheet's recycler view field to its layout id and clears it on unbind. The
 * target reference is dropped on the first unbind, so a second call throws IllegalStateException.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;

public class SalesDurationListBottomSheetDialogFragment_ViewBinding implements Unbinder {
  private SalesDurationListBottomSheetDialogFragment target;

  public SalesDurationListBottomSheetDialogFragment_ViewBinding(SalesDurationListBottomSheetDialogFragment target,
      View source) {
    this.target = target;

    target.rvData = Utils.findRequiredViewAsType(source, R.id.df_sales_duration_list_bottomsheet_rv_data, "field 'rvData'", SmartRecyclerView.class);
  }

  @Override
  public void unbind() {
    SalesDurationListBottomSheetDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvData = null;
  }
}
