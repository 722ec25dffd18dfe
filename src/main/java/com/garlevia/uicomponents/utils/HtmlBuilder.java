/*
 * Builds an HTML string by appending to one StringBuilder, then either returns it as text or
 * parses it into a Spanned. A FontTag writes into the builder that created it. The calls must come
 * in this order: startFont, then any color, colorName or face attributes, then text, then close.
 * close hands back the builder so the chain can continue.
 */
package com.garlevia.uicomponents.utils;

import android.text.Html;
import android.text.Spanned;

import java.util.LinkedList;

public class HtmlBuilder {

    private final StringBuilder html  = new StringBuilder();
    private final LinkedList<String>  openTags = new LinkedList<String>();

    public HtmlBuilder appendChar(char c) {
        html.append(c);
        return this;
    }

    public HtmlBuilder append(String c) {
        html.append(c);
        return this;
    }

    /**
     * The tag's constructor writes "<font " immediately, before any attribute is given.
     */
    public FontTag startFont() {
        return new FontTag(this);
    }

    public Spanned toSpanned() {
        return Html.fromHtml(html.toString());
    }

    @Override
    public String toString() {
        return html.toString();
    }

    public static class FontTag extends HtmlTag {

        /**
         * Uses its own new builder, so the tag's toString yields only this tag's markup.
         */
        public FontTag() {
            this(new HtmlBuilder());
        }

        public FontTag(HtmlBuilder builder) {
            super(builder, "font");
        }

        public FontTag color(int color) {
            // Drops the alpha byte and pads the result to six hex digits. For example, 0xFFF16364
            // becomes "#F16364", and 0xFF0000FF becomes "#0000FF".
            return colorName(String.format("#%06X",  (0xFFFFFF & color)));
        }

        public FontTag colorName(String colorName) {
            builder.append(separator).append("color=\"").append(colorName).appendChar('\"');
            // The first attribute follows the space that writeOpen already wrote. Later attributes
            // get a space of their own, as in <font color="#F16364" face="serif">.
            separator = " ";
            return this;
        }

        public FontTag face(String face) {
            builder.append(separator).append("face=\"").append(face).appendChar('\"');
            separator = " ";
            return this;
        }

        public FontTag text(String text) {
            // Writing '>' ends the opening tag, so an attribute added after this call would land
            // in the content instead.
            builder.appendChar('>').append(text);
            return this;
        }

    }

    public static class HtmlTag {
        final HtmlBuilder builder;
        final String tagName;

        String separator = "";

        public HtmlTag(HtmlBuilder builder, String tagName) {
            this.builder   = builder;
            this.tagName   = tagName;
            writeOpen();
        }

        protected void writeOpen() {
            builder.appendChar('<').append(tagName).appendChar(' ');
        }

        public HtmlBuilder close() {
            // Returns the shared builder rather than the tag, so further appends continue after
            // the closing tag.
            return builder.append("</").append(tagName).appendChar('>');
        }

        @Override
        public String toString() {
            return builder.toString();
        }

    }

}
