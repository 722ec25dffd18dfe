/*
 * Attaches the eight view fields of a NotificationDelegate row holder to views found by id in the
 * inflated row, and detaches them on unbind. Each lookup both finds and casts the view, and throws
 * an IllegalStateException naming the field when an id is absent or the view has another type. The
 * target is kept only so unbind can clear it. unbind nulls the target first and then each field,
 * and a repeated call throws instead of clearing twice.
 */
package com.zalbezo.salesmate.adapter.notifications.delegates;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class NotificationDelegate$ViewHolder_ViewBinding implements Unbinder {
    private NotificationDelegate.ViewHolder target;

    public NotificationDelegate$ViewHolder_ViewBinding(NotificationDelegate.ViewHolder target, View source) {
        this.target = target;

        // The container is expected to be a ConstraintLayout. The class passed here must match the
        // view in the layout, or the cast check fails.
        target.rlContainer = Utils.findRequiredViewAsType(source, R.id.r_notification_rl_container, "field 'rlContainer'", ConstraintLayout.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.r_notification_iv_icon, "field 'ivIcon'", RoundedImageView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.r_notification_tv_desc, "field 'tvDesc'", AppTextView.class);
        target.tvObjectText = Utils.findRequiredViewAsType(source, R.id.r_notification_tv_object_name, "field 'tvObjectText'", AppTextView.class);
        target.tvMessage = Utils.findRequiredViewAsType(source, R.id.r_notification_tv_message, "field 'tvMessage'", AppTextView.class);
        target.tvMessageType = Utils.findRequiredViewAsType(source, R.id.r_notification_tv_message_type, "field 'tvMessageType'", AppTextView.class);
        target.flDelete = Utils.findRequiredViewAsType(source, R.id.r_notification_fl_delete, "field 'flDelete'", FrameLayout.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.r_notification_tv_time, "field 'tvTime'", AppTextView.class);
    }

    @Override
    public void unbind() {
        NotificationDelegate.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlContainer = null;
        target.ivIcon = null;
        target.tvDesc = null;
        target.tvObjectText = null;
        target.tvMessage = null;
        target.tvMessageType = null;
        target.flDelete = null;
        target.tvTime = null;
    }
}
