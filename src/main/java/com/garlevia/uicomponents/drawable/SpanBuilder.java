package com.garlevia.uicomponents.drawable;

/**
 * HtmlBuilder whose font tag is written with the shorter names the screens use:
 * font().append(colorName).text(text).toSpanned() writes <font color="...">text</font> and goes
 * back to the builder; the builder's own toSpanned() gives the Spanned.
 */
public class SpanBuilder extends HtmlBuilder {

    @Override
    public SpanBuilder.FontSpan font() {
        return new FontSpan(this);
    }

    public static class FontSpan extends HtmlBuilder.FontBuilder {

        public FontSpan(HtmlBuilder builder) {
            super(builder);
        }

        /**
         * The font color, as a color name or "#RRGGBB".
         */
        public FontSpan append(String color) {
            colorName(color);
            return this;
        }

        @Override
        public FontSpan text(String text) {
            super.text(text);
            return this;
        }

        /**
         * Closes the font tag and returns the builder.
         */
        public HtmlBuilder toSpanned() {
            return closeTag();
        }
    }
}
