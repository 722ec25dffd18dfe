/*
 * Listens on an ImageReader and, for each image-available signal, posts an ImageTask built from
 * the owner and the callback onto the given executor. The reader passed to onImageAvailable is not
 * used.
 */
package app.camera2;

import app.core.ImageReaderCallback;
import app.runnables.ImageTask;

import android.media.ImageReader;

import com.google.android.gms.internal.measurement.B1_2;

import java.util.concurrent.Executor;

public final class ImageAvailableDispatcher implements ImageReader.OnImageAvailableListener {
    public final B1_2 owner;
    public final Executor executor;
    public final ImageReaderCallback callback;

    public ImageAvailableDispatcher(B1_2 owner, Executor executor, ImageReaderCallback callback) {
        this.owner = owner;
        this.executor = executor;
        this.callback = callback;
    }

    @Override
    public final void onImageAvailable(ImageReader imageReader) {
        B1_2 owner = this.owner;
        Executor executor = this.executor;
        ImageReaderCallback callback = this.callback;
        // The check of owner.Y and the execute call both happen while holding the monitor of
        // owner.f0. When Y is true the signal is dropped and no task is queued.
        synchronized (owner.f0) {
            if (!owner.Y) {
                executor.execute(new ImageTask(owner, callback, 4));
            }
        }
    }
}
