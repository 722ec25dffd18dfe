package com.zalbezo.salesmate;

import crmserver.CrmServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

/**
 * Base of the screen tests: the app in Robolectric against the replacement server, with the
 * subscription made active by the test's own call, seeded afresh for each test; {@link Screens#signIn()} then signs in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public abstract class SignedInTest {
    protected static CrmServer server;

    private static boolean fresh;

    @BeforeClass
    public static void startServer() throws Exception {
        server = CrmServer.startHttps(443);
        server.setSubscriptionActive(true);
        fresh = true;
    }

    /** Each test starts from the seeded data: a new server after the class's first test. */
    @Before
    public void freshServer() throws Exception {
        if (!fresh) {
            server.stop();
            startServer();
        }
        fresh = false;
        Screens.trackStarts();
    }

    /**
     * Lets the replies still on their way reach this test's screens, not the next test's fresh process state, and
     * stops the test's refresh timers.
     */
    @After
    public void drain() throws Exception {
        Screens.settle(() -> false, 1000);
        Screens.stopTimers();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }
}
