/*
 * Looks up the container, name text, online status view and avatar image of one user row by id and
 * stores them in the holder, failing if any view is missing; unbind nulls all four fields and
 * throws if it is repeated.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class CallTransferActiveUserAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CallTransferActiveUserAdapter.ViewHolder target;

  public CallTransferActiveUserAdapter$ViewHolder_ViewBinding(
      CallTransferActiveUserAdapter.ViewHolder target, View source) {
    this.target = target;

    target.clContainer = Utils.findRequiredViewAsType(source, R.id.r_call_transfer_select_user_cl_container, "field 'clContainer'", ConstraintLayout.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.r_call_transfer_select_user_name, "field 'tvUserName'", AppTextView.class);
    // The status view is fetched without a type check because the holder declares it as a plain
    // View and only sets its background color.
    target.vOnlineStatus = Utils.findRequiredView(source, R.id.r_call_transfer_select_user_status, "field 'vOnlineStatus'");
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.r_call_transfer_select_user_image, "field 'ivImage'", RoundedImageView.class);
  }

  @Override
  public void unbind() {
    CallTransferActiveUserAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clContainer = null;
    target.tvUserName = null;
    target.vOnlineStatus = null;
    target.ivImage = null;
  }
}
