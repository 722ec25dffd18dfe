/*
 * Binds the seven views of a pinned task row holder, looking each one up by id in the inflated
 * view. unbind nulls every field and drops the holder reference.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.ActivityRowView;

public class TaskPinnedAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TaskPinnedAdapter.ViewHolder target;

  /**
   * These fields must be filled before the holder constructor adds swipe drags and click listeners
   * to them. A missing id or a wrong view type throws here rather than leaving a field null.
   */
  public TaskPinnedAdapter$ViewHolder_ViewBinding(TaskPinnedAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // rlContainer is the tappable row body. llLeft and flReschedule are later registered as the
    // left and right swipe panels.
    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.r_task_rl_main, "field 'rlContainer'", RelativeLayout.class);
    target.activityRowView = Utils.findRequiredViewAsType(source, R.id.r_task_activity_row, "field 'activityRowView'", ActivityRowView.class);
    target.flComplete = Utils.findRequiredViewAsType(source, R.id.r_task_fl_complete, "field 'flComplete'", FrameLayout.class);
    target.flReopen = Utils.findRequiredViewAsType(source, R.id.r_task_fl_reopen, "field 'flReopen'", FrameLayout.class);
    target.flReschedule = Utils.findRequiredViewAsType(source, R.id.r_task_fl_reschedule, "field 'flReschedule'", FrameLayout.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.r_task_swipe_layout, "field 'swipeLayout'", SwipeLayout.class);
    target.llLeft = Utils.findRequiredViewAsType(source, R.id.r_task_ll_left, "field 'llLeft'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TaskPinnedAdapter.ViewHolder target = this.target;
    // A second unbind throws because the first call clears the target reference, so each binding
    // must be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlContainer = null;
    target.activityRowView = null;
    target.flComplete = null;
    target.flReopen = null;
    target.flReschedule = null;
    target.swipeLayout = null;
    target.llLeft = null;
  }
}
