/*
 * Binds the confirm dialog's two button fields to views in its inflated layout and clears them
 * again on unbind.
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

public class BiometricConfirmDialogFragment_ViewBinding implements Unbinder {
  private BiometricConfirmDialogFragment target;

  @UiThread
  public BiometricConfirmDialogFragment_ViewBinding(BiometricConfirmDialogFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing under source or the view is not of the
    // given class, and puts the quoted field name in that error message.
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.df_biometric_confirm_btn_cancel, "field 'tvCancel'", AppTextView.class);
    target.tvOk = Utils.findRequiredViewAsType(source, R.id.df_biometric_confirm_btn_ok, "field 'tvOk'", AppButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BiometricConfirmDialogFragment target = this.target;
    // Clearing target first makes a second unbind throw here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCancel = null;
    target.tvOk = null;
  }
}
