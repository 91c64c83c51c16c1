/*
 * Dagger factory whose get() builds a new HttpRequestFactory, not a SessionTransferData, from six
 * providers resolved at call time. The field names do not follow the types: utilProvider supplies
 * a DateConverter, sessionConfigProvider HttpAuthHeaders, storageProvider a NorneLinManager,
 * networkProvider a FeatureManager and clockProvider a MediaFileHelper.
 */
package app.transfer4;

import com.minonia.android.util.DateConverter;
import com.minonia.android.util.Logger;

import app.download.MediaFileHelper;
import app.config4.FeatureManager;
import app.httpauth.HttpAuthHeaders;
import transfer4.NorneLinManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SessionTransferDataFactory implements Factory {
    private final Provider<DateConverter> utilProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<HttpAuthHeaders> sessionConfigProvider;
    private final Provider<NorneLinManager> storageProvider;
    private final Provider<FeatureManager> networkProvider;
    private final Provider<MediaFileHelper> clockProvider;

    public SessionTransferDataFactory(
            Provider<DateConverter> utilProvider,
            Provider<Logger> loggerProvider,
            Provider<HttpAuthHeaders> sessionConfigProvider,
            Provider<NorneLinManager> storageProvider,
            Provider<FeatureManager> networkProvider,
            Provider<MediaFileHelper> clockProvider
    ) {
        this.utilProvider = utilProvider;
        this.loggerProvider = loggerProvider;
        this.sessionConfigProvider = sessionConfigProvider;
        this.storageProvider = storageProvider;
        this.networkProvider = networkProvider;
        this.clockProvider = clockProvider;
    }

    @Override
    public Object get() {
        // Arguments are passed in the order the fields were assigned. Each get() asks every
        // provider again, so whether instances are shared depends on how each provider is scoped.
        return new HttpRequestFactory(this.utilProvider.get(), this.loggerProvider.get(), this.sessionConfigProvider.get(), this.storageProvider.get(), this.networkProvider.get(), this.clockProvider.get());
    }
}
