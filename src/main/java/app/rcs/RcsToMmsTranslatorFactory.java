package app.rcs;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.messageminder.ThreadIdResolver;

import filestreams.TrackedOutputStreamFactory;
import settings.AppSettings;
import util.UriUtils;

/**
 * Provider that builds a new RcsToMmsTranslator on every get call. Each dependency is read from
 * its own provider at that time.
 */
public final class RcsToMmsTranslatorFactory implements d10.d_2 {

    /**
     * Each provider holds the type shown in its generic argument, whatever the field name
     * suggests. For example, addressProvider supplies AppSettings.
     */
    private final e10.a_2<Logger> utilProvider;
    private final e10.a_2<ContentResolver> resolverProvider;
    private final e10.a_2<TrackedOutputStreamFactory> messageRecipientProvider;
    private final e10.a_2<AppSettings> addressProvider;
    private final e10.a_2<UriUtils> mmsStoreProvider;
    private final e10.a_2<ContentValues> valuesProvider;
    private final e10.a_2<AuthInfo> rcsMessageProvider;
    private final e10.a_2<MediaMetadataReader> attributeProvider;
    private final e10.a_2<ThreadIdResolver> threadIdGeneratorProvider;
    private final e10.a_2<ContentValuesCustomizer> valuesCustomizerProvider;

    public RcsToMmsTranslatorFactory(e10.a_2<Logger> utilProvider,
                                     e10.a_2<ContentResolver> resolverProvider,
                                     e10.a_2<TrackedOutputStreamFactory> messageRecipientProvider,
                                     e10.a_2<AppSettings> addressProvider,
                                     e10.a_2<UriUtils> mmsStoreProvider,
                                     e10.a_2<ContentValues> valuesProvider,
                                     e10.a_2<AuthInfo> rcsMessageProvider,
                                     e10.a_2<MediaMetadataReader> attributeProvider,
                                     e10.a_2<ThreadIdResolver> threadIdGeneratorProvider,
                                     e10.a_2<ContentValuesCustomizer> valuesCustomizerProvider) {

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
        // The ContentValues provider itself is passed in, not one value from it, because the
        // translator needs a fresh ContentValues for each row. Argument order must follow the
        // constructor's parameter order. Several of those parameters share a provider type
        // pattern, so a swap would not always be caught by the compiler.
        return new RcsToMmsTranslator(utilProvider.get(), resolverProvider.get(), messageRecipientProvider.get(), addressProvider.get(), mmsStoreProvider.get(), valuesProvider, rcsMessageProvider.get(), attributeProvider.get(), threadIdGeneratorProvider.get(), valuesCustomizerProvider.get());
    }
}
