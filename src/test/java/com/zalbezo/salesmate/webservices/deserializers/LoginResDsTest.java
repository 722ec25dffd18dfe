/*
 * Parses sign-in session answers with the app's Gson and checks the fields the app relies on. The
 * success case also goes through the stored copy, as App restores it at start, and then through
 * AppPreferences, whose permission and product-module checks read the stored session. Failed
 * answers must read no data and keep no copy, and Twilio must stay off unless its app name and an
 * active status are both present.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.garlevia.uicomponents.drawable.ViewRefresher;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.PermissionType;
import com.zalbezo.salesmate.webservices.reqres.LoginRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The session answer of sign-in and the stored copy that App restores at start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginResDsTest {
    /**
     * Carries both SessionToken and access_token, modules listed out of sortOrder, and an
     * allModules list unlike availableModules, so each rule below has something to decide.
     */
    private static final String SESSION = "{\"Status\":\"success\",\"Data\":{"
            + "\"SessionToken\":\"old\",\"access_token\":\"tok-1\",\"id\":\"7\",\"email\":\"a@crm.example\","
            + "\"hostname\":\"acme.crm.example\",\"requiredAndroidAppVersion\":250,"
            + "\"dateFormat\":\"MMM DD, YYYY\",\"timeFormat\":\"hh:mm A\",\"timezone\":\"UTC\","
            + "\"availableTokens\":[\"701\",\"999\"],"
            + "\"availableModules\":[{\"id\":\"3\",\"name\":\"Deal\",\"sortOrder\":3},"
            + "{\"id\":\"1\",\"name\":\"Contact\",\"sortOrder\":1}],"
            + "\"allModules\":[{\"id\":\"1\",\"name\":\"Contact\",\"sortOrder\":1},"
            + "{\"id\":\"9\",\"name\":\"Product\",\"sortOrder\":9}],"
            + "\"appPreferences\":{\"telephonyApp\":{\"appName\":\"twilio\",\"defaultNumber\":\"+100\"},"
            + "\"telephonyAppStatus\":{\"status\":\"Active\"}}}}";

    private static LoginRes parse(String json) {
        return ApiGson.getInstance().getGson().fromJson(json, LoginRes.class);
    }

    @Test
    public void sessionIsReadAndRestoredFromItsStoredCopy() {
        LoginRes signedIn = parse(SESSION);
        // App.onCreate parses the stored copy (getLoginResJsonString) with the same Gson.
        LoginRes res = parse(signedIn.getLoginResJsonString());

        // With both present, access_token gives the session token.
        assertEquals("access_token wins over SessionToken", "tok-1", res.getSessionToken());
        assertEquals(250, res.getAndroidRequiredAppVersion());
        assertEquals("acme.crm.example", res.getHostname());
        // Server tokens DD and YYYY become dd and yyyy.
        assertEquals("MMM dd, yyyy", res.getDateTimeSettings().getDateFormat());
        // Contact (sortOrder 1) comes before Deal (sortOrder 3).
        assertEquals("modules sorted by sortOrder", "Contact", res.getAvailableModuleList().get(0).getModuleName());
        assertEquals("allModules replaces the lookup maps", "9", res.getModuleHashMapByName().get("Product").getId());
        // Deal, id 3, is only in availableModules, so it is absent from the maps built from
        // allModules.
        assertNull(res.getModuleHashMapById().get("3"));
        // The app name "twilio" and the status "Active" are matched without regard to case.
        assertTrue("Twilio needs the app name and an active status, any case", res.isTwilioEnabled());
        assertEquals("+100", res.getDefaultNumber());

        // Initialized before AppPreferences stores the session.
        ViewRefresher.init(RuntimeEnvironment.getApplication());
        AppPreferences.getInstance().setLoginRes(res);
        assertTrue(AppPreferences.getInstance().hasPermission(PermissionType.ADD_NOTE));
        assertFalse(AppPreferences.getInstance().hasPermission(PermissionType.DELETE_NOTE));
        // Holds here with Product among allModules.
        assertTrue(AppPreferences.getInstance().hasProductModule());
    }

    @Test
    public void failedOrPartialAnswersLeaveTheSessionEmpty() {
        // The Data object still holds an access_token, which a failed status must not read.
        LoginRes failed = parse("{\"Status\":\"error\",\"Error\":{\"Message\":\"bad\"},\"Data\":{\"access_token\":\"x\"}}");
        assertFalse(failed.getResult().isSuccess());
        // An empty string, not null.
        assertEquals("a failed answer reads no data", "", failed.getSessionToken());
        assertEquals("bad", failed.getError().getMessage());
        assertNull("nor keeps a copy to restore", failed.getLoginResJsonString());

        // Accepts "SUCCESS" in capitals; access_token is an explicit null.
        LoginRes inactive = parse("{\"Status\":\"SUCCESS\",\"Data\":{\"SessionToken\":\"s\",\"access_token\":null,"
                + "\"appPreferences\":{\"telephonyApp\":{\"appName\":\"Twilio\"},\"telephonyAppStatus\":{\"status\":\"inactive\"}}}}");
        assertEquals("a null access_token keeps SessionToken", "s", inactive.getSessionToken());
        assertFalse("an inactive Twilio app stays off", inactive.isTwilioEnabled());
    }
}
