/*
 * Fills the four view fields of DealSearchDialogFragment from the inflated layout by id and clears
 * them again on unbind. Each lookup uses Butter Knife's findRequiredViewAsType, which throws if
 * the id is missing or the view has another type; the error message names the field.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.ModuleSearchView;

public class DealSearchDialogFragment_ViewBinding implements Unbinder {

  private DealSearchDialogFragment target;

  /**
   * The target is stored so that unbind can later clear the same fragment's fields.
   */
  public DealSearchDialogFragment_ViewBinding(DealSearchDialogFragment target, View source) {
    this.target = target;

    target.toolbar =
        Utils.findRequiredViewAsType(source, R.id.df_deal_search_toolbar, "field 'toolbar'",
            Toolbar.class);
    target.etSearch =
        Utils.findRequiredViewAsType(source, R.id.df_deal_search_et_search, "field 'etSearch'",
            ModuleSearchView.class);
    target.rvData =
        Utils.findRequiredViewAsType(source, R.id.df_deal_search_rv_data, "field 'rvData'",
            SmartRecyclerView.class);
    target.emptyView =
        Utils.findRequiredViewAsType(source, R.id.df_deal_search_v_empty, "field 'emptyView'",
            RecyclerStateView.class);
  }

  @Override
  public void unbind() {
    DealSearchDialogFragment target = this.target;
    // unbind works once; because target is nulled below, a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to views that no longer exist.
    target.toolbar = null;
    target.etSearch = null;
    target.rvData = null;
    target.emptyView = null;
  }
}
