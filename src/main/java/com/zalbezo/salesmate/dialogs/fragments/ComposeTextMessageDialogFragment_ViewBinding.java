/*
 * Looks up the compose-message dialog's views in an inflated layout by resource id and stores each
 * one in the matching field of the fragment. unbind later clears those fields again. The
 * constructor must run once the layout exists, and unbind may run only once per binding; until it
 * runs, the fragment's fields point at views of that layout.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppEditText;
import com.zalbezo.salesmate.views.AppTextView;

public class ComposeTextMessageDialogFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. unbind sets it to null, which is how a second unbind call is
     * detected.
     */
    private ComposeTextMessageDialogFragment target;

    public ComposeTextMessageDialogFragment_ViewBinding(ComposeTextMessageDialogFragment target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the quoted field if the id is missing from
        // source or the view has another class, so every one of these views must exist in the
        // layout.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.df_compose_text_message_toobar, "field 'toolbar'", Toolbar.class);
        target.tvTo = Utils.findRequiredViewAsType(source, R.id.df_compose_text_message_tv_to, "field 'tvTo'", AppTextView.class);
        target.tvFieldName = Utils.findRequiredViewAsType(source, R.id.df_compose_text_message_tv_field_name, "field 'tvFieldName'", AppTextView.class);
        target.llSelectField = Utils.findRequiredViewAsType(source, R.id.df_compose_text_message_ll_select_field, "field 'llSelectField'", LinearLayout.class);
        target.ivTemplete = Utils.findRequiredViewAsType(source, R.id.df_compose_text_message_iv_template, "field 'ivTemplete'", AppCompatImageView.class);
        target.ivAttachment = Utils.findRequiredViewAsType(source, R.id.df_compose_text_message_iv_attachment, "field 'ivAttachment'", AppCompatImageView.class);
        target.ivSchedule = Utils.findRequiredViewAsType(source, R.id.df_compose_text_message_iv_reschedule, "field 'ivSchedule'", AppCompatImageView.class);
        target.ivFromNumber = Utils.findRequiredViewAsType(source, R.id.df_compose_text_message_iv_from_number, "field 'ivFromNumber'", AppCompatImageView.class);
        target.etMessage = Utils.findRequiredViewAsType(source, R.id.df_compose_text_message_et_message, "field 'etMessage'", AppEditText.class);
        target.tvSend = Utils.findRequiredViewAsType(source, R.id.df_compose_text_message_tv_send, "field 'tvSend'", AppTextView.class);
        target.rvAttachmentData = Utils.findRequiredViewAsType(source, R.id.df_compose_text_message_rv_attachment_data, "field 'rvAttachmentData'", SmartRecyclerView.class);
    }

    @Override
    public void unbind() {
        ComposeTextMessageDialogFragment target = this.target;
        // A second unbind would find no fragment to clear, so it fails here instead.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field lets the fragment outlive its views without keeping them alive.
        target.toolbar = null;
        target.tvTo = null;
        target.tvFieldName = null;
        target.llSelectField = null;
        target.ivTemplete = null;
        target.ivAttachment = null;
        target.ivSchedule = null;
        target.ivFromNumber = null;
        target.etMessage = null;
        target.tvSend = null;
        target.rvAttachmentData = null;
    }
}
