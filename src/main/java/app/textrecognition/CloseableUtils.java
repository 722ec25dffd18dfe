/*
 * Closes a Closeable while an earlier Throwable is pending, adding any close failure to it as
 * suppressed; a null closeable does nothing, and with no cause close errors propagate unchanged.
 */
package app.textrecognition;

import java.io.Closeable;
import java.io.IOException;

import kotlin.ExceptionsKt;

public abstract class CloseableUtils {
    public static final void closeWithCause(Closeable closeable, Throwable th) throws IOException {
        if (closeable != null) {
            if (th == null) {
                closeable.close();
                return;
            }
            try {
                closeable.close();
            } catch (Throwable th2) {
                ExceptionsKt.addSuppressed(th, th2);
            }
        }
    }
}
