package com.zalbezo.salesmate.fragments.voiceCall;

import static com.zalbezo.salesmate.Screens.screen;
import static com.zalbezo.salesmate.Screens.settle;
import static com.zalbezo.salesmate.Screens.shown;
import static com.zalbezo.salesmate.Screens.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.Screens;
import com.zalbezo.salesmate.SignedInTest;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.adapter.VoiceCallRecentCallAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.fragments.dashboard.Dashboard2Fragment;
import com.zalbezo.salesmate.fragments.settings.CallChannel;
import com.zalbezo.salesmate.webservices.models.TwilioCallDetail;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Voice calls: a bridge call from the dialpad gets the server's reply, and a call log discarded
 * from its detail leaves the history list.
 */
public class CallsTest extends SignedInTest {
    @Test
    public void bridgeCallReplyAndDiscardedLog() throws Exception {
        MainActivity activity = Screens.signIn();
        AppPreferences.getInstance().setWifiCallVia(CallChannel.SALESMATE_BRIDGE);
        AppPreferences.getInstance().setCellularCallVia(CallChannel.SALESMATE_BRIDGE);
        activity.openVoiceCalls(Dashboard2Fragment.class.getName());
        settle(() -> rows(activity) > 0, 10000);
        int before = rows(activity);
        assertTrue("the history lists the seeded call", before > 0);

        // M13: the dialpad's bridge call, and its reply
        later();
        activity.findViewById(R.id.f_voice_call_fab_dialpad).performClick();
        settle(() -> top(activity, VoiceCallDialpadFragment.class) != null && shown(activity, R.id.f_voice_call_dialpad_iv_dial_call), 10000);
        ((EditText) activity.findViewById(R.id.f_voice_call_dialpad_et_to)).setText("5551110002");
        later();
        activity.findViewById(R.id.f_voice_call_dialpad_iv_dial_call).performClick();
        settle(() -> "Calling your mobile. Answer it to connect the call.".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("the dialpad shows the bridge call's reply",
                "Calling your mobile. Answer it to connect the call.", ShadowToast.getTextOfLatestToast());

        // M5: discard the seeded call log from its detail
        activity.onBackPressed();
        settle(() -> shown(activity, R.id.f_voice_call_recent_call_rv_data) && rows(activity) > 0, 10000);
        RecyclerView list = activity.findViewById(R.id.f_voice_call_recent_call_rv_data);
        String discarded = ids(activity).get(0);
        list.getChildAt(0).performClick();
        settle(() -> top(activity, VoiceCallDetailFragment.class) != null && shown(activity, R.id.f_voice_call_detail_av_delete), 10000);
        later();
        activity.findViewById(R.id.f_voice_call_detail_av_delete).performClick();
        settle(() -> top(activity, VoiceCallDetailFragment.class) == null && !ids(activity).contains(discarded), 10000);
        screen(activity, "calls_after_discard");
        assertFalse("the discarded call leaves the history", ids(activity).contains(discarded));
    }

    /** Lets the clock move past the buttons' double-tap guard. */
    private static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The call logs the history list holds. */
    private static List<String> ids(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.f_voice_call_recent_call_rv_data);
        List<String> ids = new ArrayList<>();
        if (list != null) {
            for (Object call : ((VoiceCallRecentCallAdapter) list.getAdapter()).getItems()) {
                ids.add(((TwilioCallDetail) call).getId());
            }
        }
        return ids;
    }

    private static int rows(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.f_voice_call_recent_call_rv_data);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }
}
