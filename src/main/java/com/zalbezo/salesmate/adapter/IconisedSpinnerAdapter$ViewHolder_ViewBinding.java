/*
 * Binds the icon and title views of IconisedSpinnerAdapter.ViewHolder by id from the source view.
 * unbind later drops the holder reference and nulls both fields, so the holder no longer keeps the
 * row's views.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class IconisedSpinnerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private IconisedSpinnerAdapter.ViewHolder target;

  public IconisedSpinnerAdapter$ViewHolder_ViewBinding(IconisedSpinnerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.r_iconised_spinner_iv_icon, "field 'ivIcon'", AppCompatImageView.class);
    // findRequiredViewAsType throws if the layout has no view with this id or it is not an
    // AppTextView, so the layout must contain both views.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_iconised_spinner_tv_title, "field 'tvTitle'", AppTextView.class);
  }

  @Override
  public void unbind() {
    IconisedSpinnerAdapter.ViewHolder target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvTitle = null;
  }
}
