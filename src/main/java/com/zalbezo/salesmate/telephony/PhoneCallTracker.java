/*
 * Tracks phone calls by registering a broadcast receiver for phone-state and outgoing-call
 * intents, then timing each call from its start callback to its end callback. The duration is the
 * difference of two wall-clock readings in milliseconds, kept in a shared field. For outgoing
 * calls it is also sent inside the app as an ACTION_CALL_LOG intent. Callbacks arrive only between
 * register and unregister.
 */
package com.zalbezo.salesmate.telephony;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zalbezo.salesmate.services.CallType;
import com.zalbezo.salesmate.utils.CallStateReceiver;

import java.util.Date;

import timber.log.Timber;

public class PhoneCallTracker {

    private Context context;
    /**
     * Last computed call length in milliseconds, written by the inner receiver whenever an
     * incoming or outgoing call ends.
     */
    private long callDuration = 0;
    private CallStateReceiver receiver;
    /**
     * Guards register so repeated calls do not register a second receiver; unregister clears it,
     * so a later register builds a fresh one.
     */
    private boolean registered;

    public PhoneCallTracker(Context context) {
        this.context = context;
    }

    public void register() {
        if (!registered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.PHONE_STATE");
            intentFilter.addAction("android.intent.action.NEW_OUTGOING_CALL");

            // Inside this class the nested CallStateReceiver shadows the imported one, so this
            // creates the timing subclass below.
            receiver = new CallStateReceiver();
            context.registerReceiver(receiver, intentFilter);
            registered = true;
            Timber.e("Registered Phone Receiver ");
        }

    }

    public void unregister() {
        // Checks the receiver rather than the flag, so calling this before any register only logs.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
        Timber.e("Unregistered Phone Receiver ");
    }

    private void broadcastCallLog(long durationInSecond, CallType type, String contact) {
        Timber.w("last call duration : " + durationInSecond);
        Intent intent = new Intent("ACTION_CALL_LOG");
        // Limits delivery to receivers in this app's own package.
        intent.setPackage(context.getPackageName());
        intent.putExtra("EXTRA_CALL_DURATION", durationInSecond);
        intent.putExtra("EXTRA_CALL_TYPE", type);
        intent.putExtra("EXTRA_CONTACT", contact);
        context.sendBroadcast(intent);
    }

    private class CallStateReceiver extends com.zalbezo.salesmate.utils.CallStateReceiver {
        /**
         * Shared by the incoming and outgoing start callbacks; a missed call leaves it unchanged.
         */
        long callStartTime;
        long callEndTime;

        @Override
        protected void onIncomingCallStarted(Context ctx, String number, Date start) {
            super.onIncomingCallStarted(ctx, number, start);
            callStartTime = System.currentTimeMillis();
            Timber.d("Incoming Call Started");
        }

        @Override
        protected void onOutgoingCallStarted(Context ctx, String number, Date start) {
            super.onOutgoingCallStarted(ctx, number, start);
            callStartTime = System.currentTimeMillis();
            Timber.d("Outgoing Call Started");
        }

        @Override
        protected void onMissedCall(Context ctx, String number, Date start) {
            super.onMissedCall(ctx, number, start);
            Timber.d("Missed Call");
        }

        @Override
        protected void onOutgoingCallEnded(Context ctx, String number, Date start, Date end) {
            super.onOutgoingCallEnded(ctx, number, start, end);
            Timber.d("Outgoing call ended");
            callEndTime = System.currentTimeMillis();
            // For example, a start of 1000 and an end of 61000 give 60000, which is passed on as
            // the duration.
            callDuration = (callEndTime - callStartTime);
            broadcastCallLog(callDuration, CallType.OUTGOING_END, number);
        }

        @Override
        protected void onIncomingCallEnded(Context ctx, String number, Date start, Date end) {
            super.onIncomingCallEnded(ctx, number, start, end);
            Timber.d("Incoming call ended");
            callEndTime = System.currentTimeMillis();
            // Stores the length in the shared field only.
            callDuration = (callEndTime - callStartTime);
        }
    }
}
