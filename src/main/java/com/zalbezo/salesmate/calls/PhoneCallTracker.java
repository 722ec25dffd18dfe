/*
 * Listens for system phone-state and outgoing-call broadcasts through a receiver subclass and
 * turns them into "ACTION_CALL_LOG" broadcasts sent only within this app's package, carrying the
 * duration, call type and number. Nothing is received until register() runs; it creates a fresh
 * receiver and uses a flag so that repeated calls do not register twice, and unregister() clears
 * that flag. The receiver measures durations from wall-clock millis that it captures itself at
 * call start and call end, not from the Date arguments it is given.
 */
package com.zalbezo.salesmate.calls;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

import com.zalbezo.salesmate.services.CallType;
import com.zalbezo.salesmate.utils.CallStateReceiver;

import timber.log.Timber;

import java.util.Date;

/**
 * Tracks incoming and outgoing calls and notifies via broadcasting ACTION_CALL_LOG.
 * Register it before accessing.
 */
public class PhoneCallTracker {

    /**
     * Duration in milliseconds of the most recently ended call, written by both end callbacks; it
     * stays 0 until a call ends.
     */
    private long lastCallDuration = 0;
    private Context context;
    private CallReceiver callReceiver;
    private boolean registered;

    public PhoneCallTracker(Context context) {
        this.context = context;
    }


    public void register() {
        if (!registered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
            filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
            callReceiver = new CallReceiver();
            // The flag set right after this keeps a second register() from creating and
            // registering another receiver on the same context.
            context.registerReceiver(callReceiver, filter);
            registered = true;
            Timber.d("Registered Phone Receiver ");
        }
    }

    /**
     * Unregisters only if a receiver is currently registered; the log line is written either way.
     */
    public void unregister() {
        if(callReceiver != null && registered){
            context.unregisterReceiver(callReceiver);
            registered = false;
        }
        Timber.d("Unregistered Phone Receiver ");

    }

    /**
     * setPackage limits delivery to receivers in this app. Started and missed events pass 0 as the
     * duration because no call has ended yet.
     */
    private void sendCallLogBroadcast(long callDuration, CallType incoming_missed, String number) {
        Timber.d("last call duration : " + callDuration);
        Intent intent = new Intent("ACTION_CALL_LOG");
        intent.setPackage(context.getPackageName());
        intent.putExtra("EXTRA_CALL_DURATION", callDuration);
        intent.putExtra("EXTRA_CALL_TYPE", incoming_missed);
        intent.putExtra("EXTRA_CONTACT", number);
        context.sendBroadcast(intent);
    }


    /**
     * A receiver to track incoming and outgoing calls
     */
    private class CallReceiver extends CallStateReceiver {

        /**
         * Start and end times are shared by incoming and outgoing calls and hold
         * System.currentTimeMillis() values; only the two "started" callbacks set the start time.
         */
        long callStartMillis, callEndMillis;

        @Override
        protected void onIncomingCallStarted(Context ctx, String number, Date start) {
            super.onIncomingCallStarted(ctx, number, start);
            callStartMillis = System.currentTimeMillis();
            Timber.d("Incoming Call Started");
            sendCallLogBroadcast(0, CallType.INCOMING_START, number);
        }


        @Override
        protected void onOutgoingCallStarted(Context ctx, String number, Date start) {
            super.onOutgoingCallStarted(ctx, number, start);
            // An outgoing start only records its start time and sends no broadcast; the app hears
            // about an outgoing call only when it ends.
            callStartMillis = System.currentTimeMillis();
            Timber.d("Outgoing Call Started");
        }

        @Override
        protected void onMissedCall(Context ctx, String number, Date start) {
            super.onMissedCall(ctx, number, start);
            Timber.d("Missed Call");
            // A missed call leaves callStartMillis untouched, so it has no effect on any later
            // duration.
            sendCallLogBroadcast(0, CallType.MISSED_CALL, number);
        }

        @Override
        protected void onOutgoingCallEnded(Context ctx, String number, Date start, Date end) {
            super.onOutgoingCallEnded(ctx, number, start, end);
            Timber.d("Outgoing call ended");
            callEndMillis = System.currentTimeMillis();
            // Duration is the difference of the two wall-clock readings; for example, a start of
            // 10,000 ms and an end of 75,000 ms gives 65,000 ms.
            lastCallDuration = callEndMillis - callStartMillis;
            sendCallLogBroadcast(lastCallDuration, CallType.OUTGOING_END, number);
        }

        @Override
        protected void onIncomingCallEnded(Context ctx, String number, Date start, Date end) {
            super.onIncomingCallEnded(ctx, number, start, end);
            Timber.d("Incoming call ended");
            callEndMillis = System.currentTimeMillis();
            lastCallDuration = callEndMillis - callStartMillis;
            sendCallLogBroadcast(lastCallDuration, CallType.INCOMING_END, number);

        }
    }

}
