/*
 * Connects TimelineFilterDialogFragment's cancel button and filter list fields to views in its
 * layout, and clears them again in unbind. The constructor fills both fields from source by id.
 * findRequiredViewAsType throws if a view is absent or has another type.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppTextView;

public class TimelineFilterDialogFragment_ViewBinding implements Unbinder {
  private TimelineFilterDialogFragment target;

  public TimelineFilterDialogFragment_ViewBinding(TimelineFilterDialogFragment target,
      View source) {
    this.target = target;

    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.df_timeline_filter_btn_cancel, "field 'btnCancel'", AppTextView.class);
    target.rvFilters = Utils.findRequiredViewAsType(source, R.id.df_timeline_filter_rv_filters, "field 'rvFilters'", SmartRecyclerView.class);
  }

  @Override
  public void unbind() {
    TimelineFilterDialogFragment target = this.target;
    // A binding can be unbound only once: the first call clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCancel = null;
    target.rvFilters = null;
  }
}
