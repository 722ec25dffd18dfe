/*
 * Connects TextMessageInfoDialogFragment's three text fields to their views and clears them in
 * unbind. Each lookup is required and type-checked as AppTextView, so a missing or differently
 * typed view fails at bind time. No listeners are set here, because the fragment wires Cancel
 * itself. A second unbind throws IllegalStateException.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class TextMessageInfoDialogFragment_ViewBinding implements Unbinder {
  private TextMessageInfoDialogFragment target;

  public TextMessageInfoDialogFragment_ViewBinding(TextMessageInfoDialogFragment target,
      View source) {
    this.target = target;

    target.tvFrom = Utils.findRequiredViewAsType(source, R.id.df_text_message_info_tv_from, "field 'tvFrom'", AppTextView.class);
    target.tvTo = Utils.findRequiredViewAsType(source, R.id.df_text_message_info_tv_to, "field 'tvTo'", AppTextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.df_text_message_info_tv_cancel, "field 'tvCancel'", AppTextView.class);
  }

  @Override
  public void unbind() {
    TextMessageInfoDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFrom = null;
    target.tvTo = null;
    target.tvCancel = null;
  }
}
