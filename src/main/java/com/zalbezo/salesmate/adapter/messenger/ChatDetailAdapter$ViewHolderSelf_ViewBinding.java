/*
 * Connects the self-message row holder of ChatDetailAdapter to its background container, date
 * label, avatar and block list by finding each view by id in the row, and releases them on unbind.
 * Every lookup is required, so the row layout must contain all four ids with matching view types,
 * or construction fails and names the field.
 */
package com.zalbezo.salesmate.adapter.messenger;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppTextView;

public class ChatDetailAdapter$ViewHolderSelf_ViewBinding implements Unbinder {
  private ChatDetailAdapter.ViewHolderSelf target;

  public ChatDetailAdapter$ViewHolderSelf_ViewBinding(ChatDetailAdapter.ViewHolderSelf target,
      View source) {
    this.target = target;

    // Only the self row has this container; ChatDetailAdapter.bindItem swaps its background
    // between the note and sent drawables.
    target.llSelfParentContainer = Utils.findRequiredViewAsType(source, R.id.f_chat_item_self_content_with_background, "field 'llSelfParentContainer'", LinearLayout.class);
    target.tvMessageDate = Utils.findRequiredViewAsType(source, R.id.f_chat_item_self_tv_message_date, "field 'tvMessageDate'", AppTextView.class);
    target.rvUserImage = Utils.findRequiredViewAsType(source, R.id.r_chat_item_self_rv_user_image, "field 'rvUserImage'", RoundedImageView.class);
    target.rvDataBlock = Utils.findRequiredViewAsType(source, R.id.f_chat_item_self_rv_data_block, "field 'rvDataBlock'", SmartRecyclerView.class);
  }

  @Override
  public void unbind() {
    ChatDetailAdapter.ViewHolderSelf target = this.target;
    // A second unbind throws, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llSelfParentContainer = null;
    target.tvMessageDate = null;
    target.rvUserImage = null;
    target.rvDataBlock = null;
  }
}
