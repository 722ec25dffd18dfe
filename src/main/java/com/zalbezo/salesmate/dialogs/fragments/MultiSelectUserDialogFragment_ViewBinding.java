/*
 * Binds the multi-select dialog's views for ButterKnife. The constructor looks up the toolbar, the
 * recycler view and the search view in the inflated layout and stores them in the fragment's
 * fields, and unbind nulls them again.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.ModuleSearchView;

public class MultiSelectUserDialogFragment_ViewBinding implements Unbinder {
  private MultiSelectUserDialogFragment target;

  public MultiSelectUserDialogFragment_ViewBinding(MultiSelectUserDialogFragment target,
      View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.df_multi_select_user_toolbar, "field 'toolbar'", Toolbar.class);
    target.rvValues = Utils.findRequiredViewAsType(source, R.id.df_multi_select_user_rv_data, "field 'rvValues'", SmartRecyclerView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.df_multi_select_user_et_search, "field 'searchView'", ModuleSearchView.class);
  }

  @Override
  public void unbind() {
    MultiSelectUserDialogFragment target = this.target;
    // A second unbind call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rvValues = null;
    target.searchView = null;
  }
}
