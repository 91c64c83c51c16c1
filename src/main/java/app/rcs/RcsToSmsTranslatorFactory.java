/*
 * Dagger-style factory that holds one Provider per RcsToSmsTranslator dependency and builds a new
 * translator on each get() call, resolving the Providers only then.
 */
package app.rcs;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.messageminder.ThreadIdResolver;

import settings.AppSettings;
import uri.UriUtils;

public final class RcsToSmsTranslatorFactory implements dagger.internal.Factory {

    /**
     * Fields are matched to constructor parameters by Provider type and position; several names,
     * such as mmsStoreProvider supplying UriUtils, do not describe what they provide.
     */
    private final javax.inject.Provider<Logger> utilProvider;
    private final javax.inject.Provider<ContentResolver> resolverProvider;
    private final javax.inject.Provider<AppSettings> addressProvider;
    private final javax.inject.Provider<UriUtils> mmsStoreProvider;
    private final javax.inject.Provider<ContentValues> valuesProvider;
    private final javax.inject.Provider<RcsSettings> rcsMessageProvider;
    private final javax.inject.Provider<ThreadIdResolver> threadIdGeneratorProvider;
    private final javax.inject.Provider<RcsMessageHelper> valuesCustomizerProvider;

    public RcsToSmsTranslatorFactory(javax.inject.Provider<Logger> utilProvider,
                                     javax.inject.Provider<ContentResolver> resolverProvider,
                                     javax.inject.Provider<AppSettings> addressProvider,
                                     javax.inject.Provider<UriUtils> mmsStoreProvider,
                                     javax.inject.Provider<ContentValues> valuesProvider,
                                     javax.inject.Provider<RcsSettings> rcsMessageProvider,
                                     javax.inject.Provider<ThreadIdResolver> threadIdGeneratorProvider,
                                     javax.inject.Provider<RcsMessageHelper> valuesCustomizerProvider) {

        this.utilProvider = utilProvider;
        this.resolverProvider = resolverProvider;
        this.addressProvider = addressProvider;
        this.mmsStoreProvider = mmsStoreProvider;
        this.valuesProvider = valuesProvider;
        this.rcsMessageProvider = rcsMessageProvider;
        this.threadIdGeneratorProvider = threadIdGeneratorProvider;
        this.valuesCustomizerProvider = valuesCustomizerProvider;
    }

    @Override
    public Object get() {
        // Every provider is resolved once per call except valuesProvider, which is passed as the
        // Provider itself because the translator's superclass takes a Provider<ContentValues>.
        return new RcsToSmsTranslator(utilProvider.get(), resolverProvider.get(), addressProvider.get(), mmsStoreProvider.get(), valuesProvider, rcsMessageProvider.get(), threadIdGeneratorProvider.get(), valuesCustomizerProvider.get());
    }
}
