/*
 * Binds a TaskDetailFragment's tab strip and non-swipeable pager to their views inside the given
 * root view, and clears both fields again on unbind. The constructor must run before unbind.
 * Unbind may run only once, because a second call finds the stored target null and throws
 * IllegalStateException.
 */
package com.zalbezo.salesmate.fragments.task;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.zalbezo.salesmate.R;
import com.garlevia.uicomponents.views.NonSwipeablePager;

public class TaskDetailFragment_ViewBinding implements Unbinder {
  private TaskDetailFragment target;

  public TaskDetailFragment_ViewBinding(TaskDetailFragment target, View source) {
    this.target = target;

    target.tabsLayout = Utils.findRequiredViewAsType(source, R.id.f_task_details_tl_tabs, "field 'tabsLayout'", TabLayout.class);
    target.vpPager = Utils.findRequiredViewAsType(source, R.id.f_task_detailss_vp_contact, "field 'vpPager'", NonSwipeablePager.class);
  }

  @Override
  public void unbind() {
    TaskDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabsLayout = null;
    target.vpPager = null;
  }
}
