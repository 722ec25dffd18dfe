/*
 * Binds the recycler view and its state view from the lookup layout into
 * MultipleLookupDealsFragment's fields. Both are nulled on unbind, so the fragment keeps no view
 * references after teardown.
 */
package com.zalbezo.salesmate.fragments.deal;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;

public class MultipleLookupDealsFragment_ViewBinding implements Unbinder {
  private MultipleLookupDealsFragment target;

  public MultipleLookupDealsFragment_ViewBinding(MultipleLookupDealsFragment target,
      View source) {
    this.target = target;

    // A missing id or a view of another class throws here, naming the field.
    target.rvData = Utils.findRequiredViewAsType(source, R.id.f_multiple_lookup_deals_rv_data, "field 'rvData'", SmartRecyclerView.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.f_multiple_lookup_deals_state_view, "field 'stateView'", RecyclerStateView.class);
  }

  @Override
  public void unbind() {
    MultipleLookupDealsFragment target = this.target;
    // The first unbind clears the target, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvData = null;
    target.stateView = null;
  }
}
