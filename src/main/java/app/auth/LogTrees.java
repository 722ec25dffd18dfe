package app.auth;

import timber.log.Timber;

/**
 * Plants MessengerSdk's log tree. Written in Java: the jetified Timber class lists no Tree member
 * class, which Kotlin needs to read Timber.plant.
 */
public final class LogTrees {
    private LogTrees() {
    }

    public static void plant(LogTree tree) {
        Timber.plant(tree);
    }
}
