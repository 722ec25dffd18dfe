/*
 * Looks up the fragment's two views by id inside source, casts them, and stores them in its
 * fields. unbind clears those fields and drops the fragment reference, and a second call throws
 * IllegalStateException.
 */
package com.zalbezo.salesmate.fragments.deal;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;

public class RelatedDealsFragment_ViewBinding implements Unbinder {
  private RelatedDealsFragment target;

  public RelatedDealsFragment_ViewBinding(RelatedDealsFragment target, View source) {
    this.target = target;

    // The lookup fails if the id is missing or the view has another type, and names the field in
    // its message.
    target.rvData = Utils.findRequiredViewAsType(source, R.id.f_related_deals_rv_data, "field 'rvData'", SmartRecyclerView.class);
    target.recyclerStateView = Utils.findRequiredViewAsType(source, R.id.f_related_deals_rv_state, "field 'recyclerStateView'", RecyclerStateView.class);
  }

  @Override
  public void unbind() {
    RelatedDealsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvData = null;
    target.recyclerStateView = null;
  }
}
