/*
 * Binds and unbinds the six view fields of AssociatedContactsAdapter.ViewHolder: name and
 * designation text, container, image, remove button and swipe layout.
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

/**
 * Binds six views by id. Each lookup must find a view of the stated type, or binding the holder
 * fails. The swipe layout id is the one getSwipeLayoutResourceId returns.
 */
public class AssociatedContactsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AssociatedContactsAdapter.ViewHolder target;

  public AssociatedContactsAdapter$ViewHolder_ViewBinding(
      AssociatedContactsAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each quoted description names the field in the exception raised when its view is missing
    // from the row or is not an instance of the class passed.
    target.tvContactName = Utils.findRequiredViewAsType(source, R.id.v_associated_contact_tv_contact_name, "field 'tvContactName'", AppTextView.class);
    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.v_associated_contact_rl_container, "field 'rlContainer'", RelativeLayout.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.v_associated_contact_iv_image, "field 'ivImage'", RoundedImageView.class);
    target.tvDesignation = Utils.findRequiredViewAsType(source, R.id.v_associated_contact_tv_designation, "field 'tvDesignation'", AppTextView.class);
    target.flRemove = Utils.findRequiredViewAsType(source, R.id.v_associated_contact_fl_delete, "field 'flRemove'", FrameLayout.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.v_associated_contact_swipe_layout, "field 'swipeLayout'", SwipeLayout.class);
  }

  @Override
  public void unbind() {
    AssociatedContactsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields means a second unbind throws IllegalStateException instead
    // of running again.
    this.target = null;

    // Dropping these references stops the holder from keeping hold of its views after unbinding.
    target.tvContactName = null;
    target.rlContainer = null;
    target.ivImage = null;
    target.tvDesignation = null;
    target.flRemove = null;
    target.swipeLayout = null;
  }
}
