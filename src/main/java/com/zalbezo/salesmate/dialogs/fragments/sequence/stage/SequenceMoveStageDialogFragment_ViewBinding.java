/*
 * Ties the stage-move dialog's spinner and its back and done labels to views found by id inside a
 * root view, and clears them on unbind.
 */
package com.zalbezo.salesmate.dialogs.fragments.sequence.stage;

import android.view.View;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class SequenceMoveStageDialogFragment_ViewBinding implements Unbinder {
  private SequenceMoveStageDialogFragment target;

  public SequenceMoveStageDialogFragment_ViewBinding(SequenceMoveStageDialogFragment target,
      View source) {
    // A missing view, or one of the wrong type, throws during lookup, with the quoted field name
    // in the message.
    this.target = target;

    target.spStage = Utils.findRequiredViewAsType(source, R.id.df_sequence_move_sp_stage, "field 'spStage'", AppCompatSpinner.class);
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.df_sequence_move_tv_back, "field 'tvBack'", AppTextView.class);
    target.tvDone = Utils.findRequiredViewAsType(source, R.id.df_sequence_move_tv_done, "field 'tvDone'", AppTextView.class);
  }

  @Override
  public void unbind() {
    SequenceMoveStageDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spStage = null;
    target.tvBack = null;
    target.tvDone = null;
  }
}
