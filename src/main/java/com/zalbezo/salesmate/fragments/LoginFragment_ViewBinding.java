/*
 * Binds the login screen's views into a LoginFragment. The constructor looks up each view in the
 * given root by resource id, casts it to the field's type and stores it straight into the
 * fragment's field. unbind later sets every one of those fields back to null. The binder's only
 * state is its reference to the fragment, which also marks whether the binding is still live, so
 * unbind may be called only once after construction.
 */
package com.zalbezo.salesmate.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AccountSelectionView;
import com.zalbezo.salesmate.views.AppEditText;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.OnBoardingView;
import com.zalbezo.salesmate.views.SSOLoginView;
import com.zalbezo.salesmate.views.TwoFactorAuthenticationView;
import com.zalbezo.salesmate.views.VersionView;

import io.codetail.widget.RevealFrameLayout;

/**
 * Implements Butterknife's Unbinder, so whoever created the binding holds this object and calls
 * unbind when the fragment's views go away.
 */
public class LoginFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; null means the bindings have already been
     * released.
     */
    private LoginFragment target;

    /**
     * Every lookup is required: if an id is absent from source, or its view is not of the
     * requested class, Butterknife throws at once. The fragment's layout must therefore contain
     * all of these views before this runs.
     */
    public LoginFragment_ViewBinding(LoginFragment target, View source) {
        this.target = target;

        // The quoted text is used only in the exception message, to name the field that failed to
        // bind.
        target.btnLogin = Utils.findRequiredViewAsType(source, R.id.f_login_btn_login, "field 'btnLogin'", AppTextView.class);
        target.llContent = Utils.findRequiredViewAsType(source, R.id.f_login_ll_content, "field 'llContent'", LinearLayout.class);
        target.svLoginInfo = Utils.findRequiredViewAsType(source, R.id.f_login_sv_login_info, "field 'svLoginInfo'", ScrollView.class);
        target.ivLogoTop1 = Utils.findRequiredViewAsType(source, R.id.f_login_iv_logo_top1, "field 'ivLogoTop1'", AppCompatImageView.class);
        target.ivLogoTop = Utils.findRequiredViewAsType(source, R.id.f_login_iv_logo_top, "field 'ivLogoTop'", AppCompatImageView.class);
        target.vVersion = Utils.findRequiredViewAsType(source, R.id.f_login_v_version, "field 'vVersion'", VersionView.class);
        target.etUserName = Utils.findRequiredViewAsType(source, R.id.f_login_et_email, "field 'etUserName'", AppEditText.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.f_login_et_password, "field 'etPassword'", AppEditText.class);
        target.ivLogo = Utils.findRequiredViewAsType(source, R.id.f_login_iv_logo, "field 'ivLogo'", AppCompatImageView.class);
        target.rlGifLogoContainer = Utils.findRequiredViewAsType(source, R.id.f_login_rl_gif_logo_container, "field 'rlGifLogoContainer'", RelativeLayout.class);
        // These two views are looked up under the same source root as the rest, even though their
        // ids carry the circle-animation prefix.
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.f_circle_anim_tv_status, "field 'tvStatus'", AppTextView.class);
        target.flInProgress = Utils.findRequiredViewAsType(source, R.id.f_circle_anim_fl_login_progress, "field 'flInProgress'", RelativeLayout.class);
        target.btnGoogleSignIn = Utils.findRequiredViewAsType(source, R.id.f_login_btn_sign_in_with_google, "field 'btnGoogleSignIn'", LinearLayout.class);
        target.btnSSOSignIn = Utils.findRequiredViewAsType(source, R.id.f_login_btn_sign_in_with_sso, "field 'btnSSOSignIn'", LinearLayout.class);
        target.tvSignUp = Utils.findRequiredViewAsType(source, R.id.f_login_tv_signup, "field 'tvSignUp'", AppTextView.class);
        target.accountSelectionView = Utils.findRequiredViewAsType(source, R.id.f_login_v_account_selection, "field 'accountSelectionView'", AccountSelectionView.class);
        target.ssoLoginView = Utils.findRequiredViewAsType(source, R.id.f_login_v_sso_login, "field 'ssoLoginView'", SSOLoginView.class);
        target.twoFactorAuthenticationView = Utils.findRequiredViewAsType(source, R.id.f_login_v_two_factor_authentication, "field 'twoFactorAuthenticationView'", TwoFactorAuthenticationView.class);
        target.onBoardingView = Utils.findRequiredViewAsType(source, R.id.f_login_v_on_boarding, "field 'onBoardingView'", OnBoardingView.class);
        target.loginContainer = Utils.findRequiredViewAsType(source, R.id.f_login_rl_container, "field 'loginContainer'", RelativeLayout.class);
        target.btnLoginProgressbar = Utils.findRequiredViewAsType(source, R.id.f_login_progressbar, "field 'btnLoginProgressbar'", ProgressBar.class);
        target.btnLoginGmailProgressbar = Utils.findRequiredViewAsType(source, R.id.f_login_gmail_progressbar, "field 'btnLoginGmailProgressbar'", ProgressBar.class);
        target.tvGmailDummy = Utils.findRequiredViewAsType(source, R.id.f_login_btn_gmail_dummy, "field 'tvGmailDummy'", AppTextView.class);
        target.tvForgotPassword = Utils.findRequiredViewAsType(source, R.id.f_login_tv_forgot_password, "field 'tvForgotPassword'", AppTextView.class);
        target.revealMainContainer = Utils.findRequiredViewAsType(source, R.id.f_login_main_container, "field 'revealMainContainer'", RevealFrameLayout.class);
    }

    /**
     * Releases the fragment's view references; a second call fails because target is already null.
     */
    @Override
    public void unbind() {
        // Copied to a local first so the field can be cleared before the fragment's fields are
        // nulled through the local.
        LoginFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the fragment's hold on the view tree, so the fragment must not
        // touch these views after this point.
        target.btnLogin = null;
        target.llContent = null;
        target.svLoginInfo = null;
        target.ivLogoTop1 = null;
        target.ivLogoTop = null;
        target.vVersion = null;
        target.etUserName = null;
        target.etPassword = null;
        target.ivLogo = null;
        target.rlGifLogoContainer = null;
        target.tvStatus = null;
        target.flInProgress = null;
        target.btnGoogleSignIn = null;
        target.btnSSOSignIn = null;
        target.tvSignUp = null;
        target.accountSelectionView = null;
        target.ssoLoginView = null;
        target.twoFactorAuthenticationView = null;
        target.onBoardingView = null;
        target.loginContainer = null;
        target.btnLoginProgressbar = null;
        target.btnLoginGmailProgressbar = null;
        target.tvGmailDummy = null;
        target.tvForgotPassword = null;
        target.revealMainContainer = null;
    }
}
