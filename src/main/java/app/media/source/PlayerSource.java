/*
 * Contract for an audio source that can configure a MediaPlayer or be handed to a SoundPoolPlayer.
 */
package app.media.source;

import audioplayer.SoundPoolPlayer;

import android.media.MediaPlayer;

public interface PlayerSource {
    void configure(MediaPlayer mediaPlayer);

    void playWithSoundPool(SoundPoolPlayer soundPoolPlayer);
}
