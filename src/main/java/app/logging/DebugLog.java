package app.logging;

import timber.log.Timber;

/**
 * Written from its callers in the visitor-chat SDK (app/socket): its debug log, which goes to the
 * SDK's Timber trees.
 */
public final class DebugLog {
    public static final DebugLog INSTANCE = new DebugLog();

    public void d(String message) {
        Timber.d("%s", message);
    }
}
