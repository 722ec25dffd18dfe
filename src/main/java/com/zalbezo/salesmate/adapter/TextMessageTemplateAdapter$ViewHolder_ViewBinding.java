/*
 * Looks up the title view of a template list row and stores it in the given view holder. unbind
 * clears that reference and throws if called a second time.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class TextMessageTemplateAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TextMessageTemplateAdapter.ViewHolder target;

  public TextMessageTemplateAdapter$ViewHolder_ViewBinding(TextMessageTemplateAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row layout has no view with this id. The quoted text names the field in that
    // error message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_email_template_tv_title, "field 'tvTitle'", AppTextView.class);
  }

  @Override
  public void unbind() {
    TextMessageTemplateAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
