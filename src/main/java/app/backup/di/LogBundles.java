package app.backup.di;

import android.os.Bundle;

import com.minonia.android.util.Logger;

public final class LogBundles {
	/**
	 * Logs at debug level and always returns a new, empty Bundle, whatever is logged.
	 */
	public static Bundle logAndCreateBundle(Logger logger, String str, String str2, Object[] objArr) {
        logger.debug(str, str2, objArr);
        return new Bundle();
    }
}
