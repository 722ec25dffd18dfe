/*
 * Receives Twilio call lifecycle callbacks and turns them into plugin events and audio routing
 * changes. The ringing and connect handlers store the call on the plugin and send pipe-separated
 * events with caller, callee and direction. The disconnect and connect-failure handlers reset
 * audio routing, send their event and call the plugin's refresh. onConnected saves the activity's
 * volume control stream and onDisconnected restores it, so both need a non-null activity and rely
 * on running in that order.
 */
package app.twilio.voice;

import app.textrecognition.AudioSwitchHolder;

import android.app.Activity;
import android.util.Log;

import com.twilio.audioswitch.AudioSwitch;
import com.twilio.voice.Call;
import com.twilio.voice.CallException;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public final class TwilioCallListener implements Call.Listener {
    public final TwilioVoicePlugin this$0;

    public TwilioCallListener(TwilioVoicePlugin twilioVoicePlugin) {
        this.this$0 = twilioVoicePlugin;
    }

    @Override // com.twilio.voice.Call.Listener
    public final void onConnectFailure(Call call, CallException callException) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(callException, "error");
        Log.d("RapidTwilioVoicePlugin", "Connect failure");
        // For example, code 123 with message boom gives Call Error: 123, boom; the same text is
        // appended to the failure event.
        String strFormat = String.format("Call Error: %d, %s", Arrays.copyOf(new Object[]{Integer.valueOf(callException.getErrorCode()), callException.getMessage()}, 2));
        Log.e("RapidTwilioVoicePlugin", strFormat);
        int errorCode = callException.getErrorCode();
        TwilioVoicePlugin twilioVoicePlugin = this.this$0;
        // This one code is only reported as a LOG event and leaves audio routing as it is. Every
        // other code deactivates the audio switch and sends connectFailure with the formatted
        // text.
        if (errorCode == 20104) {
            twilioVoicePlugin.sendEvent("LOG|" + errorCode);
        } else {
            AudioSwitch audioSwitch = AudioSwitchHolder.audioSwitch;
            if (audioSwitch != null) {
                audioSwitch.deactivate();
            }
            twilioVoicePlugin.sendEvent("connectFailure|" + strFormat);
        }
        twilioVoicePlugin.refresh();
    }

    @Override // com.twilio.voice.Call.Listener
    public final void onConnected(Call call) {
        Intrinsics.checkNotNullParameter(call, "call");
        Log.d("RapidTwilioVoicePlugin", "onConnected");
        try {
            // Deactivating and then activating restarts audio routing for the connected call; any
            // exception is swallowed so the connect event below is still sent.
            AudioSwitch audioSwitch = AudioSwitchHolder.audioSwitch;
            if (audioSwitch != null) {
                audioSwitch.deactivate();
            }
            AudioSwitch audioSwitch2 = AudioSwitchHolder.audioSwitch;
            if (audioSwitch2 != null) {
                audioSwitch2.activate();
            }
        } catch (Exception unused) {
        }
        TwilioVoicePlugin twilioVoicePlugin = this.this$0;
        twilioVoicePlugin.call = call;
        Activity activity = twilioVoicePlugin.activity;
        Intrinsics.checkNotNull(activity);
        twilioVoicePlugin.savedVolumeControlStream = activity.getVolumeControlStream();
        Activity activity2 = twilioVoicePlugin.activity;
        Intrinsics.checkNotNull(activity2);
        // Stream 0 is AudioManager.STREAM_VOICE_CALL, so the hardware volume keys control call
        // volume while connected.
        activity2.setVolumeControlStream(0);
        // For example, an outgoing call from X to Y sends Connected|X|Y|Outgoing.
        twilioVoicePlugin.sendEvent("Connected|" + call.getFrom() + '|' + call.getTo() + '|' + (twilioVoicePlugin.outgoing ? "Outgoing" : "Incoming"));
    }

    @Override // com.twilio.voice.Call.Listener
    public final void onDisconnected(Call call, CallException callException) {
        Intrinsics.checkNotNullParameter(call, "call");
        AudioSwitch audioSwitch = AudioSwitchHolder.audioSwitch;
        if (audioSwitch != null) {
            audioSwitch.deactivate();
        }
        AudioSwitch audioSwitch2 = AudioSwitchHolder.audioSwitch;
        if (audioSwitch2 != null) {
            audioSwitch2.selectDevice(null);
        }
        Log.d("RapidTwilioVoicePlugin", "Disconnected");
        if (callException != null) {
            Log.e("RapidTwilioVoicePlugin", String.format("Call Error: %d, %s", Arrays.copyOf(new Object[]{Integer.valueOf(callException.getErrorCode()), callException.getMessage()}, 2)));
        }
        TwilioVoicePlugin twilioVoicePlugin = this.this$0;
        Activity activity = twilioVoicePlugin.activity;
        Intrinsics.checkNotNull(activity);
        // Restores the stream saved in onConnected; if the call never connected, the field still
        // holds its earlier value.
        activity.setVolumeControlStream(twilioVoicePlugin.savedVolumeControlStream);
        twilioVoicePlugin.sendEvent("Call Ended");
        // The end alert plays, and the direction and call are reset, only while a call is stored;
        // a second disconnect for the same call therefore plays no sound.
        if (twilioVoicePlugin.call != null) {
            CallAlertPlayer.getInstance().playAlert();
            twilioVoicePlugin.outgoing = false;
            twilioVoicePlugin.call = null;
        }
        twilioVoicePlugin.refresh();
    }

    @Override // com.twilio.voice.Call.Listener
    public final void onReconnected(Call call) {
        Intrinsics.checkNotNullParameter(call, "call");
        Log.d("RapidTwilioVoicePlugin", "onReconnected");
    }

    @Override // com.twilio.voice.Call.Listener
    public final void onReconnecting(Call call, CallException callException) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(callException, "callException");
        Log.d("RapidTwilioVoicePlugin", "onReconnecting");
    }

    @Override // com.twilio.voice.Call.Listener
    public final void onRinging(Call call) {
        // Storing the call here, before it connects, means a disconnect during ringing still plays
        // the alert and resets the state.
        Intrinsics.checkNotNullParameter(call, "call");
        Log.d("RapidTwilioVoicePlugin", "onRinging");
        TwilioVoicePlugin twilioVoicePlugin = this.this$0;
        twilioVoicePlugin.call = call;
        twilioVoicePlugin.sendEvent("Ringing|" + call.getFrom() + '|' + call.getTo() + '|' + (twilioVoicePlugin.outgoing ? "Outgoing" : "Incoming"));
    }
}
