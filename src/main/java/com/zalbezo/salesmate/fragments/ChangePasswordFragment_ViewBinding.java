/*
 * Butter Knife binding for ChangePasswordFragment: the constructor looks up each bound id in the
 * given root view and assigns the view to the fragment's field, and unbind sets those fields back
 * to null. findRequiredView and findRequiredViewAsType throw when an id is missing or the view has
 * the wrong type, and the quoted field name is used in that error. Views are found in declaration
 * order, and unbind works only once.
 */
package com.zalbezo.salesmate.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppEditText;
import com.zalbezo.salesmate.views.AppTextView;

public class ChangePasswordFragment_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; a null value marks the bindings as already cleared.
   */
  private ChangePasswordFragment target;

  public ChangePasswordFragment_ViewBinding(ChangePasswordFragment target, View source) {
    this.target = target;

    // AsType lookups cast to the declared field type; the four bars use plain View lookups with no
    // cast.
    target.etOldPassword = Utils.findRequiredViewAsType(source, R.id.f_change_password_et_oldpass, "field 'etOldPassword'", AppEditText.class);
    target.etNewPassword = Utils.findRequiredViewAsType(source, R.id.f_change_password_et_newpass, "field 'etNewPassword'", AppEditText.class);
    target.etConfirmPassword = Utils.findRequiredViewAsType(source, R.id.f_change_password_et_confirmpass, "field 'etConfirmPassword'", AppEditText.class);
    target.llPasswordStrengthContainer = Utils.findRequiredViewAsType(source, R.id.f_change_password_ll_password_strength_container, "field 'llPasswordStrengthContainer'", LinearLayout.class);
    target.vWeak = Utils.findRequiredView(source, R.id.f_change_password_v_weak, "field 'vWeak'");
    target.vGood = Utils.findRequiredView(source, R.id.f_change_password_v_good, "field 'vGood'");
    target.vFair = Utils.findRequiredView(source, R.id.f_change_password_v_fair, "field 'vFair'");
    target.vStrong = Utils.findRequiredView(source, R.id.f_change_password_v_strong, "field 'vStrong'");
    target.tvPasswordStrength = Utils.findRequiredViewAsType(source, R.id.f_change_password_tv_password_strength, "field 'tvPasswordStrength'", AppTextView.class);
  }

  @Override
  public void unbind() {
    ChangePasswordFragment target = this.target;
    // A second unbind throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind throw, and the field nulling below stops
    // the fragment holding on to the views.
    this.target = null;

    target.etOldPassword = null;
    target.etNewPassword = null;
    target.etConfirmPassword = null;
    target.llPasswordStrengthContainer = null;
    target.vWeak = null;
    target.vGood = null;
    target.vFair = null;
    target.vStrong = null;
    target.tvPasswordStrength = null;
  }
}
