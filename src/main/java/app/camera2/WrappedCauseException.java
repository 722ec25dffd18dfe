/*
 * Checked exception that carries only a cause. Per Exception(Throwable), the cause's toString
 * becomes the message when the cause is non-null.
 */
package app.camera2;

public final class WrappedCauseException extends Exception {
    public WrappedCauseException(Throwable cause) {
        super(cause);
    }
}
