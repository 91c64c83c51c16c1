package app.network5;

import com.minonia.android.util.Logger;

/**
 * Utility class to create a ContentUploadClient with the provided Logger
 *
 */
public final class WrappingProvider implements factories.Factory {

    private final providers.Provider<Logger> utilProvider;

    /**
     * The provider is stored as given and only queried in get().
     */
    public WrappingProvider(final providers.Provider<Logger> provider){
        utilProvider = provider;
    }

    @Override
    public Object get() {
        // A Logger is fetched on each call, so every client gets whatever the provider returns at
        // that time.
        final Logger util = utilProvider.get();
        return new ContentUploadClient(util);
    }
}
