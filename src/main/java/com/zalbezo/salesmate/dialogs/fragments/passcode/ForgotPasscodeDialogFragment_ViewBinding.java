/*
 * Binds the two button fields of ForgotPasscodeDialogFragment to views in its inflated layout and
 * nulls them on unbind.
 */
package com.zalbezo.salesmate.dialogs.fragments.passcode;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppButton;
import com.zalbezo.salesmate.views.AppTextView;

public class ForgotPasscodeDialogFragment_ViewBinding implements Unbinder {
  private ForgotPasscodeDialogFragment target;

  @UiThread
  public ForgotPasscodeDialogFragment_ViewBinding(ForgotPasscodeDialogFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has the wrong class; the
    // quoted field name appears in that error.
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.df_forgot_passcode_btn_cancel, "field 'tvCancel'", AppTextView.class);
    target.tvOk = Utils.findRequiredViewAsType(source, R.id.df_forgot_passcode_btn_ok, "field 'tvOk'", AppButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotPasscodeDialogFragment target = this.target;
    // A null target means unbind already ran, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCancel = null;
    target.tvOk = null;
  }
}
