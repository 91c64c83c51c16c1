/*
 * Logging contract whose methods take a tag, a message with format arguments and return an int;
 * the debug and error defaults just forward to d and e unchanged.
 */
package app.network.converter;

public interface Logger {
    int d(String tag, String message, Object... args);

    int e(String tag, String message, Object... args);

    int e(String tag, String message, Throwable throwable, Object... args);

    default int debug(String tag, String message, Object... args) {
        return d(tag, message, args);
    }

    default int error(String tag, String message, Object... args) {
        return e(tag, message, args);
    }

    /**
     * The throwable overload must stay distinct so a Throwable isn't swallowed into the varargs.
     */
    default int error(String tag, String message, Throwable throwable, Object... args) {
        return e(tag, message, throwable, args);
    }
}
