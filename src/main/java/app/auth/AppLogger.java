/*
 * A Timber tree whose behaviour is chosen by the int type. With type 1, the debug, info, verbose
 * and warn helpers forward each call to every tree in Timber.forest(). Any other type routes the
 * call to the three-argument log with a fixed priority. That log clears the per-thread tag, drops
 * empty messages and formats the message with its arguments; it then stops for type 0 and throws
 * AssertionError for any other type. Timber's own four-argument hook only null-checks the message.
 */
package app.auth;

import kotlin.jvm.internal.Intrinsics;

import timber.log.Timber;

import java.util.Arrays;
import java.util.List;

public final class AppLogger extends Timber.Tree {
    /**
     * Fixed at construction: 1 forwards to the forest, 0 is handled silently by log, and any other
     * value throws AssertionError once a helper reaches log.
     */
    public final int type;
    /**
     * Per-thread tag slot. Nothing in this class stores a value in it; log only removes one if
     * present.
     */
    public final ThreadLocal localTag;

    public AppLogger(int type) {
        this.type = type;
        this.localTag = new ThreadLocal<>();
    }

    public void debug(String message, Object... args) {
        switch (type) {
            case 1:
                {
                    // Forwards to every registered logger.
                    Intrinsics.checkNotNullParameter(args, "args");
                    List<Timber.Tree> trees = Timber.forest();
                    for (Timber.Tree tree : trees) {
                        // Each tree gets its own copy of the argument array, so no tree shares the
                        // caller's array.
                        tree.d(message, Arrays.copyOf(args, args.length));
                    }
                    return;
                }
            default:
                Intrinsics.checkNotNullParameter(args, "args");
                // debug uses priority 3; info, verbose and warn follow the same path with 4, 2 and
                // 5.
                log(3, message, Arrays.copyOf(args, args.length));
                return;
        }
    }

    public void info(String message, Object... args) {
        switch (type) {
            case 1:
                {
                    Intrinsics.checkNotNullParameter(args, "args");
                    List<Timber.Tree> trees = Timber.forest();
                    for (Timber.Tree tree : trees) {
                        tree.i(message, Arrays.copyOf(args, args.length));
                    }
                    return;
                }
            default:
                Intrinsics.checkNotNullParameter(args, "args");
                log(4, message, Arrays.copyOf(args, args.length));
                return;
        }
    }

    public final void log(int priority, String message, Object... args) {
        ThreadLocal localTag = this.localTag;
        if ((String) localTag.get() != null) {
            localTag.remove();
        }
        // An empty message returns here before any formatting, even when arguments are given, so
        // debug("", 1) ends at this line.
        if (message.length() == 0) {
            return;
        }
        // Formatting only when arguments exist means a message such as "50%" with no args never
        // reaches String.format, where the lone % would throw. With args, "id %d" and 7 become "id
        // 7", and a mismatched specifier throws from here.
        if (args.length != 0) {
            Object[] copiedArgs = Arrays.copyOf(args, args.length);
            message = String.format(message, Arrays.copyOf(copiedArgs, copiedArgs.length));
        }
        // The type 1 helpers return before calling log, so this switch sees type 1 only through a
        // direct call to log.
        switch (type) {
            case 0:
                Intrinsics.checkNotNullParameter(message, "message");
                return;
            default:
                Intrinsics.checkNotNullParameter(message, "message");
                throw new AssertionError();
        }
    }

    /**
     * Where Timber hands this tree a line: type 0 keeps nothing of it, as its log above.
     */
    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        Intrinsics.checkNotNullParameter(message, "message");
    }

    /**
     * The fixed text "SocketController" is used as the message for every call, with args as its
     * format arguments. Since that text has no specifiers, String.format ignores the args in the
     * default path.
     */
    public void verbose(Object... args) {
        switch (type) {
            case 1:
                {
                    Intrinsics.checkNotNullParameter(args, "args");
                    List<Timber.Tree> trees = Timber.forest();
                    for (Timber.Tree tree : trees) {
                        tree.v("SocketController", Arrays.copyOf(args, args.length));
                    }
                    return;
                }
            default:
                Intrinsics.checkNotNullParameter(args, "args");
                log(2, "SocketController", Arrays.copyOf(args, args.length));
                return;
        }
    }

    public void warn(String message, Object... args) {
        switch (type) {
            case 1:
                {
                    Intrinsics.checkNotNullParameter(args, "args");
                    List<Timber.Tree> trees = Timber.forest();
                    for (Timber.Tree tree : trees) {
                        tree.w(message, Arrays.copyOf(args, args.length));
                    }
                    return;
                }
            default:
                Intrinsics.checkNotNullParameter(args, "args");
                log(5, message, Arrays.copyOf(args, args.length));
                return;
        }
    }
}
