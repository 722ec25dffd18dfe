/*
 * Fills the five view fields of the email timeline row holder by looking each one up by resource
 * id in the given root view, and clears them again on unbind. The constructor does the binding, so
 * a holder's fields are set as soon as this object is created, and unbind may run only once.
 */
package com.zalbezo.salesmate.adapter.timeline.delegates;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class TimelineEmailDelegate$ViewHolder_ViewBinding implements Unbinder {
  private TimelineEmailDelegate.ViewHolder target;

  public TimelineEmailDelegate$ViewHolder_ViewBinding(TimelineEmailDelegate.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: if the id is absent from source or the view has another type,
    // ButterKnife throws, quoting the field description in its message.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.r_timeline_email_iv_image, "field 'ivImage'", AppCompatImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_timeline_email_tv_title, "field 'tvTitle'", AppTextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.r_timeline_email_tv_sub_title, "field 'tvSubTitle'", AppTextView.class);
    target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.r_timeline_email_tv_time, "field 'tvDateTime'", AppTextView.class);
    target.tvTrackingLogCount = Utils.findRequiredViewAsType(source, R.id.r_timeline_email_tv_tracking_log, "field 'tvTrackingLogCount'", AppTextView.class);
  }

  @Override
  public void unbind() {
    TimelineEmailDelegate.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.tvTitle = null;
    target.tvSubTitle = null;
    target.tvDateTime = null;
    target.tvTrackingLogCount = null;
  }
}
