/*
 * Wires the three views of a SelectUserForReportFilterAdapter.ViewHolder: the constructor finds
 * the title text, the avatar image and the row container in the source view by id and stores them
 * on the holder, and unbind sets all three back to null. The container must be found here because
 * the holder attaches its click listener to it right after binding, and a second unbind throws.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppCheckedTextView;

public class SelectUserForReportFilterAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectUserForReportFilterAdapter.ViewHolder target;

  public SelectUserForReportFilterAdapter$ViewHolder_ViewBinding(SelectUserForReportFilterAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_select_user_for_report_filter_tv_title, "field 'tvTitle'", AppCheckedTextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.r_select_user_for_report_filter_iv_user, "field 'ivImage'", RoundedImageView.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.r_select_user_for_report_filter_ll_container, "field 'llContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SelectUserForReportFilterAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivImage = null;
    target.llContainer = null;
  }
}
