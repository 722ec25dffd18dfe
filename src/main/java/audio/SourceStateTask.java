/*
 * Runs one step of an enable change on an AudioSource, picked by mode. Mode 0 acts only while the
 * state index is 0: it clears b and c, calls d(2), queues a mode-1 task on executor a carrying the
 * same flag, then calls f(). Mode 1, like any non-zero mode, stores the flag in r when it differs
 * and calls a() if g is 2. Both modes throw AssertionError once the index is 2.
 */
package audio;

import camera.ButtonVisibility;

public final class SourceStateTask implements Runnable {

    public final int mode;
    public final AudioSource source;
    public final boolean enabled;

    public SourceStateTask(AudioSource source, boolean enabled, int mode) {
        this.mode = mode;
        this.source = source;
        this.enabled = enabled;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                // Resets the notified state, switches the state and queues mode 1 with the same flag.
                AudioSource audioSource = this.source;
                int stateIndex = ButtonVisibility.ordinal(audioSource.g);
                if (stateIndex == 0) {
                    audioSource.b.set(null);
                    audioSource.c.set(false);
                    audioSource.d(2);
                    audioSource.a.execute(new SourceStateTask(audioSource, this.enabled, 1));
                    audioSource.f();
                    return;
                }
                if (stateIndex != 1 && stateIndex == 2) {
                    throw new AssertionError("AudioSource is released");
                }
                return;
            default:
                AudioSource audioSource2 = this.source;
                int stateIndex2 = ButtonVisibility.ordinal(audioSource2.g);
                // Index 0 or 1 accepts the flag; an unchanged flag leaves r alone and skips a().
                if (stateIndex2 != 0 && stateIndex2 != 1) {
                    if (stateIndex2 == 2) {
                        throw new AssertionError("AudioSource is released");
                    }
                } else {
                    boolean z = this.enabled;
                    if (audioSource2.r != z) {
                        audioSource2.r = z;
                        if (audioSource2.g == 2) {
                            audioSource2.a();
                        }
                    }
                }
        }
    }
}
