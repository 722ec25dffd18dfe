/*
 * Implements ButterKnife's Unbinder for CustomScheduleDialogFragment: the constructor looks up
 * each of the eight view ids in the source view and assigns it, cast to its type, to the matching
 * fragment field, and unbind clears them all. Utils.findRequiredViewAsType throws if a view is
 * missing or of the wrong type, naming the field in the message.
 */
package com.zalbezo.salesmate.dialogs.fragments.scheduleDialog.customScheduleDialog;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppButton;
import com.zalbezo.salesmate.views.AppTextView;

public class CustomScheduleDialogFragment_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the fragment; null once unbind has run.
   */
  private CustomScheduleDialogFragment target;

  public CustomScheduleDialogFragment_ViewBinding(CustomScheduleDialogFragment target,
      View source) {
    this.target = target;

    target.btnSave = Utils.findRequiredViewAsType(source, R.id.df_custom_schedule_btn_save, "field 'btnSave'", AppButton.class);
    target.tvTimezone = Utils.findRequiredViewAsType(source, R.id.df_custom_schedule_tv_timezone, "field 'tvTimezone'", AppTextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.df_custom_schedule_tv_date, "field 'tvDate'", AppTextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.df_custom_schedule_tv_time, "field 'tvTime'", AppTextView.class);
    target.rlTimeZone = Utils.findRequiredViewAsType(source, R.id.df_custom_schedule_rl_timezone, "field 'rlTimeZone'", RelativeLayout.class);
    target.rlDate = Utils.findRequiredViewAsType(source, R.id.df_custom_schedule_rl_date, "field 'rlDate'", RelativeLayout.class);
    target.rlTime = Utils.findRequiredViewAsType(source, R.id.df_custom_schedule_rl_time, "field 'rlTime'", RelativeLayout.class);
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.df_custom_schedule_tv_back, "field 'tvBack'", AppTextView.class);
  }

  @Override
  public void unbind() {
    CustomScheduleDialogFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to the views; reading them after this
    // gives null.
    target.btnSave = null;
    target.tvTimezone = null;
    target.tvDate = null;
    target.tvTime = null;
    target.rlTimeZone = null;
    target.rlDate = null;
    target.rlTime = null;
    target.tvBack = null;
  }
}
