/*
 * Dagger factory that builds a new ContentUploadClient on each get() call, passing it the Logger
 * the injected provider supplies at that moment.
 */
package app.network5;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.nornelin.upload.transport.ContentUploadClient;

/**
 * Utility class to create a ContentUploadClient with the provided Logger
 *
 */
public final class WrappingProvider implements dagger.internal.Factory {

    private final javax.inject.Provider<Logger> utilProvider;

    public WrappingProvider(final javax.inject.Provider<Logger> provider){
        utilProvider = provider;
    }

    @Override
    public Object get() {
        // The provider is asked again on every call, so whether callers share one Logger depends
        // on that provider.
        final Logger util = utilProvider.get();
        return new ContentUploadClient(util);
    }
}
