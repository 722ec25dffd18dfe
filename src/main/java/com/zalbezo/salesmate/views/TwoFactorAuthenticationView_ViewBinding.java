/*
 * Connects six TwoFactorAuthenticationView fields to their layout ids: the container, both panels,
 * the back arrow and two info labels. Each lookup fails with an error naming the field if the id
 * is missing or the view is of another type. The view's other text and edit fields are not set
 * here; the view finds them itself with findViewById. unbind() nulls the six fields and throws if
 * called twice.
 */
package com.zalbezo.salesmate.views;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;

public class TwoFactorAuthenticationView_ViewBinding implements Unbinder {
    private TwoFactorAuthenticationView target;

    public TwoFactorAuthenticationView_ViewBinding(TwoFactorAuthenticationView target, View source) {
        this.target = target;

        target.llContainer = Utils.findRequiredViewAsType(source, R.id.v_two_factor_authentication_ll_container, "field 'llContainer'", LinearLayout.class);
        target.vRecoveryKey = Utils.findRequiredViewAsType(source, R.id.v_two_factor_authentication_v_recovery_key, "field 'vRecoveryKey'", LinearLayout.class);
        target.vCode = Utils.findRequiredViewAsType(source, R.id.v_two_factor_authentication_v_code, "field 'vCode'", LinearLayout.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.v_two_factor_authentication_iv_back, "field 'ivBack'", AppCompatImageView.class);
        target.tvVerificationCodeInfo = Utils.findRequiredViewAsType(source, R.id.v_two_factor_authentication_tv_enter_verification_code_info, "field 'tvVerificationCodeInfo'", AppTextView.class);
        target.tvCantFindRecoveryKey = Utils.findRequiredViewAsType(source, R.id.v_two_factor_authentication_recovery_key_tv_cant_find_recovery_key, "field 'tvCantFindRecoveryKey'", AppTextView.class);
    }

    @Override
    public void unbind() {
        TwoFactorAuthenticationView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind() call hit the null check above.
        this.target = null;

        target.llContainer = null;
        target.vRecoveryKey = null;
        target.vCode = null;
        target.ivBack = null;
        target.tvVerificationCodeInfo = null;
        target.tvCantFindRecoveryKey = null;
    }
}
