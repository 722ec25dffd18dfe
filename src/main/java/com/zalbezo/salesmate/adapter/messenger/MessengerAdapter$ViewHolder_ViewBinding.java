/*
 * Sets MessengerAdapter.ViewHolder's vConversation field from the row view and clears it again on
 * unbind.
 */
package com.zalbezo.salesmate.adapter.messenger;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.MessengerItemView;

public class MessengerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MessengerAdapter.ViewHolder target;

  public MessengerAdapter$ViewHolder_ViewBinding(MessengerAdapter.ViewHolder target, View source) {
    this.target = target;

    // Butterknife's required lookup throws if the id is missing or the view is not a
    // MessengerItemView.
    target.vConversation = Utils.findRequiredViewAsType(source, R.id.r_messenger_v_conversation, "field 'vConversation'", MessengerItemView.class);
  }

  @Override
  public void unbind() {
    MessengerAdapter.ViewHolder target = this.target;
    // A second unbind throws, because target was already nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vConversation = null;
  }
}
