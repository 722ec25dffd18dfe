/*
 * Checks the record links that a template matches into a module name, a record id and the link's
 * host, and that the host agrees with the signed-in account's sub-domain and server domain only
 * for the matching region. Links of other shapes, and null, match no template.
 */
package com.zalbezo.salesmate.utils.urimatch.uritemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.garlevia.uicomponents.drawable.ViewRefresher;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.utils.SelectionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

/** The record links that MainActivity.handleDeepLink opens, read as it reads them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UriTemplatesTest {

    @Test
    public void recordLinkGivesItsAccountModuleAndRecord() {
        String link = "https://acme.crm-app.example/app/contacts/view/12";
        // findTemplate picks the template that fits the link, and match returns its named parts.
        Map<String, String> parts = SelectionUtils.findTemplate(link).match(link);
        assertEquals("contacts", parts.get("moduleName"));
        assertEquals("12", parts.get("contentId"));

        // The link opens the record only when its host is the signed-in account's.
        ViewRefresher.init(RuntimeEnvironment.getApplication());
        AppPreferences prefs = AppPreferences.getInstance();
        prefs.setSubDomain("acme");
        prefs.setServerHost("acme.crm.example");
        // The link opens only when sub-domain plus server domain rebuild its host,
        // acme.crm-app.example.
        assertEquals(prefs.getSubDomain() + "." + prefs.getServerDomain(), parts.get("subDomain"));
        // An EU server host gives a different server domain, so the same link no longer matches.
        prefs.setServerHost("acme.crm-app-eu.example");
        assertNotEquals("an EU account does not open a link of the default domain",
                prefs.getSubDomain() + "." + prefs.getServerDomain(), parts.get("subDomain"));
    }

    @Test
    public void otherLinksMatchNoTemplate() {
        assertNull(SelectionUtils.findTemplate("https://acme.crm-app.example/app/dashboard"));
        // A null link is answered with no template rather than an exception.
        assertNull(SelectionUtils.findTemplate(null));
    }
}
