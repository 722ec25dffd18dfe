/*
 * Puts the template row's title and message views into CannedResponsesTemplateAdapter.ViewHolder
 * from the row's root view; construction fails if either required view is missing or has another
 * class. Unbind nulls both references and the target, and a second unbind throws
 * IllegalStateException.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class CannedResponsesTemplateAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CannedResponsesTemplateAdapter.ViewHolder target;

  public CannedResponsesTemplateAdapter$ViewHolder_ViewBinding(CannedResponsesTemplateAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_canned_responses_template_tv_title, "field 'tvTitle'", AppTextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.r_canned_responses_template_tv_message, "field 'tvMessage'", AppTextView.class);
  }

  @Override
  public void unbind() {
    CannedResponsesTemplateAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvMessage = null;
  }
}
