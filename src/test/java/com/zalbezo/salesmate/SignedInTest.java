package com.zalbezo.salesmate;

import crmserver.CrmServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

/**
 * Base of the screen tests: the app in Robolectric against the replacement server, with the
 * subscription made active by the test's own call; {@link Screens#signIn()} then signs in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public abstract class SignedInTest {
    protected static CrmServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = CrmServer.startHttps(443);
        server.setSubscriptionActive(true);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }
}
