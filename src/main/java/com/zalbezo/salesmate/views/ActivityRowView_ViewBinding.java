/*
 * Binds the six child views of ActivityRowView by id and clears them on unbind. Each lookup fails
 * if the view is missing or of another type.
 */
package com.zalbezo.salesmate.views;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;

public class ActivityRowView_ViewBinding implements Unbinder {
  private ActivityRowView target;

  public ActivityRowView_ViewBinding(ActivityRowView target, View source) {
    this.target = target;

    // Each lookup names its field in the error message, so a missing id reports which field
    // failed.
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.r_task_rl_main, "field 'rlMain'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_task_tv_title, "field 'tvTitle'", AppTextView.class);
    target.tvOwner = Utils.findRequiredViewAsType(source, R.id.r_task_tv_owner, "field 'tvOwner'", AppTextView.class);
    target.tvPrimaryContact = Utils.findRequiredViewAsType(source, R.id.r_task_tv_primary_contact, "field 'tvPrimaryContact'", AppTextView.class);
    target.ivActivityType = Utils.findRequiredViewAsType(source, R.id.r_task_iv_type, "field 'ivActivityType'", AppCompatImageView.class);
    target.ivGreenDot = Utils.findRequiredViewAsType(source, R.id.r_task_created_iv_task_complete_indicator, "field 'ivGreenDot'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    ActivityRowView target = this.target;
    // Clearing target first makes a second unbind throw instead of running again; the fields are
    // then nulled so the row no longer holds the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlMain = null;
    target.tvTitle = null;
    target.tvOwner = null;
    target.tvPrimaryContact = null;
    target.ivActivityType = null;
    target.ivGreenDot = null;
  }
}
