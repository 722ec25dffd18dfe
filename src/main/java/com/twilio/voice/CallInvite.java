package com.twilio.voice;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * CallInvite denotes the invitation to connect to a {@link Call}.
 */
public class CallInvite implements Parcelable {
    private static final Logger logger = Logger.getLogger(InternalCall.class);

    private final String from;
    private final String to;
    private final String callSid;
    private final String bridgeToken;
    private final EventPublisher publisher;

    public static final Parcelable.Creator<CallInvite> CREATOR = new Parcelable.Creator<CallInvite>() {
        @Override
        public CallInvite createFromParcel(Parcel source) {
            return new CallInvite(source);
        }

        @Override
        public CallInvite[] newArray(int size) {
            return new CallInvite[size];
        }
    };

    final Map<String, String> customParameters;
    final Map<String, String> callInviteMessage;

    /**
     * Parcel constructor. Fields are read in exactly the order writeToParcel writes them: four
     * strings, then the message map, then the custom parameters. The publisher is left null, so an
     * unparcelled invite never publishes events.
     */
    private CallInvite(Parcel in) {
        String[] stringArray = new String[4];
        in.readStringArray(stringArray);

        this.from = stringArray[0];
        this.to = stringArray[1];
        this.callSid = stringArray[2];
        this.bridgeToken = stringArray[3];

        int callInviteMessageSize = in.readInt();
        this.callInviteMessage = new HashMap<>(callInviteMessageSize);
        for (int i = 0; i < callInviteMessageSize; i++) {
            String key = in.readString();
            String value = in.readString();
            this.callInviteMessage.put(key, value);
        }

        int customParametersSize = in.readInt();
        this.customParameters = new HashMap<>(customParametersSize);
        for (int i = 0; i < customParametersSize; i++) {
            String key = in.readString();
            String value = in.readString();
            this.customParameters.put(key, value);
        }
        this.publisher = null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The slot order here (from, to, callSid, bridgeToken) must match the array indices read
        // back in the Parcel constructor.
        String[] array = {from, to, callSid, bridgeToken};

        dest.writeStringArray(array);

        // callInviteMessage
        dest.writeInt(callInviteMessage.size());
        for (Map.Entry<String, String> pair : callInviteMessage.entrySet()) {
            dest.writeString(pair.getKey());
            dest.writeString(pair.getValue());
        }

        // customParameters
        if (customParameters != null) {
            dest.writeInt(customParameters.size());

            for (Map.Entry<String, String> pair : customParameters.entrySet()) {
                dest.writeString(pair.getKey());
                dest.writeString(pair.getValue());
            }
        }
    }

    /**
     * Builds an invite from a push message map. Reading only needs "twi_to", "twi_call_sid" and
     * "twi_bridge_token" as checked by isValid; "twi_from" may be absent and leave from null.
     */
    private CallInvite(Map<String, String> data) {
        from = data.get("twi_from");
        to = data.get("twi_to");
        callSid = data.get("twi_call_sid");
        bridgeToken = data.get("twi_bridge_token");
        customParameters = new HashMap<>();
        String params = data.get("twi_params");
        if (params != null) {
            // Splits "twi_params" like a query string. For example "a=1&b=x+y%21" gives a="1" and
            // b="x y!".
            String[] paramArray = params.split("&");
            for (String param : paramArray) {
                int separatorIndex = param.indexOf("=");
                // A pair with no '=' keeps the whole text as its key. A leading '=' (index 0) also
                // keeps the whole text, e.g. "=v" becomes key "=v" with a null value.
                String key = (separatorIndex > 0) ? param.substring(0, separatorIndex) : param;
                // The value is null when the separator is last, so "k=" maps k to null rather than
                // to an empty string.
                String value = (separatorIndex > 0 && param.length() > (separatorIndex + 1)) ?
                        param.substring(separatorIndex + 1) : null;

                try {
                    if (value != null) {
                        value = URLDecoder.decode(value.replaceAll("\\+", "%20"), "UTF-8");
                    }
                    // If decoding throws, the put is skipped and that pair is dropped, while the
                    // remaining pairs are still parsed.
                    customParameters.put(key, value);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        // The caller's map object itself is stored here, not a copy.
        callInviteMessage = data;
        // Initialize event publisher & post twilio.voice.connection.incoming event
        publisher = new EventPublisher("twilio-voice-android", bridgeToken);
        publisher.addListener(new EventPublisher.EventPublisherListener() {
            @Override
            public void onError(VoiceException ve) {
                logger.e("Error publishing data : " + ve.getMessage() + ":" + ve.getErrorCode());
            }
        });
        // Every invite built from a message map posts one "incoming" connection event as soon as
        // it is constructed.
        publishConnectionEvent("incoming");
    }

    static CallInvite create(Map<String, String> data) {
        return new CallInvite(data);
    }

    /**
     * Returns the identity of the caller.
     *
     * @return the identity of the caller. If the from is not given, then null.
     */
    public String getFrom() {
        return from;
    }

    /**
     * Returns the identity of the intended receiver.
     *
     * @return the identity of the intended receiver.
     */
    public String getTo() {
        return to;
    }

    /**
     * Returns the call Sid. A call Sid uniquely identifies the call that originated the call
     * invite.
     *
     * @return the call Sid of the originating call.
     */
    public String getCallSid() {
        return callSid;
    }

    /**
     * Returns the custom parameters. The custom parameters are the original key-value pairs given
     * to the originating call.
     *
     * @return the original custom parameters as a {@link Map} of key-value pairs.
     */
    public Map<String, String> getCustomParameters() {
        return customParameters;
    }

    String getBridgeToken() {
        return bridgeToken;
    }

    /**
     * Accepts the invitation to connect the call.
     *
     * <p>Note: The {@link android.Manifest.permission#RECORD_AUDIO} permission must be granted
     * before attempting to accept a {@link CallInvite}.
     *
     * @param context         the context to accept the call invite
     * @param acceptOptions   the params to accept the call invite
     * @param callListener    the call listener to receive call events.
     * @return a call connecting to the intended receiver.
     *
     * @see Call
     */
    public synchronized Call accept(Context context,
                                    AcceptOptions acceptOptions,
                                    Call.Listener callListener) {
        Preconditions.checkNotNull(context, "context must not be null");
        Preconditions.checkNotNull(acceptOptions, "acceptOptions must not be null");
        Preconditions.checkNotNull(callListener, "listener must not be null");

        // Permission check before creating the audio track.
        if (!Utils.isAudioPermissionGranted(context)) {
            throw new SecurityException("Requires the RECORD_AUDIO permission");
        }

        // The options are rebuilt for this invite. Only ICE options, region, codecs, insights and
        // the event listener are carried over from the caller's options.
        AcceptOptions.Builder newAcceptOptionsBuilder = new AcceptOptions.Builder(this, false);
        if (acceptOptions.getIceOptions() != null) {
            newAcceptOptionsBuilder.iceOptions(acceptOptions.getIceOptions());
        }

        if (acceptOptions.getRegion() != null) {
            newAcceptOptionsBuilder.region(acceptOptions.getRegion());
        }

        if (acceptOptions.getPreferredAudioCodecs() != null) {
            newAcceptOptionsBuilder.preferAudioCodecs(acceptOptions.getPreferredAudioCodecs());
        }
        newAcceptOptionsBuilder.enableInsights(acceptOptions.enableInsights);

        // Any audio tracks in the caller's options are ignored; the call always gets one newly
        // created local track.
        LocalAudioTrack localAudioTrack = LocalAudioTrack.create(context, true);
        newAcceptOptionsBuilder.audioTracks(Collections.singletonList(localAudioTrack));
        newAcceptOptionsBuilder.eventListener(acceptOptions.getEventListener());


        acceptOptions = newAcceptOptionsBuilder.build();
        // The application context is passed, so the Call does not hold on to an Activity context.
        Call call = new Call(context.getApplicationContext(), this, callListener);
        call.accept(acceptOptions);
        return call;
    }

    /* Call.Listener used internally for calling reject */
    private final Call.Listener callListenerProxy = new Call.Listener() {
        @Override
        public void onRinging(Call call) {

        }

        @Override
        public void onConnected(Call call) {

        }

        @Override
        public void onConnectFailure(Call call, CallException error) {
            call.release();
        }

        @Override
        public void onDisconnected(Call call, CallException error) {
            call.release();
        }
    };

    Call.EventListener eventListenerProxy = new Call.EventListener() {
        @Override
        public void onMetric(HashMap<String, String> metricName) {
        }

        @Override
        public void onEvent(HashMap<String, String> eventName) {
        }
    };

    /**
     * Accepts the invitation to connect the call with default accept options.
     *
     * <p>Note: The {@link android.Manifest.permission#RECORD_AUDIO} permission must be granted
     * before attempting to accept a {@link CallInvite}.
     *
     * @param context      the context to accept the call invite
     * @param callListener  the call listener to receive call events.
     * @return a call connecting to the intended receiver.
     *
     * @see Call
     */
    public synchronized Call accept(Context context, Call.Listener callListener) {
        // Uses default AcceptOptions, so the same permission check and rebuild apply.
        return accept(context, new AcceptOptions.Builder().build(), callListener);
    }

    /**
     * Rejects the invitation to connect the call.
     */
    public synchronized void reject(Context context) {
        reject(context, callListenerProxy, eventListenerProxy);
    }

    void reject(Context context, Call.Listener callListener, Call.EventListener eventListener) {
        Preconditions.checkNotNull(context, "context must not be null");
        Preconditions.checkNotNull(context, "listener must not be null");
        Preconditions.checkNotNull(context, "eventListener must not be null");

        // The second Builder argument is true here and false in accept.
        AcceptOptions acceptOptions = new AcceptOptions.Builder(this, true)
                .eventListener(eventListener)
                .build();

        Call call = new Call(context.getApplicationContext(), this, callListener);
        call.reject(acceptOptions);
    }

    /**
     * An invite is valid only for message type "twilio.voice.call" with a bridge token, call SID
     * and recipient all present. The caller identity is not required.
     */
    static boolean isValid(Map<String, String> data) {
        String messageType = data.get("twi_message_type");
        String bridgeToken = data.get("twi_bridge_token");
        String callSid = data.get("twi_call_sid");
        String to = data.get("twi_to");
        return (messageType != null && messageType.equals("twilio.voice.call") &&
                bridgeToken != null &&
                callSid != null &&
                to != null);
    }

    @Override
    public boolean equals(Object obj) {
        // Shallow equals check
        if (!(obj instanceof CallInvite)) {
            return false;
        }

        CallInvite callInvite = (CallInvite) obj;
        // The caller identity is optional and may be null
        boolean sameFrom = this.getFrom() == null
                ? callInvite.getFrom() == null
                : this.getFrom().equals(callInvite.getFrom());
        // Unlike from, to and callSid are compared without null checks. isValid requires both for
        // invites built from message maps.
        return sameFrom &&
                this.getTo().equals(callInvite.getTo()) &&
                this.getCallSid().equals(callInvite.getCallSid());
    }

    void publishConnectionEvent(String action) {
        logger.d("Publishing event : " + action);
        EventPayload event = new EventPayload.Builder()
                .callSid(callSid)
                .direction(Constants.Direction.INCOMING)
                .productName("twilio-voice-android")
                .clientName(Utils.parseClientIdentity(to))
                .payLoadType("application/json")
                .build();

        // Any failure while building or publishing the payload is printed and swallowed, so
        // publishing never throws to the caller.
        try {
            JSONObject payloadObject = event.getPayload();
            if (publisher != null) {
                publisher.publish(Constants.SeverityLevel.INFO,
                        "connection",
                        action,
                        payloadObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
