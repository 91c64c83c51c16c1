/*
 * Dagger factory that resolves a Logger, HttpAuthHeaders, DateConverter and NorneLinManager on
 * each get() and passes them, in that order, to a new RequestBuilder. No instance is cached here,
 * so any sharing of the four dependencies depends on their providers.
 */
package app.request4;

import com.minonia.android.util.DateConverter;
import com.minonia.android.util.Logger;

import app.httpauth.HttpAuthHeaders;
import transfer4.NorneLinManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RequestBuilderFactory implements Factory {
    private final Provider<Logger> loggerProvider;
    private final Provider<HttpAuthHeaders> headerBuilderProvider;
    private final Provider<DateConverter> encoderProvider;
    private final Provider<NorneLinManager> urlConfigProvider;

    public RequestBuilderFactory(
            Provider<Logger> loggerProvider,
            Provider<HttpAuthHeaders> headerBuilderProvider,
            Provider<DateConverter> encoderProvider,
            Provider<NorneLinManager> urlConfigProvider
    ) {
        super();
        this.loggerProvider = loggerProvider;
        this.headerBuilderProvider = headerBuilderProvider;
        this.encoderProvider = encoderProvider;
        this.urlConfigProvider = urlConfigProvider;
    }

    @Override
    public Object get() {
        // Every call builds a separate RequestBuilder from freshly fetched provider values.
        return new RequestBuilder(
                loggerProvider.get(),
                headerBuilderProvider.get(),
                encoderProvider.get(),
                urlConfigProvider.get()
        );
    }
}
