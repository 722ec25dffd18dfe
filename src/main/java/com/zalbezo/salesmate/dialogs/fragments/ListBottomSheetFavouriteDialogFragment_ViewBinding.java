/*
 * Binds the Favorites page's recycler and state view to the fragment's fields, and clears them
 * again on unbind.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;

public class ListBottomSheetFavouriteDialogFragment_ViewBinding implements Unbinder {
  private ListBottomSheetFavouriteDialogFragment target;

  public ListBottomSheetFavouriteDialogFragment_ViewBinding(
      ListBottomSheetFavouriteDialogFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout lacks this id or the view has the wrong type, so
    // a layout mismatch fails fast.
    target.rvData =
        Utils.findRequiredViewAsType(
            source,
            R.id.df_list_bottomsheet_rv_data,
            "field 'rvData'",
            SmartRecyclerView.class);
    target.stateView =
        Utils.findRequiredViewAsType(
            source, R.id.df_list_bottomsheet_state_view, "field 'stateView'", RecyclerStateView.class);
  }

  @Override
  public void unbind() {
    ListBottomSheetFavouriteDialogFragment target = this.target;
    // Calling unbind a second time throws rather than being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the destroyed view hierarchy.
    target.rvData = null;
    target.stateView = null;
  }
}
