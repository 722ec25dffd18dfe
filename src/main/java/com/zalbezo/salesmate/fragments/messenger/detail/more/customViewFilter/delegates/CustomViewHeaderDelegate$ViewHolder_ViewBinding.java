/*
 * Binds the header row holder's title text view by id and clears it on unbind.
 */
package com.zalbezo.salesmate.fragments.messenger.detail.more.customViewFilter.delegates;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class CustomViewHeaderDelegate$ViewHolder_ViewBinding implements Unbinder {
  private CustomViewHeaderDelegate.ViewHolder target;

  public CustomViewHeaderDelegate$ViewHolder_ViewBinding(CustomViewHeaderDelegate.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row view lacks this id or the view found is not an AppTextView.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_custom_view_header_tv_title, "field 'tvTitle'", AppTextView.class);
  }

  @Override
  public void unbind() {
    CustomViewHeaderDelegate.ViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
