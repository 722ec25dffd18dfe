/*
 * Connects the contact list view of a MapResultBottomSheetDialogFragment to its field and later
 * clears it. The constructor finds the view by id in the root view and checks its type. unbind()
 * nulls the field and the stored target, so a second call throws.
 */
package com.zalbezo.salesmate.fragments.maps;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;

public class MapResultBottomSheetDialogFragment_ViewBinding implements Unbinder {
  private MapResultBottomSheetDialogFragment target;

  /**
   * Throws if the layout has no df_map_result_rv_contacts view or that view is not a
   * SmartRecyclerView.
   */
  public MapResultBottomSheetDialogFragment_ViewBinding(MapResultBottomSheetDialogFragment target,
      View source) {
    this.target = target;

    target.rvContact = Utils.findRequiredViewAsType(source, R.id.df_map_result_rv_contacts, "field 'rvContact'", SmartRecyclerView.class);
  }

  @Override
  public void unbind() {
    MapResultBottomSheetDialogFragment target = this.target;
    // Calling unbind() twice is an error, not a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContact = null;
  }
}
