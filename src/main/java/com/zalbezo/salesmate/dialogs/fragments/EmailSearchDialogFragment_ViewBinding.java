/*
 * Fills EmailSearchDialogFragment's search box, list and empty-state view from the inflated layout
 * by resource id, and nulls them on unbind.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.ModuleSearchView;

public class EmailSearchDialogFragment_ViewBinding implements Unbinder {
  private EmailSearchDialogFragment target;

  public EmailSearchDialogFragment_ViewBinding(EmailSearchDialogFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view has another type, naming
    // the field in the message.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.df_email_search_et_search, "field 'etSearch'", ModuleSearchView.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.df_email_search_rv_data, "field 'rvData'", SmartRecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.df_email_search_v_empty, "field 'emptyView'", RecyclerStateView.class);
  }

  @Override
  public void unbind() {
    EmailSearchDialogFragment target = this.target;
    // A second unbind call fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.rvData = null;
    target.emptyView = null;
  }
}
