package com.garlevia.uicomponents.graphics;

/**
 * The round initials avatar under the name some views import; drawn by
 * drawable.AvatarDrawable and made by avatar.AvatarDrawable.builder().
 */
public class AvatarDrawable extends com.garlevia.uicomponents.drawable.AvatarDrawable {

    protected AvatarDrawable(String text, int color, int width, int height, int fontSize) {
        super(text, color, width, height, fontSize);
    }
}
