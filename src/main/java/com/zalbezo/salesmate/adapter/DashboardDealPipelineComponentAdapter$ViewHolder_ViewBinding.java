/*
 * Binds the deal pipeline row holder's title and value fields to their views by id, and nulls them
 * on unbind. A missing or mistyped view raises an error naming the field. unbind works once per
 * binding and throws on a repeat call.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class DashboardDealPipelineComponentAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; cleared by unbind.
   */
  private DashboardDealPipelineComponentAdapter.ViewHolder target;

  public DashboardDealPipelineComponentAdapter$ViewHolder_ViewBinding(
      DashboardDealPipelineComponentAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_dashboard_deal_pipeline_component_tv_title, "field 'tvTitle'", AppTextView.class);
    target.tvValue = Utils.findRequiredViewAsType(source, R.id.r_dashboard_deal_pipeline_component_tv_value, "field 'tvValue'", AppTextView.class);
  }

  @Override
  public void unbind() {
    DashboardDealPipelineComponentAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvValue = null;
  }
}
