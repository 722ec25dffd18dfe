/*
 * Binds the chat detail fragment's view fields to views in its inflated layout and later clears
 * them. The constructor looks up each resource id under source with findRequiredViewAsType and
 * assigns the typed view to the matching field on target; a missing view, or one of another class,
 * makes the lookup fail with the quoted field description in the message. unbind is meant to run
 * once after binding: it takes target, clears the reference, then nulls each field, and a second
 * call throws IllegalStateException. The fragment's fields must stay non-private so this class can
 * write them.
 */
package com.zalbezo.salesmate.fragments.messenger.detail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppEditText;
import com.zalbezo.salesmate.views.AppTextView;

public class ChatDetailFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to spot a repeated call.
   */
  private ChatDetailFragment target;

  public ChatDetailFragment_ViewBinding(ChatDetailFragment target, View source) {
    this.target = target;

    // Each lookup is required, so the layout must contain every one of these ids with a matching
    // view class.
    target.recyclerStateView = Utils.findRequiredViewAsType(source, R.id.f_chat_detail_rv_empty, "field 'recyclerStateView'", RecyclerStateView.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.f_chat_detail_rv_data, "field 'rvData'", SmartRecyclerView.class);
    target.etNote = Utils.findRequiredViewAsType(source, R.id.f_chat_detail_et_note, "field 'etNote'", MultiAutoCompleteTextView.class);
    target.etMessage = Utils.findRequiredViewAsType(source, R.id.f_chat_detail_et_message, "field 'etMessage'", AppEditText.class);
    target.btSend = Utils.findRequiredViewAsType(source, R.id.f_chat_detail_tv_send, "field 'btSend'", AppTextView.class);
    target.tvTextTab = Utils.findRequiredViewAsType(source, R.id.f_chat_detail_tv_normal_text_tab, "field 'tvTextTab'", AppTextView.class);
    target.ivNoteTab = Utils.findRequiredViewAsType(source, R.id.f_chat_detail_tv_note_tab, "field 'ivNoteTab'", AppCompatImageView.class);
    target.ivAttachTab = Utils.findRequiredViewAsType(source, R.id.f_chat_detail_iv_attach_tab, "field 'ivAttachTab'", AppCompatImageView.class);
    target.ivTemplate = Utils.findRequiredViewAsType(source, R.id.f_chat_detail_iv_template, "field 'ivTemplate'", AppCompatImageView.class);
    target.llMessageContainer = Utils.findRequiredViewAsType(source, R.id.f_chat_detail_ll_message_container, "field 'llMessageContainer'", LinearLayout.class);
    target.llAttachmentContainer = Utils.findRequiredViewAsType(source, R.id.f_chat_detail_ll_attachment_container, "field 'llAttachmentContainer'", LinearLayout.class);
    target.rvUserImage = Utils.findRequiredViewAsType(source, R.id.f_chat_detail_opponent_rv_user_image, "field 'rvUserImage'", RoundedImageView.class);
    target.rlDotAnimation = Utils.findRequiredViewAsType(source, R.id.f_chat_detail_rl_dot_animation, "field 'rlDotAnimation'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ChatDetailFragment target = this.target;
    // Guards against a second unbind, which would otherwise find nothing to clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding on to views of a destroyed layout.
    target.recyclerStateView = null;
    target.rvData = null;
    target.etNote = null;
    target.etMessage = null;
    target.btSend = null;
    target.tvTextTab = null;
    target.ivNoteTab = null;
    target.ivAttachTab = null;
    target.ivTemplate = null;
    target.llMessageContainer = null;
    target.llAttachmentContainer = null;
    target.rvUserImage = null;
    target.rlDotAnimation = null;
  }
}
