/*
 * Parses sign-in account answers with the app's Gson and checks the list of accounts it yields.
 * Each account's sub-domain comes from its link name and its two-factor flag from the link, false
 * when missing. Missing links, or a missing Data object, give an empty list.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.AccountSelection;
import com.zalbezo.salesmate.webservices.reqres.AccountSelectionRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The accounts answer of sign-in: which accounts the credentials open and which need 2FA. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountSelectionResDsTest {

    private static AccountSelectionRes parse(String json) {
        // Uses ApiGson's instance so the app's registered deserializer does the reading.
        return ApiGson.getInstance().getGson().fromJson(json, AccountSelectionRes.class);
    }

    @Test
    public void linksGiveTheAccountsAndTheirTwoFactorFlag() {
        // The second link has no is2FAEnabled and a link name without a dot.
        AccountSelectionRes res = parse("{\"Status\":\"success\",\"Data\":{\"code\":\"c-1\",\"email\":\"a@crm.example\","
                + "\"links\":[{\"organizationName\":\"Acme\",\"linkname\":\"acme.crm.example\",\"is2FAEnabled\":true},"
                + "{\"organizationName\":\"Beta\",\"linkname\":\"beta\"}]}}");
        assertEquals("c-1", res.getCode());
        List<AccountSelection> accounts = res.getAccountSelections();
        assertEquals(2, accounts.size());
        assertTrue(accounts.get(0).isIs2FAEnabled());
        assertEquals("the sub-domain is the link name before the first dot", "acme", accounts.get(0).getSubDomain());
        assertFalse("2FA is off unless the link says so", accounts.get(1).isIs2FAEnabled());
        // With no dot, the whole link name is the sub-domain.
        assertEquals("beta", accounts.get(1).getSubDomain());
    }

    @Test
    public void noLinksGiveNoAccounts() {
        // Data without links, and an answer without Data, both give an empty list rather than
        // null.
        assertTrue(parse("{\"Status\":\"success\",\"Data\":{\"code\":\"c-2\"}}").getAccountSelections().isEmpty());
        assertTrue(parse("{\"Status\":\"success\"}").getAccountSelections().isEmpty());
    }
}
