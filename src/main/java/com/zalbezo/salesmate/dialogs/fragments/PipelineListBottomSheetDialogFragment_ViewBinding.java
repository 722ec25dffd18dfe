/*
 * Binds the bottom sheet's recycler view into rvData for ButterKnife, and unbind clears it again.
 * A second unbind throws because target is already null.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;

public class PipelineListBottomSheetDialogFragment_ViewBinding implements Unbinder {
  private PipelineListBottomSheetDialogFragment target;

  public PipelineListBottomSheetDialogFragment_ViewBinding(PipelineListBottomSheetDialogFragment target,
      View source) {
    this.target = target;

    // Throws, with the field name in the message, if the layout lacks this id or the view is not a
    // SmartRecyclerView.
    target.rvData = Utils.findRequiredViewAsType(source, R.id.df_pipeline_list_bottomsheet_rv_data, "field 'rvData'", SmartRecyclerView.class);
  }

  @Override
  public void unbind() {
    PipelineListBottomSheetDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvData = null;
  }
}
