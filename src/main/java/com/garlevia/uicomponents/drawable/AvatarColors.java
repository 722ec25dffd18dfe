package com.garlevia.uicomponents.drawable;

/**
 * The colors of avatar initials, the same as Palette.AvatarColors.
 */
public class AvatarColors {

    public static final Palette DEFAULT = Palette.primaryPalette;

    public static int getColorForName(String name) {
        return Palette.AvatarColors.colorFor(name);
    }
}
