/*
 * Connects a DealSuggestionAdapter.ViewHolder to its row. The constructor finds the container and
 * the deal row view by id, failing if either is missing or of another type, and unbind clears both
 * fields.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.DealRowView;

public class DealSuggestionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DealSuggestionAdapter.ViewHolder target;

  public DealSuggestionAdapter$ViewHolder_ViewBinding(DealSuggestionAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.llContainer = Utils.findRequiredViewAsType(source, R.id.r_deal_suggestion_ll_main, "field 'llContainer'", LinearLayout.class);
    target.dealRowView = Utils.findRequiredViewAsType(source, R.id.r_deal_suggestion_v_deal, "field 'dealRowView'", DealRowView.class);
  }

  @Override
  public void unbind() {
    DealSuggestionAdapter.ViewHolder target = this.target;
    // Clearing the target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContainer = null;
    target.dealRowView = null;
  }
}
