/*
 * Platform view that either wraps a given View (mode 1) or creates a SurfaceView and binds its
 * holder to a media engine as the video output (mode 0). In mode 0 the constructor points the
 * engine at the holder's surface, or clears the output and reports a 0x0 size when no valid
 * surface exists yet. The engine's surfaceListener is registered on the holder to follow later
 * surface changes. dispose releases the surface only in mode 0, while getView returns the stored
 * view in both modes.
 */
package app.platformview;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import io.flutter.plugin.platform.PlatformView;

import player.MediaEngine;
import player.MediaEngineImpl;

import surface.SurfaceHolderCallback;

public final class NativeSurfaceView implements PlatformView {
    public final int mode;
    public final View view;

    public NativeSurfaceView(Context context, MediaEngine mediaEngine) {
        this.mode = 0;
        SurfaceView surfaceView = new SurfaceView(context);
        this.view = surfaceView;
        // On API 28 the binding is handed to a SurfaceHolderCallback, and none of the direct setup
        // below runs.
        if (Build.VERSION.SDK_INT == 28) {
            surfaceView.getHolder().addCallback(new SurfaceHolderCallback(1, mediaEngine));
            return;
        }
        if (Build.VERSION.SDK_INT <= 25) {
            // Only on API 25 and below is the surface placed in the media overlay layer.
            surfaceView.setZOrderMediaOverlay(true);
        }
        MediaEngineImpl engine = (MediaEngineImpl) mediaEngine;
        engine.verifyThread();
        SurfaceHolder holder = surfaceView.getHolder();
        engine.verifyThread();
        if (holder == null) {
            engine.verifyThread();
            engine.removeSurfaceCallbacks();
            engine.setVideoOutput(null);
            engine.onSurfaceSizeChanged(0, 0);
            return;
        }
        engine.removeSurfaceCallbacks();
        engine.holderSurfaceIsOutput = true;
        engine.surfaceHolder = holder;
        holder.addCallback(engine.surfaceListener);
        Surface surface = holder.getSurface();
        // A newly created holder may not have a valid surface yet; in that case the output is
        // cleared and the size is reported as 0x0.
        if (surface == null || !surface.isValid()) {
            engine.setVideoOutput(null);
            engine.onSurfaceSizeChanged(0, 0);
        } else {
            engine.setVideoOutput(surface);
            Rect surfaceFrame = holder.getSurfaceFrame();
            engine.onSurfaceSizeChanged(surfaceFrame.width(), surfaceFrame.height());
        }
    }

    private final void noOp() {
    }

    @Override // io.flutter.plugin.platform.PlatformView
    public final void dispose() {
        switch (this.mode) {
            case 0:
                ((SurfaceView) this.view).getHolder().getSurface().release();
                break;
            default:
                break;
        }
    }

    @Override // io.flutter.plugin.platform.PlatformView
    public final View getView() {
        switch (this.mode) {
            case 0:
                break;
            default:
                return this.view;
        }
        return this.view;
    }

    public NativeSurfaceView(View view) {
        this.mode = 1;
        this.view = view;
    }
}
