/*
 * One-method interface that produces a string from two string arguments.
 */
package app.measurement;

public interface StringResolver {
    String resolve(String hexDigits, String version);
}
