/*
 * Binds the company search dialog's list, search box and progress bar to the fragment's fields by
 * id, and clears them again on unbind.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppEditText;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class CompanyAutoCompleteDialogFragment_ViewBinding implements Unbinder {
  private CompanyAutoCompleteDialogFragment target;

  @UiThread
  public CompanyAutoCompleteDialogFragment_ViewBinding(CompanyAutoCompleteDialogFragment target,
      View source) {
    this.target = target;

    // Each lookup fails if the id is not found under source or the view found is of another type.
    target.rvData = Utils.findRequiredViewAsType(source, R.id.df_company_auto_complete_rv_data, "field 'rvData'", SmartRecyclerView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.df_company_auto_complete_et_search, "field 'etSearch'", AppEditText.class);
    target.pbProgress = Utils.findRequiredViewAsType(source, R.id.df_company_auto_complete_pb_progress, "field 'pbProgress'", SmoothProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyAutoCompleteDialogFragment target = this.target;
    // Clearing target first means a second unbind throws instead of nulling again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding on to the views after unbinding.
    target.rvData = null;
    target.etSearch = null;
    target.pbProgress = null;
  }
}
