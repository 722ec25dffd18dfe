/*
 * Binds the five views of an RDateTimePicker by resource id: the label, date, time and error text
 * views, plus the clear icon, which is looked up under an id of the same text-view naming pattern
 * but typed as an image view. Lookup fails if a view is missing or has another type. unbind nulls
 * all five fields once and throws IllegalStateException if it is called again.
 */
package com.zalbezo.salesmate.dynaform.widgets;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class RDateTimePicker_ViewBinding implements Unbinder {
  private RDateTimePicker target;

  public RDateTimePicker_ViewBinding(RDateTimePicker target, View source) {
    this.target = target;

    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.v_rdatepicker_tv_label, "field 'tvLabel'", AppTextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.v_rdatepicker_tv_date, "field 'tvDate'", AppTextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.v_rdatepicker_tv_time, "field 'tvTime'", AppTextView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.v_rdatepicker_tv_error, "field 'tvError'", AppTextView.class);
    target.ivClear = Utils.findRequiredViewAsType(source, R.id.v_rdatepicker_tv_clear, "field 'ivClear'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    RDateTimePicker target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLabel = null;
    target.tvDate = null;
    target.tvTime = null;
    target.tvError = null;
    target.ivClear = null;
  }
}
