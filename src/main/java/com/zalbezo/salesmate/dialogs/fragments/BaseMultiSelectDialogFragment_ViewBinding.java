/*
 * Finds the value list and the Done button by id in the given root view and assigns them to the
 * fragment's fields. unbind clears both and refuses a second call with IllegalStateException.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppButton;

public class BaseMultiSelectDialogFragment_ViewBinding implements Unbinder {
  private BaseMultiSelectDialogFragment target;

  public BaseMultiSelectDialogFragment_ViewBinding(BaseMultiSelectDialogFragment target,
      View source) {
    this.target = target;

    target.rvValues = Utils.findRequiredViewAsType(source, R.id.df_multiselect_rv_values, "field 'rvValues'", SmartRecyclerView.class);
    target.btnDone = Utils.findRequiredViewAsType(source, R.id.df_multiselect_btn_done, "field 'btnDone'", AppButton.class);
  }

  @Override
  public void unbind() {
    BaseMultiSelectDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvValues = null;
    target.btnDone = null;
  }
}
