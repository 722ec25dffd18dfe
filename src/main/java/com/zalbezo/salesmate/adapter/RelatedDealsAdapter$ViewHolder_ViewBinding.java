/*
 * Binds the deal row view of a related deal holder by id from the row's root view, and clears it
 * on unbind. A second unbind throws.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.DealRowView;

public class RelatedDealsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RelatedDealsAdapter.ViewHolder target;

  public RelatedDealsAdapter$ViewHolder_ViewBinding(RelatedDealsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Fails with an exception naming the field when the id is absent or the view is not a
    // DealRowView.
    target.dealRowView = Utils.findRequiredViewAsType(source, R.id.r_related_deal_row_view, "field 'dealRowView'", DealRowView.class);
  }

  @Override
  public void unbind() {
    RelatedDealsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dealRowView = null;
  }
}
