/*
 * Runs a one-shot task the first time the Flutter UI is reported as displayed. It then tears down
 * the host view's overlay view, unless the host's render surface is itself an OverlayRenderView.
 */
package app.ui.support;

import audio.DelayedTask;

import io.flutter.embedding.engine.renderer.FlutterUiDisplayListener;
import io.flutter.embedding.engine.renderer.k_2;

public final class FirstFrameRemover implements FlutterUiDisplayListener {
    public final FlutterHostView view;

    public final k_2 renderer;

    public final DelayedTask onFirstFrame;

    public FirstFrameRemover(FlutterHostView view,
                             k_2 renderer,
                             DelayedTask onFirstFrame
    ) {
        this.view = view;
        this.renderer = renderer;
        this.onFirstFrame = onFirstFrame;
    }

    @Override
    public final void b() {
        // Unregisters before doing anything else, so later display reports do not run the task a
        // second time.
        renderer.a.removeIsDisplayingFlutterUiListener(this);
        onFirstFrame.run();
        FlutterHostView hostView = view;
        // When the overlay is torn down, its image reader is closed, it is removed from the view,
        // and the field is set to null, so a repeated call finds null and does nothing.
        if (!(hostView.renderSurface instanceof OverlayRenderView)) {
            OverlayRenderView overlayView = hostView.overlayView;
            if (overlayView != null) {
                overlayView.detachFromRenderer();
                OverlayRenderView currentOverlay = hostView.overlayView;
                if (currentOverlay != null) {
                    currentOverlay.imageReader.close();
                    hostView.removeView(hostView.overlayView);
                    hostView.overlayView = null;
                }
            }
        }
    }

    /**
     * Left empty, so only the first-display path has any effect.
     */
    @Override
    public final void a() {
    }
}
