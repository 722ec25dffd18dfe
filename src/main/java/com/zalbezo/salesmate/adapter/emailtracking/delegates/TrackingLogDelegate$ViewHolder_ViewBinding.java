/*
 * Connects the five views of a tracking log row (icon, title, event, date-time and link) to the
 * fields of TrackingLogDelegate.ViewHolder and clears them again. Each lookup goes by id and
 * expected type in the row's view and fails if the view is absent. unbind nulls the target and
 * every field, and a repeated call throws IllegalStateException because the target is already
 * null.
 */
package com.zalbezo.salesmate.adapter.emailtracking.delegates;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class TrackingLogDelegate$ViewHolder_ViewBinding implements Unbinder {
  private TrackingLogDelegate.ViewHolder target;

  public TrackingLogDelegate$ViewHolder_ViewBinding(TrackingLogDelegate.ViewHolder target,
      View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.r_tracking_log_iv_icon, "field 'ivIcon'", AppCompatImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_tracking_log_tv_title, "field 'tvTitle'", AppTextView.class);
    target.tvEvent = Utils.findRequiredViewAsType(source, R.id.r_tracking_log_tv_event, "field 'tvEvent'", AppTextView.class);
    target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.r_tracking_log_tv_datetime, "field 'tvDateTime'", AppTextView.class);
    target.tvLink = Utils.findRequiredViewAsType(source, R.id.r_tracking_log_tv_link, "field 'tvLink'", AppTextView.class);
  }

  @Override
  public void unbind() {
    TrackingLogDelegate.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so afterwards the binding keeps no
    // reference to the holder.
    this.target = null;

    target.ivIcon = null;
    target.tvTitle = null;
    target.tvEvent = null;
    target.tvDateTime = null;
    target.tvLink = null;
  }
}
