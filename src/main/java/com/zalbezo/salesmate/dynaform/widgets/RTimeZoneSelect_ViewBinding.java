/*
 * Connects RTimeZoneSelect's value text, label, error text and clear icon to the views with the
 * matching IDs in the given layout, and unbind releases them. Each lookup is required, so a
 * missing ID or a view of another type makes the constructor throw. unbind nulls the widget's four
 * view fields and the stored target, so a second call throws IllegalStateException.
 */
package com.zalbezo.salesmate.dynaform.widgets;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class RTimeZoneSelect_ViewBinding implements Unbinder {
  private RTimeZoneSelect target;

  public RTimeZoneSelect_ViewBinding(RTimeZoneSelect target, View source) {
    this.target = target;

    target.tvValue = Utils.findRequiredViewAsType(source, R.id.v_rtimezone_spinner_tv_spinner, "field 'tvValue'", AppTextView.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.v_rtimezone_spinner_tv_label, "field 'tvLabel'", AppTextView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.v_rtimezone_spinner_tv_error, "field 'tvError'", AppTextView.class);
    target.ivClear = Utils.findRequiredViewAsType(source, R.id.v_rtimezone_spinner_iv_clear, "field 'ivClear'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    RTimeZoneSelect target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvValue = null;
    target.tvLabel = null;
    target.tvError = null;
    target.ivClear = null;
  }
}
