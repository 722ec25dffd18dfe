/*
 * Places and tracks one outgoing Twilio voice call at a time through a process-wide singleton, and
 * gathers the note and activity fields that are handed off when the call ends. startCall
 * normalizes the numbers and connects with the stored access token. When that token is empty, or
 * the connect fails with error code 20104, a new token is fetched and startCall runs again with
 * the saved arguments. Events from the Twilio listener update the current call, start the
 * elapsed-seconds timer on connect and are forwarded to the CallListener, while a contact search
 * by the dialed number runs over the event bus. disconnect posts a CallHeadCloseEvent with the
 * gathered fields and then resets them for the next call.
 */
package com.zalbezo.salesmate.calls;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zalbezo.salesmate.core.App;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.webservices.api.ApiSubscriber;
import com.zalbezo.salesmate.webservices.api.SearchService;
import com.zalbezo.salesmate.webservices.api.TwilioWebService;
import com.zalbezo.salesmate.webservices.events.CallHeadCloseEvent;
import com.zalbezo.salesmate.webservices.events.GlobalSearchResEvent;
import com.zalbezo.salesmate.webservices.events.RestError;
import com.zalbezo.salesmate.webservices.models.GlobalSearchResult;
import com.zalbezo.salesmate.webservices.models.TwilioAccessToken;
import com.zalbezo.salesmate.webservices.models.TwilioCallDetail;
import com.zalbezo.salesmate.webservices.reqres.TwilioAccessTokenRes;
import com.garlevia.uicomponents.drawable.EventBusHolder;
import com.twilio.audioswitch.AudioDevice;
import com.twilio.audioswitch.AudioSwitch;
import com.twilio.voice.Call;
import com.twilio.voice.CallException;
import com.twilio.voice.ConnectOptions;
import com.twilio.voice.RegistrationException;
import com.twilio.voice.RegistrationListener;
import com.twilio.voice.UnregistrationListener;
import com.twilio.voice.Voice;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import kotlin.Unit;
import rx.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CallManager {

    /**
     * Generated once per process when the class loads, and used to tag every global search sent
     * from here so that onEvent can ignore search results requested by other code.
     */
    public static final String requestId = UUID.randomUUID().toString();

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static CallManager instance;

    private String fromNumber;
    private String toNumber;
    private Context context;
    private boolean recordCall;
    private GlobalSearchResult searchResult;
    private Call call;
    private CallListener callListener;
    private TwilioCallDetail callDetail;
    private Timer timer;
    private TimerListener timerListener;
    /**
     * Written by the Timer thread and read by disconnect on the caller's thread; stopTimer sets it
     * back to 0.
     */
    private volatile int elapsedSeconds = 0;

    /**
     * The per-call fields start as empty strings or null and are set back to these values after
     * each disconnect, so an event carries only what was set since the previous call ended.
     */
    private String noteContent = "";
    private String callResult = "";
    private String callType = "";
    private String title = "";
    private String taskId = "";
    private String activityType = "";
    private String description = "";
    private AbstractMap.SimpleEntry<String, String> deal;

    private AudioSwitch audioSwitch;
    private AudioDeviceListener soundPlayer;

    /**
     * Registering here lets the singleton receive the GlobalSearchResEvent replies to its own
     * contact searches.
     */
    private CallManager() {
        EventBusHolder.getInstance().getEventBus().register(this);
    }

    public void setSoundPlayer(AudioDeviceListener soundPlayer) {
        this.soundPlayer = soundPlayer;
    }

    public AudioSwitch getAudioSwitch() {
        return audioSwitch;
    }

    public static CallManager getInstance() {
        if (instance == null) instance = new CallManager();
        return instance;
    }

    public TwilioCallDetail getCallDetail() {
        return callDetail;
    }

    public void setCallDetail(TwilioCallDetail callDetail) {
        this.callDetail = callDetail;
    }

    public void setCallListener(CallListener callListener) {
        this.callListener = callListener;
    }

    /**
     * All fields are saved before the null check so that fetchAccessToken can replay this call
     * with the same arguments. A null listener throws IllegalArgumentException before any connect
     * or token fetch starts.
     */
    public void startCall(
            Context context, String fromNumber, String toNumber, boolean recordCall, CallListener callListener) {
        this.fromNumber = StringUtils.filterPhoneNumber(fromNumber);
        this.toNumber = StringUtils.filterPhoneNumber(toNumber);
        this.callListener = callListener;
        this.context = context;
        this.recordCall = recordCall;
        if (this.callListener == null)
            throw new IllegalArgumentException("CallListener should not be null");
        connectCall();
    }

    /**
     * With no cached token, only the token fetch runs, and its success handler calls startCall
     * again, which comes back here with the token set. The contact search starts only when a
     * connect is actually attempted.
     */
    private void connectCall() {
        String accessToken = AppPreferences.getInstance().getTwilioAccessToken();
        HashMap<String, String> params = buildCallParams();

        if (accessToken.equals("")) {
            fetchAccessToken();
        } else {

            ConnectOptions connectOptions = new ConnectOptions.Builder(accessToken).params(params).build();
            call = Voice.connect(context, connectOptions, twilioListener);
            searchContactByNumber(toNumber);
        }
    }

    /**
     * Must be called before connecting for the listener's audio deactivate and activate calls to
     * take effect, because they are skipped while audioSwitch is null. disconnect stops it and
     * drops the reference, so each new call needs another startAudioSwitch.
     */
    public void startAudioSwitch() {
        audioSwitch = new AudioSwitch(App.getInstance());
        audioSwitch.start(this::onAudioDeviceChanged);
    }

    /**
     * AudioSwitch takes a Kotlin function, hence the Unit return value. Only the selected device
     * is passed to soundPlayer; the list of available devices is ignored.
     */
    private Unit onAudioDeviceChanged(
            List<? extends AudioDevice> audioDevices, AudioDevice selectedAudioDevice) {
        if (soundPlayer != null) {
            soundPlayer.onAudioDeviceSelected(selectedAudioDevice);
        }
        return Unit.INSTANCE;
    }

    /**
     * These are sent as the call parameters, with Record as the text of the boolean, so recordCall
     * true gives {"To": toNumber, "From": fromNumber, "Record": "true"}.
     */
    private HashMap<String, String> buildCallParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("To", toNumber);
        params.put("From", fromNumber);
        params.put("Record", Boolean.toString(recordCall));
        return params;
    }


    /**
     * Returns the same listener instance that connectCall passes to Voice.connect, whose handlers
     * act on this singleton's fields.
     */
    public Call.Listener getTwilioListener() {
        return twilioListener;
    }

    private Call.Listener twilioListener = new Call.Listener() {
        @Override
        public void onConnectFailure(Call call, CallException error) {

            timber.log.Timber.e(String.format("onConnectFailure Error: %d, %s", error.getErrorCode(), error.getMessage()));

            // Error code 20104 refreshes the token and reconnects instead of reporting a failure,
            // and each such failure starts another fetch. Any other code deactivates audio, stores
            // the failed call and notifies the listener.
            if (error.getErrorCode() != 20104) {
                if (audioSwitch != null) audioSwitch.deactivate();
                CallManager.this.call = call;
                if (callListener != null) callListener.onCallConnectFailure(call, error);
            } else {
                // Get a new access token and place the call again
                fetchAccessToken();
            }

        }

        @Override
        public void onRinging(Call call) {
            CallManager.this.call = call;
            if (callListener != null) callListener.onCallRinging(call);
        }

        @Override
        public void onConnected(Call call) {
            timber.log.Timber.e("onConnected");
            // Exceptions from activate are swallowed so that an audio routing problem cannot stop
            // the timer or the connected callback below.
            if (audioSwitch != null) {
                audioSwitch.deactivate();
                try {
                    audioSwitch.activate();
                } catch (Exception e) {

                }
            }
            CallManager.this.call = call;
            // A new Timer is created on each connect. An earlier Timer that was not stopped keeps
            // running, but its ticks do nothing because timer no longer refers to it.
            startTimer();
            if (callListener != null) callListener.onCallConnected(call);
        }

        @Override
        public void onReconnecting(Call call, CallException callException) {
            CallManager.this.call = call;
            if (callListener != null) callListener.onCallReconnecting(call, callException);
        }

        @Override
        public void onReconnected(Call call) {
            CallManager.this.call = call;
            if (callListener != null) callListener.onCallReconnected(call);
        }

        @Override
        public void onDisconnected(Call call, CallException error) {
            timber.log.Timber.e("onDisconnected");
            if (audioSwitch != null) {
                audioSwitch.deactivate();
            }
            CallManager.this.call = call;
            // Only a call whose state is DISCONNECTED is reported. Without a listener,
            // disconnect() runs directly so that the close event is still posted and the state is
            // reset.
            if (call.getState() == Call.State.DISCONNECTED) {

                if (callListener != null) {
                    callListener.onCallDisconnected(call, error);
                } else {
                    disconnect();
                }
            }
        }
    };

    public String getNoteContent() {
        return noteContent;
    }

    public void setNoteContent(String noteContent) {
        this.noteContent = noteContent;
    }

    public String getCallResult() {
        return callResult;
    }

    public void setCallResult(String callResult) {
        this.callResult = callResult;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDeal(AbstractMap.SimpleEntry<String, String> deal) {
        this.deal = deal;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTimerListener(TimerListener timerListener) {
        this.timerListener = timerListener;
    }

    /**
     * Ticks every second after a one-second delay, on the Timer's own thread rather than the main
     * thread. The value passed lags the wall clock by one: the first tick reports 0, so three
     * seconds after connect onTick receives 2. Locking on CallManager.this matches synchronized
     * stopTimer, so a reset cannot interleave with a tick.
     */
    private void startTimer() {
        final Timer currentTimer = new Timer();
        timer = currentTimer;
        currentTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                synchronized (CallManager.this) {
                    if (timer == currentTimer && timerListener != null) {
                        timerListener.onTick(elapsedSeconds);
                        elapsedSeconds += 1;
                    }
                }
            }
        }, 1000, 1000);
    }

    /**
     * disconnect calls this only after the close event has captured elapsedSeconds, because the
     * value is zeroed here.
     */
    private synchronized void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
            elapsedSeconds = 0;
        }
    }

    /**
     * Every non-digit is stripped, so "+1 (555) 010-2000" becomes "15550102000". The search covers
     * contacts and companies and is tagged with requestId for onEvent.
     */
    private void searchContactByNumber(String number) {
        number = number.replaceAll("[^0-9]", "");
        SearchService.getInstance().globalSearch(requestId, "contacts,companies", number, 1, 0, false);
    }

    /**
     * Delivered on the main thread. Replies carrying another request id are dropped, and only the
     * first result is kept and reposted on the bus. An error or an empty list leaves searchResult
     * unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GlobalSearchResEvent event) {
        if (!event.getUuid().equals(requestId)) return;
        if (!event.isError()) {
            List<GlobalSearchResult> globalSearchResultList = event.getGlobalSearchRes().getGlobalSearchResultList();
            if (globalSearchResultList.size() > 0) {
                searchResult = globalSearchResultList.get(0);
                EventBusHolder.getInstance().getEventBus().post(searchResult);
            }
        }
    }

    /**
     * On success the new token is stored and startCall is replayed with the saved fields. On
     * failure the listener gets CallConnectionErrorException together with the current call, which
     * is still null when no connect has been tried yet.
     */
    private void fetchAccessToken() {
        TwilioWebService.getInstance().getAccessToken().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<TwilioAccessTokenRes>() {
            @Override
            public void onSuccess(TwilioAccessTokenRes response) {
                TwilioAccessToken accessToken = response.getAccessToken();
                AppPreferences.getInstance().setTwilioAccessToken(accessToken.getAccessToken());
                startCall(context, fromNumber, toNumber, recordCall, callListener);
            }

            @Override
            public void onFailure(RestError error) {
                if (callListener != null) callListener.onCallConnectFailure(call, CallException.CallConnectionErrorException);
            }
        });
    }

    public GlobalSearchResult getSearchResult() {
        return searchResult;
    }

    /**
     * Does nothing while no call is stored. The event is posted before any reset so that it
     * carries this call's values. After it, every per-call field is cleared, including the
     * listener and audioSwitch, while timerListener and soundPlayer are kept for later calls;
     * callResult is cleared but not sent.
     */
    public void disconnect() {
        if (call != null) {
            timber.log.Timber.e("disconnect");
            if (audioSwitch != null) {
                audioSwitch.stop();
            }
            CallHeadCloseEvent event = new CallHeadCloseEvent();
            event.setCall(call);
            event.setTwilioCallDetail(callDetail);
            event.setSeconds(elapsedSeconds);
            event.setNoteContent(noteContent);
            event.setTitle(title);
            event.setCallType(callType);
            event.setActivityType(activityType);
            event.setTaskId(taskId);
            event.setDescription(description);
            event.setDeal(deal);
            EventBusHolder.getInstance().getEventBus().post(event);
            stopTimer();
            callResult = "";
            call = null;
            searchResult = null;
            callDetail = null;
            noteContent = "";
            title = "";
            callType = "";
            deal = null;
            taskId = "";
            activityType = "";
            description = "";
            callListener = null;
            audioSwitch = null;
        }
    }

    public Call getCall() {
        return call;
    }

    public void clearCallListener() {
        this.callListener = null;
    }

    /**
     * Fetches the FCM token asynchronously and registers it with Twilio under the given access
     * token. A failed token fetch is ignored, and the registration outcome is only logged.
     */
    public void registerForIncomingCalls(Context context, String token) {

        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (task.isSuccessful()) {
                            String fcmToken = task.getResult();
                            Voice.register(token, Voice.RegistrationChannel.FCM, fcmToken, new RegistrationListener() {
                                @Override
                                public void onRegistered(String accessToken, String fcmToken) {
                                    timber.log.Timber.e("Successfully registered FCM for incoming call");
                                }

                                @Override
                                public void onError(RegistrationException registrationException, String accessToken, String fcmToken) {
                                    timber.log.Timber.e(String.format("Registration Error: %d, %s", registrationException.getErrorCode(), registrationException.getMessage()));
                                }
                            });
                        }
                    }
                });

    }

    /**
     * Uses the stored Twilio access token; an unregistration error is ignored.
     */
    public void unregisterForIncomingCalls(String fcmToken) {

        Voice.unregister(
                AppPreferences.getInstance().getTwilioAccessToken(),
                Voice.RegistrationChannel.FCM,
                fcmToken,
                new UnregistrationListener() {
                    @Override
                    public void onUnregistered(String accessToken, String fcmToken) {
                        timber.log.Timber.i("Twilio unregisterd for Incoming call");
                    }

                    @Override
                    public void onError(RegistrationException registrationException,
                                        String accessToken,
                                        String fcmToken) {

                    }
                });

    }


    public interface AudioDeviceListener {
        void onAudioDeviceSelected(AudioDevice audioDevice);
    }

    public interface TimerListener {
        void onTick(int seconds);
    }

    /**
     * Receives the Twilio call events forwarded by twilioListener. startCall requires one, and
     * disconnect drops it.
     */
    public interface CallListener {

        void onCallConnected(Call call);

        void onCallConnectFailure(Call call, CallException error);

        void onCallRinging(Call call);

        void onCallDisconnected(Call call, CallException error);

        void onCallReconnected(Call call);

        void onCallReconnecting(Call call, CallException callException);
    }
}
