/*
 * A plain holder of a public string and a public flag that keeps Object's identity-based equality.
 */
package app.model;

public final class ValueFlag {

    public String value;

    public boolean enabled;
}
