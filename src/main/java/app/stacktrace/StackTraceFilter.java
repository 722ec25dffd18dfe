package app.stacktrace;

/**
 * A filter for stack traces.
 */
public interface StackTraceFilter {

    /**
     * Filters the given stack trace.
     *
     * @param original The original (unfiltered) stack trace.
     * @return The filtered stack trace.
     */
    StackTraceElement[] filter(StackTraceElement[] original);
}
