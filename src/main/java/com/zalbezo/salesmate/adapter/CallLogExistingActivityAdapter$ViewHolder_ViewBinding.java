/*
 * Binds the seven views of an existing-activity row (container, title, type icon, due date, dot,
 * company and deal text) from the source view into the holder's fields, failing if an id is
 * missing or its view has another type. unbind sets all seven fields to null, and a second unbind
 * throws because the target is already cleared.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class CallLogExistingActivityAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CallLogExistingActivityAdapter.ViewHolder target;

  public CallLogExistingActivityAdapter$ViewHolder_ViewBinding(
      CallLogExistingActivityAdapter.ViewHolder target, View source) {
    this.target = target;

    target.rlMain = Utils.findRequiredViewAsType(source, R.id.r_call_log_activity_list_rl_main, "field 'rlMain'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_call_log_activity_list_tv_title, "field 'tvTitle'", AppTextView.class);
    target.ivActivityType = Utils.findRequiredViewAsType(source, R.id.r_call_log_activity_list_iv_type, "field 'ivActivityType'", AppCompatImageView.class);
    target.tvDueDate = Utils.findRequiredViewAsType(source, R.id.r_call_log_activity_list_tv_due_date, "field 'tvDueDate'", AppTextView.class);
    target.tvDot = Utils.findRequiredViewAsType(source, R.id.r_call_log_activity_list_tv_dot, "field 'tvDot'", AppTextView.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.r_call_log_activity_list_tv_primary_company, "field 'tvCompany'", AppTextView.class);
    target.tvDeal = Utils.findRequiredViewAsType(source, R.id.r_call_log_activity_list_tv_deal, "field 'tvDeal'", AppTextView.class);
  }

  @Override
  public void unbind() {
    CallLogExistingActivityAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what lets the null check above detect a repeated unbind.
    this.target = null;

    target.rlMain = null;
    target.tvTitle = null;
    target.ivActivityType = null;
    target.tvDueDate = null;
    target.tvDot = null;
    target.tvCompany = null;
    target.tvDeal = null;
  }
}
