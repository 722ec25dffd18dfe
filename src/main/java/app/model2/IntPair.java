/*
 * An immutable pair of ints; the shared DEFAULT holds first 0 and second 1.
 */
package app.model2;

public final class IntPair {
    public static final IntPair DEFAULT = new IntPair(0, 1);

    public final int first;
    public final int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
