package com.garlevia.uicomponents.label;

/**
 * The round initials avatar under the name some views import; drawn by
 * drawable.AvatarDrawable and made by avatar.AvatarDrawable.builder().
 */
public class LabelDrawable extends com.garlevia.uicomponents.graphics.AvatarDrawable {

    protected LabelDrawable(String text, int color, int width, int height, int fontSize) {
        super(text, color, width, height, fontSize);
    }
}
