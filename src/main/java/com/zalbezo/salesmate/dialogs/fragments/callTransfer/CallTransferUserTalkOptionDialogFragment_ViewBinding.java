/*
 * Connects the seven view fields of CallTransferUserTalkOptionDialogFragment to views in the given
 * root by id and nulls them on unbind. The constructor is meant for the UI thread, and unbind
 * succeeds only once per binding.
 */
package com.zalbezo.salesmate.dialogs.fragments.callTransfer;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class CallTransferUserTalkOptionDialogFragment_ViewBinding implements Unbinder {
  /**
   * Kept until unbind, then set to null; unbind checks it to reject a second call.
   */
  private CallTransferUserTalkOptionDialogFragment target;

  @UiThread
  public CallTransferUserTalkOptionDialogFragment_ViewBinding(CallTransferUserTalkOptionDialogFragment target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is absent from source or the view has another type, naming the
    // field in the message. A layout missing, for example, the close icon fails here, while the
    // dialog's view is being bound.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.df_call_transfer_user_talk_image, "field 'ivImage'", RoundedImageView.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.df_call_transfer_user_talk_status, "field 'ivStatus'", RoundedImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.df_call_transfer_user_talk_tv_name, "field 'tvUserName'", AppTextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.df_call_transfer_user_talk_iv_close, "field 'ivClose'", AppCompatImageView.class);
    target.tvTalkToName = Utils.findRequiredViewAsType(source, R.id.df_call_transfer_user_talk_talk_to_tv_name, "field 'tvTalkToName'", AppTextView.class);
    target.llTransferNow = Utils.findRequiredViewAsType(source, R.id.df_call_transfer_user_talk_option_ll_transfer_now, "field 'llTransferNow'", LinearLayout.class);
    target.llTalkTo = Utils.findRequiredViewAsType(source, R.id.df_call_transfer_user_talk_option_ll_talk_to, "field 'llTalkTo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CallTransferUserTalkOptionDialogFragment target = this.target;
    // Throws on a repeated unbind instead of returning quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All seven fields go back to null, so the fragment must not use them once its bindings are
    // cleared.
    target.ivImage = null;
    target.ivStatus = null;
    target.tvUserName = null;
    target.ivClose = null;
    target.tvTalkToName = null;
    target.llTransferNow = null;
    target.llTalkTo = null;
  }
}
