/*
 * Fills six view fields of the email thread fragment from its layout: a recycler list, the subject
 * and error texts, the attached-deal view, and the attach-deal label and container. None of them
 * get a listener here. unbind drops the fragment reference and nulls these fields, throwing
 * IllegalStateException on a second call.
 */
package com.zalbezo.salesmate.fragments.email;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.EmailAttachedDealView;

public class EmailDetailThreadFragment_ViewBinding implements Unbinder {
  private EmailDetailThreadFragment target;

  public EmailDetailThreadFragment_ViewBinding(EmailDetailThreadFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the given class,
    // and the quoted string names the field in that error.
    target.rvData = Utils.findRequiredViewAsType(source, R.id.f_email_detail_thread_rv_data, "field 'rvData'", SmartRecyclerView.class);
    target.tvSubject = Utils.findRequiredViewAsType(source, R.id.f_email_detail_thread_tv_subject, "field 'tvSubject'", AppTextView.class);
    target.tvErroMessage = Utils.findRequiredViewAsType(source, R.id.f_email_detail_thread_tv_error_message, "field 'tvErroMessage'", AppTextView.class);
    target.vAttachedDeal = Utils.findRequiredViewAsType(source, R.id.f_email_detail_thread_v_associate_deal, "field 'vAttachedDeal'", EmailAttachedDealView.class);
    target.tvAttachDeal = Utils.findRequiredViewAsType(source, R.id.f_email_detail_thread_tv_attach_deal, "field 'tvAttachDeal'", AppTextView.class);
    target.llAttachDeal = Utils.findRequiredViewAsType(source, R.id.f_email_detail_thread_ll_attach_deal, "field 'llAttachDeal'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    EmailDetailThreadFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment must not read these fields after unbind, since each becomes null.
    target.rvData = null;
    target.tvSubject = null;
    target.tvErroMessage = null;
    target.vAttachedDeal = null;
    target.tvAttachDeal = null;
    target.llAttachDeal = null;
  }
}
