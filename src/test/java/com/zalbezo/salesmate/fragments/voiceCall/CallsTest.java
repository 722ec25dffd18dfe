/*
 * Robolectric tests that drive the signed-in MainActivity through the voice-call screens against
 * the test server from SignedInTest, which is stopped, restarted and read for stored tasks. Each
 * test signs in through signIn, which records the activity so endProcess can tear it down and
 * clear the static Picasso and Dexter instances afterwards. Robolectric only queues the activities
 * the app starts, so callIntent builds each queued Dexter permission screen by hand and picks out
 * any ACTION_CALL intent. Waits go through settle and elapse with timeouts, and later moves the
 * main looper's clock two seconds before most clicks. Phone-state and outgoing-call broadcasts are
 * sent by the tests themselves to play the telephony system's part.
 */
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

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.Screens;
import com.zalbezo.salesmate.SignedInTest;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.adapter.VoiceCallRecentCallAdapter;
import com.zalbezo.salesmate.calls.CallManager;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.outgoingCall.OutgoingCallDialogFragment;
import com.zalbezo.salesmate.fragments.companies.CompaniesFragment;
import com.zalbezo.salesmate.fragments.contact.ContactDetailFragment;
import com.zalbezo.salesmate.fragments.dashboard.Dashboard2Fragment;
import com.zalbezo.salesmate.fragments.settings.CallChannel;
import com.zalbezo.salesmate.services.FCMService;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.TwilioCallDetail;
import com.zalbezo.salesmate.webservices.reqres.CallViaBridgeRes;

import com.getkeepsafe.relinker.MissingLibraryException;
import com.google.firebase.messaging.RemoteMessage;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterActivity;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ActivityReflector;
import org.robolectric.util.reflector.Reflector;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

/**
 * Voice calls: a bridge call from the dialpad gets the server's reply, and a call log discarded
 * from its detail leaves the history list; a number dialled on the dialpad's keys, and its wrap-up;
 * VoIP calls from a contact and from the dialpad up to Twilio; an incoming call's push.
 */
public class CallsTest extends SignedInTest {
    /**
     * Every activity a test creates, in creation order: each signed-in MainActivity and each
     * DexterActivity built from a queued intent, so endProcess can run their teardown.
     */
    private final List<Activity> activities = new ArrayList<>();

    /** Ends this test's screens and the image loader's and permission helper's process-wide instances, as a new process would. */
    @After
    public void endProcess() throws Exception {
        for (Activity activity : activities) {
            // Activities the app already finished are skipped, so performDestroy never runs twice
            // on one activity.
            if (!activity.isDestroyed()) {
                // ActivityReflector reaches the framework's internal perform methods, so the
                // lifecycle runs in the same pause, stop, destroy order the system uses.
                ActivityReflector lifecycle = Reflector.reflector(ActivityReflector.class, activity);
                lifecycle.performPause();
                lifecycle.performStop(true, "stop");
                lifecycle.performDestroy();
            }
        }
        // Picasso keeps its shared instance in the private static field singleton; nulling it
        // makes the next test build its own instead of reusing one made during this test.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        // Dexter holds its shared helper in the static field instance, cleared the same way so
        // permission state does not carry into the next test.
        Field permissions = Dexter.class.getDeclaredField("instance");
        permissions.setAccessible(true);
        permissions.set(null, null);
    }

    @Test
    public void bridgeCallReplyAndDiscardedLog() throws Exception {
        MainActivity activity = signIn();
        // Both the Wi-Fi and the cellular channel are set to the bridge, so the dialpad takes the
        // bridge path whichever network the test device reports.
        AppPreferences.getInstance().setWifiCallVia(CallChannel.SALESMATE_BRIDGE);
        AppPreferences.getInstance().setCellularCallVia(CallChannel.SALESMATE_BRIDGE);
        activity.openVoiceCalls(Dashboard2Fragment.class.getName());
        // rows returns -1 until the list and its adapter exist, so this waits for the history to
        // have loaded at least one row, not merely to be shown.
        settle(() -> rows(activity) > 0, 10000);
        int before = rows(activity);
        assertTrue("the history lists the seeded call", before > 0);

        // The dialpad's bridge call, and its reply
        later();
        activity.findViewById(R.id.f_voice_call_fab_dialpad).performClick();
        // Both conditions are needed: the dialpad fragment on top of the stack and its dial button
        // visible before the number is typed.
        settle(() -> top(activity, VoiceCallDialpadFragment.class) != null && shown(activity, R.id.f_voice_call_dialpad_iv_dial_call), 10000);
        ((EditText) activity.findViewById(R.id.f_voice_call_dialpad_et_to)).setText("5551110002");
        later();
        activity.findViewById(R.id.f_voice_call_dialpad_iv_dial_call).performClick();
        // The bridge call's reply from the server is shown as a toast, so the test waits until the
        // latest toast carries that text.
        settle(() -> "Calling your mobile. Answer it to connect the call.".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("the dialpad shows the bridge call's reply",
                "Calling your mobile. Answer it to connect the call.", ShadowToast.getTextOfLatestToast());

        // Discard the seeded call log from its detail
        activity.onBackPressed();
        settle(() -> shown(activity, R.id.f_voice_call_recent_call_rv_data) && rows(activity) > 0, 10000);
        RecyclerView list = activity.findViewById(R.id.f_voice_call_recent_call_rv_data);
        // The id is taken from the adapter's first item before clicking the first child, which is
        // that same item while the list sits at its top.
        String discarded = ids(activity).get(0);
        list.getChildAt(0).performClick();
        settle(() -> top(activity, VoiceCallDetailFragment.class) != null && shown(activity, R.id.f_voice_call_detail_av_delete), 10000);
        later();
        activity.findViewById(R.id.f_voice_call_detail_av_delete).performClick();
        // The detail must close and the captured id must be gone from the adapter's items; either
        // alone could be seen before the delete finishes.
        settle(() -> top(activity, VoiceCallDetailFragment.class) == null && !ids(activity).contains(discarded), 10000);
        screen(activity, "calls_after_discard");
        assertFalse("the discarded call leaves the history", ids(activity).contains(discarded));
    }

    /** The server's reply to a bridge call reads as a success. */
    @Test
    public void bridgeCallReplyCarriesItsStatus() {
        // Parsing goes through the app's own Gson setup, so the capitalised Status and Data keys
        // are read the way the app reads a real reply.
        CallViaBridgeRes reply = ApiGson.getInstance().getGson().fromJson("{\"Status\":\"success\",\"Data\":{}}", CallViaBridgeRes.class);
        assertTrue("the reply's status is read", reply.getResult().isSuccess());
    }

    /** A VoIP call without a voice token, whose token request fails, ends as a failed connect. */
    @Test
    public void voipCallWithoutTokenFailsWhenTheTokenCannotBeHad() throws Exception {
        signIn();
        // The server is stopped after sign-in, so the session exists but the later voice-token
        // request cannot succeed.
        server.stop();
        // The condition is never true, so this call serves only to let a second pass before
        // continuing.
        settle(() -> false, 1000);
        // With the stored access token empty, startCall has to ask the stopped server for one
        // first.
        AppPreferences.getInstance().setTwilioAccessToken("");
        List<String> heard = new ArrayList<>();
        // A dynamic proxy implements CallListener and records the name of each callback it
        // receives; returning null is enough for callbacks without a result.
        CallManager.CallListener listener = (CallManager.CallListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{CallManager.CallListener.class}, (proxy, method, args) -> {
                    heard.add(method.getName());
                    return null;
                });
        CallManager.getInstance().startCall(RuntimeEnvironment.getApplication(), "+15550009999", "+15551110001", false, listener);
        settle(() -> heard.contains("onCallConnectFailure"), 10000);
        // The server is restarted before the assertion, so a failing assertion does not leave it
        // stopped.
        startServer();
        // Comparing the whole list checks that the failure was the only callback heard, with no
        // connect or other event before or after it.
        assertEquals("the call hears its failure", Arrays.asList("onCallConnectFailure"), heard);
    }

    /**
     * The dialpad refuses an empty number, shows the caller number the server assigns, takes the
     * keys' digits, and a cellular call hands the number to the phone once the permission is granted;
     * when the phone's call ends, the wrap-up logs it as a new call task.
     */
    @Test
    public void dialpadKeysAndCall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The telephony feature and the two phone permissions make the app take the cellular path
        // and let its permission checks pass.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        MainActivity activity = signIn();
        // Drains the activities queued during sign-in, so later polls see only what the call
        // itself starts.
        callIntent(app);
        AppPreferences.getInstance().setWifiCallVia(CallChannel.CELLULAR_NETWORK);
        AppPreferences.getInstance().setCellularCallVia(CallChannel.CELLULAR_NETWORK);
        Screens.menu(activity, "Voice calls");
        settle(() -> shown(activity, R.id.f_voice_call_fab_dialpad), 10000);
        later();
        activity.findViewById(R.id.f_voice_call_fab_dialpad).performClick();
        // With one assigned number the From row stays hidden, but it holds that number.
        settle(() -> activity.findViewById(R.id.f_voice_call_dialpad_tv_from) != null
                && "From +15550009999 (+15550009999)".equals(((TextView) activity.findViewById(R.id.f_voice_call_dialpad_tv_from)).getText().toString()), 10000);
        TextView from = activity.findViewById(R.id.f_voice_call_dialpad_tv_from);
        assertEquals("the dialpad takes the assigned caller number", "From +15550009999 (+15550009999)", from.getText().toString());
        later();
        activity.findViewById(R.id.f_voice_call_dialpad_iv_dial_call).performClick();
        EditText to = activity.findViewById(R.id.f_voice_call_dialpad_et_to);
        // getError returns a CharSequence or null; String.valueOf turns it into text, so a missing
        // error fails the comparison as "null".
        assertEquals("Number can't be empty", String.valueOf(to.getError()));

        // Indexed by digit value: for '5', '5' - '0' is 5, which picks keycode_5; keys 0 to 5
        // cover every digit of 5551110001.
        int[] keys = {R.id.f_voice_call_dialpad_keycode_0, R.id.f_voice_call_dialpad_keycode_1, R.id.f_voice_call_dialpad_keycode_2,
                R.id.f_voice_call_dialpad_keycode_3, R.id.f_voice_call_dialpad_keycode_4, R.id.f_voice_call_dialpad_keycode_5};
        for (char digit : "5551110001".toCharArray()) {
            activity.findViewById(keys[digit - '0']).performClick();
            // Idling after each key lets the key's posted work finish before the next key is
            // pressed.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Non-digits are stripped because the field may format the number as it is typed.
        assertEquals("5551110001", to.getText().toString().replaceAll("[^0-9]", ""));
        // A leading plus gives +5551110001, which the dialpad refuses as shown next.
        to.setText("+" + to.getText());
        later();
        activity.findViewById(R.id.f_voice_call_dialpad_iv_dial_call).performClick();
        assertEquals("a number typed with its country code is refused", "Invalid number", String.valueOf(to.getError()));
        // Dropping the plus restores the plain ten digits, which the dialpad accepts.
        to.setText(to.getText().toString().substring(1));
        later();
        activity.findViewById(R.id.f_voice_call_dialpad_iv_dial_call).performClick();
        Intent call = null;
        // Up to 20 rounds of 250 ms, about five seconds; each round also builds any permission
        // screen so the permission flow can finish and the call be started.
        for (int i = 0; i < 20 && call == null; i++) {
            call = callIntent(app);
            settle(() -> false, 250);
        }
        assertNotNull("the phone is asked to call", call);
        // The ten digits typed come out with +1 in front, so 5551110001 becomes tel:+15551110001.
        assertEquals("tel:+15551110001", call.getDataString());

        // The phone's call runs and ends as the system reports it; back in the app, its wrap-up logs it
        int tasks = server.store().list("tasks").size();
        ActivityReflector lifecycle = Reflector.reflector(ActivityReflector.class, activity);
        // Pausing the activity puts the app in the background while the phone call runs, as a real
        // call would.
        lifecycle.performPause();
        Intent outgoing = new Intent(Intent.ACTION_NEW_OUTGOING_CALL);
        outgoing.putExtra(Intent.EXTRA_PHONE_NUMBER, "+15551110001");
        app.sendBroadcast(outgoing);
        phoneState(app, TelephonyManager.EXTRA_STATE_OFFHOOK);
        // Real time is slept because more than a second of wall-clock time should separate the
        // off-hook and idle states.
        Thread.sleep(1100);
        phoneState(app, TelephonyManager.EXTRA_STATE_IDLE);
        lifecycle.performResume(false, "resume");
        // elapse waits until the wrap-up offers its log action and names the called contact.
        Screens.elapse(() -> Screens.find("Log as new Activity") != null && Screens.find("Alice Anders") != null, 15000);
        assertNotNull("the wrap-up names the contact called", Screens.find("Alice Anders"));
        Screens.tap("Log as new Activity");
        settle(() -> server.store().list("tasks").size() == tasks + 1, 10000);
        // With tasks items before, the new task sits at index tasks, for example index 3 when
        // three existed.
        JsonObject logged = server.store().list("tasks").get(tasks);
        assertEquals("the call is logged as a completed call task", "Call", logged.get("type").getAsString());
        assertTrue(logged.get("isCompleted").getAsBoolean());
    }

    /** A VoIP call from a contact's detail opens the call screen, which places the call. */
    @Test
    public void voipCallFromContactDetail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // RECORD_AUDIO is granted up front so the VoIP path does not stop at the microphone
        // permission.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity activity = signIn();
        Screens.menu(activity, "Contacts");
        Screens.tap("Alice Anders");
        settle(() -> top(activity, ContactDetailFragment.class) != null && shown(activity, R.id.f_contact_detail_ib_call), 10000);
        later();
        activity.findViewById(R.id.f_contact_detail_ib_call).performClick();
        callReachesTwilio(app, activity, "+15551110001");
    }

    /** The dialpad's Call button says its word; a VoIP call from it opens the call screen, which places the call. */
    @Test
    public void voipCallFromDialpad() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity activity = signIn();
        Screens.menu(activity, "Voice calls");
        settle(() -> shown(activity, R.id.f_voice_call_fab_dialpad), 10000);
        later();
        activity.findViewById(R.id.f_voice_call_fab_dialpad).performClick();
        settle(() -> activity.findViewById(R.id.f_voice_call_dialpad_tv_from) != null
                && ((TextView) activity.findViewById(R.id.f_voice_call_dialpad_tv_from)).getText().toString().startsWith("From +"), 10000);
        screen(activity, "dialpad");
        View call = activity.findViewById(R.id.f_voice_call_dialpad_iv_dial_call);
        // The word must share the dial button's parent, which shows it is that button's label and
        // not another Call text on screen.
        TextView word = Screens.find("Call");
        assertTrue("the green button says Call", word != null && word.getParent() == call.getParent());
        ((EditText) activity.findViewById(R.id.f_voice_call_dialpad_et_to)).setText("5551110001");
        later();
        call.performClick();
        callReachesTwilio(app, activity, "+15551110001");
    }

    /**
     * Brings up the record-audio permission screen; the call screen opens with the number and places the call
     * through Twilio's Voice.connect, where the JVM stops: Twilio's native library is not there (see the README).
     */
    private void callReachesTwilio(Application app, MainActivity activity, String number) throws Exception {
        MissingLibraryException stop = null;
        try {
            // Each round builds the queued permission screens and waits 250 ms; the native-library
            // exception surfaces from whichever step runs the main looper and ends the loop early.
            for (int i = 0; i < 20; i++) {
                callIntent(app);
                settle(() -> false, 250);
            }
        } catch (MissingLibraryException e) {
            stop = e;
        }
        assertNotNull("the call goes on to Twilio's native library", stop);
        // The stack trace must contain Voice.connect, so the failure came from placing the call
        // rather than from some other native load.
        assertTrue("placed by Voice.connect", Arrays.toString(stop.getStackTrace()).contains("com.twilio.voice.Voice.connect"));
        // The call screen is looked up by its tag, the dialog fragment's class name, and must show
        // the number passed in.
        Fragment screen = activity.getSupportFragmentManager().findFragmentByTag(OutgoingCallDialogFragment.class.getName());
        assertEquals("the call screen names the number", number,
                ((TextView) screen.getView().findViewById(R.id.df_outgoing_call_tv_name)).getText().toString());
    }

    /** Brings up the permission screens the app started, as the system shows them; returns a call it started, if any. */
    private Intent callIntent(Application app) {
        Intent call = null;
        // Drains the whole queue of started activities; intents that are neither a Dexter screen
        // nor a call are discarded.
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(DexterActivity.class.getName())) {
                // Building and setting up the DexterActivity runs the permission request, and
                // recording it lets endProcess destroy it later.
                activities.add(Robolectric.buildActivity(DexterActivity.class, next).setup().get());
                shadowOf(Looper.getMainLooper()).idle();
            } else if (Intent.ACTION_CALL.equals(next.getAction())) {
                // When several call intents are queued, the last one is returned; null means none
                // was started.
                call = next;
            }
        }
        return call;
    }

    /**
     * A call push rings in the app: the incoming call shows the caller that the server names for
     * the call. (Answering it starts the voice engine's native library, which this JVM cannot load.)
     */
    @Test
    public void incomingCallShowsCaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity activity = signIn();
        Map<String, String> push = new HashMap<>();
        // The keys follow Twilio's voice push format, so FCMService treats the message as an
        // incoming call.
        push.put("twi_message_type", "twilio.voice.call");
        push.put("twi_message_id", "PN1802");
        push.put("twi_call_sid", "CA1802");
        push.put("twi_account_sid", "AC1802");
        push.put("twi_from", "+15551110001");
        push.put("twi_to", "client:demo_crm_app_example_mobile_1");
        push.put("twi_bridge_token", "bridge-1802");
        // The service is created by Robolectric and given the message directly, as Firebase
        // messaging would deliver it.
        Robolectric.buildService(FCMService.class).create().get().onMessageReceived(new RemoteMessage(push));
        Intent ring = shadowOf(app).getNextStartedActivity();
        assertNotNull("the push starts the app's incoming call", ring);
        assertEquals("ACTION_INCOMING_CALL", ring.getAction());
        // onNewIntent is protected on Activity, so reflection is used to hand the ring intent to
        // the running MainActivity.
        Method newIntent = Activity.class.getDeclaredMethod("onNewIntent", Intent.class);
        newIntent.setAccessible(true);
        newIntent.invoke(activity, ring);
        Screens.elapse(() -> Screens.find("Alice Anders") != null, 10000);
        assertNotNull("the incoming call names the caller", Screens.find("Alice Anders"));
    }

    /** A call that rings while the user works on a screen leaves that screen in place. */
    @Test
    public void incomingCallKeepsTheScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity activity = signIn();
        Screens.menu(activity, "Companies");
        settle(() -> top(activity, CompaniesFragment.class) != null, 10000);
        Map<String, String> push = new HashMap<>();
        push.put("twi_message_type", "twilio.voice.call");
        push.put("twi_message_id", "PN1803");
        push.put("twi_call_sid", "CA1803");
        // The account id matches the previous test's push, while the message and call ids are new.
        push.put("twi_account_sid", "AC1802");
        push.put("twi_from", "+15551110001");
        push.put("twi_to", "client:demo_crm_app_example_mobile_1");
        push.put("twi_bridge_token", "bridge-1803");
        Robolectric.buildService(FCMService.class).create().get().onMessageReceived(new RemoteMessage(push));
        Method newIntent = Activity.class.getDeclaredMethod("onNewIntent", Intent.class);
        newIntent.setAccessible(true);
        newIntent.invoke(activity, shadowOf(app).getNextStartedActivity());
        Screens.elapse(() -> Screens.find("Alice Anders") != null, 10000);
        // Waiting up to five seconds gives any navigation back to the dashboard time to happen
        // before checking that it did not.
        settle(() -> top(activity, Dashboard2Fragment.class) != null, 5000);
        assertNotNull("the companies list stays on screen", top(activity, CompaniesFragment.class));
    }

    /**
     * On a phone, the dashboard asks for the phone-state permission after sign-in; once it is
     * granted, the device's calls are tracked and each ended call is offered for logging.
     */
    @Test
    public void deviceCallTrackerStartsOnPermission() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        signIn();
        Intent ask = null;
        // The loop stops at the first Dexter intent, the permission request the dashboard makes
        // after sign-in.
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null && ask == null; next = shadowOf(app).getNextStartedActivity()) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(DexterActivity.class.getName())) {
                ask = next;
            }
        }
        assertNotNull("the dashboard asks for the phone-state permission", ask);
        activities.add(Robolectric.buildActivity(DexterActivity.class, ask).setup().get());
        // Lets a second pass so the granted permission can start the device call tracker.
        settle(() -> false, 1000);

        // Ringing followed by idle with no off-hook in between is a call never answered, which the
        // assertions below expect to be logged as missed.
        phoneState(app, TelephonyManager.EXTRA_STATE_RINGING);
        phoneState(app, TelephonyManager.EXTRA_STATE_IDLE);
        settle(() -> callLogs(app) > 0, 5000);
        assertTrue("the tracked call is offered for logging", callLogs(app) > 0);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // getBroadcastIntents also holds the test's own phone-state broadcasts, so the last one
        // being ACTION_CALL_LOG shows the log came after the idle state.
        Intent last = sent.get(sent.size() - 1);
        assertEquals("ACTION_CALL_LOG", last.getAction());
        // The contact is the number phoneState puts in every broadcast.
        assertEquals("+15551110009", last.getStringExtra("EXTRA_CONTACT"));
        assertEquals("MISSED_CALL", String.valueOf(last.getSerializableExtra("EXTRA_CALL_TYPE")));
    }

    /** The system's phone-state broadcast for a call from +15551110009. */
    private static void phoneState(Application app, String state) {
        // Every broadcast carries the same incoming number, whatever the state.
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intent.putExtra(TelephonyManager.EXTRA_STATE, state);
        intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "+15551110009");
        app.sendBroadcast(intent);
        // Idling runs the receivers before returning, so a caller sees the effects of each state
        // change at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts ACTION_CALL_LOG intents among all broadcasts sent so far in the test, including ones
     * sent before the current step.
     */
    private static int callLogs(Application app) {
        int n = 0;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            n += "ACTION_CALL_LOG".equals(sent.getAction()) ? 1 : 0;
        }
        return n;
    }

    private MainActivity signIn() throws InterruptedException {
        MainActivity activity = Screens.signIn();
        // Recording the activity lets endProcess run its teardown after the test.
        activities.add(activity);
        return activity;
    }

    /** Lets the clock move past the buttons' double-tap guard. */
    private static void later() {
        // idleFor moves the main looper's clock two seconds and runs every task that falls due in
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The call logs the history list holds. */
    private static List<String> ids(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.f_voice_call_recent_call_rv_data);
        List<String> ids = new ArrayList<>();
        // An empty list is returned while the history list is not on screen.
        if (list != null) {
            for (Object call : ((VoiceCallRecentCallAdapter) list.getAdapter()).getItems()) {
                // Each adapter item is cast to TwilioCallDetail, the type the history list holds.
                ids.add(((TwilioCallDetail) call).getId());
            }
        }
        return ids;
    }

    private static int rows(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.f_voice_call_recent_call_rv_data);
        // -1 marks a list or adapter not yet present, kept apart from 0 for a loaded but empty
        // history.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }
}
