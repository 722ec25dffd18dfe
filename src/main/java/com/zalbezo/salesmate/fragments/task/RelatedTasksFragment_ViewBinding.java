/*
 * Binds the list and state view of a RelatedTasksFragment layout to its fields by required id and
 * type. unbind nulls both fields once.
 */
package com.zalbezo.salesmate.fragments.task;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;

public class RelatedTasksFragment_ViewBinding implements Unbinder {
  private RelatedTasksFragment target;

  public RelatedTasksFragment_ViewBinding(RelatedTasksFragment target, View source) {
    this.target = target;

    target.rvData = Utils.findRequiredViewAsType(source, R.id.f_related_tasks_rv_data, "field 'rvData'", SmartRecyclerView.class);
    target.recyclerStateView = Utils.findRequiredViewAsType(source, R.id.f_related_tasks_rv_state, "field 'recyclerStateView'", RecyclerStateView.class);
  }

  @Override
  public void unbind() {
    RelatedTasksFragment target = this.target;
    // The binding can be cleared only once; a second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvData = null;
    target.recyclerStateView = null;
  }
}
