/*
 * Holds lists of ARGB color ints and picks one per object from its hashCode, so equal hashes
 * always get the same color. Six ready-made palettes are public static instances built through
 * create at class load. AvatarColorProvider does not use these lists; it forwards to a palette
 * class in the drawable package.
 */
package com.garlevia.uicomponents.utils;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class ColorPalette {

    /**
     * The list is used as given. colorFor takes the remainder by its size, so an empty list makes
     * colorFor throw ArithmeticException.
     */
    private final List<Integer> colors;
    private final Random random;

    public static ColorPalette create(List<Integer> colors) {
        return new ColorPalette(colors);
    }

    // Same object hash always maps to the same color.
    public int colorFor(Object obj) {
        // The remainder is taken before Math.abs, so the index always falls inside the list. For
        // example, a hash of -20 with the nine warm colors gives -20 % 9 = -2, then abs gives 2,
        // which picks the third color.
        return colors.get(Math.abs(obj.hashCode() % colors.size()));
    }

    private ColorPalette(List<Integer> colors) {
        this.colors = colors;
        random = new Random(System.currentTimeMillis());
    }

    /**
     * Nine colors, so warm indexes run from 0 to 8.
     */
    public static ColorPalette warmPalette = create(Arrays.asList(new Integer[] {
        0xFFF16364,
        0xFFF58559,
        0xFFF9A43E,
        0xFFE4C62E,
        0xFF67BF74,
        0xFF59A2BE,
        0xFF2093CD,
        0xFFAD62A7,
        0xFF805781
    }));

    /**
     * Seventeen colors.
     */
    public static ColorPalette coolPalette = create(Arrays.asList(new Integer[] {
        0xFFE57373,
        0xFFF06292,
        0xFFBA68C8,
        0xFF9575CD,
        0xFF7986CB,
        0xFF64B5F6,
        0xFF4FC3F7,
        0xFF4DD0E1,
        0xFF4DB6AC,
        0xFF81C784,
        0xFFAED581,
        0xFFFF8A65,
        0xFFD4E157,
        0xFFFFD54F,
        0xFFFFB74D,
        0xFFA1887F,
        0xFF90A4AE
    }));

    /**
     * Sixteen colors.
     */
    public static ColorPalette pastelPalette = create(Arrays.asList(new Integer[] {
            0xFFEF9A9A,
            0xFFF48FB1,
            0xFFCE93D8,
            0xFFB39DDB,
            0xFF9FA8DA,
            0xFF90CAF9,
            0xFF81D4FA,
            0xFF80DEEA,
            0xFF80CBC4,
            0xFFA5D6A7,
            0xFFC5E1A5,
            0xFFFFCC80,
            0xFFFFB74D,
            0xFFFFAB91,
            0xFFBCAAA4,
            0xFFB0BEC5
    }));

    /**
     * Thirteen entries, with 0xFF4DD0E1 listed twice, so that color is returned for two of the
     * thirteen possible remainders.
     */
    public static ColorPalette vividPalette = create(Arrays.asList(new Integer[] {
            0xFFFF8A65,
            0xFF81C784,
            0xFFFFB74D,
            0xFF9575CD,
            0xFF64B5F6,
            0xFFF06292,
            0xFF7986CB,
            0xFF4FC3F7,
            0xFF4DD0E1,
            0xFF4DB6AC,
            0xFFCDDC39,
            0xFFFFCA28,
            0xFF4DD0E1,
    }));

    /**
     * Eleven colors.
     */
    public static ColorPalette earthPalette = create(Arrays.asList(new Integer[] {
            0xFFFF5622,
            0xFF8057FF,
            0xFF4D88FF,
            0xFFFF4169,
            0xFF673AB7,
            0xFF03A9F4,
            0xFF26C6DA,
            0xFF00AC7C,
            0xFFC0CA33,
            0xFFFFB201,
            0xFF00CC88
    }));

    /**
     * Eight colors.
     */
    public static ColorPalette neutralPalette = create(Arrays.asList(new Integer[] {
            0xFFE4B7F0,
            0xFF5BCAFF,
            0xFF81F3FD,
            0xFFD7D7D7,
            0xFFA4E786,
            0xFFFF5B37,
            0xFFC643FC,
            0xFFFF2A68
    }));

    /**
     * The colors of avatar initials, the same as Palette.AvatarColors.
     */
    public static class AvatarColorProvider {

        /**
         * The result depends only on Palette.AvatarColors, not on any list in this class.
         */
        public static int colorFor(Object key) {
            return com.garlevia.uicomponents.drawable.Palette.AvatarColors.colorFor(key);
        }
    }
}
