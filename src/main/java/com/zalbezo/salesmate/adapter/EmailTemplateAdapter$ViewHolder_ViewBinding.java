/*
 * Looks up the title view of an EmailTemplateAdapter.ViewHolder in its row when constructed and
 * clears it on unbind; a second unbind throws because target is already null.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class EmailTemplateAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EmailTemplateAdapter.ViewHolder target;

  public EmailTemplateAdapter$ViewHolder_ViewBinding(EmailTemplateAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row has no view with this id or that view is not an AppTextView.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_email_template_tv_title, "field 'tvTitle'", AppTextView.class);
  }

  @Override
  public void unbind() {
    EmailTemplateAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
