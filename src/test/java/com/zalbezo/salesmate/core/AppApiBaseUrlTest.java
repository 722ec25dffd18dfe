package com.zalbezo.salesmate.core;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The API base that every request goes to, chosen from the session's host at start,
 * on the login screen and after sign-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppApiBaseUrlTest {

    @Test
    public void baseFollowsTheStoredHost() {
        AppPreferences prefs = AppPreferences.getInstance();

        App.updateApiBaseUrl();
        assertEquals("no session yet: the default base", "https://apis.crm.example/v1", prefs.getBaseUrl());

        prefs.setServerHost("acme.crm-eu.example");
        App.updateApiBaseUrl();
        assertEquals("https://apis.crm-eu.example/v1", prefs.getBaseUrl());

        prefs.setServerHost("acme.crm.example");
        App.updateApiBaseUrl();
        assertEquals("https://apis.crm.example/v1", prefs.getBaseUrl());
    }
}
