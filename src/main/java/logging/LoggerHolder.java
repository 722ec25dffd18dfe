package logging;

import timber.log.Timber;

/**
 * Written from its callers in the visitor-chat SDK's socket (PacketHandler): its debug log, which
 * goes to the SDK's Timber trees.
 */
public final class LoggerHolder {
    public static final LoggerHolder logger = new LoggerHolder();

    public void debug(Object... args) {
        StringBuilder message = new StringBuilder();
        for (Object arg : args) {
            message.append(arg);
        }
        Timber.d("%s", message);
    }
}
