/*
 * Connects a TimelineFileDelegate.ViewHolder to the views of its row: the constructor looks up
 * five child views of source by id and stores them in the holder's fields, and unbind clears them
 * again, in that order.
 */
package com.zalbezo.salesmate.adapter.timeline.delegates;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class TimelineFileDelegate$ViewHolder_ViewBinding implements Unbinder {
  private TimelineFileDelegate.ViewHolder target;

  public TimelineFileDelegate$ViewHolder_ViewBinding(TimelineFileDelegate.ViewHolder target,
      View source) {
    this.target = target;

    // Utils.findRequiredViewAsType fails with an error naming the field when the id is absent or
    // the view has another type, so a layout mismatch shows up at binding time.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.r_timeline_file_iv_image, "field 'ivImage'", AppCompatImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_timeline_file_tv_title, "field 'tvTitle'", AppTextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.r_timeline_file_tv_sub_title, "field 'tvSubTitle'", AppTextView.class);
    target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.r_timeline_file_tv_time, "field 'tvDateTime'", AppTextView.class);
    target.ivDriveIcon = Utils.findRequiredViewAsType(source, R.id.r_timeline_file_iv_drive, "field 'ivDriveIcon'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    TimelineFileDelegate.ViewHolder target = this.target;
    // Clearing target first makes a second unbind throw; the holder's fields are then nulled so it
    // no longer keeps the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.tvTitle = null;
    target.tvSubTitle = null;
    target.tvDateTime = null;
    target.ivDriveIcon = null;
  }
}
