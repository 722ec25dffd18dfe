/*
 * Parses subscription JSON with the app's shared ApiGson Gson and checks the Subscription getters
 * that the isExpired flag and the key/value entries of the modules array feed.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.Subscription;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The subscription answer that gates the app (trial expired, Android app allowed, feature flags). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SubscriptionDsTest {
    /**
     * Taken from the ApiGson singleton so the parse goes through the app's own Gson configuration
     * rather than a plain Gson.
     */
    private final Gson gson = ApiGson.getInstance().getGson();

    @Test
    public void expiredTrialAndModuleFlags() {
        // Six module entries cover the edge cases: a true and a false flag, an entry with no
        // value, a non-numeric value where a number is read, and one key given twice, false then
        // true.
        Subscription s = gson.fromJson("{\"isExpired\":true,\"modules\":["
                + "{\"key\":\"TOKEN_ANDROID_APP\",\"value\":true},"
                + "{\"key\":\"TOKEN_MESSENGER\",\"value\":false},"
                + "{\"key\":\"TOKEN_TEAMS\"},"
                + "{\"key\":\"TOKEN_NUMBER_OF_SEQUENCE_PER_USER\",\"value\":\"many\"},"
                + "{\"key\":\"TOKEN_EMAIL_TEMPLATES\",\"value\":false},"
                + "{\"key\":\"TOKEN_EMAIL_TEMPLATES\",\"value\":true}]}", Subscription.class);
        assertTrue(s.isTrialExpired());
        assertTrue(s.isAndroidAppAllowed());
        assertFalse(s.isMessengerAllowed());
        assertFalse("a module without a value is not allowed", s.isTeamEnabled());
        assertEquals("a bad number reads as zero", 0, s.getNoOfSequencePerUser());
        assertTrue("a key given twice keeps the later value", s.isEmailTemplateAllowed());
    }

    @Test
    public void missingExpiryKeepsTrialActive() {
        // No isExpired field and an empty modules array show the defaults the getters give when
        // the server sends nothing.
        Subscription s = gson.fromJson("{\"modules\":[]}", Subscription.class);
        assertFalse(s.isTrialExpired());
        assertTrue("the Android app is allowed unless the plan says otherwise", s.isAndroidAppAllowed());
    }
}
