/*
 * Implemented by anything that takes a ShapeAppearanceModel through this setter.
 */
package app.shape;

import androidx.annotation.NonNull;

public interface ShapeAppearanceTarget {

    void setShapeAppearanceModel(@NonNull ShapeAppearanceModel shapeAppearanceModel);
}
