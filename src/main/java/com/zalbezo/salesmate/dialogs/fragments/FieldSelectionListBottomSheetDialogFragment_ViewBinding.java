/*
 * Binds the field-selection sheet's list by id from the source view, and clears it on unbind.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;

public class FieldSelectionListBottomSheetDialogFragment_ViewBinding implements Unbinder {
  private FieldSelectionListBottomSheetDialogFragment target;

  public FieldSelectionListBottomSheetDialogFragment_ViewBinding(
      FieldSelectionListBottomSheetDialogFragment target, View source) {
    this.target = target;

    // Throws if the list view is missing or has the wrong type.
    target.rvData = Utils.findRequiredViewAsType(source, R.id.df_numbers_field_list_bottomsheet_rv_data, "field 'rvData'", SmartRecyclerView.class);
  }

  @Override
  public void unbind() {
    FieldSelectionListBottomSheetDialogFragment target = this.target;
    // Only one unbind is allowed. A repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvData = null;
  }
}
