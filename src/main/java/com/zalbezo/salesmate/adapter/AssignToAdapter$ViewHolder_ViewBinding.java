/*
 * Connects AssignToAdapter.ViewHolder's three view fields to views found by id in the row view,
 * and clears them again on unbind. Each lookup throws if the id is absent or the view is of
 * another type, and the quoted field name goes into that error.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppCheckedTextView;

public class AssignToAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AssignToAdapter.ViewHolder target;

  public AssignToAdapter$ViewHolder_ViewBinding(AssignToAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.r_assign_to_iv_user, "field 'ivImage'", RoundedImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_assign_to_tv_title, "field 'tvTitle'", AppCheckedTextView.class);
    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.r_assign_to_rl_container, "field 'rlContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AssignToAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw IllegalStateException instead of nulling
    // the fields again.
    this.target = null;

    target.ivImage = null;
    target.tvTitle = null;
    target.rlContainer = null;
  }
}
