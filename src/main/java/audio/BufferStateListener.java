/*
 * Bridges buffer-provider state notifications into an AudioSource: onChanged casts the value to
 * ProviderState, rejects null, and stores it in the source's h before calling f().
 */
package audio;

import buffer.BufferSource;

import bufferstate.ProviderState;

import channel.StateObserver;

import app.ui.helpers.RecorderLog;

import java.util.Objects;

public final class BufferStateListener implements StateObserver {
    public final BufferSource bufferProvider;
    public final AudioSource source;

    public BufferStateListener(AudioSource audioSource, BufferSource bufferSource) {
        this.source = audioSource;
        this.bufferProvider = bufferSource;
    }

    @Override // channel.StateObserver
    public final void onChanged(Object obj) {
        ProviderState state = (ProviderState) obj;
        Objects.requireNonNull(state);
        AudioSource audioSource = this.source;
        // Only state changes of the current buffer provider are applied.
        if (audioSource.l == this.bufferProvider) {
            RecorderLog.debug("AudioSource", "Receive BufferProvider state change: " + audioSource.h + " to " + state);
            // A repeated state is logged but neither stored nor passed to f(), so f() runs once
            // per actual change.
            if (audioSource.h != state) {
                audioSource.h = state;
                audioSource.f();
            }
        }
    }
}
