/*
 * One-argument Kotlin function object whose kind code, fixed at construction, selects how the
 * argument updates or notifies the shared ImageViewer.
 */
package imageviewer;

import android.view.MotionEvent;

import image.ImageItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ImageViewerCallback extends Lambda implements Function1 {

    public final int kind;
    public final ImageViewer viewer;

    public ImageViewerCallback(ImageViewer imageViewer, int kind) {
        super(1);
        this.kind = kind;
        this.viewer = imageViewer;
    }

    @Override
    public final Object invoke(Object obj) {
        // kind 0 expects a Number page index, 1 a MotionEvent, 2 ignores its argument, and any
        // other kind expects an ImageItem; a mismatched argument fails the cast.
        switch (this.kind) {
            case 0:
                int intValue = ((Number) obj).intValue();
                ImageViewer imageViewer = this.viewer;

                Function1 function1 = imageViewer.getOnPageChange$imageviewer_release();
                if (function1 != null) {
                    Unit result = (Unit) function1.invoke(intValue);
                }
                return Unit.INSTANCE;
            case 1:
                MotionEvent motionEvent = (MotionEvent) obj;
                ImageViewer imageViewer2 = viewer;
                // Swipe handling runs only when the shown view allows swiping, and this branch
                // returns Boolean.FALSE either way.
                if (imageViewer2.shownView.swipeEnabled) {
                    ImageViewer.handleSwipeEvent(imageViewer2, motionEvent, imageViewer2.swipeStart);
                }
                return Boolean.FALSE;
            case 2:
                ImageViewer imageViewer3 = viewer;
                // zoomEnabled becomes true only while the viewer is not zoomed in, so each call
                // flips it against the current zoom state.
                imageViewer3.zoomEnabled = !imageViewer3.isZoomedIn();
                return Boolean.FALSE;
            default:
                ImageItem imageItem = (ImageItem) obj;
                viewer.currentImage = imageItem;
                return Unit.INSTANCE;
        }
    }
}
