/*
 * Binds the six views of the deal-lost dialog to its fragment: the reason spinner, description
 * field, save and cancel controls, date text and title. unbind may run only once and sets all six
 * back to null. No listeners are attached here, so there is nothing to detach.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppButton;
import com.zalbezo.salesmate.views.AppEditText;
import com.zalbezo.salesmate.views.AppTextView;

public class DealLostDialogFragment_ViewBinding implements Unbinder {
  private DealLostDialogFragment target;

  public DealLostDialogFragment_ViewBinding(DealLostDialogFragment target, View source) {
    this.target = target;

    // Each lookup checks both presence and class. For example, a layout whose cancel control is
    // not an AppTextView fails here, not at first use.
    target.spLoseReason = Utils.findRequiredViewAsType(source, R.id.df_deal_lost_sp_lose_reason, "field 'spLoseReason'", AppCompatSpinner.class);
    target.etLostDesc = Utils.findRequiredViewAsType(source, R.id.df_deal_lost_et_lost_desc, "field 'etLostDesc'", AppEditText.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.df_deal_lost_btn_save, "field 'btnSave'", AppButton.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.df_deal_lost_btn_cancel, "field 'btnCancel'", AppTextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.df_deal_lost_tv_date, "field 'tvDate'", AppTextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.df_deal_lost_tv_title, "field 'tvTitle'", AppTextView.class);
  }

  @Override
  public void unbind() {
    DealLostDialogFragment target = this.target;
    // Nulling target first makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spLoseReason = null;
    target.etLostDesc = null;
    target.btnSave = null;
    target.btnCancel = null;
    target.tvDate = null;
    target.tvTitle = null;
  }
}
