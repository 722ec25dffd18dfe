/*
 * Binds the three views of an email account row into its view holder by resource id: the title
 * text, the logo image and the error text. Each lookup fails if the view is missing or has the
 * wrong type. unbind nulls all three fields and drops the target, so a second call throws instead
 * of clearing again.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class EmailAccountsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EmailAccountsAdapter.ViewHolder target;

  public EmailAccountsAdapter$ViewHolder_ViewBinding(EmailAccountsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_smtp_config_tv_title, "field 'tvTitle'", AppTextView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.r_smtp_config_iv_logo, "field 'ivLogo'", AppCompatImageView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.r_smtp_config_tv_error, "field 'tvError'", AppTextView.class);
  }

  @Override
  public void unbind() {
    EmailAccountsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivLogo = null;
    target.tvError = null;
  }
}
