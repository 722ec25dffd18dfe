/*
 * Connects six views of the companies list layout to fields of CompaniesFragment, and disconnects
 * them again. The constructor fetches each view with findRequiredViewAsType, which fails when a
 * view is missing or has another type, so the layout must contain all six ids. unbind drops the
 * target reference first and then sets each field to null.
 */
package com.zalbezo.salesmate.fragments.companies;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.FilterView;
import com.zalbezo.salesmate.views.ModuleSearchView;

public class CompaniesFragment_ViewBinding implements Unbinder {
  private CompaniesFragment target;

  public CompaniesFragment_ViewBinding(CompaniesFragment target, View source) {
    this.target = target;

    target.rvData = Utils.findRequiredViewAsType(source, R.id.f_companies_rv_contacts, "field 'rvData'", SmartRecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.f_companies_srl_contacts, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.f_companies_et_search, "field 'etSearch'", ModuleSearchView.class);
    target.recyclerStateView = Utils.findRequiredViewAsType(source, R.id.f_companies_rv_empty, "field 'recyclerStateView'", RecyclerStateView.class);
    target.vFilter = Utils.findRequiredViewAsType(source, R.id.f_companies_v_filter, "field 'vFilter'", FilterView.class);
    target.btnFloatingAction = Utils.findRequiredViewAsType(source, R.id.f_companies_btn_floating_action, "field 'btnFloatingAction'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    CompaniesFragment target = this.target;
    // A second unbind finds the target already null and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvData = null;
    target.refreshLayout = null;
    target.etSearch = null;
    target.recyclerStateView = null;
    target.vFilter = null;
    target.btnFloatingAction = null;
  }
}
