/*
 * Connects a CustomViewFilterHeaderDelegate.ViewHolder to its single title view and releases it
 * again. The constructor stores the required view found by id, and unbind nulls it, throwing
 * IllegalStateException if it is called a second time.
 */
package com.zalbezo.salesmate.adapter.customViewFilter.delegates;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class CustomViewFilterHeaderDelegate$ViewHolder_ViewBinding implements Unbinder {
  private CustomViewFilterHeaderDelegate.ViewHolder target;

  public CustomViewFilterHeaderDelegate$ViewHolder_ViewBinding(
      CustomViewFilterHeaderDelegate.ViewHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_custom_view_filter_header_tv_title, "field 'tvTitle'", AppTextView.class);
  }

  @Override
  public void unbind() {
    CustomViewFilterHeaderDelegate.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
