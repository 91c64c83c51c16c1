/*
 * Dagger factory that assembles a new RequestBuilder on each get call. It takes a Logger, a
 * HeaderAppender and the FeatureConfig used for the gzip check from their providers at that
 * moment. Nothing is cached here, and the builder reads isGzipDisabled on every request it builds.
 */
package app.request;

import app.headers.HeaderAppender;
import app.settings.FeatureConfig;
import com.minonia.android.util.Logger;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class RequestBuilderFactory implements Factory<RequestBuilder> {
    private final Provider<Logger> loggerProvider;
    private final Provider<HeaderAppender> headerAppenderProvider;
    private final Provider<FeatureConfig> gzipSettingsProvider;

    public RequestBuilderFactory(Provider<Logger> loggerProvider,
                                 Provider<HeaderAppender> headerAppenderProvider,
                                 Provider<FeatureConfig> gzipSettingsProvider) {
        this.loggerProvider = loggerProvider;
        this.headerAppenderProvider = headerAppenderProvider;
        this.gzipSettingsProvider = gzipSettingsProvider;
    }

    @Override
    public RequestBuilder get() {
        return new RequestBuilder(loggerProvider.get(), headerAppenderProvider.get(), gzipSettingsProvider.get());
    }
}
