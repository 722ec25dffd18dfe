/*
 * Base for one step of a shape path; scratchMatrix is per-instance storage for the inverted
 * transform in applyToPath.
 */
package app.shape;

import android.graphics.Matrix;
import android.graphics.Path;

public abstract class PathOperation {
    public final Matrix scratchMatrix = new Matrix();
    public abstract void applyToPath(Matrix transform , Path path);
}
