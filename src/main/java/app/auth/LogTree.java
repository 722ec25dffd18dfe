package app.auth;

import android.util.Log;

import timber.log.Timber;

/**
 * Written from its callers in MessengerSdk: logs the SDK's Timber calls to Android's log.
 */
public final class LogTree extends Timber.Tree {
    public final int kind;

    public LogTree(int kind) {
        this.kind = kind;
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        Log.println(priority, tag == null ? "MessengerSdk" : tag, t == null ? message : message + "\n" + Log.getStackTraceString(t));
    }
}
