/*
 * Puts the eight views of a company row (container, swipe layout, avatar, title, description, type
 * tag, delete area and delete label) into CompaniesPinnedAdapter.ViewHolder from the row's root
 * view. Every lookup is required, so a missing id or a view of another class makes construction
 * throw. Unbind nulls every reference so the holder no longer keeps the row's views. It clears its
 * own target first, so any later unbind throws.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.TypeTagView;

public class CompaniesPinnedAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CompaniesPinnedAdapter.ViewHolder target;

  public CompaniesPinnedAdapter$ViewHolder_ViewBinding(CompaniesPinnedAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.r_company_rl_main, "field 'rlContainer'", RelativeLayout.class);
    // This is the same id that CompaniesPinnedAdapter reports from getSwipeLayoutResourceId.
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.r_company_swipe_layout, "field 'swipeLayout'", SwipeLayout.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.r_company_iv_image, "field 'ivImage'", RoundedImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_company_tv_title, "field 'tvTitle'", AppTextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.r_company_tv_desc, "field 'tvDesc'", AppTextView.class);
    target.vType = Utils.findRequiredViewAsType(source, R.id.r_company_v_type, "field 'vType'", TypeTagView.class);
    target.flDelete = Utils.findRequiredViewAsType(source, R.id.r_company_fl_delete, "field 'flDelete'", FrameLayout.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.r_company_tv_delete, "field 'tvDelete'", AppTextView.class);
  }

  @Override
  public void unbind() {
    CompaniesPinnedAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlContainer = null;
    target.swipeLayout = null;
    target.ivImage = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.vType = null;
    target.flDelete = null;
    target.tvDelete = null;
  }
}
