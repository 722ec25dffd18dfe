/*
 * Fills the five view fields of DealSuggestionDialogFragment, including the swipe refresh layout,
 * from the inflated layout by id, and clears them on unbind. findRequiredViewAsType throws if an
 * id is missing or the view has the wrong type; the error message names the field.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.ModuleSearchView;

public class DealSuggestionDialogFragment_ViewBinding implements Unbinder {

  private DealSuggestionDialogFragment target;

  /**
   * The target is stored so that unbind can clear the same fragment's fields.
   */
  public DealSuggestionDialogFragment_ViewBinding(DealSuggestionDialogFragment target,
                                                  View source) {
    this.target = target;

    target.toolbar =
        Utils.findRequiredViewAsType(source, R.id.df_deal_suggestion_toolbar, "field 'toolbar'",
            Toolbar.class);
    target.etSearch =
        Utils.findRequiredViewAsType(source, R.id.df_deal_suggestion_et_search, "field 'etSearch'",
            ModuleSearchView.class);
    target.rvData =
        Utils.findRequiredViewAsType(source, R.id.df_deal_suggestion_rv_data, "field 'rvData'",
            SmartRecyclerView.class);
    target.emptyView =
        Utils.findRequiredViewAsType(source, R.id.df_deal_suggestion_v_empty, "field 'emptyView'",
            RecyclerStateView.class);
    // The two strings join into the field description "field 'refreshLayout'" used in the error
    // message.
    target.refreshLayout =
        Utils.findRequiredViewAsType(source, R.id.df_deal_suggestion_srl_deal, "field"
            + " 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    DealSuggestionDialogFragment target = this.target;
    // unbind works only once; because target is set to null below, a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.etSearch = null;
    target.rvData = null;
    target.emptyView = null;
    // Every bound field is nulled, including refreshLayout, so the fragment holds no stale views.
    target.refreshLayout = null;
  }
}
