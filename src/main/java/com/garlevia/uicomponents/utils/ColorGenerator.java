package com.garlevia.uicomponents.utils;

import com.garlevia.uicomponents.drawable.Palette;

/**
 * Color choice for generated images.
 */
public class ColorGenerator {

    /**
     * The colors of avatar initials, the same as Palette.AvatarColors.
     */
    public static class AvatarColors {

        public static int colorFor(Object key) {
            return Palette.AvatarColors.colorFor(key);
        }
    }
}
