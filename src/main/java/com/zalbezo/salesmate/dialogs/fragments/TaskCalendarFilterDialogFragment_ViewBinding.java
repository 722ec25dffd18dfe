/*
 * Binds the filter dialog's eleven view fields from an inflated view tree and clears them again on
 * unbind. The constructor looks up each id in source using required lookups, so a view that is
 * missing or has the wrong type stops binding with an error naming the field. unbind nulls every
 * field and the stored target, so the fragment keeps no view references afterwards, and a second
 * unbind throws.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppSwitch;
import com.zalbezo.salesmate.views.AppTextView;

public class TaskCalendarFilterDialogFragment_ViewBinding implements Unbinder {
    /**
     * Set at construction and held only until unbind; null afterwards marks the bindings as
     * cleared.
     */
    private TaskCalendarFilterDialogFragment target;

    public TaskCalendarFilterDialogFragment_ViewBinding(TaskCalendarFilterDialogFragment target, View source) {
        this.target = target;

        // The quoted text names the field in the error raised when the view is absent or is of
        // another class.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.df_task_calendar_filter_toolbar, "field 'toolbar'", Toolbar.class);
        target.llActiveUser = Utils.findRequiredViewAsType(source, R.id.df_task_calendar_filter_ll_active_user, "field 'llActiveUser'", LinearLayout.class);
        target.llActivityType = Utils.findRequiredViewAsType(source, R.id.df_task_calendar_filter_ll_activity_type, "field 'llActivityType'", LinearLayout.class);
        target.tvMyFollowingTask = Utils.findRequiredViewAsType(source, R.id.df_task_calendar_filter_tv_my_following_task, "field 'tvMyFollowingTask'", AppTextView.class);
        target.tvHideClosedTask = Utils.findRequiredViewAsType(source, R.id.df_task_calendar_filter_tv_hide_closed_task, "field 'tvHideClosedTask'", AppTextView.class);
        target.tvUsers = Utils.findRequiredViewAsType(source, R.id.df_task_calendar_filter_tv_users, "field 'tvUsers'", AppTextView.class);
        target.tvActivityTypes = Utils.findRequiredViewAsType(source, R.id.df_task_calendar_filter_tv_activity_types, "field 'tvActivityTypes'", AppTextView.class);
        target.rlMyFollowingTask = Utils.findRequiredViewAsType(source, R.id.df_task_calendar_filter_rl_my_following_task, "field 'rlMyFollowingTask'", RelativeLayout.class);
        target.rlHideClosedTask = Utils.findRequiredViewAsType(source, R.id.df_task_calendar_filter_rl_hide_closed_task, "field 'rlHideClosedTask'", RelativeLayout.class);
        target.asMyFollowingTask = Utils.findRequiredViewAsType(source, R.id.df_task_calendar_filter_as_my_following_task, "field 'asMyFollowingTask'", AppSwitch.class);
        target.asHideClosedTask = Utils.findRequiredViewAsType(source, R.id.df_task_calendar_filter_as_hide_closed_task, "field 'asHideClosedTask'", AppSwitch.class);
    }

    @Override
    public void unbind() {
        TaskCalendarFilterDialogFragment target = this.target;
        // The first unbind has already nulled target, so a repeat call fails here before touching
        // any fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the views drops the fragment's references to the detached layout while the
        // fragment itself can live on.
        target.toolbar = null;
        target.llActiveUser = null;
        target.llActivityType = null;
        target.tvMyFollowingTask = null;
        target.tvHideClosedTask = null;
        target.tvUsers = null;
        target.tvActivityTypes = null;
        target.rlMyFollowingTask = null;
        target.rlHideClosedTask = null;
        target.asMyFollowingTask = null;
        target.asHideClosedTask = null;
    }
}
