/*
 * Connects the five views of ProductsDialogFragment's layout, including the swipe-refresh layout,
 * to its fields by id, and releases them. In the constructor, each lookup requires a view of the
 * given type under source and fails otherwise. unbind clears target before nulling each field, so
 * the fragment no longer refers to the view tree.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.ModuleSearchView;

public class ProductsDialogFragment_ViewBinding implements Unbinder {
  private ProductsDialogFragment target;

  public ProductsDialogFragment_ViewBinding(ProductsDialogFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.df_product_search_toolbar, "field 'toolbar'", Toolbar.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.df_product_search_et_search, "field 'etSearch'", ModuleSearchView.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.df_product_search_rv_data, "field 'rvData'", SmartRecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.df_product_search_v_empty, "field 'emptyView'", RecyclerStateView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.df_product_search_srl_products, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ProductsDialogFragment target = this.target;
    // A repeated unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.etSearch = null;
    target.rvData = null;
    target.emptyView = null;
    target.refreshLayout = null;
  }
}
