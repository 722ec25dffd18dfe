/*
 * Handles Firebase push messages: when the data payload is non-empty and the app has registered
 * for incoming calls, the payload goes to Twilio Voice for processing, and anything else is only
 * logged.
 */
package com.zalbezo.rapid_twilio_voice.fcm;

import app.adapters.CallbackAdapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.twilio.voice.Voice;

import java.util.Map;

public final class RapidFCMService extends FirebaseMessagingService {
    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d( "RapidFCMService", "Received onMessageReceived()" );
        Log.d( "RapidFCMService", "From: " + remoteMessage.getFrom() );

        Log.d( "RapidFCMService", "Bundle data: " + remoteMessage.getData() );

        Map<String, String> data = remoteMessage.getData();
        if( !data.isEmpty() ) {
            Context baseContext = getBaseContext();
            // The flag is read from private preferences on every message, so a change in
            // registration applies from the next message on.
            SharedPreferences sharedPreferences = baseContext.getSharedPreferences( "RapidTwilioVoicePref", MODE_PRIVATE );

           if( sharedPreferences.getBoolean( "TWILIO_REGISTERED_FOR_INCOMING_CALL_PREF", false ) ) Voice.handleMessage( remoteMessage.getData(), new CallbackAdapter( 11, this ) );
        }
    }

    /**
     * Token refreshes are ignored.
     */
    @Override
    public final void onNewToken(String token) {}
}
