/*
 * Wires the three text views of a SequenceStageInfoAdapter.ViewHolder: the constructor finds the
 * title, description and pending-reason views in the source view by id and stores them on the
 * holder. unbind drops the holder reference first and then nulls the three fields, so a second
 * call throws instead of clearing twice.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class SequenceStageInfoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SequenceStageInfoAdapter.ViewHolder target;

  public SequenceStageInfoAdapter$ViewHolder_ViewBinding(SequenceStageInfoAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_sequence_stage_info_tv_title, "field 'tvTitle'", AppTextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.r_sequence_stage_info_tv_desc, "field 'tvDesc'", AppTextView.class);
    target.tvPendingReason = Utils.findRequiredViewAsType(source, R.id.r_sequence_stage_info_tv_pending_reason, "field 'tvPendingReason'", AppTextView.class);
  }

  @Override
  public void unbind() {
    SequenceStageInfoAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDesc = null;
    target.tvPendingReason = null;
  }
}
