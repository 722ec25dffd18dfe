/*
 * Looks up the title view of an EmailFolderAdapter.ViewHolder in its row when constructed and
 * clears it again on unbind, which may run only once.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class EmailFolderAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EmailFolderAdapter.ViewHolder target;

  public EmailFolderAdapter$ViewHolder_ViewBinding(EmailFolderAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Fails at once if the row layout has no view with this id or that view is not an AppTextView.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_email_folder_tv_title, "field 'tvTitle'", AppTextView.class);
  }

  @Override
  public void unbind() {
    EmailFolderAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
