/*
 * Binds the title, description and remove-button views of InlineEmailAttachmentAdapter.ViewHolder
 * by id from the source view. unbind clears the holder reference and all three fields. A second
 * unbind call throws because target is already null.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class InlineEmailAttachmentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InlineEmailAttachmentAdapter.ViewHolder target;

  public InlineEmailAttachmentAdapter$ViewHolder_ViewBinding(
      InlineEmailAttachmentAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_inline_email_attachment_tv_title, "field 'tvTitle'", AppTextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.r_inline_email_attachment_tv_desc, "field 'tvDesc'", AppTextView.class);
    // The remove view must exist in the layout, since ViewHolder attaches its click listener to it
    // right after binding.
    target.ivRemove = Utils.findRequiredViewAsType(source, R.id.r_inline_email_attachment_iv_remove, "field 'ivRemove'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    InlineEmailAttachmentAdapter.ViewHolder target = this.target;
    // Stops a repeated unbind from nulling fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDesc = null;
    target.ivRemove = null;
  }
}
