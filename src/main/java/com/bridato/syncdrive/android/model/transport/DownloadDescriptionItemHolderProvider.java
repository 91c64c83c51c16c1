/*
 * A Dagger factory that builds a new DownloadDescriptionItemHolder on each get() from its Logger,
 * DateAndUrlConverter and PreferenceManager2 providers. It keeps no instance between calls.
 */
package com.bridato.syncdrive.android.model.transport;

import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.minonia.android.util.Logger;

public final class DownloadDescriptionItemHolderProvider implements dagger.internal.Factory {
    private final javax.inject.Provider<Logger> logProvider;
    private final javax.inject.Provider<PreferenceManager2> fileStoreProvider;
    private final javax.inject.Provider<DateAndUrlConverter> fileNameProviderProvider;

    public DownloadDescriptionItemHolderProvider(javax.inject.Provider<Logger> logProvider,
                                                 javax.inject.Provider<DateAndUrlConverter> fileNameProviderProvider,
                                                 javax.inject.Provider<PreferenceManager2> fileStoreProvider) {
        super();
        this.logProvider = logProvider;
        this.fileNameProviderProvider = fileNameProviderProvider;
        this.fileStoreProvider = fileStoreProvider;
    }

    @Override
    public Object get() {
        // Returns Object because the raw Factory interface is implemented, so callers cast the
        // result. The three providers are resolved left to right in constructor-argument order,
        // logger first.
        return new DownloadDescriptionItemHolder(logProvider.get(), fileNameProviderProvider.get(),
                fileStoreProvider.get());
    }
}
