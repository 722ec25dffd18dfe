/*
 * Looks up the title view of a template folder spinner row and stores it in the given view holder.
 * unbind clears that reference, and a second unbind throws IllegalStateException.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class TextMessageTemplatesFoldersSpinnerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TextMessageTemplatesFoldersSpinnerAdapter.ViewHolder target;

  public TextMessageTemplatesFoldersSpinnerAdapter$ViewHolder_ViewBinding(
      TextMessageTemplatesFoldersSpinnerAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws if the folder row layout has no view with this id. The quoted text names the field in
    // that error message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_email_template_folder_tv_title, "field 'tvTitle'", AppTextView.class);
  }

  @Override
  public void unbind() {
    TextMessageTemplatesFoldersSpinnerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
