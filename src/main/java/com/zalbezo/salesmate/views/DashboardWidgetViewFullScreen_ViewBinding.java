/*
 * Fills the eight view fields of DashboardWidgetViewFullScreen from ids in a source view and
 * releases them on unbind. It uses the same ids as the regular widget binding, but has no list or
 * no-data views. Unbinding nulls every field it filled and clears the target, so calling it twice
 * throws.
 */
package com.zalbezo.salesmate.views;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.highsoft.highcharts.core.HIChartView;
import com.zalbezo.salesmate.R;

public class DashboardWidgetViewFullScreen_ViewBinding implements Unbinder {
  private DashboardWidgetViewFullScreen target;

  /**
   * Every lookup is required, so the layout passed as source must contain all eight ids with
   * matching view types or binding fails at once.
   */
  public DashboardWidgetViewFullScreen_ViewBinding(DashboardWidgetViewFullScreen target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.v_dashboard_widget_tv_title, "field 'tvTitle'", AppTextView.class);
    target.ivInfo = Utils.findRequiredViewAsType(source, R.id.v_dashboard_widget_iv_info, "field 'ivInfo'", AppCompatImageView.class);
    // The chart is looked up as a HIChartView, so the layout element with this id must be that
    // chart type.
    target.chartView = Utils.findRequiredViewAsType(source, R.id.v_dashboard_widget_v_chart, "field 'chartView'", HIChartView.class);
    target.ivFullScreen = Utils.findRequiredViewAsType(source, R.id.v_dashboard_widget_iv_full_screen, "field 'ivFullScreen'", AppCompatImageView.class);
    target.tvFilterInfo = Utils.findRequiredViewAsType(source, R.id.v_dashboard_widget_tv_filter_info, "field 'tvFilterInfo'", AppTextView.class);
    // The won-deal container and the two text views after it are bound separately, so the target
    // can reach the value and goal texts directly.
    target.clWonDealExtraInfo = Utils.findRequiredViewAsType(source, R.id.v_dashboard_widget_cl_won_deal_extra_info, "field 'clWonDealExtraInfo'", ConstraintLayout.class);
    target.tvWonDealValue = Utils.findRequiredViewAsType(source, R.id.v_dashboard_widget_tv_won_deal_value, "field 'tvWonDealValue'", AppTextView.class);
    target.tvGoalCount = Utils.findRequiredViewAsType(source, R.id.v_dashboard_widget_tv_goal_count, "field 'tvGoalCount'", AppTextView.class);
  }

  @Override
  public void unbind() {
    DashboardWidgetViewFullScreen target = this.target;
    // Guards against a double unbind: the first call sets target to null, and any later call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the released views be collected while the widget object is still
    // held.
    target.tvTitle = null;
    target.ivInfo = null;
    target.chartView = null;
    target.ivFullScreen = null;
    target.tvFilterInfo = null;
    target.clWonDealExtraInfo = null;
    target.tvWonDealValue = null;
    target.tvGoalCount = null;
  }
}
