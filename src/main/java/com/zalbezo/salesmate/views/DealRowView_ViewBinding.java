/*
 * Connects DealRowView's five view fields to children of a source view by resource id, and sets
 * them back to null on unbind. Every lookup is a required one, so a missing view makes
 * construction fail with the field's name in the message. The status bar is looked up as a plain
 * View because its field has that type. unbind works once; a second call throws.
 */
package com.zalbezo.salesmate.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;

public class DealRowView_ViewBinding implements Unbinder {
  private DealRowView target;

  public DealRowView_ViewBinding(DealRowView target, View source) {
    this.target = target;

    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.r_deal_rl_main, "field 'rlContainer'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_deal_tv_title, "field 'tvTitle'", AppTextView.class);
    target.tvDealDesc = Utils.findRequiredViewAsType(source, R.id.r_deal_tv_deal_desc, "field 'tvDealDesc'", AppTextView.class);
    target.vDealStatusIndicator = Utils.findRequiredView(source, R.id.r_deal_status_v_indicator, "field 'vDealStatusIndicator'");
    target.ivIndicator = Utils.findRequiredViewAsType(source, R.id.r_deal_v_indicator, "field 'ivIndicator'", ImageView.class);
  }

  @Override
  public void unbind() {
    DealRowView target = this.target;
    // A null target means unbind already ran, and calling it again is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlContainer = null;
    target.tvTitle = null;
    target.tvDealDesc = null;
    target.vDealStatusIndicator = null;
    target.ivIndicator = null;
  }
}
