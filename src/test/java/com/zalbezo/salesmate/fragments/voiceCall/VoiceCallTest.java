package com.zalbezo.salesmate.fragments.voiceCall;

import static com.zalbezo.salesmate.Screens.find;
import static com.zalbezo.salesmate.Screens.menu;
import static com.zalbezo.salesmate.Screens.screen;
import static com.zalbezo.salesmate.Screens.settle;
import static com.zalbezo.salesmate.Screens.signIn;
import static com.zalbezo.salesmate.Screens.tap;
import static com.zalbezo.salesmate.Screens.top;
import static com.zalbezo.salesmate.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.SignedInTest;
import com.zalbezo.salesmate.activities.MainActivity;

import org.junit.Test;

/**
 * Voice calls: the call history from the side menu, a call's detail, blocking its
 * number, discarding its log, logging it onto a task.
 */
public class VoiceCallTest extends SignedInTest {
    private MainActivity openDetail() throws Exception {
        MainActivity activity = signIn();
        menu(activity, "Voice calls");
        assertTrue("the history lists the seeded call", waitFor("Alice Anders", 10000));
        tap("Alice Anders");
        settle(() -> top(activity, VoiceCallDetailFragment.class) != null && find("Outgoing Call") != null, 10000);
        return activity;
    }

    /** The history row opens the call's detail. */
    @Test
    public void historyAndDetail() throws Exception {
        MainActivity activity = openDetail();
        screen(activity, "voice_call_detail");
        assertNotNull(top(activity, VoiceCallDetailFragment.class));
        assertNotNull(find("Outgoing Call"));
    }

    /** Delete on the detail discards the call log on the server. */
    @Test
    public void discardCallLog() throws Exception {
        MainActivity activity = openDetail();
        activity.findViewById(R.id.f_voice_call_detail_av_delete).performClick();
        settle(() -> find("Yes") != null || server.store().find("callLogs", "1802") == null, 3000);
        if (find("Yes") != null) {
            tap("Yes");
        }
        settle(() -> server.store().find("callLogs", "1802") == null, 10000);
        assertNull(server.store().find("callLogs", "1802"));
    }

    /** Log activity on the detail offers the contact's open call tasks; the one tapped is completed with the call. */
    @Test
    public void logCallOntoOpenTask() throws Exception {
        MainActivity activity = openDetail();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        activity.findViewById(R.id.f_voice_call_detail_av_log_call).performClick();
        assertTrue("the open call task is offered", waitFor("Call Alice", 10000));
        assertNotNull(find("Log recent call with Alice Anders"));
        tap("Call Alice");
        assertTrue(waitFor("Call logged to existing activity", 10000));
        com.google.gson.JsonObject task = server.store().find("tasks", "401");
        assertTrue("the server has the task completed with the call", task.get("isCompleted").getAsBoolean());
        assertTrue(task.get("associatedCallId").getAsString().equals("1802"));
    }

    /** After the server refuses the update, tapping the task again sends the call note once, not added to the refused one. */
    @Test
    public void logCallOntoOpenTaskAfterRefusal() throws Exception {
        MainActivity activity = openDetail();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        activity.findViewById(R.id.f_voice_call_detail_av_log_call).performClick();
        assertTrue("the open call task is offered", waitFor("Call Alice", 10000));
        com.google.gson.JsonObject task = server.store().find("tasks", "401");
        task.addProperty("isDeleted", 1);
        tap("Call Alice");
        assertTrue("the refused update is told", waitFor("Something went wrong. Please try again.", 10000));
        task.addProperty("isDeleted", 0);
        tap("Call Alice");
        assertTrue(waitFor("Call logged to existing activity", 10000));
        String description = task.get("description").getAsString();
        assertEquals("the call note is added once: " + description, description.indexOf("-Call Note-"), description.lastIndexOf("-Call Note-"));
    }

    /** The detail blocks the caller's number after a confirmation, and unblocks it. */
    @Test
    public void blockAndUnblockCaller() throws Exception {
        openDetail();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        tap("Block this number");
        tap("Block");
        settle(() -> blocked() != null && find("Unblock this number") != null, 10000);
        assertNotNull("the server has the number blocked", blocked());
        assertNotNull("the detail offers to unblock it", find("Unblock this number"));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        tap("Unblock this number");
        settle(() -> blocked() == null && find("Block this number") != null, 10000);
        assertNull("the server has the number unblocked", blocked());
    }

    /** After an SSO sign-in the voice token is asked for an identity with the workspace, as after a password sign-in. */
    @Test
    public void ssoSignInVoiceTokenNamesTheWorkspace() throws Exception {
        java.util.List<String> log = crmserver.Requests.log(server);
        com.zalbezo.salesmate.fragments.LoginServerTest.ssoSignIn();
        settle(() -> crmserver.Requests.first(log, "GET v1/telephony/twilio/token/") != null, 40000);
        assertEquals("GET v1/telephony/twilio/token/demo_crm_app_example_mobile_1",
                crmserver.Requests.first(log, "GET v1/telephony/twilio/token/"));
    }

    private static com.google.gson.JsonObject blocked() {
        for (com.google.gson.JsonObject b : crmserver.Records.all(server, "blockedNumbers")) {
            if ("+15551110001".equals(b.get("blockedNumber").getAsString())) {
                return b;
            }
        }
        return null;
    }
}
