/*
 * Runs a single sign-on login in a web view and returns the outcome to the caller. onCreate reads
 * the domain from the starting intent and picks the API host. It then clears cookies, cache, form
 * data, history and SSL choices, and loads the SAML login page for that domain. The web view
 * client checks each navigation. The first URL with a code query parameter ends the activity with
 * RESULT_OK and an intent holding the domain, the code and the e-mail.
 */
package com.zalbezo.salesmate.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.core.AppPreferences;

import timber.log.Timber;

public class SSOLoginActivity extends AppCompatActivity {

    @BindView(R.id.a_sso_login_webview)
    WebView webView;

    /**
     * Kept as a field so the navigation callback can copy it into the result intent.
     */
    String domain;


    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_sso_login);
        ButterKnife.bind(this);

        domain = getIntent().getStringExtra("EXTRA_DOMAIN");

        // Example: a domain containing "crm-eu.example" goes to the EU API host, and any other
        // domain goes to the default host.
        String host = domain.contains("crm-eu.example") ? "https://apis.crm-eu.example" : "https://apis.crm.example";
        String linkName = "linkname=".concat(domain);

        // The app access key from AppPreferences is sent as the client_id query parameter.
        String appAccessKey = "&client_id=" + AppPreferences.getInstance().getAppAccessKey();

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        CookieManager.getInstance().removeAllCookies(new ValueCallback() {
            @Override
            public void onReceiveValue(Object value) {
                handleResult((Boolean) value);
            }
            public void handleResult(Boolean result){
            }
        });
        // Cache, form data, history and SSL choices are wiped before the first load, so an earlier
        // session's state does not carry into this login.
        webView.clearCache(true);
        webView.clearFormData();
        webView.clearHistory();
        webView.clearSslPreferences();
        // Example: for domain "demo" the request is host +
        // "/auth/saml/login?linkname=demo&source=native&client_id=" followed by the key.
        webView.loadUrl(host.concat("/auth/saml/login?")
                .concat(linkName)
                .concat("&source=native")
                .concat(appAccessKey));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading( WebView view, String url ) {
                // query holds the login code and e-mail, so it is left out of the log
                Timber.d("URL==>" + Uri.parse(url).buildUpon().clearQuery().build());
                Uri uri = Uri.parse(url);
                String strCode = uri.getQueryParameter("code");
                // Only a navigation with a code parameter ends the flow. The e-mail is read from
                // the same URL and may be null if that parameter is absent.
                if (strCode != null) {
                    String email=uri.getQueryParameter("email");
                    Intent intent= new Intent();
                    intent.putExtra("EXTRA_DOMAIN",domain);
                    intent.putExtra("EXTRA_CODE", strCode);
                    intent.putExtra("EXTRA_EMAIL",email);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    return true;
                }
                // Any URL without a code keeps loading in the web view as usual.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }
}
