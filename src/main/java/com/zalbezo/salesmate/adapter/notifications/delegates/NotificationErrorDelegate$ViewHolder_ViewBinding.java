/*
 * Binds the five views of an error row holder (container, icon, message, delete area and time),
 * looking each up by id in the row view and casting it to the field's type. unbind clears them
 * once.
 */
package com.zalbezo.salesmate.adapter.notifications.delegates;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class NotificationErrorDelegate$ViewHolder_ViewBinding implements Unbinder {
    private NotificationErrorDelegate.ViewHolder target;

    public NotificationErrorDelegate$ViewHolder_ViewBinding(NotificationErrorDelegate.ViewHolder target, View source) {
        this.target = target;

        target.rlContainer = Utils.findRequiredViewAsType(source, R.id.r_notification_error_rl_container, "field 'rlContainer'", RelativeLayout.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.r_notification_error_iv_icon, "field 'ivIcon'", RoundedImageView.class);
        target.tvMessage = Utils.findRequiredViewAsType(source, R.id.r_notification_error_tv_message, "field 'tvMessage'", AppTextView.class);
        // The delete area is looked up as r_notification_fl_delete, without the error prefix the
        // other ids use, so the error layout must define that id.
        target.flDelete = Utils.findRequiredViewAsType(source, R.id.r_notification_fl_delete, "field 'flDelete'", FrameLayout.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.r_notification_error_tv_time, "field 'tvTime'", AppTextView.class);
    }

    @Override
    public void unbind() {
        NotificationErrorDelegate.ViewHolder target = this.target;
        // Clearing the target first makes any later unbind call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlContainer = null;
        target.ivIcon = null;
        target.tvMessage = null;
        target.flDelete = null;
        target.tvTime = null;
    }
}
