/*
 * Connects DateRangeCustomView's start and end date text views to ids in a source view, and nulls
 * them again on unbind. Unbinding also clears the target, so it may be called only once.
 */
package com.zalbezo.salesmate.views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;

public class DateRangeCustomView_ViewBinding implements Unbinder {
  private DateRangeCustomView target;

  public DateRangeCustomView_ViewBinding(DateRangeCustomView target, View source) {
    this.target = target;

    // Both lookups are required; a missing id or another view type throws, naming the field in the
    // message.
    target.tvStartDate = Utils.findRequiredViewAsType(source, R.id.df_date_range_filter_custom_tv_start_date, "field 'tvStartDate'", AppTextView.class);
    target.tvEndDate = Utils.findRequiredViewAsType(source, R.id.df_date_range_filter_custom_tv_end_date, "field 'tvEndDate'", AppTextView.class);
  }

  @Override
  public void unbind() {
    DateRangeCustomView target = this.target;
    // A repeated unbind throws once the target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStartDate = null;
    target.tvEndDate = null;
  }
}
