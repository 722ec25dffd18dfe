/*
 * Wires each view field of a contact row holder to its view in the row layout by resource id, and
 * clears those fields again on unbind. The constructor looks up all eight views with
 * Utils.findRequiredViewAsType, which checks that each view exists and has the expected type.
 * unbind can succeed once per binding; after that the target is null and a second call throws.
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

public class ContactPinnedAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields this binding fills. unbind sets it to null, which is how a later
   * unbind call knows the bindings are already cleared.
   */
  private ContactPinnedAdapter.ViewHolder target;

  public ContactPinnedAdapter$ViewHolder_ViewBinding(ContactPinnedAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted field description is only used in the error raised when the id is missing from
    // the layout or the view has a different type.
    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.r_contact_rl_main, "field 'rlContainer'", RelativeLayout.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.r_contact_swipe_layout, "field 'swipeLayout'", SwipeLayout.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.r_contact_iv_image, "field 'ivImage'", RoundedImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_contact_tv_title, "field 'tvTitle'", AppTextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.r_contact_tv_desc, "field 'tvDesc'", AppTextView.class);
    target.vType = Utils.findRequiredViewAsType(source, R.id.r_contact_v_type, "field 'vType'", TypeTagView.class);
    target.flDelete = Utils.findRequiredViewAsType(source, R.id.r_contact_fl_delete, "field 'flDelete'", FrameLayout.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.r_contact_tv_delete, "field 'tvDelete'", AppTextView.class);
  }

  @Override
  public void unbind() {
    ContactPinnedAdapter.ViewHolder target = this.target;
    // A repeated unbind throws IllegalStateException instead of silently doing nothing.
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
