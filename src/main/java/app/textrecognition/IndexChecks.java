/*
 * Throws IndexOutOfBoundsException when a to-index exceeds a size; equality passes, so
 * checkToIndex(5, 5) succeeds and checkToIndex(6, 5) throws.
 */
package app.textrecognition;

import support.StringUtils;

public abstract class IndexChecks {
    public static final void checkToIndex(int i, int i2) {
        if (i > i2) {
            throw new IndexOutOfBoundsException(StringUtils.concat("toIndex (", i, ") is greater than size (", i2, ")."));
        }
    }
}
