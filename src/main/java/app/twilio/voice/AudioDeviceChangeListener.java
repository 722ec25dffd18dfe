/*
 * Callback for audio device changes. It logs the given device's name, or null when there is none,
 * then sends a plain AudioDeviceChanged event to the plugin without device details, and returns
 * Unit.
 */
package app.twilio.voice;

import android.util.Log;

import com.twilio.audioswitch.AudioDevice;

import kotlin.jvm.functions.Function2;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

public final class AudioDeviceChangeListener implements Function2 {
    public final TwilioVoicePlugin host;

    public AudioDeviceChangeListener(TwilioVoicePlugin twilioVoicePlugin) {
        this.host = twilioVoicePlugin;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        List<? extends AudioDevice> list = (List) obj;
        AudioDevice audioDevice = (AudioDevice) obj2;
        // A null device list throws here before anything is logged.
        Intrinsics.checkNotNullParameter(list, "audioDevices");
        Log.e("RapidTwilioVoicePlugin", "===========" + (audioDevice != null ? audioDevice.getName() : null) + " Native=======");
        Log.e("RapidTwilioVoicePlugin", "===========AudioDeviceChangeListener Native=======");
        this.host.sendEvent("AudioDeviceChanged");
        return Unit.INSTANCE;
    }
}
