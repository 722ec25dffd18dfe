/*
 * Binds UpgradePlanDialogFragment's description and view-plan text fields to views in its layout
 * by id, and sets them to null again in unbind. A missing or wrongly typed view makes the
 * constructor throw.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class UpgradePlanDialogFragment_ViewBinding implements Unbinder {
  private UpgradePlanDialogFragment target;

  public UpgradePlanDialogFragment_ViewBinding(UpgradePlanDialogFragment target, View source) {
    this.target = target;

    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.df_upgrade_plan_tv_desc, "field 'tvDesc'", AppTextView.class);
    target.tvViewPlan = Utils.findRequiredViewAsType(source, R.id.df_upgrade_plan_tv_view_plan, "field 'tvViewPlan'", AppTextView.class);
  }

  @Override
  public void unbind() {
    UpgradePlanDialogFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDesc = null;
    target.tvViewPlan = null;
  }
}
