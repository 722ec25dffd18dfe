/*
 * Connects ConversationScreenFilterDialogFragment to its layout through ButterKnife. The
 * constructor finds the four option text views by id and assigns each one to the fragment's
 * matching field. unbind sets all four back to null. The fragment's onActivityCreated calls
 * setSelected and setOnClickListener on each of them, so binding must be done before that runs.
 */
package com.zalbezo.salesmate.fragments.messenger;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class ConversationScreenFilterDialogFragment_ViewBinding implements Unbinder {
  private ConversationScreenFilterDialogFragment target;

  public ConversationScreenFilterDialogFragment_ViewBinding(
      ConversationScreenFilterDialogFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or the view is not an AppTextView,
    // so layout changes must keep all four ids.
    target.tvNewest = Utils.findRequiredViewAsType(source, R.id.df_conversation_screen_filter_tv_newest, "field 'tvNewest'", AppTextView.class);
    target.tvOldest = Utils.findRequiredViewAsType(source, R.id.df_conversation_screen_filter_tv_oldest, "field 'tvOldest'", AppTextView.class);
    target.tvWaitingLongest = Utils.findRequiredViewAsType(source, R.id.df_conversation_screen_filter_tv_waiting_longest, "field 'tvWaitingLongest'", AppTextView.class);
    target.tvPriority = Utils.findRequiredViewAsType(source, R.id.df_conversation_screen_filter_tv_priority, "field 'tvPriority'", AppTextView.class);
  }

  @Override
  public void unbind() {
    ConversationScreenFilterDialogFragment target = this.target;
    // A second call throws here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding views of the old layout.
    target.tvNewest = null;
    target.tvOldest = null;
    target.tvWaitingLongest = null;
    target.tvPriority = null;
  }
}
