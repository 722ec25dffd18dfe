/*
 * Butter Knife binder for TeamInboxTagActionDialogFragment. The constructor assigns the title,
 * edit, delete and cancel text views and the two dividers from the root view. unbind clears all
 * six fields and throws on a second call.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class TeamInboxTagActionDialogFragment_ViewBinding implements Unbinder {
  private TeamInboxTagActionDialogFragment target;

  public TeamInboxTagActionDialogFragment_ViewBinding(
      TeamInboxTagActionDialogFragment target, View source) {
    this.target = target;

    target.tvTitle =
        Utils.findRequiredViewAsType(
            source, R.id.df_team_inbox_tag_action_tv_title, "field 'tvTitle'", AppTextView.class);
    target.tvEdit =
        Utils.findRequiredViewAsType(
            source, R.id.df_team_inbox_tag_action_tv_edit, "field 'tvEdit'", AppTextView.class);
    target.tvDelete =
        Utils.findRequiredViewAsType(
            source,
            R.id.df_team_inbox_tag_action_tv_text_delete,
            "field 'tvDelete'",
            AppTextView.class);
    target.tvCancel =
        Utils.findRequiredViewAsType(
            source,
            R.id.df_team_inbox_tag_action_tv_cancel,
            "field 'tvCancel'",
            AppTextView.class);
    // The dividers are found without a type check because the fragment declares them as plain
    // View.
    target.vEditDivider =
        Utils.findRequiredView(source, R.id.df_team_inbox_tag_action_v_edit_divider, "field 'vEditDivider'");
    target.vDeleteDivider =
        Utils.findRequiredView(source, R.id.df_team_inbox_tag_action_v_delete_divider, "field 'vDeleteDivider'");
  }

  @Override
  public void unbind() {
    // Click listeners that the fragment sets on these views are not removed here. Only the
    // fragment's references to the views are cleared.
    TeamInboxTagActionDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvEdit = null;
    target.tvDelete = null;
    target.tvCancel = null;
    target.vEditDivider = null;
    target.vDeleteDivider = null;
  }
}
