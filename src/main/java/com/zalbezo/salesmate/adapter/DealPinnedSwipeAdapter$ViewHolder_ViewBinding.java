/*
 * Connects a DealPinnedSwipeAdapter.ViewHolder to the views of its row. The constructor finds each
 * required child of the row by id, casts it to the declared type and stores it in the matching
 * holder field. unbind later clears those fields. This object keeps the holder only between those
 * two calls.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.DealRowView;

public class DealPinnedSwipeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DealPinnedSwipeAdapter.ViewHolder target;

  public DealPinnedSwipeAdapter$ViewHolder_ViewBinding(DealPinnedSwipeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an error that quotes the field name if the row has no view with that
    // id or the view has another type. The row layout must therefore contain all ten ids.
    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.r_deal_rl_main, "field 'rlContainer'", RelativeLayout.class);
    target.flDelete = Utils.findRequiredViewAsType(source, R.id.r_deal_fl_delete, "field 'flDelete'", FrameLayout.class);
    target.flWon = Utils.findRequiredViewAsType(source, R.id.r_deal_fl_won, "field 'flWon'", FrameLayout.class);
    target.flLost = Utils.findRequiredViewAsType(source, R.id.r_deal_fl_lost, "field 'flLost'", FrameLayout.class);
    target.tvLost = Utils.findRequiredViewAsType(source, R.id.r_deal_fl_lost_tv_lost, "field 'tvLost'", AppTextView.class);
    target.tvWon = Utils.findRequiredViewAsType(source, R.id.r_deal_fl_lost_tv_won, "field 'tvWon'", AppTextView.class);
    target.tvReopen = Utils.findRequiredViewAsType(source, R.id.r_deal_fl_lost_tv_reopen, "field 'tvReopen'", AppTextView.class);
    target.flReOpen = Utils.findRequiredViewAsType(source, R.id.r_deal_fl_reopen, "field 'flReOpen'", FrameLayout.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.r_deal_tv_delete, "field 'tvDelete'", AppTextView.class);
    target.dealRowView = Utils.findRequiredViewAsType(source, R.id.r_deal_view, "field 'dealRowView'", DealRowView.class);
  }

  @Override
  public void unbind() {
    DealPinnedSwipeAdapter.ViewHolder target = this.target;
    // The target is cleared before the fields, so a second unbind finds null and throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlContainer = null;
    target.flDelete = null;
    target.flWon = null;
    target.flLost = null;
    target.tvLost = null;
    target.tvWon = null;
    target.tvReopen = null;
    target.flReOpen = null;
    target.tvDelete = null;
    target.dealRowView = null;
  }
}
