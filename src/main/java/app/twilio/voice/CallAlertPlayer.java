/*
 * Process-wide singleton that holds a SoundPool sound and a vibrator used for call alerts.
 * playAlert plays the sound once, and only when the ringer mode is normal, the sound has finished
 * loading and nothing is already playing. stopAlert cancels vibration and stops the recorded
 * stream. The loaded flag is set from outside by SoundLoadCompleteListener.
 */
package app.twilio.voice;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Vibrator;

import android.os.VibrationEffect;

public final class CallAlertPlayer {
    public static CallAlertPlayer instance;

    public AudioManager audioManager;
    public int ringtoneId;
    public SoundPool soundPool;
    public int soundId;
    public int streamId;
    public Vibrator vibrator;
    public float volumeLeft;
    public float volumeRight;
    public boolean loaded;
    public boolean playing;

    public final void playAlert() {
        AudioManager audioManager;
        // Ringer mode 2 is AudioManager.RINGER_MODE_NORMAL, so silent and vibrate modes skip the
        // sound.
        if (this.audioManager != null && (audioManager = this.audioManager) != null && audioManager.getRingerMode() == 2 && this.loaded && !this.playing) {
            // Both channels use volumeRight; the stream id is stored so stopAlert can stop this
            // playback.
            this.streamId = this.soundPool.play(this.soundId, this.volumeRight, this.volumeRight, 1, 0, 1.0f);
            // SoundPool.play returns 0 on failure, so playing stays false and stopAlert does not
            // try to stop that stream.
            this.playing = this.streamId != 0;
        }
    }

    public final void stopAlert() {
        this.vibrator.cancel();
        if (this.playing) {
            this.soundPool.stop(this.streamId);
            this.playing = false;
        }
    }

    public final void vibrate() {
        // Timings in ms alternate off and on, starting at once and then 400 ms each. The
        // amplitudes 0 and 128 line up with them, and repeat index 0 loops the pattern until
        // cancel.
        long[] jArr = {0, 400, 400, 400, 400, 400, 400, 400};
        int[] iArr = {0, 128, 0, 128, 0, 128, 0, 128};
        if (Build.VERSION.SDK_INT >= 26) {
            this.vibrator.vibrate(VibrationEffect.createWaveform(jArr, iArr, 0));
        } else {
            this.vibrator.vibrate(jArr, 0);
        }
    }

    /**
     * Creates the instance on the first call with both flags false; the audio fields stay unset
     * until they are assigned elsewhere.
     */
    public static CallAlertPlayer getInstance() {
        if (CallAlertPlayer.instance == null) {
            CallAlertPlayer instance = new CallAlertPlayer();
            instance.playing = false;
            instance.loaded = false;
            CallAlertPlayer.instance = instance;
        }
        return CallAlertPlayer.instance;
    }
}
