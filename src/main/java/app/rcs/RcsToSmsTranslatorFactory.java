package app.rcs;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.messageminder.ThreadIdResolver;

import settings.AppSettings;
import util.UriUtils;

/**
 * Provider that builds a new RcsToSmsTranslator on every get call. Each dependency is read from
 * its own provider at that time.
 */
public final class RcsToSmsTranslatorFactory implements d10.d_2 {

    /**
     * Each provider holds the type shown in its generic argument, whatever the field name
     * suggests. For example, mmsStoreProvider supplies UriUtils.
     */
    private final e10.a_2<Logger> utilProvider;
    private final e10.a_2<ContentResolver> resolverProvider;
    private final e10.a_2<AppSettings> addressProvider;
    private final e10.a_2<UriUtils> mmsStoreProvider;
    private final e10.a_2<ContentValues> valuesProvider;
    private final e10.a_2<AuthInfo> rcsMessageProvider;
    private final e10.a_2<ThreadIdResolver> threadIdGeneratorProvider;
    private final e10.a_2<ContentValuesCustomizer> valuesCustomizerProvider;

    public RcsToSmsTranslatorFactory(e10.a_2<Logger> utilProvider,
                                     e10.a_2<ContentResolver> resolverProvider,
                                     e10.a_2<AppSettings> addressProvider,
                                     e10.a_2<UriUtils> mmsStoreProvider,
                                     e10.a_2<ContentValues> valuesProvider,
                                     e10.a_2<AuthInfo> rcsMessageProvider,
                                     e10.a_2<ThreadIdResolver> threadIdGeneratorProvider,
                                     e10.a_2<ContentValuesCustomizer> valuesCustomizerProvider) {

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
        // The ContentValues provider is passed as it is, so the translator can make a fresh
        // ContentValues for each row. Arguments must follow the constructor's parameter order.
        return new RcsToSmsTranslator(utilProvider.get(), resolverProvider.get(), addressProvider.get(), mmsStoreProvider.get(), valuesProvider, rcsMessageProvider.get(), threadIdGeneratorProvider.get(), valuesCustomizerProvider.get());
    }
}
