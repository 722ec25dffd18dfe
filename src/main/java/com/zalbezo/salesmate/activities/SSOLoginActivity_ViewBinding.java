/*
 * Links SSOLoginActivity's web view field to the login web view id and clears it on unbind. A
 * second unbind throws IllegalStateException, because the first call already dropped the target.
 */
package com.zalbezo.salesmate.activities;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;

public class SSOLoginActivity_ViewBinding implements Unbinder {
    private SSOLoginActivity target;

    public SSOLoginActivity_ViewBinding( SSOLoginActivity target, View source ) {
        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.a_sso_login_webview, "field 'webView'", WebView.class);
    }

    @Override
    public void unbind() {
        SSOLoginActivity target = this.target;
        if ( target == null ) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
    }
}
