/*
 * Fills SelectOutcomeDialog's four view fields from views looked up by id under the given root:
 * the save button, the save-and-create button, the cancel text view and the outcome list. Each
 * lookup checks that the view is present and has the expected type. unbind nulls all four fields
 * and drops the reference to the dialog, which stops the bound views from being reached through
 * this object.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppButton;
import com.zalbezo.salesmate.views.AppTextView;

public class SelectOutcomeDialog_ViewBinding implements Unbinder {
  private SelectOutcomeDialog target;

  public SelectOutcomeDialog_ViewBinding(SelectOutcomeDialog target, View source) {
    this.target = target;

    target.btnSave = Utils.findRequiredViewAsType(source, R.id.df_select_outcome_save, "field 'btnSave'", AppButton.class);
    target.btnSaveAndCreate = Utils.findRequiredViewAsType(source, R.id.df_select_outcome_save_and_create, "field 'btnSaveAndCreate'", AppButton.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.df_select_outcome_cancel, "field 'btnCancel'", AppTextView.class);
    target.rvOutcomeList = Utils.findRequiredViewAsType(source, R.id.df_select_outcome_rv_data, "field 'rvOutcomeList'", SmartRecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectOutcomeDialog target = this.target;
    // The null check makes unbind callable once; target is cleared before the fields, so a repeat
    // call throws rather than touching a dialog it no longer holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSave = null;
    target.btnSaveAndCreate = null;
    target.btnCancel = null;
    target.rvOutcomeList = null;
  }
}
