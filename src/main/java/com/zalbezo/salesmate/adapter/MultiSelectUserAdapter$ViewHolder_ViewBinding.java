/*
 * Wires a user row's holder to its five views and clears them again in unbind: title, description,
 * container layout, avatar image and check mark. Each lookup throws when its view is absent or of
 * a different type.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppCheckedTextView;
import com.zalbezo.salesmate.views.AppTextView;

public class MultiSelectUserAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MultiSelectUserAdapter.ViewHolder target;

  public MultiSelectUserAdapter$ViewHolder_ViewBinding(MultiSelectUserAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_multiselect_active_user_tv_title, "field 'tvTitle'", AppTextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.r_multiselect_active_user_tv_desc, "field 'tvDesc'", AppTextView.class);
    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.r_multiselect_active_user_ll_container, "field 'rlContainer'", RelativeLayout.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.r_multiselect_active_user_iv_user, "field 'ivImage'", RoundedImageView.class);
    target.cbCheck = Utils.findRequiredViewAsType(source, R.id.r_multiselect_active_user_cb_check, "field 'cbCheck'", AppCheckedTextView.class);
  }

  @Override
  public void unbind() {
    MultiSelectUserAdapter.ViewHolder target = this.target;
    // Guards against unbinding twice: target is nulled right after, so a repeat call throws
    // instead of touching a cleared holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the holder stop referencing the row's views.
    target.tvTitle = null;
    target.tvDesc = null;
    target.rlContainer = null;
    target.ivImage = null;
    target.cbCheck = null;
  }
}
