/*
 * Binds the six view fields of TimelineActivityDelegate.ViewHolder to the views of an inflated
 * row, and clears them again. The constructor looks up each view by resource id and casts it to
 * the field's widget type. unbind nulls the same six fields and may be called only once per
 * binding.
 */
package com.zalbezo.salesmate.adapter.timeline.delegates;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

/**
 * ButterKnife.bind in ViewHolder finds this class by the holder's binary class name plus the
 * _ViewBinding suffix, so the class name must keep that form.
 */
public class TimelineActivityDelegate$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Stays set until unbind runs; a null value means the binding has already been released.
   */
  private TimelineActivityDelegate.ViewHolder target;

  public TimelineActivityDelegate$ViewHolder_ViewBinding(TimelineActivityDelegate.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the row layout lacks the id or the view
    // has another type, so r_timeline_activity must contain all six ids.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.r_timeline_activity_added_iv_image, "field 'ivImage'", AppCompatImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_timeline_activity_added_tv_title, "field 'tvTitle'", AppTextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.r_timeline_activity_added_tv_sub_title, "field 'tvSubTitle'", AppTextView.class);
    target.tvDueDate = Utils.findRequiredViewAsType(source, R.id.r_timeline_activity_added_tv_due_date, "field 'tvDueDate'", AppTextView.class);
    target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.r_timeline_activity_added_tv_time, "field 'tvDateTime'", AppTextView.class);
    target.tvCallRecording = Utils.findRequiredViewAsType(source, R.id.r_timeline_activity_call_recording, "field 'tvCallRecording'", AppTextView.class);
  }

  @Override
  public void unbind() {
    TimelineActivityDelegate.ViewHolder target = this.target;
    // A second unbind finds the target already cleared and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.tvTitle = null;
    target.tvSubTitle = null;
    target.tvDueDate = null;
    target.tvDateTime = null;
    target.tvCallRecording = null;
  }
}
