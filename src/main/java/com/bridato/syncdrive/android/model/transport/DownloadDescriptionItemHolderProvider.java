package com.bridato.syncdrive.android.model.transport;

import com.bridato.syncdrive.android.model.util.AppPreferenceManager;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.minonia.android.util.Logger;

/**
 * Factory that creates a new holder on every get(), so each caller gets its own list and state
 * unless the injector caches it.
 */
public final class DownloadDescriptionItemHolderProvider implements app.callback3.InstanceFactory {
    private final javax.inject.Provider<Logger> logProvider;
    private final javax.inject.Provider<AppPreferenceManager> fileStoreProvider;
    private final javax.inject.Provider<DateAndUrlConverter> fileNameProviderProvider;

    /**
     * Parameter order is log, converter, preferences, which differs from the field order; the
     * holder constructor takes them in this same order.
     */
    public DownloadDescriptionItemHolderProvider(javax.inject.Provider<Logger> logProvider,
                                                 javax.inject.Provider<DateAndUrlConverter> fileNameProviderProvider,
                                                 javax.inject.Provider<AppPreferenceManager> fileStoreProvider) {
        super();
        this.logProvider = logProvider;
        this.fileNameProviderProvider = fileNameProviderProvider;
        this.fileStoreProvider = fileStoreProvider;
    }

    @Override
    public Object get() {
        return new DownloadDescriptionItemHolder(logProvider.get(), fileNameProviderProvider.get(),
                fileStoreProvider.get());
    }
}
