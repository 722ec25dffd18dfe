package app.twilio.voice;

import com.zalbezo.rapid_twilio_voice.call_foreground_service.TwilioCallService;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.twilio.voice.Call;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;

/**
 * The voice plugin that the call, audio-device and permission listeners report to. Events go to the
 * Dart side as "onEvent" calls on the plugin's channel (the Dart side is not in the tree, so the
 * channel and method names are this build's).
 */
public final class TwilioVoicePlugin implements FlutterPlugin {
    public Call call;
    public Activity activity;
    public int savedVolumeControlStream;
    public boolean outgoing;

    private Context context;
    private MethodChannel channel;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        context = binding.getApplicationContext();
        channel = new MethodChannel(binding.getBinaryMessenger(), "rapid_twilio_voice");
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        channel = null;
    }

    public void sendEvent(String event) {
        if (channel != null) {
            channel.invokeMethod("onEvent", event);
        }
    }

    /**
     * The call's foreground service follows the plugin's call: once no call is held it is stopped.
     */
    public void refresh() {
        if (call == null && context != null) {
            Intent intent = new Intent(context, TwilioCallService.class);
            intent.setAction("ACTION_STOP_FOREGROUND_SERVICE");
            context.startService(intent);
        }
    }
}
