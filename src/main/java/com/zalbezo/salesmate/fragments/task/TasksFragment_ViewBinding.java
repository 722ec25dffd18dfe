/*
 * Looks up the six views of a TasksFragment inside the source layout and assigns them to its
 * fields: the task list, its swipe-to-refresh container, the search view, the list state view, the
 * filter view and the add button. Each lookup is required and typed, so a missing view or a view
 * of the wrong class fails while this object is built. Unbind reverses every assignment and can
 * run once per binding.
 */
package com.zalbezo.salesmate.fragments.task;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.FilterView;
import com.zalbezo.salesmate.views.ModuleSearchView;

public class TasksFragment_ViewBinding implements Unbinder {
  private TasksFragment target;

  public TasksFragment_ViewBinding(TasksFragment target, View source) {
    this.target = target;

    target.rvTasks = Utils.findRequiredViewAsType(source, R.id.f_tasks_rv_contacts, "field 'rvTasks'", SmartRecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.f_tasks_srl_contacts, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.f_tasks_et_search, "field 'etSearch'", ModuleSearchView.class);
    target.recyclerStateView = Utils.findRequiredViewAsType(source, R.id.f_tasks_rv_empty, "field 'recyclerStateView'", RecyclerStateView.class);
    target.vFilters = Utils.findRequiredViewAsType(source, R.id.f_tasks_v_filter, "field 'vFilters'", FilterView.class);
    target.fabAddTask = Utils.findRequiredViewAsType(source, R.id.f_task_btn_floating_action, "field 'fabAddTask'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    TasksFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target first makes any later unbind hit the null check above, while the
    // local copy still lets the six fields be nulled.
    this.target = null;

    target.rvTasks = null;
    target.refreshLayout = null;
    target.etSearch = null;
    target.recyclerStateView = null;
    target.vFilters = null;
    target.fabAddTask = null;
  }
}
