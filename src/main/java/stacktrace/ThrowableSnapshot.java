/*
 * Captures a throwable's localized message, class name and filtered stack trace, then recurses
 * through getCause so the whole cause chain is copied with the same filter.
 */
package stacktrace;

public class ThrowableSnapshot {
    public final String message;
    public final String className;
    public final StackTraceElement[] stackTrace;
    public final ThrowableSnapshot cause;

    public ThrowableSnapshot(Throwable throwable, StackTraceFilter filter) {
        this.message = throwable.getLocalizedMessage();
        this.className = throwable.getClass().getName();
        this.stackTrace = filter.trim(throwable.getStackTrace());
        Throwable cause = throwable.getCause();
        this.cause = cause != null ? new ThrowableSnapshot(cause, filter) : null;
    }
}
