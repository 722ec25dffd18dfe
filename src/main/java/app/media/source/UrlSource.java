/*
 * Audio source identified by a URL string plus an isLocal flag, used as a value: equals, hashCode
 * and toString all cover both fields. configure gives the URL to a MediaPlayer, and
 * playWithSoundPool releases the SoundPool player before giving it this source.
 */
package app.media.source;

import kotlin.Intrinsics;

import audioplayer.SoundPoolPlayer;

import android.media.MediaPlayer;

public final class UrlSource implements PlayerSource {
    public final boolean isLocal;
    public final String url;

    public UrlSource(String url, boolean isLocal) {
        this.url = url;
        this.isLocal = isLocal;
    }

    @Override
    public final void playWithSoundPool(SoundPoolPlayer soundPoolPlayer) {
        Intrinsics.checkNotNullParameter(soundPoolPlayer, "soundPoolPlayer");
        soundPoolPlayer.release();
        soundPoolPlayer.setUrlSource(this);
    }

    @Override
    public final void configure(MediaPlayer mediaPlayer) {
        try {
            Intrinsics.checkNotNullParameter(mediaPlayer, "mediaPlayer");
            mediaPlayer.setDataSource(this.url);
        } catch (Throwable thrown) {
            // setDataSource(String) declares IOException; it is passed on unchecked
            throw rethrow(thrown);
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return (other instanceof UrlSource) && Intrinsics.areEqual(this.url, ((UrlSource) other).url) && this.isLocal == ((UrlSource) other).isLocal;
    }

    @Override
    public final int hashCode() {
        // Kept consistent with equals: for a URL hash h, isLocal true gives 31h + 1231 and false
        // gives 31h + 1237.
        return Boolean.hashCode(this.isLocal) + (this.url.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "UrlSource(url=" + this.url + ", isLocal=" + this.isLocal + ')';
    }

    /**
     * Because T is inferred as an unchecked type at the call site, any Throwable, checked or not,
     * leaves configure unwrapped; the RuntimeException return type only lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
