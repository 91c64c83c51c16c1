/*
 * Dagger factory that fetches a Logger from its provider on each get() call and builds a new
 * PictureHelper with it.
 */
package bitmap;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PictureHelperFactory implements Factory<PictureHelper> {
    private final Provider<Logger> loggerProvider;

    public PictureHelperFactory(Provider<Logger> loggerProvider) {
        this.loggerProvider = loggerProvider;
    }

    @Override
    public PictureHelper get() {
        Logger logger = loggerProvider.get();
        return new PictureHelper(logger);
    }
}
