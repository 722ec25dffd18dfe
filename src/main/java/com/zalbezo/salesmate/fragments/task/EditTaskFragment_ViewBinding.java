/*
 * Copies the four views EditTaskFragment needs from its inflated layout into its fields, and
 * clears them again on unbind.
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

public class EditTaskFragment_ViewBinding implements Unbinder {
    private EditTaskFragment target;

    /**
     * Each lookup is required: a missing view or one of the wrong type fails here, rather than
     * later as a null field.
     */
    public EditTaskFragment_ViewBinding(EditTaskFragment target, View source) {
        this.target = target;

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.f_edit_task_tl_tabs, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.f_edit_task_vp_contact, "field 'viewPager'", ViewPager.class);
        target.llCalenderInvite = Utils.findRequiredViewAsType(source, R.id.f_edit_ll_send_invite, "field 'llCalenderInvite'", LinearLayout.class);
        target.calenderInviteSwitch = Utils.findRequiredViewAsType(source, R.id.f_edit_calender_invite_switch, "field 'calenderInviteSwitch'", AppSwitch.class);
    }

    @Override
    public void unbind() {
        EditTaskFragment target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;
        target.llCalenderInvite = null;
        target.calenderInviteSwitch = null;
    }
}
