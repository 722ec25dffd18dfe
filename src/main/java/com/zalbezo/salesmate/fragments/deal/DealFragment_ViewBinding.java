/*
 * Connects DealFragment's four view fields to views in the given root by resource id, and clears
 * them again when the views go away. Each lookup is required and checked against its type. After
 * unbind, the target reference is dropped, so a second call throws.
 */
package com.zalbezo.salesmate.fragments.deal;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppTextView;

public class DealFragment_ViewBinding implements Unbinder {
  private DealFragment target;

  public DealFragment_ViewBinding(DealFragment target, View source) {
    this.target = target;

    // Fails with the field name in the message if the view is missing or is of another type.
    target.recyclerStateView = Utils.findRequiredViewAsType(source, R.id.f_deal_rv_empty, "field 'recyclerStateView'", RecyclerStateView.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.f_deal_rv_data, "field 'rvData'", SmartRecyclerView.class);
    target.tvDealStageTitle = Utils.findRequiredViewAsType(source, R.id.f_deal_tv_deal_stage_title, "field 'tvDealStageTitle'", AppTextView.class);
    target.tvDealTotalValue = Utils.findRequiredViewAsType(source, R.id.f_deal_tv_deal_total_value, "field 'tvDealTotalValue'", AppTextView.class);
  }

  @Override
  public void unbind() {
    DealFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a repeated unbind fail instead of running twice.
    this.target = null;

    target.recyclerStateView = null;
    target.rvData = null;
    target.tvDealStageTitle = null;
    target.tvDealTotalValue = null;
  }
}
