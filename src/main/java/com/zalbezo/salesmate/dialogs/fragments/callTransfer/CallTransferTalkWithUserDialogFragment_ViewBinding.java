/*
 * Connects each view field of CallTransferTalkWithUserDialogFragment to its view in the given root
 * by id, and clears all of them again on unbind. The constructor is meant for the UI thread, and
 * unbind succeeds only once per binding.
 */
package com.zalbezo.salesmate.dialogs.fragments.callTransfer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;
import com.skyfishjy.library.RippleBackground;

public class CallTransferTalkWithUserDialogFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind and null afterwards, which is how a second unbind is detected.
   */
  private CallTransferTalkWithUserDialogFragment target;

  @UiThread
  public CallTransferTalkWithUserDialogFragment_ViewBinding(CallTransferTalkWithUserDialogFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view has another type;
    // the quoted field name only feeds that error message. Each field is set independently, so the
    // order of lookups doesn't matter.
    target.ivHeaderImage = Utils.findRequiredViewAsType(source, R.id.df_call_transfer_talk_with_user_iv_header_user, "field 'ivHeaderImage'", RoundedImageView.class);
    target.ivUserImage = Utils.findRequiredViewAsType(source, R.id.df_call_transfer_talk_with_user_iv_user, "field 'ivUserImage'", RoundedImageView.class);
    target.rippleBackground = Utils.findRequiredViewAsType(source, R.id.df_call_transfer_talk_with_user_rb_user, "field 'rippleBackground'", RippleBackground.class);
    target.ivContactImage = Utils.findRequiredViewAsType(source, R.id.df_call_transfer_talk_with_user_iv_contact, "field 'ivContactImage'", RoundedImageView.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.df_call_transfer_talk_with_user_status, "field 'ivStatus'", RoundedImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.df_call_transfer_talk_with_user_tv_name, "field 'tvUserName'", AppTextView.class);
    target.llCompleteTransfer = Utils.findRequiredViewAsType(source, R.id.df_call_transfer_talk_with_user_ll_complete_transfer, "field 'llCompleteTransfer'", LinearLayout.class);
    target.llTakeover = Utils.findRequiredViewAsType(source, R.id.df_call_transfer_talk_with_user_ll_takeover, "field 'llTakeover'", LinearLayout.class);
    target.rlProgressContainer = Utils.findRequiredViewAsType(source, R.id.df_call_transfer_talk_with_user_v_container, "field 'rlProgressContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CallTransferTalkWithUserDialogFragment target = this.target;
    // A repeated call finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared; the fields are then nulled through
    // the local copy.
    this.target = null;

    // Nulling every bound field lets the views be released while the fragment itself lives on; any
    // code reading these fields after unbind gets null.
    target.ivHeaderImage = null;
    target.ivUserImage = null;
    target.rippleBackground = null;
    target.ivContactImage = null;
    target.ivStatus = null;
    target.tvUserName = null;
    target.llCompleteTransfer = null;
    target.llTakeover = null;
    target.rlProgressContainer = null;
  }
}
