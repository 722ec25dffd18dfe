/*
 * Binds the toolbar, search field and list fields of MultiSelectContactDialogFragment to views
 * found by id in the given layout. Lookup throws when a view is absent or of another type. unbind
 * sets the fields back to null and can only be called once.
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

public class MultiSelectContactDialogFragment_ViewBinding implements Unbinder {
  private MultiSelectContactDialogFragment target;

  @UiThread public MultiSelectContactDialogFragment_ViewBinding(
      MultiSelectContactDialogFragment target, View source) {
    this.target = target;

    // The quoted name appears in the exception message when the lookup fails.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.df_multi_select_contact_toolbar,
        "field 'toolbar'", Toolbar.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.df_multi_select_contact_tv_search,
        "field 'tvSearch'", AppTextView.class);
    target.rvData =
        Utils.findRequiredViewAsType(source, R.id.df_multi_select_contact_rv_data, "field "
            + "'rvData'", SmartRecyclerView.class);
  }

  @CallSuper @Override public void unbind() {
    MultiSelectContactDialogFragment target = this.target;
    // Guards against a second unbind, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvSearch = null;
    target.rvData = null;
  }
}
