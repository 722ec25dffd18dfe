/*
 * Binds the warning dialog's two button fields to views in its inflated layout and clears them
 * again when unbind is called.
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

public class WeakPasscodeWarningDialogFragment_ViewBinding implements Unbinder {
  private WeakPasscodeWarningDialogFragment target;

  @UiThread
  public WeakPasscodeWarningDialogFragment_ViewBinding(WeakPasscodeWarningDialogFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is of another class, naming
    // the quoted field in the message.
    target.tvUseAnyway = Utils.findRequiredViewAsType(source, R.id.df_weak_passcode_btn_use_anyway, "field 'tvUseAnyway'", AppTextView.class);
    target.tvChooseNew = Utils.findRequiredViewAsType(source, R.id.df_weak_passcode_btn_choose_new, "field 'tvChooseNew'", AppButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeakPasscodeWarningDialogFragment target = this.target;
    // Throwing on a null target makes a second unbind show up at once instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUseAnyway = null;
    target.tvChooseNew = null;
  }
}
