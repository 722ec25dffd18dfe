/*
 * Puts the folder row's title view into CannedResponsesFolderAdapter.ViewHolder when it is
 * constructed from the row's root view, and clears that reference again on unbind. Unbind works
 * only once, because it nulls its own target and a second call then throws IllegalStateException.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppCheckedTextView;

public class CannedResponsesFolderAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CannedResponsesFolderAdapter.ViewHolder target;

  public CannedResponsesFolderAdapter$ViewHolder_ViewBinding(CannedResponsesFolderAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_canned_responses_folder_tv_title, "field 'tvTitle'", AppCheckedTextView.class);
  }

  @Override
  public void unbind() {
    CannedResponsesFolderAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
