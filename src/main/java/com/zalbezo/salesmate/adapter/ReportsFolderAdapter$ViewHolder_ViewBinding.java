/*
 * Looks up the checked title text and the container layout of a ReportsFolderAdapter row by id and
 * stores them on the holder. unbind nulls both, so the holder no longer references the views. Both
 * ids must exist in the row layout with matching view types.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppCheckedTextView;

public class ReportsFolderAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ReportsFolderAdapter.ViewHolder target;

  public ReportsFolderAdapter$ViewHolder_ViewBinding(ReportsFolderAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_report_folder_tv_title, "field 'tvTitle'", AppCheckedTextView.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.r_report_folder_ll_container, "field 'llContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ReportsFolderAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.llContainer = null;
  }
}
