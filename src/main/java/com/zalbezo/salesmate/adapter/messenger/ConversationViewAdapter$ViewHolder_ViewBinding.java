/*
 * Finds the title and container views of a conversation row holder by id in the row view and
 * assigns them to the holder. unbind nulls both fields again, and it refuses to run a second time.
 */
package com.zalbezo.salesmate.adapter.messenger;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppCheckedTextView;

public class ConversationViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ConversationViewAdapter.ViewHolder target;

  public ConversationViewAdapter$ViewHolder_ViewBinding(ConversationViewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_conversation_view_tv_title, "field 'tvTitle'", AppCheckedTextView.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.r_conversation_view_ll_container, "field 'llContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ConversationViewAdapter.ViewHolder target = this.target;
    // The target is cleared before its fields, so a repeated unbind fails here instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.llContainer = null;
  }
}
