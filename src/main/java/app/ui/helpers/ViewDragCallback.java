/*
 * Abstract callback for a drag helper: subclasses must decide capture, clamp horizontal and
 * vertical positions, and handle drag-state, position and release events. Edge count and
 * horizontal drag range default to 0, and onViewCaptured does nothing.
 */
package app.ui.helpers;

import android.view.View;

public abstract class ViewDragCallback {
    public abstract int clampViewPositionHorizontal(View child, int left);

    public abstract int clampViewPositionVertical(View child, int top);

    public int getEdgeCount() {
        return 0;
    }

    /**
     * Subclasses that allow horizontal dragging override this; the default of 0 reports no
     * horizontal range.
     */
    public int getViewHorizontalDragRange(View child) {
        return 0;
    }

    public void onViewCaptured(View capturedChild, int activePointerId) {
    }

    public abstract void onViewDragStateChanged(int state);

    public abstract void onViewPositionChanged(View changedView, int left, int top);

    public abstract void onViewReleased(View releasedChild, float xvel, float yvel);

    public abstract boolean tryCaptureView(View child, int pointerId);
}
