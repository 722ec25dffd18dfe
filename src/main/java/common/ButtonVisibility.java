package common;

// Written from its callers in the visitor-chat SDK: the ordinals (from 1) of an int-coded enum.
public final class ButtonVisibility {
    private ButtonVisibility() {
    }

    public static int[] toIntArray(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    /** The ordinal (from 0) of the constant with the given code. */
    public static int ordinalOf(int code) {
        return code - 1;
    }
}
