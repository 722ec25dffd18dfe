/*
 * SoundPool load callback that marks the alert player as loaded on every completion, whatever
 * sample id or status is passed in.
 */
package app.twilio.voice;

import android.media.SoundPool;

public final class SoundLoadCompleteListener implements SoundPool.OnLoadCompleteListener {
    public final CallAlertPlayer this$0;

    public SoundLoadCompleteListener(CallAlertPlayer callAlertPlayer) {
        this.this$0 = callAlertPlayer;
    }

    @Override // android.media.SoundPool.OnLoadCompleteListener
    public final void onLoadComplete(SoundPool soundPool, int i, int i2) {
        this.this$0.loaded = true;
    }
}
