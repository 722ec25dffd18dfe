/*
 * Binds the tracking dialog's list and cancel text by id from the source view, and clears them on
 * unbind.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppTextView;

public class EmailTrackingDialog_ViewBinding implements Unbinder {
  private EmailTrackingDialog target;

  public EmailTrackingDialog_ViewBinding(EmailTrackingDialog target, View source) {
    this.target = target;

    // Throws when a view is missing or has the wrong type, naming the field in the message.
    target.rvData = Utils.findRequiredViewAsType(source, R.id.df_email_tracking_rv_data, "field 'rvData'", SmartRecyclerView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.df_email_tracking_cancel, "field 'tvCancel'", AppTextView.class);
  }

  @Override
  public void unbind() {
    EmailTrackingDialog target = this.target;
    // A second unbind throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvData = null;
    target.tvCancel = null;
  }
}
