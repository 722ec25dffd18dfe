/*
 * Connects DealCardView's four view fields to children of a source view by resource id, and clears
 * them again on unbind. Each lookup is a required one, so a missing id or a view of the wrong type
 * makes construction fail with a message that names the field. unbind works once; a second call
 * throws because the target has already been set to null.
 */
package com.zalbezo.salesmate.views;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;

public class DealCardView_ViewBinding implements Unbinder {
  private DealCardView target;

  public DealCardView_ViewBinding(DealCardView target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.v_deal_card_tv_title, "field 'tvTitle'", AppTextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.v_deal_card_tv_desc, "field 'tvDesc'", AppTextView.class);
    target.llMain = Utils.findRequiredViewAsType(source, R.id.v_deal_card_ll_main, "field 'llMain'", LinearLayout.class);
    target.llStageIndicator = Utils.findRequiredViewAsType(source, R.id.v_deal_card_ll_stage_indicator, "field 'llStageIndicator'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DealCardView target = this.target;
    // The null target marks bindings that were already cleared, which is why a repeated unbind is
    // rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDesc = null;
    target.llMain = null;
    target.llStageIndicator = null;
  }
}
