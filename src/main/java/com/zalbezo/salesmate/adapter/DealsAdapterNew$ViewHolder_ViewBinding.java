/*
 * Connects a DealsAdapterNew.ViewHolder to its row. The constructor finds the container and the
 * deal row view by id, failing if either is missing or of another type, and unbind clears both
 * fields.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.DealRowView;

public class DealsAdapterNew$ViewHolder_ViewBinding implements Unbinder {
  private DealsAdapterNew.ViewHolder target;

  public DealsAdapterNew$ViewHolder_ViewBinding(DealsAdapterNew.ViewHolder target, View source) {
    this.target = target;

    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.r_deal_rl_main, "field 'rlContainer'", RelativeLayout.class);
    target.dealRowView = Utils.findRequiredViewAsType(source, R.id.r_deal_view, "field 'dealRowView'", DealRowView.class);
  }

  @Override
  public void unbind() {
    DealsAdapterNew.ViewHolder target = this.target;
    // The target is set to null first, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlContainer = null;
    target.dealRowView = null;
  }
}
