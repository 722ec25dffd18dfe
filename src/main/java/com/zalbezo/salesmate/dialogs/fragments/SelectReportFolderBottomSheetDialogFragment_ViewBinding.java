/*
 * Fills the bottom sheet's toolbar and rvData fields from views found by id under the given root,
 * requiring each view to exist with the expected type. unbind clears both fields and the held
 * sheet reference.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;

public class SelectReportFolderBottomSheetDialogFragment_ViewBinding implements Unbinder {
  private SelectReportFolderBottomSheetDialogFragment target;

  public SelectReportFolderBottomSheetDialogFragment_ViewBinding(
      SelectReportFolderBottomSheetDialogFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.df_select_report_toolbar, "field 'toolbar'", Toolbar.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.df_select_report_rv_data, "field 'rvData'", SmartRecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectReportFolderBottomSheetDialogFragment target = this.target;
    // A repeat unbind throws, because target is nulled on the first call before the fields are
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rvData = null;
  }
}
