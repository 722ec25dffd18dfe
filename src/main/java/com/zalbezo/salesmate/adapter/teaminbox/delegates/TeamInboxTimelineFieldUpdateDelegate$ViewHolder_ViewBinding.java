/*
 * Looks up the title text view and swipe layout of a field-update timeline row by id and stores
 * them on the holder. unbind nulls both fields and the target, and throws if called again.
 */
package com.zalbezo.salesmate.adapter.teaminbox.delegates;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class TeamInboxTimelineFieldUpdateDelegate$ViewHolder_ViewBinding implements Unbinder {
  private TeamInboxTimelineFieldUpdateDelegate.ViewHolder target;

  public TeamInboxTimelineFieldUpdateDelegate$ViewHolder_ViewBinding(
      TeamInboxTimelineFieldUpdateDelegate.ViewHolder target, View source) {
    this.target = target;

    // Fails at bind time, naming the quoted field, when the id is missing from the row or the view
    // is not an AppTextView.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_teaminbox_field_update_timeline_tv_title, "field 'tvTitle'", AppTextView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.r_team_inbox_field_update_timeline_swipe_layout, "field 'swipeLayout'", SwipeLayout.class);
  }

  @Override
  public void unbind() {
    TeamInboxTimelineFieldUpdateDelegate.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.swipeLayout = null;
  }
}
