/*
 * Binds OverlaySelectionView's single list field by id when ButterKnife.bind runs, and clears it
 * on unbind. A missing view, or one that isn't a SmartRecyclerView, makes the lookup throw.
 */
package com.zalbezo.salesmate.views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;

public class OverlaySelectionView_ViewBinding implements Unbinder {
  private OverlaySelectionView target;

  public OverlaySelectionView_ViewBinding(OverlaySelectionView target, View source) {
    this.target = target;

    target.rvData = Utils.findRequiredViewAsType(source, R.id.v_overlay_selection_rv_data, "field 'rvData'", SmartRecyclerView.class);
  }

  @Override
  public void unbind() {
    OverlaySelectionView target = this.target;
    // target is nulled before the field, so any later unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvData = null;
  }
}
