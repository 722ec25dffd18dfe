/*
 * Ties the stage-info dialog's title label, cancel label and stage list to views found by id
 * inside a root view, and clears them on unbind.
 */
package com.zalbezo.salesmate.dialogs.fragments.sequence.stage;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppTextView;

public class SequenceStageInfoDialogFragment_ViewBinding implements Unbinder {
  private SequenceStageInfoDialogFragment target;

  public SequenceStageInfoDialogFragment_ViewBinding(SequenceStageInfoDialogFragment target,
      View source) {
    // Each lookup throws if the view is missing or has another type, naming the field, so the
    // dialog never sees a null binding.
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.df_sequence_stage_info_tv_title, "field 'tvTitle'", AppTextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.df_sequence_stage_info_tv_cancel, "field 'tvCancel'", AppTextView.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.df_sequence_stage_info_rv_data, "field 'rvData'", SmartRecyclerView.class);
  }

  @Override
  public void unbind() {
    SequenceStageInfoDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvCancel = null;
    target.rvData = null;
  }
}
