/*
 * Connects the fragment's four annotated view fields to views found by id in the inflated layout,
 * and nulls them again on unbind.
 */
package com.zalbezo.salesmate.fragments.importmodule;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.ModuleSearchView;

public class ContactImportFragment_ViewBinding implements Unbinder {
  private ContactImportFragment target;

  /**
   * Each lookup throws an exception naming the field if its id is missing from the layout or the
   * view has a different type.
   */
  public ContactImportFragment_ViewBinding(ContactImportFragment target, View source) {
    this.target = target;

    target.searchView = Utils.findRequiredViewAsType(source, R.id.f_contact_import_search, "field 'searchView'", ModuleSearchView.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.f_contact_import_rv_data, "field 'rvData'", SmartRecyclerView.class);
    target.tvSelectAll = Utils.findRequiredViewAsType(source, R.id.f_contact_import_tv_select_all, "field 'tvSelectAll'", AppTextView.class);
    target.tvSelectNone = Utils.findRequiredViewAsType(source, R.id.f_contact_import_tv_select_none, "field 'tvSelectNone'", AppTextView.class);
  }

  @Override
  public void unbind() {
    ContactImportFragment target = this.target;
    // A second unbind finds target already null and throws, instead of silently clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;
    target.rvData = null;
    target.tvSelectAll = null;
    target.tvSelectNone = null;
  }
}
