package stacktrace;

/**
 * Trims a stack trace.
 */
public interface StackTraceFilter {
    /**
     * The implementations here may return the argument itself when nothing is cut.
     */
    StackTraceElement[] trim(StackTraceElement[] stackTrace);
}
