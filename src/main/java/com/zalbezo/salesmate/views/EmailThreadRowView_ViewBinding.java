/*
 * Links an EmailThreadRowView to its inflated child views: the constructor looks up each of the
 * eight @BindView ids under source and stores the cast view in the matching field, and unbind
 * clears those fields again. ButterKnife.bind in the row's initView creates it.
 */
package com.zalbezo.salesmate.views;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;

public class EmailThreadRowView_ViewBinding implements Unbinder {
  private EmailThreadRowView target;

  public EmailThreadRowView_ViewBinding(EmailThreadRowView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted field name goes into that error message.
    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.v_rl_email_row_container, "field 'rlContainer'", RelativeLayout.class);
    target.tvFrom = Utils.findRequiredViewAsType(source, R.id.v_email_row_tv_from, "field 'tvFrom'", AppTextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.v_email_row_iv_image, "field 'ivImage'", RoundedImageView.class);
    target.tvMailSnippet = Utils.findRequiredViewAsType(source, R.id.v_email_row_tv_mail_exerpt, "field 'tvMailSnippet'", AppTextView.class);
    target.tvSubject = Utils.findRequiredViewAsType(source, R.id.v_email_row_tv_subject, "field 'tvSubject'", AppTextView.class);
    target.tvReceivedDate = Utils.findRequiredViewAsType(source, R.id.v_email_row_tv_received_date, "field 'tvReceivedDate'", AppTextView.class);
    target.tvThreadCount = Utils.findRequiredViewAsType(source, R.id.v_email_row_tv_thread_count, "field 'tvThreadCount'", AppTextView.class);
    target.ivAttachment = Utils.findRequiredViewAsType(source, R.id.v_email_row_iv_attachment, "field 'ivAttachment'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    EmailThreadRowView target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding holds no reference to the view afterwards.
    this.target = null;

    target.rlContainer = null;
    target.tvFrom = null;
    target.ivImage = null;
    target.tvMailSnippet = null;
    target.tvSubject = null;
    target.tvReceivedDate = null;
    target.tvThreadCount = null;
    target.ivAttachment = null;
  }
}
