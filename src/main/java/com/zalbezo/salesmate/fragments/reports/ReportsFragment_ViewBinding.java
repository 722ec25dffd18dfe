/*
 * Butter Knife view binding for ReportsFragment. The constructor looks up five views in the
 * inflated layout by id and assigns them to the fragment's fields, and unbind sets those fields
 * back to null. Each instance can be unbound once.
 */
package com.zalbezo.salesmate.fragments.reports;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.FilterView;
import com.zalbezo.salesmate.views.ModuleSearchView;

public class ReportsFragment_ViewBinding implements Unbinder {
  private ReportsFragment target;

  @UiThread
  public ReportsFragment_ViewBinding(ReportsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view with that id is missing or has another type, using
    // the quoted field name in the message.
    target.rvReports = Utils.findRequiredViewAsType(source, R.id.f_reports_rv_reports, "field 'rvReports'", SmartRecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.f_reports_srl_reports, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.f_reports_et_search, "field 'etSearch'", ModuleSearchView.class);
    target.recyclerStateView = Utils.findRequiredViewAsType(source, R.id.f_reports_rv_empty, "field 'recyclerStateView'", RecyclerStateView.class);
    target.vFilter = Utils.findRequiredViewAsType(source, R.id.f_reports_v_filter, "field 'vFilter'", FilterView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second unbind call hits the exception above.
    this.target = null;

    target.rvReports = null;
    target.refreshLayout = null;
    target.etSearch = null;
    target.recyclerStateView = null;
    target.vFilter = null;
  }
}
