/*
 * Mutable holder for a single string that stays null until assigned.
 */
package app.media2;

public final class StringHolder {
    public String text;
}
