/*
 * Dagger-style factory that holds one Provider per RcsToMmsTranslator dependency and builds a new
 * translator on each get() call. The Providers are stored unresolved, so each dependency is
 * fetched only when a translator is created.
 */
package app.rcs;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.messageminder.ThreadIdResolver;

import filestreams.TrackedOutputStreamFactory;
import settings.AppSettings;
import uri.UriUtils;

public final class RcsToMmsTranslatorFactory implements dagger.internal.Factory {

    /**
     * Fields are matched to constructor parameters by Provider type and position; go by the types
     * when reordering, since several names do not describe what they provide
     * (messageRecipientProvider supplies the TrackedOutputStreamFactory).
     */
    private final javax.inject.Provider<Logger> utilProvider;
    private final javax.inject.Provider<ContentResolver> resolverProvider;
    private final javax.inject.Provider<TrackedOutputStreamFactory> messageRecipientProvider;
    private final javax.inject.Provider<AppSettings> addressProvider;
    private final javax.inject.Provider<UriUtils> mmsStoreProvider;
    private final javax.inject.Provider<ContentValues> valuesProvider;
    private final javax.inject.Provider<RcsSettings> rcsMessageProvider;
    private final javax.inject.Provider<MediaMetadataReader> attributeProvider;
    private final javax.inject.Provider<ThreadIdResolver> threadIdGeneratorProvider;
    private final javax.inject.Provider<RcsMessageHelper> valuesCustomizerProvider;

    public RcsToMmsTranslatorFactory(javax.inject.Provider<Logger> utilProvider,
                                     javax.inject.Provider<ContentResolver> resolverProvider,
                                     javax.inject.Provider<TrackedOutputStreamFactory> messageRecipientProvider,
                                     javax.inject.Provider<AppSettings> addressProvider,
                                     javax.inject.Provider<UriUtils> mmsStoreProvider,
                                     javax.inject.Provider<ContentValues> valuesProvider,
                                     javax.inject.Provider<RcsSettings> rcsMessageProvider,
                                     javax.inject.Provider<MediaMetadataReader> attributeProvider,
                                     javax.inject.Provider<ThreadIdResolver> threadIdGeneratorProvider,
                                     javax.inject.Provider<RcsMessageHelper> valuesCustomizerProvider) {

        this.utilProvider = utilProvider;
        this.resolverProvider = resolverProvider;
        this.messageRecipientProvider = messageRecipientProvider;
        this.addressProvider = addressProvider;
        this.mmsStoreProvider = mmsStoreProvider;
        this.valuesProvider = valuesProvider;
        this.rcsMessageProvider = rcsMessageProvider;
        this.attributeProvider = attributeProvider;
        this.threadIdGeneratorProvider = threadIdGeneratorProvider;
        this.valuesCustomizerProvider = valuesCustomizerProvider;
    }

    @Override
    public Object get() {
        // Each get() resolves every provider once, except valuesProvider, which is passed as the
        // Provider itself because the translator calls get() on it for each ContentValues it
        // fills.
        return new RcsToMmsTranslator(utilProvider.get(), resolverProvider.get(), messageRecipientProvider.get(), addressProvider.get(), mmsStoreProvider.get(), valuesProvider, rcsMessageProvider.get(), attributeProvider.get(), threadIdGeneratorProvider.get(), valuesCustomizerProvider.get());
    }
}
