/*
 * Puts the attachment row's container, type icon and filename views into
 * CannedResponsesTemplateFileAdapter.ViewHolder from the row's root view. Each lookup throws if
 * its id is missing or the view has another class. Unbind nulls all three references and the
 * target, and a second unbind throws IllegalStateException.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class CannedResponsesTemplateFileAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CannedResponsesTemplateFileAdapter.ViewHolder target;

  public CannedResponsesTemplateFileAdapter$ViewHolder_ViewBinding(CannedResponsesTemplateFileAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.llContainer = Utils.findRequiredViewAsType(source, R.id.r_canned_responses_template_file_ll_container, "field 'llContainer'", LinearLayout.class);
    target.ivType = Utils.findRequiredViewAsType(source, R.id.r_canned_responses_template_file_iv_type, "field 'ivType'", AppCompatImageView.class);
    target.tvFilename = Utils.findRequiredViewAsType(source, R.id.r_canned_responses_template_file_tv_filename, "field 'tvFilename'", AppTextView.class);
  }

  @Override
  public void unbind() {
    CannedResponsesTemplateFileAdapter.ViewHolder target = this.target;
    // A null target means the bindings were already released, so unbind can run only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContainer = null;
    target.ivType = null;
    target.tvFilename = null;
  }
}
