package com.garlevia.uicomponents.avatar;

import com.garlevia.uicomponents.label.LabelDrawable;

/**
 * The round initials avatar (drawn by drawable.AvatarDrawable). It extends the other names that
 * callers import for it, so what builder() makes fits all of them:
 * builder().beginConfig().width(w).height(h).fontSize(s).endConfig().build(text, color).
 */
public class AvatarDrawable extends LabelDrawable {

    private AvatarDrawable(Builder builder, String text, int color) {
        super(text, color, builder.width, builder.height, builder.fontSize);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        private int width = -1;
        private int height = -1;
        private int fontSize = -1;

        private Builder() {
        }

        public Builder beginConfig() {
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder fontSize(int fontSize) {
            this.fontSize = fontSize;
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        public AvatarDrawable build(String text, int color) {
            return new AvatarDrawable(this, text, color);
        }
    }
}
