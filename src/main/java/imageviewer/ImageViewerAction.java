/*
 * Zero-argument Kotlin function object that runs one of four actions on an ImageViewer, chosen by
 * the kind code fixed at construction.
 */
package imageviewer;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ImageViewerAction extends Lambda implements Function0 {

    public final int kind;
    public final ImageViewer viewer;

    public ImageViewerAction(ImageViewer imageViewer, int kind) {
        super(0);
        this.kind = kind;
        this.viewer = imageViewer;
    }

    @Override
    public final Object invoke() {
        // kind 0 notifies the dismiss callback, 1 reveals the shown view, 2 hides the overlay, and
        // any other value closes the viewer.
        switch (this.kind) {
            case 0:
                Function0 function0 = viewer.getOnDismiss$imageviewer_release();
                if (function0 != null) {
                    // The callback's result is discarded, and with no callback set nothing runs.
                    Unit result = (Unit) function0.invoke();
                }
                return Unit.INSTANCE;
            case 1:
                ImageViewer imageViewer = this.viewer;
                // Restores a fully opaque background before swapping which of the two views is
                // visible.
                imageViewer.backgroundView.setAlpha(1.0f);

                View view = imageViewer.hiddenView;
                view.setVisibility(View.GONE);

                View view2 = imageViewer.shownView;
                view2.setVisibility(View.VISIBLE);
                return Unit.INSTANCE;
            case 2:
                return ImageViewer.hideOverlay(viewer);
            default:
                viewer.close();
                return Unit.INSTANCE;
        }
    }
}
