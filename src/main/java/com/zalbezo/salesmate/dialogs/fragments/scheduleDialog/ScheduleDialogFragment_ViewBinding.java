/*
 * Fills all thirteen view fields of ScheduleDialogFragment from its inflated layout and sets them
 * back to null on unbind. Each lookup uses ButterKnife's findRequiredViewAsType, so a missing id
 * or a view of the wrong class fails at once with an exception naming the field. Without that, a
 * null field would only crash later, in a click listener or in a presenter callback such as
 * showAfterHourLabels.
 */
package com.zalbezo.salesmate.dialogs.fragments.scheduleDialog;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class ScheduleDialogFragment_ViewBinding implements Unbinder {
    private ScheduleDialogFragment target;

    @UiThread
    public ScheduleDialogFragment_ViewBinding(ScheduleDialogFragment target, View view) {
        this.target = target;
        // The four label views fill in the order showAfterHourLabels writes them: 1, 3, 6, then 12
        // hours.
        target.tvAfter1Hour = Utils.findRequiredViewAsType(view, R.id.df_schedule_tv_after_1_hour, "field 'tvAfter1Hour'", AppTextView.class);
        target.tvAfter3Hour = Utils.findRequiredViewAsType(view, R.id.df_schedule_tv_after_3_hour, "field 'tvAfter3Hour'", AppTextView.class);
        target.tvAfter6Hour = Utils.findRequiredViewAsType(view, R.id.df_schedule_tv_after_6_hour, "field 'tvAfter6Hour'", AppTextView.class);
        target.tvAfter12Hour = Utils.findRequiredViewAsType(view, R.id.df_schedule_tv_after_12_hour, "field 'tvAfter12Hour'", AppTextView.class);
        target.tvScheduledDateLabel = Utils.findRequiredViewAsType(view, R.id.df_schedule_tv_scheduled_date, "field 'tvScheduledDateLabel'", AppTextView.class);
        target.rlScheduleDateContainer = Utils.findRequiredViewAsType(view, R.id.df_schedule_rl_schedule_date_container, "field 'rlScheduleDateContainer'", RelativeLayout.class);
        // The clear control is looked up as AppCompatImageView, so the layout must use that class,
        // or a subclass, at this id.
        target.tvClear = Utils.findRequiredViewAsType(view, R.id.df_schedule_iv_clear, "field 'tvClear'", AppCompatImageView.class);
        // These five containers are the click targets that setupClickListeners wires to the
        // presenter; the label views above only display text.
        target.rlAfterAnHourContainer = Utils.findRequiredViewAsType(view, R.id.df_schedule_rl_after_an_hour_container, "field 'rlAfterAnHourContainer'", RelativeLayout.class);
        target.rlAfter3HourContainer = Utils.findRequiredViewAsType(view, R.id.df_schedule_rl_after_3_hour_container, "field 'rlAfter3HourContainer'", RelativeLayout.class);
        target.rlAfter6HourContainer = Utils.findRequiredViewAsType(view, R.id.df_schedule_rl_after_6_hour_container, "field 'rlAfter6HourContainer'", RelativeLayout.class);
        target.rlAfter12HourContainer = Utils.findRequiredViewAsType(view, R.id.df_schedule_rl_after_12_hour_container, "field 'rlAfter12HourContainer'", RelativeLayout.class);
        target.rlCustomContainer = Utils.findRequiredViewAsType(view, R.id.df_schedule_rl_custom_container, "field 'rlCustomContainer'", RelativeLayout.class);
        target.tvCancel = Utils.findRequiredViewAsType(view, R.id.df_schedule_tv_cancel, "field 'tvCancel'", AppTextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ScheduleDialogFragment target = this.target;
        // A null target means unbind already ran, so a double unbind throws rather than passing
        // silently.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Nulling each field drops the fragment's references to the old view tree; the field list
        // must stay in step with the constructor's so that no view is left referenced.
        target.tvAfter1Hour = null;
        target.tvAfter3Hour = null;
        target.tvAfter6Hour = null;
        target.tvAfter12Hour = null;
        target.tvScheduledDateLabel = null;
        target.rlScheduleDateContainer = null;
        target.tvClear = null;
        target.rlAfterAnHourContainer = null;
        target.rlAfter3HourContainer = null;
        target.rlAfter6HourContainer = null;
        target.rlAfter12HourContainer = null;
        target.rlCustomContainer = null;
        target.tvCancel = null;
    }
}
