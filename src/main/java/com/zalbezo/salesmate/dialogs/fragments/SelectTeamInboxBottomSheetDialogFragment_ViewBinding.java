/*
 * Fills the team inbox sheet's toolbar and rvData fields from views found by id under the given
 * root, requiring each view to be present and of the expected type. unbind clears both fields and
 * the held sheet reference.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;

public class SelectTeamInboxBottomSheetDialogFragment_ViewBinding implements Unbinder {
  private SelectTeamInboxBottomSheetDialogFragment target;

  public SelectTeamInboxBottomSheetDialogFragment_ViewBinding(
      SelectTeamInboxBottomSheetDialogFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.df_select_team_inbox_toolbar, "field 'toolbar'", Toolbar.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.df_select_team_inbox_rv_data, "field 'rvData'", SmartRecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectTeamInboxBottomSheetDialogFragment target = this.target;
    // unbind works once; the target reference is cleared first, so a later call throws instead of
    // clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rvData = null;
  }
}
