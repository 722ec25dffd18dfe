package com.zalbezo.salesmate.adapter;

import androidx.appcompat.widget.AppCompatImageView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

/**
 * Binds the container, the type icon and the file-name view. Construction throws at the first id
 * that is missing or has a different view type.
 */
public class EmailThreadAttachmentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EmailThreadAttachmentAdapter.ViewHolder target;

  public EmailThreadAttachmentAdapter$ViewHolder_ViewBinding(EmailThreadAttachmentAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.llContainer = Utils.findRequiredViewAsType(source, R.id.r_email_thread_attachment_ll_container, "field 'llContainer'", LinearLayout.class);
    target.ivType = Utils.findRequiredViewAsType(source, R.id.r_email_thread_attachment_iv_type, "field 'ivType'", AppCompatImageView.class);
    target.tvFilename = Utils.findRequiredViewAsType(source, R.id.r_email_thread_attachment_tv_filename, "field 'tvFilename'", AppTextView.class);
  }

  @Override
  public void unbind() {
    EmailThreadAttachmentAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are cleared, so any later call to unbind throws.
    this.target = null;

    target.llContainer = null;
    target.ivType = null;
    target.tvFilename = null;
  }
}
