/*
 * ButterKnife binding class that assigns the three SSOLoginView widget fields by id from the
 * inflated view tree and clears them again on unbind; a missing id or a wrong widget type fails
 * while binding.
 */
package com.zalbezo.salesmate.views;

import android.view.View;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.tobiasschuerg.prefixsuffix.PrefixSuffixEditText;

public class SSOLoginView_ViewBinding implements Unbinder {
  private SSOLoginView target;

  public SSOLoginView_ViewBinding(SSOLoginView target, View source) {
    this.target = target;

    target.spDomain = Utils.findRequiredViewAsType(source, R.id.v_sso_login_sp_domain, "field 'spDomain'", AppCompatSpinner.class);
    target.etDomain = Utils.findRequiredViewAsType(source, R.id.v_sso_login_et_email, "field 'etDomain'", PrefixSuffixEditText.class);
    target.tvSSoSignIn = Utils.findRequiredViewAsType(source, R.id.v_sso_login_tv_sign_in, "field 'tvSSoSignIn'", AppTextView.class);
  }

  @Override
  public void unbind() {
    SSOLoginView target = this.target;
    // A second unbind call throws instead of passing silently, because the first call nulls the
    // stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spDomain = null;
    target.etDomain = null;
    target.tvSSoSignIn = null;
  }
}
