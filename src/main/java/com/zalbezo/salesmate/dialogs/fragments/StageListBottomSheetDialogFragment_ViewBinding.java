/*
 * ButterKnife-style binder for the stage list: the constructor looks up the one list view by id
 * and stores it in the fragment's field, and unbind clears it.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;

public class StageListBottomSheetDialogFragment_ViewBinding implements Unbinder {
  private StageListBottomSheetDialogFragment target;

  public StageListBottomSheetDialogFragment_ViewBinding(StageListBottomSheetDialogFragment target,
      View source) {
    this.target = target;

    // Throws if the id is missing from the layout or the view is not a SmartRecyclerView.
    target.rvData = Utils.findRequiredViewAsType(source, R.id.df_stage_list_bottomsheet_rv_data, "field 'rvData'", SmartRecyclerView.class);
  }

  @Override
  public void unbind() {
    StageListBottomSheetDialogFragment target = this.target;
    // A repeated unbind fails here because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvData = null;
  }
}
