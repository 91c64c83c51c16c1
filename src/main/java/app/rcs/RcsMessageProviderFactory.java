/*
 * Injection factory for RcsMessageProvider. Each get call resolves eleven of its twelve providers
 * and passes the ContentValues provider through unresolved, in the order the provider's
 * constructor expects. All dependencies come only from the providers given at construction.
 */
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

public final class RcsMessageProviderFactory implements Factory {

    /**
     * Supplies the Logger, the first constructor argument.
     */
    private final javax.inject.Provider<Logger> utilsProvider;

    private final javax.inject.Provider<ContentResolver> resolverProvider;

    private final javax.inject.Provider<UriUtils> contentUriProvider;

    private final javax.inject.Provider<ContentValues> valuesProvider;

    /**
     * Supplies AppSettings, not an attachment factory.
     */
    private final javax.inject.Provider<AppSettings> attachmentFactoryProvider;

    /**
     * Supplies the ThreadIdResolver used as the fallback thread lookup.
     */
    private final javax.inject.Provider<ThreadIdResolver> messageStoreProvider;

    private final javax.inject.Provider<RcsSettings> settingsProvider;

    /**
     * Supplies the FileStreamFactory used for attachment streams.
     */
    private final javax.inject.Provider<FileStreamFactory> capabilitiesProvider;

    private final javax.inject.Provider<Equivalences> equivalencesProvider;

    /**
     * Supplies the MessageStateStore.
     */
    private final javax.inject.Provider<MessageStateStore> attachmentPolicyProvider;

    private final javax.inject.Provider<PathResolver> partStoreProvider;

    /**
     * Supplies the RcsThreadHelper.
     */
    private final javax.inject.Provider<RcsThreadHelper> threadResolverProvider;

    /**
     * Each provider is stored under its parameter name, and its type argument, not the name, shows
     * what it supplies. Reordering arguments in get would still compile only where neighbouring
     * parameter types differ, so keep the constructor order.
     */
    public RcsMessageProviderFactory(javax.inject.Provider<Logger> utilsProvider, javax.inject.Provider<ContentResolver> resolverProvider, javax.inject.Provider<UriUtils> contentUriProvider, javax.inject.Provider<ContentValues> valuesProvider, javax.inject.Provider<AppSettings> attachmentFactoryProvider, javax.inject.Provider<ThreadIdResolver> messageStoreProvider, javax.inject.Provider<RcsSettings> settingsProvider, javax.inject.Provider<FileStreamFactory> capabilitiesProvider, javax.inject.Provider<Equivalences> equivalencesProvider, javax.inject.Provider<MessageStateStore> attachmentPolicyProvider, javax.inject.Provider<PathResolver> partStoreProvider, javax.inject.Provider<RcsThreadHelper> threadResolverProvider) {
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
