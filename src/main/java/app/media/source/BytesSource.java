/*
 * Plays audio from an in-memory byte array: configure hands MediaPlayer a BytesDataSource built
 * once in the constructor, while the SoundPool path always throws IllegalStateException.
 */
package app.media.source;

import kotlin.Intrinsics;

import audioplayer.SoundPoolPlayer;

import android.media.MediaPlayer;

public final class BytesSource implements PlayerSource {
    public final BytesDataSource source;

    public BytesSource(byte[] bArr) {
        this.source = new BytesDataSource(bArr);
    }

    @Override
    public final void playWithSoundPool(SoundPoolPlayer soundPoolPlayer) {
        Intrinsics.checkNotNullParameter(soundPoolPlayer, "soundPoolPlayer");
        // Callers in low-latency mode have to pick another source type.
        throw new IllegalStateException("Bytes sources are not supported on LOW_LATENCY mode yet.");
    }

    @Override
    public final void configure(MediaPlayer mediaPlayer) {
        Intrinsics.checkNotNullParameter(mediaPlayer, "mediaPlayer");
        mediaPlayer.setDataSource(this.source);
    }

    @Override
    public final boolean equals(Object other) {
        // Equality and the hash both delegate to the wrapped data source, and BytesDataSource
        // declares no equals or hashCode of its own.
        if (this == other) {
            return true;
        }
        return (other instanceof BytesSource) && Intrinsics.areEqual(this.source, ((BytesSource) other).source);
    }

    @Override
    public final int hashCode() {
        return this.source.hashCode();
    }

    @Override
    public final String toString() {
        return "BytesSource(dataSource=" + this.source + ')';
    }
}
