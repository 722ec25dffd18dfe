/*
 * Butter Knife binder that looks up the search box, the result list and the empty-state view of
 * TeamInboxEmailSearchDialogFragment inside a given root view, and later clears them. The
 * constructor fills the fragment's fields. unbind may run only once, and it sets those view fields
 * back to null.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.ModuleSearchView;

public class TeamInboxEmailSearchDialogFragment_ViewBinding implements Unbinder {
  private TeamInboxEmailSearchDialogFragment target;

  /**
   * Each lookup throws if the id is missing or the view has a different type, and the error
   * message names the field.
   */
  public TeamInboxEmailSearchDialogFragment_ViewBinding(
      TeamInboxEmailSearchDialogFragment target, View source) {
    this.target = target;

    target.etSearch =
        Utils.findRequiredViewAsType(
            source, R.id.df_email_search_et_search, "field 'etSearch'", ModuleSearchView.class);
    target.rvData =
        Utils.findRequiredViewAsType(
            source, R.id.df_email_search_rv_data, "field 'rvData'", SmartRecyclerView.class);
    target.emptyView =
        Utils.findRequiredViewAsType(
            source, R.id.df_email_search_v_empty, "field 'emptyView'", RecyclerStateView.class);
  }

  @Override
  public void unbind() {
    TeamInboxEmailSearchDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.rvData = null;
    target.emptyView = null;
  }
}
