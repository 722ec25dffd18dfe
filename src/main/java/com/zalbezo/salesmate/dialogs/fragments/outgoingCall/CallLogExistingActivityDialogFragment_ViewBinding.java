/*
 * Connects CallLogExistingActivityDialogFragment to its layout: the constructor finds four views
 * in source by id, checks each one's class and stores it in the fragment's field, and unbind
 * clears those fields. Utils.findRequiredViewAsType fails with the quoted field name in its
 * message when a view is missing or of another type.
 */
package com.zalbezo.salesmate.dialogs.fragments.outgoingCall;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppButton;
import com.zalbezo.salesmate.views.AppTextView;

public class CallLogExistingActivityDialogFragment_ViewBinding implements Unbinder {
  private CallLogExistingActivityDialogFragment target;

  public CallLogExistingActivityDialogFragment_ViewBinding(
      CallLogExistingActivityDialogFragment target, View source) {
    this.target = target;

    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.df_call_log_existing_activity_tv_title, "field 'tvHeader'", AppTextView.class);
    target.btnNoLogAsNewActivity = Utils.findRequiredViewAsType(source, R.id.df_call_log_existing_avtivity_btn_ok, "field 'btnNoLogAsNewActivity'", AppButton.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.df_call_log_existing_activity_rv_data, "field 'rvData'", SmartRecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.df_call_log_existing_activity_toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    CallLogExistingActivityDialogFragment target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call to unbind stops at the check above.
    this.target = null;

    target.tvHeader = null;
    target.btnNoLogAsNewActivity = null;
    target.rvData = null;
    target.toolbar = null;
  }
}
