/*
 * Assigns MessengerItemView's eight bound fields by looking up each id in the source view and
 * checking its type, and sets them all to null on unbind.
 */
package com.zalbezo.salesmate.views;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eyalbira.loadingdots.LoadingDots;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;

public class MessengerItemView_ViewBinding implements Unbinder {
    private MessengerItemView target;

    public MessengerItemView_ViewBinding(MessengerItemView target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException, quoting the field name given here, if the id
        // is missing or the view is of another class. A layout that drops or retypes one of these
        // views therefore fails here rather than when setConversationDetail first touches it.
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.v_messenger_iv_image, "field 'ivImage'", RoundedImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.v_messenger_conversation_tv_Name, "field 'tvName'", AppTextView.class);
        target.v_messenger_conversation_iv_attachment = Utils.findRequiredViewAsType(source, R.id.v_messenger_conversation_iv_attachment, "field 'v_messenger_conversation_iv_attachment'", AppCompatImageView.class);
        target.tvReceivedDate = Utils.findRequiredViewAsType(source, R.id.v_messenger_conversation_tv_received_date, "field 'tvReceivedDate'", AppTextView.class);
        target.tvMessageSummery = Utils.findRequiredViewAsType(source, R.id.v_messenger_conversation_tv_message_summery, "field 'tvMessageSummery'", AppTextView.class);
        target.loadingDots = Utils.findRequiredViewAsType(source, R.id.v_messenger_conversation_dot_animation, "field 'loadingDots'", LoadingDots.class);
        target.ivHasRead = Utils.findRequiredViewAsType(source, R.id.v_messenger_conversation_iv_has_read, "field 'ivHasRead'", AppCompatImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.v_messenger_conversation_tv_title, "field 'tvTitle'", AppTextView.class);
    }

    @Override
    public void unbind() {
        MessengerItemView target = this.target;
        // Clearing this.target before the fields are nulled lets unbind run only once; a second
        // call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, every field setConversationDetail touches is null, so the item view must not
        // be filled again.
        target.ivImage = null;
        target.tvName = null;
        target.v_messenger_conversation_iv_attachment = null;
        target.tvReceivedDate = null;
        target.tvMessageSummery = null;
        target.loadingDots = null;
        target.ivHasRead = null;
        target.tvTitle = null;
    }
}
