/*
 * Dagger factory that creates a new PlayNowTaskState, with the logger from its provider, on every
 * get call.
 */
package app.playnow;

import dagger.internal.Factory;
import javax.inject.Provider;

import com.minonia.android.util.Logger;

public final class PlayNowTaskStateFactory implements Factory {
    private final Provider<Logger> loggerProvider;

    public PlayNowTaskStateFactory(Provider<Logger> loggerProvider) {
        this.loggerProvider = loggerProvider;
    }

    @Override
    public Object get() {
        Logger logger = this.loggerProvider.get();

        return new PlayNowTaskState(logger);
    }
}
