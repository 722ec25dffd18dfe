/*
 * Fills the three text fields of a summary report row holder by looking up each view by id in the
 * item view. unbind clears those fields so the holder no longer holds the views.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class SummaryReportAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SummaryReportAdapter.ViewHolder target;

  /**
   * Each lookup throws when the id is missing from source or the view is not an AppTextView, so
   * the row layout must contain all three.
   */
  public SummaryReportAdapter$ViewHolder_ViewBinding(SummaryReportAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_summary_report_tv_title, "field 'tvTitle'", AppTextView.class);
    target.tvValue = Utils.findRequiredViewAsType(source, R.id.r_summary_report_tv_value, "field 'tvValue'", AppTextView.class);
    target.tvValuePercentage = Utils.findRequiredViewAsType(source, R.id.r_summary_report_tv_value_percentage, "field 'tvValuePercentage'", AppTextView.class);
  }

  @Override
  public void unbind() {
    SummaryReportAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvValue = null;
    target.tvValuePercentage = null;
  }
}
