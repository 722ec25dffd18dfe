/*
 * A mutable holder of a Size and a count. EMPTY is one shared instance with a null size and a zero
 * count, and its fields can still be reassigned.
 */
package app.model2;

import android.util.Size;

public final class SizeInfo {
    public Size size;
    public int count;

    public SizeInfo(Size size, int count) {
        this.size = size;
        this.count = count;
    }

    public SizeInfo() {}

    public static final SizeInfo EMPTY;

    static {
        SizeInfo info = new SizeInfo();
        info.size = null;
        info.count = 0;
        EMPTY = info;
    }
}
