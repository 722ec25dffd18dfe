/*
 * Binds the four views of a field-change timeline row into a
 * TimelineFieldChangeDelegate.ViewHolder, and unbind clears them again. The constructor must run
 * before unbind, and unbind works once per binding.
 */
package com.zalbezo.salesmate.adapter.timeline.delegates;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class TimelineFieldChangeDelegate$ViewHolder_ViewBinding implements Unbinder {
  private TimelineFieldChangeDelegate.ViewHolder target;

  public TimelineFieldChangeDelegate$ViewHolder_ViewBinding(TimelineFieldChangeDelegate.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type, so the row
    // layout must hold all four ids.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.r_timeline_field_changed_iv_image, "field 'ivImage'", AppCompatImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_timeline_field_changed_tv_title, "field 'tvTitle'", AppTextView.class);
    target.tvChange = Utils.findRequiredViewAsType(source, R.id.r_timeline_field_changed_tv_change, "field 'tvChange'", AppTextView.class);
    target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.r_timeline_field_changed_tv_time, "field 'tvDateTime'", AppTextView.class);
  }

  @Override
  public void unbind() {
    TimelineFieldChangeDelegate.ViewHolder target = this.target;
    // The first unbind nulls target, so a second call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.tvTitle = null;
    target.tvChange = null;
    target.tvDateTime = null;
  }
}
