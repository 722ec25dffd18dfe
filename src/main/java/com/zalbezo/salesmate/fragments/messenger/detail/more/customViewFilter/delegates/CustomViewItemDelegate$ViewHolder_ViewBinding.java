/*
 * Binds the assignee row holder's image, checked title and container by id, and clears them on
 * unbind.
 */
package com.zalbezo.salesmate.fragments.messenger.detail.more.customViewFilter.delegates;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppCheckedTextView;

public class CustomViewItemDelegate$ViewHolder_ViewBinding implements Unbinder {
  private CustomViewItemDelegate.ViewHolder target;

  public CustomViewItemDelegate$ViewHolder_ViewBinding(CustomViewItemDelegate.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the row view lacks the id or the view found has another type.
    target.ivUserImage = Utils.findRequiredViewAsType(source, R.id.r_assign_user_iv_user, "field 'ivUserImage'", RoundedImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_assign_user_tv_title, "field 'tvTitle'", AppCheckedTextView.class);
    // The field is named llContainer but holds a RelativeLayout, and the holder hangs its click
    // listener on it.
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.r_assign_rl_container, "field 'llContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CustomViewItemDelegate.ViewHolder target = this.target;
    // A second unbind throws because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUserImage = null;
    target.tvTitle = null;
    target.llContainer = null;
  }
}
