/*
 * Connects the three view fields of MultiSelectCompanyDialogFragment to views in its layout by id,
 * and clears them again. The constructor looks each view up under source and throws if one is
 * missing or has the wrong type. unbind nulls the fields and may run only once per binding.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppTextView;

public class MultiSelectCompanyDialogFragment_ViewBinding implements Unbinder {
  private MultiSelectCompanyDialogFragment target;

  @UiThread public MultiSelectCompanyDialogFragment_ViewBinding(
      MultiSelectCompanyDialogFragment target, View source) {
    this.target = target;

    // The quoted field name is used in the error message if the view cannot be found.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.df_multi_select_company_toolbar,
        "field 'toolbar'", Toolbar.class);
    target.tvSearch =
        Utils.findRequiredViewAsType(source, R.id.df_multi_select_company_tv_search, "field "
            + "'tvSearch'", AppTextView.class);
    target.rvData =
        Utils.findRequiredViewAsType(source, R.id.df_multi_select_company_rv_data, "field "
            + "'rvData'", SmartRecyclerView.class);
  }

  @CallSuper @Override public void unbind() {
    MultiSelectCompanyDialogFragment target = this.target;
    // A second call fails here because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvSearch = null;
    target.rvData = null;
  }
}
