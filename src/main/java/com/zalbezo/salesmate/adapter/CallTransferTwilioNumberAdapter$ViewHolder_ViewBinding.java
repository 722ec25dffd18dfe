/*
 * Looks up the container, country flag picker, alias text and number field of one phone number row
 * by id and stores them in the holder, failing if a view is missing or of another type. unbind
 * nulls all four fields and throws on a second call, since the first call clears the target.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hbb20.CountryCodePicker;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppEditText;
import com.zalbezo.salesmate.views.AppTextView;

public class CallTransferTwilioNumberAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CallTransferTwilioNumberAdapter.ViewHolder target;

  public CallTransferTwilioNumberAdapter$ViewHolder_ViewBinding(
      CallTransferTwilioNumberAdapter.ViewHolder target, View source) {
    this.target = target;

    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.r_call_transfer_select_number_rl_container, "field 'rlContainer'", RelativeLayout.class);
    // The picker is bound with its own type because the adapter later links it to the number field
    // and gives it full numbers.
    target.ccpFlag = Utils.findRequiredViewAsType(source, R.id.r_call_transfer_select_number_ccp_flag, "field 'ccpFlag'", CountryCodePicker.class);
    target.tvAlias = Utils.findRequiredViewAsType(source, R.id.r_call_transfer_select_number_tv_alias, "field 'tvAlias'", AppTextView.class);
    target.edtNumber = Utils.findRequiredViewAsType(source, R.id.r_call_transfer_select_number_edt_number, "field 'edtNumber'", AppEditText.class);
  }

  @Override
  public void unbind() {
    CallTransferTwilioNumberAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlContainer = null;
    target.ccpFlag = null;
    target.tvAlias = null;
    target.edtNumber = null;
  }
}
