/*
 * Binds the form-field sheet's recycler view field from its layout by id and sets it back to null
 * on unbind.
 */
package com.zalbezo.salesmate.fragments.cardscanner;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;

public class FormFieldListBottomSheetDialogFragment_ViewBinding implements Unbinder {
  private FormFieldListBottomSheetDialogFragment target;

  public FormFieldListBottomSheetDialogFragment_ViewBinding(
      FormFieldListBottomSheetDialogFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or if the view found is not a SmartRecyclerView.
    target.rvData = Utils.findRequiredViewAsType(source, R.id.df_form_field_bottom_sheet_rv_data, "field 'rvData'", SmartRecyclerView.class);
  }

  @Override
  public void unbind() {
    FormFieldListBottomSheetDialogFragment target = this.target;
    // Guards against unbinding twice, because target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvData = null;
  }
}
