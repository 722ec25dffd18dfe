/*
 * Binds the label, value and error text views of an RDatePicker to its fields by resource id, and
 * fails fast if any view is absent or of the wrong type. unbind nulls those fields so the widget
 * stops holding the views, and a second call throws IllegalStateException.
 */
package com.zalbezo.salesmate.dynaform.widgets;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class RDatePicker_ViewBinding implements Unbinder {
  private RDatePicker target;

  public RDatePicker_ViewBinding(RDatePicker target, View source) {
    this.target = target;

    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.v_rdatepicker_tv_label, "field 'tvLabel'", AppTextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.v_rdatepicker_tv_value, "field 'tvDate'", AppTextView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.v_rdatepicker_tv_error, "field 'tvError'", AppTextView.class);
  }

  @Override
  public void unbind() {
    RDatePicker target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLabel = null;
    target.tvDate = null;
    target.tvError = null;
  }
}
