package call.messages;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.rcs.RcsSettings;

import settings.AppSettings;

import uriutil.UriUtils;

/**
 * Each get() builds a new CallClientMessageStore. The ContentValues provider itself is passed, so
 * the store can draw fresh values for every message.
 */
public final class CallClientMessageStoreFactory implements d_2 {

    private final a_2<Logger> utilProvider;

    private final a_2<ContentResolver> resolverProvider;

    private final a_2<AppSettings> appSettingsProvider;

    private final a_2<UriUtils> uriUtilsProvider;

    private final a_2<Uri> uriProvider;

    private final a_2<ContentValues> contentValuesProvider;

    private final a_2<RcsSettings> messageMinderConfigurationProvider;

    public CallClientMessageStoreFactory(a_2<Logger> utilProvider, a_2<ContentResolver> resolverProvider, a_2<AppSettings> appSettingsProvider, a_2<UriUtils> uriUtilsProvider, a_2<Uri> uriProvider, a_2<ContentValues> contentValuesProvider, a_2<RcsSettings> messageMinderConfigurationProvider) {
        this.utilProvider = utilProvider;
        this.resolverProvider = resolverProvider;
        this.appSettingsProvider = appSettingsProvider;
        this.uriUtilsProvider = uriUtilsProvider;
        this.uriProvider = uriProvider;
        this.contentValuesProvider = contentValuesProvider;
        this.messageMinderConfigurationProvider = messageMinderConfigurationProvider;
    }

    @Override
    public Object get() {
        // The ContentValues provider is handed over without calling get(), so the store can make
        // values per message.
        return new CallClientMessageStore(this.utilProvider.get(), this.resolverProvider.get(), this.appSettingsProvider.get(), this.uriUtilsProvider.get(), this.uriProvider.get(), this.contentValuesProvider, this.messageMinderConfigurationProvider.get());
    }
}
