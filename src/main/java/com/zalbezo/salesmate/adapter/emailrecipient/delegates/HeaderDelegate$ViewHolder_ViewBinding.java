/*
 * Connects a HeaderDelegate.ViewHolder to the title and date views of an email recipient header
 * row. The constructor stores both required views found by id; unbind clears them and forgets the
 * holder.
 */
package com.zalbezo.salesmate.adapter.emailrecipient.delegates;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class HeaderDelegate$ViewHolder_ViewBinding implements Unbinder {
  private HeaderDelegate.ViewHolder target;

  public HeaderDelegate$ViewHolder_ViewBinding(HeaderDelegate.ViewHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_email_recipient_header_tv_title, "field 'tvTitle'", AppTextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.r_email_recipient_header_tv_date, "field 'tvDate'", AppTextView.class);
  }

  @Override
  public void unbind() {
    HeaderDelegate.ViewHolder target = this.target;
    // Clearing target first makes a second unbind throw instead of touching the holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDate = null;
  }
}
