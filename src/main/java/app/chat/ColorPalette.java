/*
 * Holds lists of Integer color values. The static block builds six palettes at class load, and
 * only the eleven-entry one is kept in DEFAULT.
 */
package app.chat;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

public final class ColorPalette {
    public static final ColorPalette DEFAULT;
    /**
     * Raw List stored as given. The lists built here come from Arrays.asList, so they are fixed
     * size, and calling add or remove on them throws UnsupportedOperationException.
     */
    public final List colors;

    static {
        new ColorPalette(Arrays.asList(new Integer[]{-957596, -686759, -416706, -1784274, -9977996, -10902850, -14642227, -5414233, -8366207}));
        new ColorPalette(Arrays.asList(new Integer[]{-1739917, -1023342, -4560696, -6982195, -8812853, -10177034, -11549705, -11677471, -11684180, -8271996, -5319295, -30107, -2825897, -10929, -18611, -6190977, -7297874}));
        new ColorPalette(Arrays.asList(new Integer[]{-1074534, -749647, -3238952, -5005861, -6313766, -7288071, -8268550, -8331542, -8336444, -5908825, -3808859, -13184, -18611, -21615, -4412764, -5194043}));
        new ColorPalette(Arrays.asList(new Integer[]{-30107, -8271996, -18611, -6982195, -10177034, -1023342, -8812853, -11549705, -11677471, -11684180, -3285959, -13784, -11677471}));
        // DEFAULT is the fifth palette built, with eleven entries.
        DEFAULT = new ColorPalette(Arrays.asList(new Integer[]{-43486, -8366081, -11695873, -48791, -10011977, -16537100, -14236198, -16733060, -4142541, -19967, -16724856}));
        new ColorPalette(Arrays.asList(new Integer[]{-1787920, -10761473, -8260611, -2631721, -5970042, -42185, -3783684, -54680}));
    }

    public ColorPalette(List colors) {
        this.colors = colors;
        new Random(System.currentTimeMillis());
    }
}
