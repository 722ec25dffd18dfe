/*
 * Links a DrawerItem's five child-view fields to the views in its layout and clears them again.
 * Each lookup in the constructor throws if its id is absent from source or its view has another
 * class. unbind throws if called a second time, because it nulls target before clearing the
 * fields.
 */
package com.zalbezo.salesmate.views;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;

public class DrawerItem_ViewBinding implements Unbinder {
  private DrawerItem target;

  public DrawerItem_ViewBinding(DrawerItem target, View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.r_drawer_item_iv_icon, "field 'ivIcon'", AppCompatImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_drawer_item_tv_title, "field 'tvTitle'", AppTextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.r_drawer_item_tv_desc, "field 'tvDesc'", AppTextView.class);
    target.flBadgeContainer = Utils.findRequiredViewAsType(source, R.id.r_drawer_item_badge_container, "field 'flBadgeContainer'", FrameLayout.class);
    target.tvBadge = Utils.findRequiredViewAsType(source, R.id.r_drawer_item_tv_badge, "field 'tvBadge'", AppTextView.class);
  }

  @Override
  public void unbind() {
    // The local copy lets the fields below be cleared after this.target has been set to null.
    DrawerItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.flBadgeContainer = null;
    target.tvBadge = null;
  }
}
