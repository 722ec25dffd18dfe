/*
 * Checked exception that pairs a message with the cause that triggered it.
 */
package app.camera2;

public final class ConfigException extends Exception {
    public ConfigException(String message, Throwable cause) {
        super(message, cause);
    }
}
