/*
 * Looks up the title view of an EmailTemplatesFoldersSpinnerAdapter.ViewHolder in its row when
 * constructed and clears it on unbind, which throws if called a second time.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class EmailTemplatesFoldersSpinnerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EmailTemplatesFoldersSpinnerAdapter.ViewHolder target;

  public EmailTemplatesFoldersSpinnerAdapter$ViewHolder_ViewBinding(
      EmailTemplatesFoldersSpinnerAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws if the folder row layout has no view with this id or that view is not an AppTextView.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_email_template_folder_tv_title, "field 'tvTitle'", AppTextView.class);
  }

  @Override
  public void unbind() {
    EmailTemplatesFoldersSpinnerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
