/*
 * Binds the four views of a tracking-log row onto LogTrackAdapter.ViewHolder: icon, title, event
 * text and date-time. unbind releases the holder reference and clears every bound field.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class LogTrackAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LogTrackAdapter.ViewHolder target;

  public LogTrackAdapter$ViewHolder_ViewBinding(LogTrackAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.r_track_log_iv_icon, "field 'ivIcon'", AppCompatImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_track_log_tv_title, "field 'tvTitle'", AppTextView.class);
    target.tvEvent = Utils.findRequiredViewAsType(source, R.id.r_track_log_tv_event, "field 'tvEvent'", AppTextView.class);
    // Each lookup throws if the id is missing from the layout or the view has the wrong type, so
    // the layout must provide all four.
    target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.r_track_log_tv_datetime, "field 'tvDateTime'", AppTextView.class);
  }

  @Override
  public void unbind() {
    LogTrackAdapter.ViewHolder target = this.target;
    // The target is nulled before the fields, so a repeated call hits the check above and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvTitle = null;
    target.tvEvent = null;
    target.tvDateTime = null;
  }
}
