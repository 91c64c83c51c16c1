/*
 * Writes a debug log entry through the given logger, then returns a new empty Bundle unrelated to
 * the logged data.
 */
package app.backup.di;

import android.os.Bundle;

import com.minonia.android.util.Logger;

public final class LogBundles {
	public static Bundle logAndCreateBundle(Logger logger, String tag, String message, Object[] params) {
        logger.debug(tag, message, params);
        return new Bundle();
    }
}
