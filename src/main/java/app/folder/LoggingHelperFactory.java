package app.folder;

import com.minonia.android.util.Logger;

/**
 * Despite its name, this factory returns a new WakeLockHelper.
 */
public final class LoggingHelperFactory implements d10.d_2 {

    private final e10.a_2<Logger> loggerProvider;

    public LoggingHelperFactory(e10.a_2<Logger> loggerProvider) {
        this.loggerProvider = loggerProvider;
    }

    @Override
    public Object get() {
        return new WakeLockHelper(loggerProvider.get());
    }
}
