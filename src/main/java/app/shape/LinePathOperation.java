/*
 * Path step that appends a straight line to (pointX, pointY) in local coordinates, by mapping the
 * path back through the inverted transform, adding the line, then mapping the path forward again.
 */
package app.shape;

import android.graphics.Matrix;
import android.graphics.Path;

public final class LinePathOperation extends PathOperation {
   public float pointX;
    public float pointY;

    @Override
    public final void applyToPath(Matrix transform, Path path) {
        Matrix inverse = scratchMatrix;
        transform.invert(inverse);
        path.transform(inverse);
        path.lineTo(pointX, pointY);
        path.transform(transform);
    }

}
