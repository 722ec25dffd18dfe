/*
 * Links the views of the text-message detail layout to fields of a
 * TextMessageDetailDialogFragment, and later clears them. The constructor looks up each view by
 * its id in the given root view and stores it in the matching fragment field. unbind sets all
 * those fields back to null. The constructor must run before unbind, and unbind may run only once
 * per instance.
 */
package com.zalbezo.salesmate.dialogs.fragments.textMessageBody;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppButton;
import com.zalbezo.salesmate.views.AppTextView;

public class TextMessageDetailDialogFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment while it is bound. unbind sets this to null, and that is how a second
     * unbind call is detected.
     */
    private TextMessageDetailDialogFragment target;

    public TextMessageDetailDialogFragment_ViewBinding(TextMessageDetailDialogFragment target, View source) {
        this.target = target;

        // Each lookup is required. findRequiredViewAsType throws if the id is absent from source
        // or the view has the wrong class. The quoted field name appears in that error. If any
        // lookup fails, the constructor stops there, so a partly filled fragment is possible.
        target.ivContact = Utils.findRequiredViewAsType(source, R.id.df_text_message_detail_iv_image, "field 'ivContact'", RoundedImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.df_text_message_detail_tv_title, "field 'tvTitle'", AppTextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.df_text_message_detail_tv_time, "field 'tvTime'", AppTextView.class);
        target.tvMessageBody = Utils.findRequiredViewAsType(source, R.id.df_text_message_detail_tv_message_body, "field 'tvMessageBody'", AppTextView.class);
        target.tvSchedule = Utils.findRequiredViewAsType(source, R.id.df_text_message_detail_tv_schedule, "field 'tvSchedule'", AppTextView.class);
        target.tvAssociated = Utils.findRequiredViewAsType(source, R.id.df_text_message_detail_tv_associated, "field 'tvAssociated'", AppTextView.class);
        target.btnReply = Utils.findRequiredViewAsType(source, R.id.df_text_message_detail_btn_reply, "field 'btnReply'", AppButton.class);
        target.tvTo = Utils.findRequiredViewAsType(source, R.id.df_text_message_detail_tv_to, "field 'tvTo'", AppTextView.class);
        target.tvFrom = Utils.findRequiredViewAsType(source, R.id.df_text_message_detail_tv_from, "field 'tvFrom'", AppTextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.df_text_message_detail_toolbar, "field 'toolbar'", Toolbar.class);
        target.rvData = Utils.findRequiredViewAsType(source, R.id.df_text_message_detail_rv_data, "field 'rvData'", SmartRecyclerView.class);
    }

    @Override
    public void unbind() {
        // Copies the field into a local so the fragment can still be reached after this.target is
        // cleared.
        TextMessageDetailDialogFragment target = this.target;
        // A repeated call finds target null and throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these lines the fragment holds no references to the views that were bound.
        target.ivContact = null;
        target.tvTitle = null;
        target.tvTime = null;
        target.tvMessageBody = null;
        target.tvSchedule = null;
        target.tvAssociated = null;
        target.btnReply = null;
        target.tvTo = null;
        target.tvFrom = null;
        target.toolbar = null;
        target.rvData = null;
    }
}
