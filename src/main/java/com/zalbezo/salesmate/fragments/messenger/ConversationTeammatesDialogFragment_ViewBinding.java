/*
 * Connects ConversationTeammatesDialogFragment to its layout through ButterKnife. The constructor
 * finds the recycler view by id and assigns it to the fragment's field. unbind sets that field
 * back to null.
 */
package com.zalbezo.salesmate.fragments.messenger;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;

public class ConversationTeammatesDialogFragment_ViewBinding implements Unbinder {
  private ConversationTeammatesDialogFragment target;

  public ConversationTeammatesDialogFragment_ViewBinding(ConversationTeammatesDialogFragment target,
      View source) {
    this.target = target;

    // ButterKnife throws if the id is missing or the view is not a SmartRecyclerView, which the
    // fragment's onViewCreated depends on.
    target.rvData = Utils.findRequiredViewAsType(source, R.id.df_conversation_teammates_view_rv_data, "field 'rvData'", SmartRecyclerView.class);
  }

  @Override
  public void unbind() {
    ConversationTeammatesDialogFragment target = this.target;
    // Only one unbind is allowed; the first call clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvData = null;
  }
}
