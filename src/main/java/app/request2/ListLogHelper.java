/*
 * Logs a debug message with its arguments and returns a new, empty, raw ArrayList.
 */
package app.request2;

import com.minonia.android.util.Logger;

import java.util.ArrayList;

public final class ListLogHelper {
    public static ArrayList newLoggedList(Logger logger, String what, String msg, Object[] params) {
        logger.debug(what, msg, params);
        return new ArrayList<>();
    }
}
