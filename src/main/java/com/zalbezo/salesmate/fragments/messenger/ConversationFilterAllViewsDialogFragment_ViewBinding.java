/*
 * Connects ConversationFilterAllViewsDialogFragment to its layout through ButterKnife. The
 * constructor finds the recycler view by id in the inflated view and assigns it to the fragment's
 * field. unbind clears that field, so the fragment no longer holds the view.
 */
package com.zalbezo.salesmate.fragments.messenger;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;

public class ConversationFilterAllViewsDialogFragment_ViewBinding implements Unbinder {
  private ConversationFilterAllViewsDialogFragment target;

  public ConversationFilterAllViewsDialogFragment_ViewBinding(ConversationFilterAllViewsDialogFragment target,
      View source) {
    this.target = target;

    // ButterKnife throws if the id is missing from the layout or the view is not a
    // SmartRecyclerView, so a layout change shows up here at bind time.
    target.rvData = Utils.findRequiredViewAsType(source, R.id.df_select_conversation_view_rv_data, "field 'rvData'", SmartRecyclerView.class);
  }

  @Override
  public void unbind() {
    ConversationFilterAllViewsDialogFragment target = this.target;
    // A second unbind call fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvData = null;
  }
}
