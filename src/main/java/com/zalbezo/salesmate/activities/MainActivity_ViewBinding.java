/*
 * Links MainActivity's view fields to views in the given root, found by id, and unbind clears them
 * again. The constructor fills the same six fields that unbind sets to null. Unbind also drops its
 * own reference to the activity, so each binding can be cleared only once.
 */
package com.zalbezo.salesmate.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.RetryView;
import com.zalbezo.salesmate.views.SplashView;
import com.zalbezo.salesmate.views.TrialExpiredView;
import com.zalbezo.salesmate.views.VersionView;
import com.garlevia.uicomponents.views.ContentLoadErrorView;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    public MainActivity_ViewBinding( MainActivity target, View source ) {
        this.target = target;

        // Each required lookup throws when the id is absent or the view is not of the requested
        // class, and the quoted field name goes into that error message.
        target.contentLoadErrorView = Utils.findRequiredViewAsType(source, R.id.a_main_clev, "field 'contentLoadErrorView'", ContentLoadErrorView.class);
        // The drop shadow is fetched as a plain View, so no class check applies to it.
        target.vToolbarDropShadow = Utils.findRequiredView(source, R.id.a_main_toolbar_dropshadow, "field 'vToolbarDropShadow'");
        target.vVersion = Utils.findRequiredViewAsType(source, R.id.a_v_version, "field 'vVersion'", VersionView.class);
        target.trialExpiredView = Utils.findRequiredViewAsType(source, R.id.a_main_trial_expired, "field 'trialExpiredView'", TrialExpiredView.class);
        target.splashView = Utils.findRequiredViewAsType(source, R.id.a_main_splash, "field 'splashView'", SplashView.class);
        target.retryView = Utils.findRequiredViewAsType(source, R.id.a_main_v_retry, "field 'retryView'", RetryView.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind fails here, because the first call already set the target to null.
        if ( target == null ) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contentLoadErrorView = null;
        target.vToolbarDropShadow = null;
        target.vVersion = null;
        target.trialExpiredView = null;
        target.splashView = null;
        target.retryView = null;
    }
}
