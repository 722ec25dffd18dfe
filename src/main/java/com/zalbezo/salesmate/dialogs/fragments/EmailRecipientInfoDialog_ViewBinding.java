/*
 * Fills EmailRecipientInfoDialog's two view fields from the inflated layout by resource id, and
 * clears them again on unbind.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppTextView;

public class EmailRecipientInfoDialog_ViewBinding implements Unbinder {
  private EmailRecipientInfoDialog target;

  public EmailRecipientInfoDialog_ViewBinding(EmailRecipientInfoDialog target, View source) {
    this.target = target;

    // Throws if the view is missing or not of the expected type, naming the field in the message.
    target.rvData = Utils.findRequiredViewAsType(source, R.id.df_recipients_info_rv_data, "field 'rvData'", SmartRecyclerView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.df_email_recipient_info_cancel, "field 'tvCancel'", AppTextView.class);
  }

  @Override
  public void unbind() {
    EmailRecipientInfoDialog target = this.target;
    // A second unbind call fails here, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvData = null;
    target.tvCancel = null;
  }
}
