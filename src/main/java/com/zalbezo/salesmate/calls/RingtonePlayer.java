/*
 * Plays an incoming ring, a disconnect tone and an email tone from bundled raw sounds through a
 * one-stream SoundPool held in a singleton. init must run before any play method: it captures the
 * music-stream volume as a ratio, releases any earlier pool and loads the three sounds. isPlaying
 * tracks the looping incoming ring so that it starts only once and can be stopped.
 */
package com.zalbezo.salesmate.calls;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.zalbezo.salesmate.R;

public class RingtonePlayer {

    private int incomingStreamId;
    private int incomingSoundId;
    private int disconnectSoundId;
    private int emailSoundId;

    private Context context;
    private SoundPool soundPool;
    private AudioManager audioManager;
    private static RingtonePlayer instance;

    private float currentVolume;
    private float volumeRatio;
    private float maxVolume;

    private boolean isPlaying = false;
    private boolean isLoaded = false;

    private RingtonePlayer() {

    }

    public static RingtonePlayer getInstance() {
        if (instance == null) instance = new RingtonePlayer();
        return instance;
    }

    /**
     * The volume ratio is a snapshot taken here and used for every play until init runs again; a
     * current volume of 6 out of a maximum of 15 gives 0.4. Rebuilding the pool first stops any
     * ring and resets isLoaded.
     */
    public void init(Context context) {
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volumeRatio = currentVolume / maxVolume;

        if (soundPool != null) {
            stopIncomingRing();
            soundPool.release();
            isLoaded = false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            soundPool =
                    new SoundPool.Builder().setMaxStreams(1).build();
        } else {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }

        // isLoaded is set by the first load-complete callback, whatever its sampleId or status.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                isLoaded = true;
            }
        });
        incomingSoundId = soundPool.load(context, R.raw.incoming, 1);
        disconnectSoundId = soundPool.load(context, R.raw.disconnect, 1);
        emailSoundId = soundPool.load(context, R.raw.email, 1);

    }

    /**
     * Plays only in normal ringer mode. Loop -1 repeats until stopIncomingRing is called, and a
     * stream id of 0 from play leaves isPlaying false.
     */
    public void playIncomingRing() {

        if (audioManager == null) {
            return;
        }

        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            if (isLoaded && !isPlaying) {
                incomingStreamId = soundPool.play(incomingSoundId, volumeRatio, volumeRatio, 1, -1, 1f);
                isPlaying = incomingStreamId != 0;
            }

        }

    }

    public void stopIncomingRing() {
        if (isPlaying) {
            soundPool.stop(incomingStreamId);
            isPlaying = false;
        }
    }

    /**
     * Plays once (loop 0), and is skipped while the incoming ring is playing; isPlaying stays
     * false because a one-shot tone needs no stop.
     */
    public void playDisconnectTone() {

        if (audioManager == null) {
            return;
        }

        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            if (isLoaded && !isPlaying) {
                soundPool.play(disconnectSoundId, volumeRatio, volumeRatio, 1, 0, 1f);
                isPlaying = false;
            }
        }

    }

    /**
     * Has no ringer-mode, load or null checks, so init must have created soundPool first.
     */
    public void playEmailTone() {
        soundPool.play(emailSoundId, volumeRatio, volumeRatio, 1, 0, 1f);
    }
}
