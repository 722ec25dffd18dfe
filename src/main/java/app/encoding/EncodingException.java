/*
 * Unchecked exception carrying a message and, through the second constructor, an underlying cause.
 */
package app.encoding;

public final class EncodingException extends RuntimeException {
    public EncodingException(String str) {
        super(str);
    }

    public EncodingException(String str, Throwable th) {
        super(str, th);
    }
}
