package app.rcs;

import android.content.ContentResolver;
import android.content.ContentValues;

import mime.PathResolver;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.messageminder.ThreadIdResolver;
import com.minonia.mobilecomponents.android.messageminder.rcs.Equivalences;
import dagger.internal.Factory;
import filestreams.FileStreamFactory;
import uri.UriUtils;
import settings.AppSettings;

/**
 * Wires RcsMessageProvider with a fresh instance of each dependency on every get(). The only
 * exception is the ContentValues provider, which is handed over as is.
 */
public final class RcsMessageProviderFactory implements Factory {

    private final inject.Provider<Logger> utilsProvider;

    private final inject.Provider<ContentResolver> resolverProvider;

    private final inject.Provider<UriUtils> contentUriProvider;

    private final inject.Provider<ContentValues> valuesProvider;

    private final inject.Provider<AppSettings> attachmentFactoryProvider;

    private final inject.Provider<ThreadIdResolver> messageStoreProvider;

    private final inject.Provider<RcsSettings> settingsProvider;

    private final inject.Provider<FileStreamFactory> capabilitiesProvider;

    private final inject.Provider<Equivalences> equivalencesProvider;

    private final inject.Provider<MessageStateStore> attachmentPolicyProvider;

    private final inject.Provider<PathResolver> partStoreProvider;

    private final inject.Provider<RcsThreadHelper> threadResolverProvider;

    public RcsMessageProviderFactory(inject.Provider<Logger> utilsProvider, inject.Provider<ContentResolver> resolverProvider, inject.Provider<UriUtils> contentUriProvider, inject.Provider<ContentValues> valuesProvider, inject.Provider<AppSettings> attachmentFactoryProvider, inject.Provider<ThreadIdResolver> messageStoreProvider, inject.Provider<RcsSettings> settingsProvider, inject.Provider<FileStreamFactory> capabilitiesProvider, inject.Provider<Equivalences> equivalencesProvider, inject.Provider<MessageStateStore> attachmentPolicyProvider, inject.Provider<PathResolver> partStoreProvider, inject.Provider<RcsThreadHelper> threadResolverProvider) {
        this.utilsProvider = utilsProvider;
        this.resolverProvider = resolverProvider;
        this.contentUriProvider = contentUriProvider;
        this.valuesProvider = valuesProvider;
        this.attachmentFactoryProvider = attachmentFactoryProvider;
        this.messageStoreProvider = messageStoreProvider;
        this.settingsProvider = settingsProvider;
        this.capabilitiesProvider = capabilitiesProvider;
        this.equivalencesProvider = equivalencesProvider;
        this.attachmentPolicyProvider = attachmentPolicyProvider;
        this.partStoreProvider = partStoreProvider;
        this.threadResolverProvider = threadResolverProvider;
    }

    @Override
    public Object get() {
        // ContentValues are created per use, so the provider itself is passed on.
        return new RcsMessageProvider(this.utilsProvider.get(), this.resolverProvider.get(), this.contentUriProvider.get(), this.valuesProvider, this.attachmentFactoryProvider.get(), this.messageStoreProvider.get(), this.settingsProvider.get(), this.capabilitiesProvider.get(), this.equivalencesProvider.get(), this.attachmentPolicyProvider.get(), this.partStoreProvider.get(), this.threadResolverProvider.get());
    }
}
