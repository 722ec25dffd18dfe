/*
 * Assigns the mention dialog's recycler view from the layout to the fragment's rvData field, and
 * clears it on unbind. A second unbind throws IllegalStateException.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;

public class UserMentionDialogFragment_ViewBinding implements Unbinder {

  private UserMentionDialogFragment target;

  public UserMentionDialogFragment_ViewBinding(
      UserMentionDialogFragment target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not a SmartRecyclerView.
    target.rvData = Utils.findRequiredViewAsType(source, R.id.df_user_mention_rv_data,
        "field 'rvData'", SmartRecyclerView.class);
  }

  @Override
  public void unbind() {
    UserMentionDialogFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.rvData = null;
  }
}
