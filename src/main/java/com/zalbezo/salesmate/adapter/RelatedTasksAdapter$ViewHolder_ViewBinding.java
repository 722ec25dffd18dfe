/*
 * Wires the ActivityRowView of a RelatedTasksAdapter row holder to its layout view, then releases
 * it again. The constructor looks up and assigns the view, and unbind may be called at most once
 * afterwards.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.ActivityRowView;

public class RelatedTasksAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RelatedTasksAdapter.ViewHolder target;

  public RelatedTasksAdapter$ViewHolder_ViewBinding(RelatedTasksAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.activityRowView = Utils.findRequiredViewAsType(source, R.id.r_task_activity_row, "field 'activityRowView'", ActivityRowView.class);
  }

  @Override
  public void unbind() {
    RelatedTasksAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityRowView = null;
  }
}
