/*
 * Finds the name and offset text views of a time-zone row by id and stores them in
 * TimeZoneAdapter.ViewHolder. unbind sets those fields back to null. unbind may run only once, and
 * a second call throws IllegalStateException.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class TimeZoneAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TimeZoneAdapter.ViewHolder target;

  public TimeZoneAdapter$ViewHolder_ViewBinding(TimeZoneAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.r_timezone_tv_name, "field 'tvName'", AppTextView.class);
    target.tvOffSet = Utils.findRequiredViewAsType(source, R.id.r_timezone_tv_offset, "field 'tvOffSet'", AppTextView.class);
  }

  @Override
  public void unbind() {
    TimeZoneAdapter.ViewHolder target = this.target;
    // The null check is what makes a repeated unbind fail loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvOffSet = null;
  }
}
