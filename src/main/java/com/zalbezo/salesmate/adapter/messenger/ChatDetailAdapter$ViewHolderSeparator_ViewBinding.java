/*
 * Connects the separator row holder's single text view by id when the holder is built, and clears
 * it on unbind. The view is required, so a row without it fails at construction.
 */
package com.zalbezo.salesmate.adapter.messenger;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class ChatDetailAdapter$ViewHolderSeparator_ViewBinding implements Unbinder {
  private ChatDetailAdapter.ViewHolderSeparator target;

  public ChatDetailAdapter$ViewHolderSeparator_ViewBinding(
      ChatDetailAdapter.ViewHolderSeparator target, View source) {
    this.target = target;

    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.f_chat_item_separator_tv_message, "field 'tvMessage'", AppTextView.class);
  }

  @Override
  public void unbind() {
    ChatDetailAdapter.ViewHolderSeparator target = this.target;
    // Only one unbind is allowed; a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMessage = null;
  }
}
