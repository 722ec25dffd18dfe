/*
 * Connects the contact-message row holder of ChatDetailAdapter to its date label, avatar and block
 * list by finding each view by id inside the row, and detaches them again on unbind. Each lookup
 * is required, so a missing view or one of the wrong type fails during construction, and the
 * message names the field.
 */
package com.zalbezo.salesmate.adapter.messenger;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppTextView;

public class ChatDetailAdapter$ViewHolderOpponent_ViewBinding implements Unbinder {
  private ChatDetailAdapter.ViewHolderOpponent target;

  public ChatDetailAdapter$ViewHolderOpponent_ViewBinding(
      ChatDetailAdapter.ViewHolderOpponent target, View source) {
    this.target = target;

    target.tvMessageDate = Utils.findRequiredViewAsType(source, R.id.f_chat_item_opponent_tv_message_date, "field 'tvMessageDate'", AppTextView.class);
    target.rvUserImage = Utils.findRequiredViewAsType(source, R.id.r_chat_item_opponent_rv_user_image, "field 'rvUserImage'", RoundedImageView.class);
    target.rvDataBlock = Utils.findRequiredViewAsType(source, R.id.f_chat_item_opponent_rv_data_block, "field 'rvDataBlock'", SmartRecyclerView.class);
  }

  @Override
  public void unbind() {
    ChatDetailAdapter.ViewHolderOpponent target = this.target;
    // unbind works only once: the target reference is cleared before the fields, so a second call
    // throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMessageDate = null;
    target.rvUserImage = null;
    target.rvDataBlock = null;
  }
}
