/*
 * Butter Knife binder for TeamInboxFilterListBottomSheetDialogFragment. The constructor assigns
 * the toolbar and the filter list from the root view and throws if an id is missing or has the
 * wrong type. unbind sets both fields back to null.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;

public class TeamInboxFilterListBottomSheetDialogFragment_ViewBinding implements Unbinder {
  private TeamInboxFilterListBottomSheetDialogFragment target;

  public TeamInboxFilterListBottomSheetDialogFragment_ViewBinding(
      TeamInboxFilterListBottomSheetDialogFragment target, View source) {
    this.target = target;

    target.toolbar =
        Utils.findRequiredViewAsType(
            source, R.id.df_team_inbox_filter_toolbar, "field 'toolbar'", Toolbar.class);
    target.rvData =
        Utils.findRequiredViewAsType(
            source, R.id.df_team_inbox_filter_rv_data, "field 'rvData'", SmartRecyclerView.class);
  }

  @Override
  public void unbind() {
    TeamInboxFilterListBottomSheetDialogFragment target = this.target;
    // A second unbind fails fast instead of nulling fields of a fragment it no longer holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rvData = null;
  }
}
