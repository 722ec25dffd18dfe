/*
 * Base for shadow-drawing steps: each subclass paints one edge or corner of a shape's shadow on
 * the canvas, using the renderer's colors and paints, the given transform and the shadow size.
 */
package app.shape;

import android.graphics.Canvas;
import android.graphics.Matrix;

import app.shadow.SwipeResetListener;

public abstract class EdgeOperation {
    public static final Matrix identityMatrix = new Matrix();

    public abstract void drawEdge(
            Matrix transform, SwipeResetListener shadowRenderer, int shadowOffset, Canvas canvas);
}
