/*
 * ButterKnife-style binder for the sequence-actions sheet: the constructor looks up the title and
 * the eight action views by id in the root view and assigns them to the fragment's fields, and
 * unbind clears them.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class SequenceActionsBottomSheetDialogFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; nulled on unbind so that a repeated unbind can be caught.
   */
  private SequenceActionsBottomSheetDialogFragment target;

  public SequenceActionsBottomSheetDialogFragment_ViewBinding(
      SequenceActionsBottomSheetDialogFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not an AppTextView; the quoted field
    // name appears in the error message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.df_sequence_actions_tv_title, "field 'tvTitle'", AppTextView.class);
    target.tvSeqDetail = Utils.findRequiredViewAsType(source, R.id.df_sequence_actions_tv_detail, "field 'tvSeqDetail'", AppTextView.class);
    target.tvPause = Utils.findRequiredViewAsType(source, R.id.df_sequence_actions_tv_pause, "field 'tvPause'", AppTextView.class);
    target.tvResume = Utils.findRequiredViewAsType(source, R.id.df_sequence_actions_tv_resume, "field 'tvResume'", AppTextView.class);
    target.tvMarkFinishWithReplied = Utils.findRequiredViewAsType(source, R.id.df_sequence_actions_tv_mark_finish_with_replied, "field 'tvMarkFinishWithReplied'", AppTextView.class);
    target.tvMarkFinishNoReplied = Utils.findRequiredViewAsType(source, R.id.df_sequence_actions_tv_mark_finish_no_replied, "field 'tvMarkFinishNoReplied'", AppTextView.class);
    target.tvMoveToStage = Utils.findRequiredViewAsType(source, R.id.df_sequence_actions_tv_move_to_stage, "field 'tvMoveToStage'", AppTextView.class);
    target.tvUnEnroll = Utils.findRequiredViewAsType(source, R.id.df_sequence_actions_tv_unenroll, "field 'tvUnEnroll'", AppTextView.class);
    target.tvReEnroll = Utils.findRequiredViewAsType(source, R.id.df_sequence_actions_tv_re_enroll, "field 'tvReEnroll'", AppTextView.class);
  }

  @Override
  public void unbind() {
    SequenceActionsBottomSheetDialogFragment target = this.target;
    // A second unbind finds target already null and fails here rather than clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the fragment's references to the views once they are no
    // longer used.
    target.tvTitle = null;
    target.tvSeqDetail = null;
    target.tvPause = null;
    target.tvResume = null;
    target.tvMarkFinishWithReplied = null;
    target.tvMarkFinishNoReplied = null;
    target.tvMoveToStage = null;
    target.tvUnEnroll = null;
    target.tvReEnroll = null;
  }
}
