/*
 * Binds the searchable dialog's recycler view and search field to their layout ids, and on unbind
 * clears both fields and the target reference. It uses the raw SearchableItemDialogFragment type,
 * so one binding serves every item type; a second unbind throws IllegalStateException.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppEditText;

public class SearchableItemDialogFragment_ViewBinding implements Unbinder {
  private SearchableItemDialogFragment target;

  public SearchableItemDialogFragment_ViewBinding(SearchableItemDialogFragment target, View source) {
    this.target = target;

    target.rvData = Utils.findRequiredViewAsType(source, R.id.v_searchable_spinner_rv_data, "field 'rvData'", SmartRecyclerView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.v_searchable_spinner_et_search, "field 'etSearch'", AppEditText.class);
  }

  @Override
  public void unbind() {
    SearchableItemDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvData = null;
    target.etSearch = null;
  }
}
