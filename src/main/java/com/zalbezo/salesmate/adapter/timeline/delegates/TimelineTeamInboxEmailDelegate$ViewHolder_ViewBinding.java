/*
 * Binds the four view fields of TimelineTeamInboxEmailDelegate.ViewHolder to views found by id in
 * an inflated row, and clears them on unbind, which may run only once.
 */
package com.zalbezo.salesmate.adapter.timeline.delegates;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class TimelineTeamInboxEmailDelegate$ViewHolder_ViewBinding implements Unbinder {
  private TimelineTeamInboxEmailDelegate.ViewHolder holder;

  public TimelineTeamInboxEmailDelegate$ViewHolder_ViewBinding(
      TimelineTeamInboxEmailDelegate.ViewHolder holder, View view) {
    this.holder = holder;

    // Each lookup fails with an error naming the quoted field when the id is absent or the view is
    // not of the requested class.
    holder.ivImage = Utils.findRequiredViewAsType(view, R.id.r_timeline_team_inbox_email_iv_image, "field 'ivImage'", AppCompatImageView.class);
    holder.tvTitle = Utils.findRequiredViewAsType(view, R.id.r_timeline_team_inbox_email_tv_title, "field 'tvTitle'", AppTextView.class);
    holder.tvSubTitle = Utils.findRequiredViewAsType(view, R.id.r_timeline_team_inbox_email_tv_sub_title, "field 'tvSubTitle'", AppTextView.class);
    holder.tvDateTime = Utils.findRequiredViewAsType(view, R.id.r_timeline_team_inbox_email_tv_time, "field 'tvDateTime'", AppTextView.class);
  }

  @Override
  public void unbind() {
    TimelineTeamInboxEmailDelegate.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling the holder before the fields makes any later unbind call throw at the check above.
    this.holder = null;

    holder.ivImage = null;
    holder.tvTitle = null;
    holder.tvSubTitle = null;
    holder.tvDateTime = null;
  }
}
