/*
 * Fills twelve view fields of DashboardWidgetView from ids in a source view and releases them on
 * unbind. Beyond the fields shared with the full-screen binding, it adds a list and a no-data
 * group made of a container, an icon and a text. Binding happens once in the constructor; unbind
 * nulls the same twelve fields in order and clears the target, so a second call throws.
 */
package com.zalbezo.salesmate.views;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.highsoft.highcharts.core.HIChartView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;

public class DashboardWidgetView_ViewBinding implements Unbinder {
  private DashboardWidgetView target;

  /**
   * All lookups are required: a layout missing any of these ids, or holding a different view type
   * for one, makes construction throw before the widget is usable.
   */
  public DashboardWidgetView_ViewBinding(DashboardWidgetView target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.v_dashboard_widget_tv_title, "field 'tvTitle'", AppTextView.class);
    target.ivInfo = Utils.findRequiredViewAsType(source, R.id.v_dashboard_widget_iv_info, "field 'ivInfo'", AppCompatImageView.class);
    target.chartView = Utils.findRequiredViewAsType(source, R.id.v_dashboard_widget_v_chart, "field 'chartView'", HIChartView.class);
    // The list and the three no-data views after it exist only in this binding, not in the
    // full-screen one, though both use the same id names for the shared views.
    target.rvData = Utils.findRequiredViewAsType(source, R.id.v_dashboard_widget_rv_data, "field 'rvData'", SmartRecyclerView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.v_dashboard_widget_ll_no_data, "field 'llNoData'", LinearLayout.class);
    target.ivNoData = Utils.findRequiredViewAsType(source, R.id.v_dashboard_widget_iv_no_data, "field 'ivNoData'", AppCompatImageView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.v_dashboard_widget_tv_no_data, "field 'tvNoData'", AppTextView.class);
    target.ivFullScreen = Utils.findRequiredViewAsType(source, R.id.v_dashboard_widget_iv_full_screen, "field 'ivFullScreen'", AppCompatImageView.class);
    target.tvFilterInfo = Utils.findRequiredViewAsType(source, R.id.v_dashboard_widget_tv_filter_info, "field 'tvFilterInfo'", AppTextView.class);
    target.clWonDealExtraInfo = Utils.findRequiredViewAsType(source, R.id.v_dashboard_widget_cl_won_deal_extra_info, "field 'clWonDealExtraInfo'", ConstraintLayout.class);
    target.tvWonDealValue = Utils.findRequiredViewAsType(source, R.id.v_dashboard_widget_tv_won_deal_value, "field 'tvWonDealValue'", AppTextView.class);
    target.tvGoalCount = Utils.findRequiredViewAsType(source, R.id.v_dashboard_widget_tv_goal_count, "field 'tvGoalCount'", AppTextView.class);
  }

  @Override
  public void unbind() {
    DashboardWidgetView target = this.target;
    // The target is copied to a local and cleared first, so a repeated unbind fails fast instead
    // of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here; a field added above without a line here
    // would keep its view alive after unbind.
    target.tvTitle = null;
    target.ivInfo = null;
    target.chartView = null;
    target.rvData = null;
    target.llNoData = null;
    target.ivNoData = null;
    target.tvNoData = null;
    target.ivFullScreen = null;
    target.tvFilterInfo = null;
    target.clWonDealExtraInfo = null;
    target.tvWonDealValue = null;
    target.tvGoalCount = null;
  }
}
