/*
 * Enumerates six content kinds, each holding its string form in value.
 */
package app.model;

public enum ContentType {
    TEXT("text"),
    HTML("html"),
    ORDERED_LIST("orderedList"),
    UNORDERED_LIST("unorderedList"),
    FILE("file"),
    IMAGE("image");

    public final String value;

    private ContentType(String str) {
        this.value = str;
    }

}
