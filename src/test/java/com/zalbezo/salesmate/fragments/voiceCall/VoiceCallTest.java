package com.zalbezo.salesmate.fragments.voiceCall;

import static com.zalbezo.salesmate.Screens.find;
import static com.zalbezo.salesmate.Screens.menu;
import static com.zalbezo.salesmate.Screens.screen;
import static com.zalbezo.salesmate.Screens.settle;
import static com.zalbezo.salesmate.Screens.signIn;
import static com.zalbezo.salesmate.Screens.tap;
import static com.zalbezo.salesmate.Screens.top;
import static com.zalbezo.salesmate.Screens.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.SignedInTest;
import com.zalbezo.salesmate.activities.MainActivity;

import org.junit.Test;

/** Voice calls (M1, M3, M5): the call history from the side menu, a call's detail, and discarding its log. */
public class VoiceCallTest extends SignedInTest {
    private MainActivity openDetail() throws Exception {
        MainActivity activity = signIn();
        menu(activity, "Voice calls");
        assertTrue("the history lists the seeded call", waitFor("Alice Anders", 10000));
        tap("Alice Anders");
        settle(() -> top(activity, VoiceCallDetailFragment.class) != null && find("Outgoing Call") != null, 10000);
        return activity;
    }

    /** M1, M3: the history row opens the call's detail. */
    @Test
    public void historyAndDetail() throws Exception {
        MainActivity activity = openDetail();
        screen(activity, "voice_call_detail");
        assertNotNull(top(activity, VoiceCallDetailFragment.class));
        assertNotNull(find("Outgoing Call"));
    }

    /** M5: Delete on the detail discards the call log on the server. */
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
}
