/*
 * Binds the icon and title views of IconisedTitleSpinnerAdapter.ViewHolder by id from the source
 * view. unbind clears the holder reference and then both fields, making the binding single-use.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class IconisedTitleSpinnerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private IconisedTitleSpinnerAdapter.ViewHolder target;

  public IconisedTitleSpinnerAdapter$ViewHolder_ViewBinding(
      IconisedTitleSpinnerAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.r_iconised_title_spinner_iv_icon, "field 'ivIcon'", AppCompatImageView.class);
    // Both lookups fail with an exception if the inflated layout lacks the id or the view has
    // another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_iconised_title_spinner_tv_title, "field 'tvTitle'", AppTextView.class);
  }

  @Override
  public void unbind() {
    IconisedTitleSpinnerAdapter.ViewHolder target = this.target;
    // Throws on a repeated unbind, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvTitle = null;
  }
}
