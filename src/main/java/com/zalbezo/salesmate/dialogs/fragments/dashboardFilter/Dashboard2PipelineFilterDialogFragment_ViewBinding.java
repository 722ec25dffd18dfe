/*
 * ButterKnife view binding for the pipeline dialog: the constructor finds the toolbar, list and
 * search view in the source view by ID and stores them in the fragment's fields.
 * findRequiredViewAsType fails if a view is missing or has the wrong type. unbind clears those
 * fields and the stored target.
 */
package com.zalbezo.salesmate.dialogs.fragments.dashboardFilter;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.ModuleSearchView;

public class Dashboard2PipelineFilterDialogFragment_ViewBinding implements Unbinder {
  private Dashboard2PipelineFilterDialogFragment target;

  public Dashboard2PipelineFilterDialogFragment_ViewBinding(
      Dashboard2PipelineFilterDialogFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.df_dashboard2_select_pipeline_toolbar, "field 'toolbar'", Toolbar.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.df_dashboard2_select_pipeline_rv_data, "field 'rvData'", SmartRecyclerView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.df_dashboard2_select_pipeline_et_search, "field 'searchView'", ModuleSearchView.class);
  }

  @Override
  public void unbind() {
    Dashboard2PipelineFilterDialogFragment target = this.target;
    // The target is cleared on the first unbind, so a second call throws rather than silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rvData = null;
    target.searchView = null;
  }
}
