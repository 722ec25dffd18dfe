/*
 * ButterKnife binding class for SalesSummaryView. It looks up the eleven annotated AppTextView
 * fields by id in the inflated layout, writes them into the target, and nulls them all again on
 * unbind. Utils.findRequiredViewAsType throws if an id is absent or the view has another type, and
 * the quoted field name is used in that error message. The ids and field names here must therefore
 * match the @BindView annotations on the view.
 */
package com.zalbezo.salesmate.views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;

public class SalesSummaryView_ViewBinding implements Unbinder {
  private SalesSummaryView target;

  /**
   * The target reference is kept so that unbind can later clear the same instance.
   */
  public SalesSummaryView_ViewBinding(SalesSummaryView target, View source) {
    this.target = target;

    target.selectedUserCount = Utils.findRequiredViewAsType(source, R.id.v_sales_summary_selected_user, "field 'selectedUserCount'", AppTextView.class);
    target.tvViewDealPipeline = Utils.findRequiredViewAsType(source, R.id.v_sales_summary_view_deals_pipeline, "field 'tvViewDealPipeline'", AppTextView.class);
    target.tvDealPipeline = Utils.findRequiredViewAsType(source, R.id.v_sales_summary_selected_dealpipeline, "field 'tvDealPipeline'", AppTextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.v_sales_summary_duration, "field 'tvDuration'", AppTextView.class);
    target.tvAllDealTotalValue = Utils.findRequiredViewAsType(source, R.id.v_sales_summary_tv_all_deal_total_value, "field 'tvAllDealTotalValue'", AppTextView.class);
    target.tvAllDealTotalCount = Utils.findRequiredViewAsType(source, R.id.v_sales_summary_tv_all_deal_total_count, "field 'tvAllDealTotalCount'", AppTextView.class);
    target.tvWonDealTotalCount = Utils.findRequiredViewAsType(source, R.id.v_sales_summary_tv_won_deal_total_count, "field 'tvWonDealTotalCount'", AppTextView.class);
    target.tvWonDealTotalValue = Utils.findRequiredViewAsType(source, R.id.v_sales_summary_tv_won_deal_total_value, "field 'tvWonDealTotalValue'", AppTextView.class);
    target.tvLostDealTotalCount = Utils.findRequiredViewAsType(source, R.id.v_sales_summary_tv_lost_deal_total_count, "field 'tvLostDealTotalCount'", AppTextView.class);
    target.tvLostDealTotalValue = Utils.findRequiredViewAsType(source, R.id.v_sales_summary_tv_lost_deal_total_value, "field 'tvLostDealTotalValue'", AppTextView.class);
    target.tvAllDeals = Utils.findRequiredViewAsType(source, R.id.v_sales_summary_tv_all_deals, "field 'tvAllDeals'", AppTextView.class);
  }

  @Override
  public void unbind() {
    SalesSummaryView target = this.target;
    // Unbinding twice throws IllegalStateException, because the first call nulls the stored
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field drops the target's view references; a SalesSummaryView setter
    // called after this point would meet a null field.
    target.selectedUserCount = null;
    target.tvViewDealPipeline = null;
    target.tvDealPipeline = null;
    target.tvDuration = null;
    target.tvAllDealTotalValue = null;
    target.tvAllDealTotalCount = null;
    target.tvWonDealTotalCount = null;
    target.tvWonDealTotalValue = null;
    target.tvLostDealTotalCount = null;
    target.tvLostDealTotalValue = null;
    target.tvAllDeals = null;
  }
}
