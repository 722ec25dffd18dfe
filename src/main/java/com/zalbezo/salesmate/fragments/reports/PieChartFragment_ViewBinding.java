/*
 * Looks up the pie chart, data list, filter text and the table and empty-report containers in the
 * given layout and stores them on the fragment's fields; unbind sets all five back to null so the
 * fragment stops holding those views.
 */
package com.zalbezo.salesmate.fragments.reports;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.highsoft.highcharts.core.HIChartView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppTextView;

public class PieChartFragment_ViewBinding implements Unbinder {
  private PieChartFragment target;

  public PieChartFragment_ViewBinding(PieChartFragment target, View source) {
    this.target = target;

    // Each lookup needs its view to exist in the layout with the given type; the quoted field name
    // identifies which field failed when one is missing.
    target.pieChartView = Utils.findRequiredViewAsType(source, R.id.f_pie_chart_reports, "field 'pieChartView'", HIChartView.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.f_pie_chart_rv_data, "field 'rvData'", SmartRecyclerView.class);
    target.tvFilter = Utils.findRequiredViewAsType(source, R.id.f_pie_chart_reports_tv_filter, "field 'tvFilter'", AppTextView.class);
    target.llTable = Utils.findRequiredViewAsType(source, R.id.f_pie_chart_reports_ll_table, "field 'llTable'", LinearLayout.class);
    target.llEmptyReport = Utils.findRequiredViewAsType(source, R.id.f_pie_chart_reports_ll_empty_report, "field 'llEmptyReport'",
        LinearLayout.class);
  }

  @Override
  public void unbind() {
    PieChartFragment target = this.target;
    // Target is cleared on the first unbind, so a second call throws instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pieChartView = null;
    target.rvData = null;
    target.tvFilter = null;
    target.llTable = null;
    target.llEmptyReport = null;
  }
}
