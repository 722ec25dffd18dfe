/*
 * Holds fixed lists of ARGB colors as static palettes and picks one color per key by hashing, so
 * the same hash code always gives the same color from a given list. primaryPalette is built in its
 * field initializer, and the rest are set in the static block, where WARM_PALETTE and WARM are
 * pointed at the warmPalette object. AvatarColors sends every lookup through primaryPalette.
 */
package com.garlevia.uicomponents.drawable;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class Palette {

    /**
     * Static initializers run in textual order, so this palette exists before the static block
     * runs and before AvatarColors can use it.
     */
    public static Palette primaryPalette = Palette.of(Arrays.asList(
            0xFFF16364,
            0xFFF58559,
            0xFFF9A43E,
            0xFFE4C62E,
            0xFF67BF74,
            0xFF59A2BE,
            0xFF2093CD,
            0xFFAD62A7,
            0xFF805781
    ));

    public static Palette darkPalette;

    public static Palette lightPalette;

    public static Palette accentPalette;

    public static Palette warmPalette;

    public static Palette coolPalette;

    /**
     * warmPalette under the names some screens use; set with it in the static block.
     */
    public static Palette WARM_PALETTE;

    public static Palette WARM;


    private final List<Integer> colors;
    private final Random random;

    static {
        darkPalette = Palette.of(Arrays.asList(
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
        ));

        lightPalette = Palette.of(Arrays.asList(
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
        ));

        accentPalette = Palette.of(Arrays.asList(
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
                0xFF4DD0E1
        ));

        warmPalette = Palette.of(Arrays.asList(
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
        ));

        // These are aliases, not copies: all three names refer to one Palette, and reassigning
        // warmPalette later does not update the other two.
        WARM_PALETTE = warmPalette;
        WARM = warmPalette;

        coolPalette = Palette.of(Arrays.asList(
                0xFFE4B7F0,
                0xFF5BCAFF,
                0xFF81F3FD,
                0xFFD7D7D7,
                0xFFA4E786,
                0xFFFF5B37,
                0xFFC643FC,
                0xFFFF2A68
        ));
    }

    public static Palette of(List<Integer> colors) {
        return new Palette(colors);
    }

    private Palette(List<Integer> colors) {
        // The list is stored as given, not copied.
        this.colors = colors;
        this.random = new Random(System.currentTimeMillis());
    }

    // Picks a stable color for the key from its hash code.
    public int colorFor(Object key) {
        // hashCode % size can be negative, hence abs; a hash of -10 with the 9 primary colors
        // gives -10 % 9 = -1, abs 1, color 0xFFF58559. An empty list makes % throw
        // ArithmeticException, and a null key throws NullPointerException.
        return colors.get(Math.abs(key.hashCode() % colors.size()));
    }

    /**
     * The colors of avatar initials: a stable color per name, from primaryPalette.
     */
    public static class AvatarColors {

        /**
         * getColor and colorForName delegate here, so all three return the same color for the same
         * key.
         */
        public static int colorFor(Object key) {
            return primaryPalette.colorFor(key);
        }

        public static int getColor(Object key) {
            return colorFor(key);
        }

        public static int colorForName(String name) {
            return colorFor(name);
        }
    }
}
