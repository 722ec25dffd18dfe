/*
 * Supplies one value on demand through get, typed only as Object.
 */
package app.functional;

public interface ValueProvider {
    Object get();
}
