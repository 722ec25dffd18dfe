/*
 * An image view over d_2 that keeps a list of c_2 entries, refreshes their matrices whenever the
 * base view lays out, scales or pans, draws each one on top of the image, and lets touches drag
 * them. A touch down picks the first entry whose hit test is not 1 and remembers the returned
 * handle and the touch point; each move forwards the per-event delta to that entry and then calls
 * keepInBounds; touch up calls zoomToHighlight and clears the selection. The delegate Context is
 * cast to a_2 on every touch, and touches are ignored while its a() returns true.
 */
package com.soundcloud.android.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

public class CropImageView extends d_2 {

    /**
     * Each entry's matrix field c is reset from getUnrotatedMatrix on layout and scale and shifted
     * by dx, dy on pan, with a() called after every change.
     */
    ArrayList<c_2> highlights = new ArrayList<c_2>();
    /**
     * Set only from a touch down hit until the next touch up; while null, moves change nothing.
     */
    c_2 activeHighlight = null;
    /**
     * Must be an a_2 and set before any touch arrives, since onTouchEvent casts it first thing.
     */
    Context delegate;
    /**
     * Hit-test result kept from touch down and passed back to the entry on every move.
     */
    private int activeHandle;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Entries are refreshed only while f.b() is non-null; any entry whose b() is true is also
        // zoomed to.
        if (f.b() != null) {
            for (c_2 hv : highlights) {
                hv.c.set(getUnrotatedMatrix());
                hv.a();
                if (hv.b()) {
                    zoomToHighlight(hv);
                }
            }
        }
    }

    @Override
    protected void a(float scale, float centerX, float centerY) {
        super.a(scale, centerX, centerY);

        for (c_2 hv : highlights) {
            hv.c.set(getUnrotatedMatrix());
            hv.a();
        }
    }

    @Override
    protected void a(float dx, float dy) {
        super.a(dx, dy);

        // Pans reuse the existing matrix with the same offset instead of rebuilding it from
        // getUnrotatedMatrix.
        for (c_2 hv : highlights) {
            hv.c.postTranslate(dx, dy);
            hv.a();
        }
    }

    /**
     * Each move uses the difference from this point and then replaces it, so deltas are per event,
     * not measured from the touch down.
     */
    private float lastTouchX, lastTouchY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning false leaves the event unconsumed, so none of the selection state below
        // changes.
        if (((a_2) delegate).a()) {
            return false;
        }

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:

                // First check if the touch is inside a highlight; a hit of 1 means it is not
                for (c_2 hv : highlights) {
                    int edge = hv.a(event.getX(), event.getY());
                    if (edge != 1) {
                        activeHandle = edge;
                        activeHighlight = hv;
                        lastTouchX = event.getX();
                        lastTouchY = event.getY();
                        // Only the first hit counts; the break stops later entries from being
                        // tested.
                        activeHighlight.a(c_2.b_2.Grow);
                        break;
                    }
                }

                break;

            case MotionEvent.ACTION_MOVE:

                // If the user is dragging a highlight around, move it
                if (activeHighlight != null) {
                    activeHighlight.a(activeHandle,
                            event.getX() - lastTouchX,
                            event.getY() - lastTouchY
                    );
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                    keepInBounds(activeHighlight);

                }

                break;

            case MotionEvent.ACTION_UP:
                if (activeHighlight != null) {
                    zoomToHighlight(activeHighlight);
                    activeHighlight.a(c_2.b_2.None);
                }
                // Cleared on every up, even when no entry was selected.
                activeHighlight = null;
                break;

        }

        // After every up a(true, true) runs; during moves it runs only when the scale is exactly
        // 1.0.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                a(true, true);
                break;
            case MotionEvent.ACTION_MOVE:
                final float currentScale = getScale();
                if (currentScale == 1.0f) {
                    a(true, true);
                }
                break;
        }

        return true;
    }

    /**
     * The left edge wins over the right: with view left 0 and right 500, a rect with left -20
     * gives deltaX 20, while left 10 and right 530 gives min(0, 500 - 530) = -30; top and bottom
     * work the same way, and b is called only for a nonzero shift.
     */
    private void keepInBounds(c_2 hv) {
        Rect r = hv.b;

        int deltaX = Math.max(0, getLeft() - r.left);
        deltaX = (deltaX != 0) ? deltaX : Math.min(0, getRight() - r.right);

        int deltaY = Math.max(0, getTop() - r.top);
        deltaY = (deltaY != 0) ? deltaY : Math.min(0, getBottom() - r.bottom);

        if (deltaX != 0 || deltaY != 0) {
            b(deltaX, deltaY);
        }
    }

    /**
     * Zoom aims for the rect to fill 60 percent of the tighter view side, never below 1: a
     * 1000x800 view, a 500x200 rect and scale 1 give min(1.2, 2.4) = 1.2, and |1.2 - 1| / 1.2 ≈
     * 0.17 > 0.1, so it zooms around the centre of hv.a mapped through the unrotated matrix,
     * passing 300F; smaller relative changes skip the zoom but still run keepInBounds.
     */
    private void zoomToHighlight(c_2 hv) {
        Rect r = hv.b;
        float width = (float) r.width();
        float height = (float) r.height();

        float viewWidth = (float) getWidth();
        float viewHeight = (float) getHeight();

        float zoom = Math.max(1.0F, Math.min(viewWidth / width * 0.6F, viewHeight / height * 0.6F) * getScale());

        if ((Math.abs(zoom - getScale()) / zoom) > .1) {
            float[] coordinates = new float[] { hv.a.centerX(),
                    hv.a.centerY() };
            getUnrotatedMatrix().mapPoints(coordinates);
            a(zoom, coordinates[0], coordinates[1], 300F);
        }

        keepInBounds(hv);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Drawn after super so entries appear over the image.
        for (c_2 hv : highlights) {
            hv.a(canvas);
        }
    }

    /**
     * invalidate makes the new entry show on the next draw.
     */
    public void addHighlight(c_2 hv) {
        highlights.add(hv);
        invalidate();
    }
}
