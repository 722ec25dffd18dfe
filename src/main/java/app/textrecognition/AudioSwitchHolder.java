package app.textrecognition;

import com.twilio.audioswitch.AudioSwitch;

/**
 * Holds the audio switch that routes the call's audio, shared by the voice plugin's listeners.
 */
public final class AudioSwitchHolder {
    public static AudioSwitch audioSwitch;

    private AudioSwitchHolder() {
    }
}
