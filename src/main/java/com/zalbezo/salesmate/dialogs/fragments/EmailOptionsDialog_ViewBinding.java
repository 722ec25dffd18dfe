/*
 * Assigns each @BindView field of EmailOptionsDialog from the given root view, and nulls all of
 * them again on unbind, so the dialog's view fields are usable only between these two calls.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.SettingsItemView;

public class EmailOptionsDialog_ViewBinding implements Unbinder {
  private EmailOptionsDialog target;

  public EmailOptionsDialog_ViewBinding(EmailOptionsDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception that names the field if the id is missing or
    // the view has a different type. The string argument is that field description.
    target.sivEmailTracking = Utils.findRequiredViewAsType(source, R.id.df_email_option_siv_email_tracking, "field 'sivEmailTracking'", SettingsItemView.class);
    target.sivEmailSchedule = Utils.findRequiredViewAsType(source, R.id.df_email_option_siv_email_schedule, "field 'sivEmailSchedule'", SettingsItemView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.df_email_option_tv_date, "field 'tvDate'", AppTextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.df_email_option_tv_time, "field 'tvTime'", AppCompatSpinner.class);
    target.tvTimeZone = Utils.findRequiredViewAsType(source, R.id.df_email_option_tv_timezone, "field 'tvTimeZone'", AppTextView.class);
    target.llScheduleOptionContainer = Utils.findRequiredViewAsType(source, R.id.df_email_option_ll_schedule_opt_container, "field 'llScheduleOptionContainer'", RelativeLayout.class);
    target.rvScheduleOptions = Utils.findRequiredViewAsType(source, R.id.df_email_option_rv_schedule_options, "field 'rvScheduleOptions'", SmartRecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.df_email_option_toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    EmailOptionsDialog target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so this binding no longer holds the dialog.
    this.target = null;

    target.sivEmailTracking = null;
    target.sivEmailSchedule = null;
    target.tvDate = null;
    target.tvTime = null;
    target.tvTimeZone = null;
    target.llScheduleOptionContainer = null;
    target.rvScheduleOptions = null;
    target.toolbar = null;
  }
}
