/*
 * Finds the single activity row view in the source by id, checks its type and stores it in the
 * holder; unbind nulls that field and throws if it is called after the first time.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.ActivityRowView;

public class CallLogActivitiesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CallLogActivitiesAdapter.ViewHolder target;

  public CallLogActivitiesAdapter$ViewHolder_ViewBinding(CallLogActivitiesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.activityRowView = Utils.findRequiredViewAsType(source, R.id.r_task_activity_row, "field 'activityRowView'", ActivityRowView.class);
  }

  @Override
  public void unbind() {
    CallLogActivitiesAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target before the field lets any later unbind fail at the check above.
    this.target = null;

    target.activityRowView = null;
  }
}
