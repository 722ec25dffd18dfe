/*
 * Binds the companies list and its state view from the lookup fragment's layout to the fragment's
 * fields and clears both fields on unbind.
 */
package com.zalbezo.salesmate.fragments.companies;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;

public class MultipleLookupCompaniesFragment_ViewBinding implements Unbinder {
  private MultipleLookupCompaniesFragment target;

  public MultipleLookupCompaniesFragment_ViewBinding(MultipleLookupCompaniesFragment target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view has a different type, so both
    // views must exist in the layout.
    target.rvData = Utils.findRequiredViewAsType(source, R.id.f_multiple_lookup_companies_rv_data, "field 'rvData'", SmartRecyclerView.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.f_multiple_lookup_companies_state_view, "field 'stateView'", RecyclerStateView.class);
  }

  @Override
  public void unbind() {
    MultipleLookupCompaniesFragment target = this.target;
    // Unbinding works only once; a second call throws because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvData = null;
    target.stateView = null;
  }
}
