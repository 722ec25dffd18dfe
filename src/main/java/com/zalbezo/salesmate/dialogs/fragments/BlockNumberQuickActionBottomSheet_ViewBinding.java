/*
 * Finds the block and delete-conversation rows by id in the given root view and assigns them to
 * the sheet's fields; unbind clears both. A second unbind throws IllegalStateException because
 * target is set to null on the first call.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class BlockNumberQuickActionBottomSheet_ViewBinding implements Unbinder {
  private BlockNumberQuickActionBottomSheet target;

  public BlockNumberQuickActionBottomSheet_ViewBinding(
      BlockNumberQuickActionBottomSheet target, View source) {
    this.target = target;

    target.tvBlockNumber = Utils.findRequiredViewAsType(source, R.id.df_block_number_quick_action_tv_block_number, "field 'tvBlockNumber'", AppTextView.class);
    target.tvDeleteConversation = Utils.findRequiredViewAsType(source, R.id.df_block_number_quick_action_tv_delete_conversation, "field 'tvDeleteConversation'", AppTextView.class);
  }

  @Override
  public void unbind() {
    BlockNumberQuickActionBottomSheet target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBlockNumber = null;
    target.tvDeleteConversation = null;
  }
}
