/*
 * Binds the four view fields of AddTaskFragment by id from the given root view and clears them
 * again in unbind. findRequiredViewAsType fails when an id is missing or has another view type, so
 * the layout must contain all four views.
 */
package com.zalbezo.salesmate.fragments.task;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppSwitch;

public class AddTaskFragment_ViewBinding implements Unbinder {
  private AddTaskFragment target;

  public AddTaskFragment_ViewBinding(AddTaskFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.f_add_task_tl_tabs, "field 'tabLayout'", TabLayout.class);
    target.vpAddTask = Utils.findRequiredViewAsType(source, R.id.f_add_task_vp_contact, "field 'vpAddTask'", ViewPager.class);
    target.llCalenderInvite = Utils.findRequiredViewAsType(source, R.id.f_edit_ll_send_invite, "field 'llCalenderInvite'", LinearLayout.class);
    target.calenderInviteSwitch = Utils.findRequiredViewAsType(source, R.id.f_edit_calender_invite_switch, "field 'calenderInviteSwitch'", AppSwitch.class);
  }

  @Override
  public void unbind() {
    AddTaskFragment target = this.target;
    // A second unbind throws instead of passing silently, because the first call sets target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.vpAddTask = null;
    target.llCalenderInvite = null;
    target.calenderInviteSwitch = null;
  }
}
