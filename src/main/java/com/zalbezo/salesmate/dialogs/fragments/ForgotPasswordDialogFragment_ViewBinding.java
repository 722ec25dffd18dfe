/*
 * Binds the email field, reset button and cancel text of the forgot-password dialog by id from the
 * source view, and clears them on unbind.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppButton;
import com.zalbezo.salesmate.views.AppEditText;
import com.zalbezo.salesmate.views.AppTextView;

public class ForgotPasswordDialogFragment_ViewBinding implements Unbinder {
  private ForgotPasswordDialogFragment target;

  public ForgotPasswordDialogFragment_ViewBinding(ForgotPasswordDialogFragment target,
      View source) {
    this.target = target;

    // Each lookup throws if the view is missing or has a different type, naming the field in the
    // message.
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.df_forgot_password_email, "field 'etEmail'", AppEditText.class);
    target.btnResetPassword = Utils.findRequiredViewAsType(source, R.id.df_forgot_password_btn_reset_password, "field 'btnResetPassword'", AppButton.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.df_forgot_password_btn_cancel, "field 'btnCancel'", AppTextView.class);
  }

  @Override
  public void unbind() {
    ForgotPasswordDialogFragment target = this.target;
    // Calling unbind twice throws, because the target is nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etEmail = null;
    target.btnResetPassword = null;
    target.btnCancel = null;
  }
}
