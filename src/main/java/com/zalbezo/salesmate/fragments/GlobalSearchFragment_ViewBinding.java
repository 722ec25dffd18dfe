/*
 * Connects a GlobalSearchFragment to its layout: the constructor finds the filter view, the result
 * list, the state view and the search box by id and assigns them to the fragment's fields, and
 * unbind sets them back to null.
 */
package com.zalbezo.salesmate.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.GlobalSearchFilterView;
import com.zalbezo.salesmate.views.SearchEditText;

public class GlobalSearchFragment_ViewBinding implements Unbinder {
  private GlobalSearchFragment target;

  public GlobalSearchFragment_ViewBinding(GlobalSearchFragment target, View source) {
    this.target = target;

    // Each lookup fails if its id is missing or the view has another type, and the quoted string
    // names the field in that error.
    target.globalSearchFilterView = Utils.findRequiredViewAsType(source, R.id.f_global_search_v_global_search_view, "field 'globalSearchFilterView'", GlobalSearchFilterView.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.f_global_search_rv_data, "field 'rvData'", SmartRecyclerView.class);
    target.recyclerStateView = Utils.findRequiredViewAsType(source, R.id.f_global_search_ev_empty, "field 'recyclerStateView'", RecyclerStateView.class);
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.f_global_search_et_search, "field 'searchEditText'", SearchEditText.class);
  }

  @Override
  public void unbind() {
    GlobalSearchFragment target = this.target;
    // Unbinding twice throws, because the first call drops the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.globalSearchFilterView = null;
    target.rvData = null;
    target.recyclerStateView = null;
    target.searchEditText = null;
  }
}
