/*
 * Connects the eight view fields of an email conversation row holder to views in its inflated
 * layout, and can later detach them. The constructor looks each view up by id inside the row view
 * and casts it to the field's type. unbind releases the views once. ButterKnife.bind in the
 * holder's constructor reaches this class by its name, so the holder's fields are set before its
 * click listeners are attached.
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

public class EmailConversationDelegate$ViewHolder_ViewBinding implements Unbinder {
    private com.zalbezo.salesmate.adapter.notifications.delegates.EmailConversationDelegate.ViewHolder target;

    public EmailConversationDelegate$ViewHolder_ViewBinding(com.zalbezo.salesmate.adapter.notifications.delegates.EmailConversationDelegate.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
        // missing or the view has another type. A layout without one of these views therefore
        // breaks holder creation instead of leaving a null field.
        target.rlContainer = Utils.findRequiredViewAsType(source, R.id.r_notification_email_conversation_rl_container, "field 'rlContainer'", ConstraintLayout.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.r_notification_email_conversation_iv_icon, "field 'ivIcon'", RoundedImageView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.r_notification_email_conversation_tv_desc, "field 'tvDesc'", AppTextView.class);
        target.tvObjectText = Utils.findRequiredViewAsType(source, R.id.r_notification_email_conversation_tv_object_name, "field 'tvObjectText'", AppTextView.class);
        target.tvMessage = Utils.findRequiredViewAsType(source, R.id.r_notification_email_conversation_tv_message, "field 'tvMessage'", AppTextView.class);
        target.tvMessageType = Utils.findRequiredViewAsType(source, R.id.r_notification_email_conversation_tv_message_type, "field 'tvMessageType'", AppTextView.class);
        target.flDelete = Utils.findRequiredViewAsType(source, R.id.r_notification_email_conversation_fl_delete, "field 'flDelete'", FrameLayout.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.r_notification_email_conversation_tv_time, "field 'tvTime'", AppTextView.class);
    }

    @Override
    public void unbind() {
        com.zalbezo.salesmate.adapter.notifications.delegates.EmailConversationDelegate.ViewHolder target = this.target;
        // A second unbind is rejected because the first one already nulled the target reference.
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
