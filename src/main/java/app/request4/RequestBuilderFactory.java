package app.request4;

import com.minonia.android.util.DateConverter;
import com.minonia.android.util.Logger;

import app.httpauth.HttpAuthHeaders;
import transfer4.NorneLinManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a RequestBuilder, resolving all four providers on every get().
 */
public final class RequestBuilderFactory implements d_2 {
    private final a_2<Logger> loggerProvider;
    private final a_2<HttpAuthHeaders> headerBuilderProvider;
    private final a_2<DateConverter> encoderProvider;
    private final a_2<NorneLinManager> urlConfigProvider;

    public RequestBuilderFactory(
            a_2<Logger> loggerProvider,
            a_2<HttpAuthHeaders> headerBuilderProvider,
            a_2<DateConverter> encoderProvider,
            a_2<NorneLinManager> urlConfigProvider
    ) {
        super();
        this.loggerProvider = loggerProvider;
        this.headerBuilderProvider = headerBuilderProvider;
        this.encoderProvider = encoderProvider;
        this.urlConfigProvider = urlConfigProvider;
    }

    @Override
    public Object get() {
        // Argument order must match the RequestBuilder constructor: logger, headers, encoder, URL
        // config.
        return new RequestBuilder(
                loggerProvider.get(),
                headerBuilderProvider.get(),
                encoderProvider.get(),
                urlConfigProvider.get()
        );
    }
}
