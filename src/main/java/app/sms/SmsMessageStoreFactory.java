/*
 * Builds SmsMessageStore instances for Dagger from six injected providers. The constructor only
 * stores the providers; get() resolves them on each call and passes the results to the store's
 * constructor, which takes its arguments in a different order from this factory's.
 */
package app.sms;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

import settings.AppSettings;
import app.rcs.RcsSettings;
import uri.UriUtils;

public final class SmsMessageStoreFactory implements Factory {

    /**
     * The field names do not match what they hold: contextProvider holds the Logger provider,
     * storeProvider the AppSettings one, recipientProvider the UriUtils one and messageProvider
     * the RcsSettings one.
     */
    private final Provider<Logger> contextProvider;
    private final Provider<ContentResolver> resolverProvider;
    private final Provider<AppSettings> storeProvider;
    private final Provider<UriUtils> recipientProvider;
    private final Provider<ContentValues> valuesProvider;
    private final Provider<RcsSettings> messageProvider;


    public SmsMessageStoreFactory(Provider<Logger> loggerProvider,
                                  Provider<ContentResolver> resolverProvider,
                                  Provider<AppSettings> appSettingsProvider,
                                  Provider<UriUtils> uriUtilsProvider,
                                  Provider<ContentValues> contentValuesProvider,
                                  Provider<RcsSettings> rcsSettingsProvider) {
        this.contextProvider = loggerProvider;
        this.resolverProvider = resolverProvider;
        this.storeProvider = appSettingsProvider;
        this.recipientProvider = uriUtilsProvider;
        this.valuesProvider = contentValuesProvider;
        this.messageProvider = rcsSettingsProvider;
    }

    @Override
    public Object get() {
        Logger context = this.contextProvider.get();
        ContentResolver contentResolver = this.resolverProvider.get();
        AppSettings settingsStore = this.storeProvider.get();
        UriUtils contactUriProvider = this.recipientProvider.get();
        Provider<ContentValues> contentValuesFactory = this.valuesProvider;
        RcsSettings settings = this.messageProvider.get();
        return new SmsMessageStore(context, contentResolver, settingsStore, contactUriProvider, contentValuesFactory, settings);
    }
}
