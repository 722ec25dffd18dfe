/*
 * Looks up the title text and the container layout of an EmailScheduleOptionsAdapter.ViewHolder in
 * its row when constructed, and nulls both on unbind.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class EmailScheduleOptionsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EmailScheduleOptionsAdapter.ViewHolder target;

  public EmailScheduleOptionsAdapter$ViewHolder_ViewBinding(
      EmailScheduleOptionsAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_email_schedule_opt_tv_title, "field 'tvTitle'", AppTextView.class);
    // container is the view whose background the adapter recolours to mark the selected option.
    target.container = Utils.findRequiredViewAsType(source, R.id.r_email_schedule_opt_container, "field 'container'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    EmailScheduleOptionsAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding is cleared exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.container = null;
  }
}
