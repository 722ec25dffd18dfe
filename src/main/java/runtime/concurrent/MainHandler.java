/*
 * Creates the single instance lazily on the first getInstance call, under the class lock. Its
 * handler posts work to the main thread's looper.
 */
package runtime.concurrent;

import android.os.Handler;
import android.os.Looper;

/**
 * One shared handler on the main thread.
 */
public final class MainHandler {
    private static MainHandler instance;

    public final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized MainHandler getInstance() {
        if (instance == null) {
            instance = new MainHandler();
        }
        return instance;
    }
}
