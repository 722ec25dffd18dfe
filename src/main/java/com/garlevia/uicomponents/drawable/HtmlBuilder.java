/*
 * Builds an HTML string in one buffer and converts it with Html.fromHtml. font() starts a
 * FontBuilder that writes "<font " at once; the caller then adds attributes with color, colorName
 * or face, calls text to end the opening tag and write content, and calls closeTag to write
 * "</font>" and get the HtmlBuilder back. Calls must come in that order, and text and values are
 * appended without escaping. For example, font().color(0xFF2093CD).text("Hi").closeTag() appends
 * <font color="#2093CD">Hi</font>.
 */
package com.garlevia.uicomponents.drawable;

import android.text.Html;
import android.text.Spanned;

import androidx.annotation.ColorInt;

import java.util.LinkedList;

public class HtmlBuilder {

    private final StringBuilder buffer;
    private final LinkedList<String> openTags;

    public HtmlBuilder() {
        this.buffer = new StringBuilder();
        this.openTags = new LinkedList<>();
    }

    public HtmlBuilder append(char ch) {
        buffer.append(ch);
        return this;
    }

    public HtmlBuilder append(String str) {
        buffer.append(str);
        return this;
    }

    public HtmlBuilder.FontBuilder font() {
        return new FontBuilder(this);
    }

    public Spanned toSpanned() {
        return Html.fromHtml(buffer.toString());
    }

    @Override
    public String toString() {
        return buffer.toString();
    }

    public static class TagBuilder {

        final HtmlBuilder builder;
        final String tagName;
        /**
         * openTag already ends with a space, so the first attribute needs no separator and each
         * later one gets a single space.
         */
        String separator = "";

        public TagBuilder(HtmlBuilder builder, String tagName) {
            this.builder = builder;
            this.tagName = tagName;
            openTag();
        }

        protected void openTag() {
            builder.append('<')
                    .append(tagName)
                    .append(' ');
        }

        public HtmlBuilder closeTag() {
            return builder.append("</").append(tagName).append('>');
        }

        @Override
        public String toString() {
            return builder.toString();
        }

    }

    public static class FontBuilder extends TagBuilder {

        public FontBuilder() {
            this(new HtmlBuilder());
        }

        public FontBuilder(HtmlBuilder builder) {
            super(builder, "font");
        }

        public FontBuilder color(@ColorInt int color) {
            // Masks off the alpha byte and prints six hex digits; 0xFF2093CD becomes "#2093CD".
            return colorName(String.format("#%06X", 0xFFFFFF & color));
        }

        public FontBuilder colorName(String color) {
            builder.append(separator).append("color=\"")
                    .append(color).append('"');

            separator = " ";
            return this;
        }

        public FontBuilder face(String face) {
            builder.append(separator).append("face=\"")
                    .append(face).append('"');

            separator = " ";
            return this;
        }

        /**
         * Writes '>' to end the opening tag; attribute calls after this would land inside the
         * text.
         */
        public FontBuilder text(String text) {
            builder.append('>').append(text);
            return this;
        }
    }
}
