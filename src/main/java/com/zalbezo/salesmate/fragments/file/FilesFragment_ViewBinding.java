/*
 * Connects FilesFragment's list and state views to the inflated layout by id and clears them again
 * on unbind.
 */
package com.zalbezo.salesmate.fragments.file;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;

public class FilesFragment_ViewBinding implements Unbinder {
  private FilesFragment target;

  public FilesFragment_ViewBinding(FilesFragment target, View source) {
    this.target = target;

    // Throws if no view with the id exists, or if the view is not of the expected type.
    target.rvData = Utils.findRequiredViewAsType(source, R.id.f_files_rv_data, "field 'rvData'", SmartRecyclerView.class);
    target.recyclerStateView = Utils.findRequiredViewAsType(source, R.id.f_files_rv_state, "field 'recyclerStateView'", RecyclerStateView.class);
  }

  @Override
  public void unbind() {
    FilesFragment target = this.target;
    // Clearing the target means a second unbind fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvData = null;
    target.recyclerStateView = null;
  }
}
