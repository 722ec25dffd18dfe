/*
 * Binds the four views of ProductSearchDialogFragment's layout to its fields and clears them
 * again. The constructor looks each view up by id under source and casts it to the field's type,
 * failing if it is missing or of another type. unbind nulls those fields, so the fragment stops
 * referring to the view tree.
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

public class ProductSearchDialogFragment_ViewBinding implements Unbinder {
  private ProductSearchDialogFragment target;

  public ProductSearchDialogFragment_ViewBinding(ProductSearchDialogFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.df_product_search_toolbar, "field 'toolbar'", Toolbar.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.df_product_search_et_search, "field 'etSearch'", ModuleSearchView.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.df_product_search_rv_data, "field 'rvData'", SmartRecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.df_product_search_v_empty, "field 'emptyView'", RecyclerStateView.class);
  }

  @Override
  public void unbind() {
    ProductSearchDialogFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.etSearch = null;
    target.rvData = null;
    target.emptyView = null;
  }
}
