/*
 * Fills the five child-view fields of an EmailAttachedDealView from its layout and nulls them in
 * unbind. Each lookup throws if its id is missing from source, and the typed lookups also throw
 * when the view has another class. unbind throws on a second call because it clears target first.
 */
package com.zalbezo.salesmate.views;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;

public class EmailAttachedDealView_ViewBinding implements Unbinder {
  private EmailAttachedDealView target;

  public EmailAttachedDealView_ViewBinding(EmailAttachedDealView target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.v_email_attached_deal_tv_title, "field 'tvTitle'", AppTextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.v_email_attached_deal_tv_desc, "field 'tvDesc'", AppTextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.v_email_attached_deal_tv_tag, "field 'tvTag'", TeamInboxTagView.class);
    // A plain lookup with no cast, since this field is declared only as View.
    target.vDealStatusIndicator = Utils.findRequiredView(source, R.id.v_email_attached_deal_v_indicator, "field 'vDealStatusIndicator'");
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.v_email_attached_deal_iv_close, "field 'ivClose'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    EmailAttachedDealView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDesc = null;
    target.tvTag = null;
    target.vDealStatusIndicator = null;
    target.ivClose = null;
  }
}
