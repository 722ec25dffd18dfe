/*
 * Connects the three views of a delivered tracking row to the fields of
 * DeliveredTrackingLogDelegate.ViewHolder and clears them again. The constructor looks each view
 * up by id and expected type in the row's view and fails if one is absent. unbind nulls the target
 * and every field, so a second unbind call finds no target and throws IllegalStateException.
 */
package com.zalbezo.salesmate.adapter.emailtracking.delegates;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class DeliveredTrackingLogDelegate$ViewHolder_ViewBinding implements Unbinder {
  private DeliveredTrackingLogDelegate.ViewHolder target;

  public DeliveredTrackingLogDelegate$ViewHolder_ViewBinding(DeliveredTrackingLogDelegate.ViewHolder target,
      View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.r_delivered_tracking_log_iv_icon, "field 'ivIcon'", AppCompatImageView.class);
    target.tvEvent = Utils.findRequiredViewAsType(source, R.id.r_delivered_tracking_log_tv_event, "field 'tvEvent'", AppTextView.class);
    target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.r_delivered_tracking_log_tv_datetime, "field 'tvDateTime'", AppTextView.class);
  }

  @Override
  public void unbind() {
    DeliveredTrackingLogDelegate.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvEvent = null;
    target.tvDateTime = null;
  }
}
