/*
 * Immutable set of four corner sizes, plus a shared zero-size corner.
 */
package material.button;

import shape.AbsoluteCornerSize;
import shape.CornerSize;

public final class ButtonCorners {

    public static final AbsoluteCornerSize zeroCorner = new AbsoluteCornerSize(0.0f);
    public final CornerSize topLeft;
    public final CornerSize topRight;
    public final CornerSize bottomLeft;
    public final CornerSize bottomRight;

    /**
     * Arguments run top-left, bottom-right, top-right, bottom-left, not field order, so callers
     * must pass them in that sequence.
     */
    public ButtonCorners(CornerSize topLeft, CornerSize bottomRight, CornerSize topRight,
                         CornerSize bottomLeft) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
    }

}
