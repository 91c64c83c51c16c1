/*
 * Dagger factory that builds a new CallClientMessageStore on each get() call from seven providers.
 * Six are resolved at that moment, while the ContentValues provider is handed over unresolved so
 * the store can obtain ContentValues objects later.
 */
package call.messages;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.rcs.RcsSettings;

import settings.AppSettings;

import uri.UriUtils;

public final class CallClientMessageStoreFactory implements Factory {

    private final Provider<Logger> utilProvider;

    private final Provider<ContentResolver> resolverProvider;

    private final Provider<AppSettings> appSettingsProvider;

    private final Provider<UriUtils> uriUtilsProvider;

    /**
     * The Uri resolved from this provider becomes the store's target for every query, insert and
     * count.
     */
    private final Provider<Uri> uriProvider;

    private final Provider<ContentValues> contentValuesProvider;

    private final Provider<RcsSettings> messageMinderConfigurationProvider;

    public CallClientMessageStoreFactory(Provider<Logger> utilProvider, Provider<ContentResolver> resolverProvider, Provider<AppSettings> appSettingsProvider, Provider<UriUtils> uriUtilsProvider, Provider<Uri> uriProvider, Provider<ContentValues> contentValuesProvider, Provider<RcsSettings> messageMinderConfigurationProvider) {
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
        // Arguments must stay in constructor order: logger, resolver, settings, UriUtils, Uri, the
        // unresolved ContentValues provider, then RcsSettings.
        return new CallClientMessageStore(this.utilProvider.get(), this.resolverProvider.get(), this.appSettingsProvider.get(), this.uriUtilsProvider.get(), this.uriProvider.get(), this.contentValuesProvider, this.messageMinderConfigurationProvider.get());
    }
}
