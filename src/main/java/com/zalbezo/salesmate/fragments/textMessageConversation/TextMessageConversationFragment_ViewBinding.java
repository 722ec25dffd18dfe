/*
 * Binds the views of the text message conversation screen to the fragment's fields using
 * ButterKnife lookups, and clears them again. The constructor finds each view under the given root
 * by resource id and stores it in the matching fragment field, so the fragment can use those
 * fields only after this object is built. unbind nulls every field the constructor set and may run
 * only once per binding.
 */
package com.zalbezo.salesmate.fragments.textMessageConversation;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppEditText;
import com.zalbezo.salesmate.views.AppTextView;

public class TextMessageConversationFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private TextMessageConversationFragment target;

  public TextMessageConversationFragment_ViewBinding(TextMessageConversationFragment target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent under source or the
    // view is not of the given class, so the layout must contain all twelve views before the
    // fragment is bound.
    target.etMessage = Utils.findRequiredViewAsType(source, R.id.f_text_message_conversation_et_message, "field 'etMessage'", AppEditText.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.f_text_message_conversation_rv_data, "field 'rvData'", SmartRecyclerView.class);
    target.rvAttachmentData = Utils.findRequiredViewAsType(source, R.id.f_text_message_conversation_rv_attachment_data, "field 'rvAttachmentData'", SmartRecyclerView.class);
    target.rlOptionContainer = Utils.findRequiredViewAsType(source, R.id.f_text_message_conversation_rl_option_container, "field 'rlOptionContainer'", RelativeLayout.class);
    target.ivReSchedule = Utils.findRequiredViewAsType(source, R.id.f_text_message_conversation_iv_reschedule, "field 'ivReSchedule'", AppCompatImageView.class);
    target.ivTemplate = Utils.findRequiredViewAsType(source, R.id.f_text_message_conversation_iv_template, "field 'ivTemplate'", AppCompatImageView.class);
    target.ivAttachment = Utils.findRequiredViewAsType(source, R.id.f_text_message_conversation_iv_attachment, "field 'ivAttachment'", AppCompatImageView.class);
    target.ivFromNumber = Utils.findRequiredViewAsType(source, R.id.f_text_message_conversation_iv_from_number, "field 'ivFromNumber'", AppCompatImageView.class);
    target.tvSend = Utils.findRequiredViewAsType(source, R.id.f_text_message_conversation_tv_send, "field 'tvSend'", AppTextView.class);
    target.llAttachmentContainer = Utils.findRequiredViewAsType(source, R.id.f_text_message_conversation_ll_attachment_container, "field 'llAttachmentContainer'", LinearLayout.class);
    target.rlBlockNumber = Utils.findRequiredViewAsType(source, R.id.f_text_message_conversation_ll_block_number, "field 'rlBlockNumber'", RelativeLayout.class);
    target.tvBlockNumber = Utils.findRequiredViewAsType(source, R.id.f_text_message_conversation_tv_block_number, "field 'tvBlockNumber'", AppTextView.class);
  }

  @Override
  public void unbind() {
    TextMessageConversationFragment target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the same twelve fields set in the constructor leaves the fragment holding no
    // references to these views after unbind.
    target.etMessage = null;
    target.rvData = null;
    target.rvAttachmentData = null;
    target.rlOptionContainer = null;
    target.ivReSchedule = null;
    target.ivTemplate = null;
    target.ivAttachment = null;
    target.ivFromNumber = null;
    target.tvSend = null;
    target.llAttachmentContainer = null;
    target.rlBlockNumber = null;
    target.tvBlockNumber = null;
  }
}
