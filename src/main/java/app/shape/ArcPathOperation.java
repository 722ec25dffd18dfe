/*
 * Path step that appends an elliptical arc bounded by left, top, right and bottom, starting at
 * startAngle and sweeping sweepAngle degrees. applyToPath maps the path back through the inverted
 * transform, adds the arc in local coordinates, then maps the path forward again. arcBounds is one
 * static RectF shared by all instances and reset on each call.
 */
package app.shape;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

public final class ArcPathOperation extends PathOperation{

    public static final RectF arcBounds = new RectF();
    public final float left;
    public float startAngle;
    public float sweepAngle;

    public final float top;
    public final float right;
    public final float bottom;

    public ArcPathOperation(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public final void applyToPath(Matrix transform, Path path) {
        Matrix inverse = scratchMatrix;
        transform.invert(inverse);
        path.transform(inverse);
        arcBounds.set(left, top, right, bottom);
        // With forceMoveTo false, a line joins the path's current point to the start of the arc.
        path.arcTo(arcBounds,startAngle,sweepAngle,false);
        path.transform(transform);
    }
}
