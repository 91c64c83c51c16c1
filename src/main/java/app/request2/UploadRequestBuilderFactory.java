/*
 * Dagger factory that, on each get() call, builds a new UploadRequestBuilder from its three
 * providers in constructor order: ConfigManager, AuthSession, then RequestHeaderBuilder.
 */
package app.request2;

import app.auth6.AuthSession;
import app.config4.ConfigManager;
import app.network.headers2.RequestHeaderBuilder;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class UploadRequestBuilderFactory implements Factory {
    @Override
    public Object get() {
        // Each provider is resolved on every call, so repeated calls can produce builders that
        // share instances or hold different ones, depending on how the providers are scoped.
        return new UploadRequestBuilder(this.urlBuilderProvider.get(), this.clientProvider.get(), this.headerBuilderProvider.get());
    }

    private final Provider<ConfigManager> urlBuilderProvider;
    private final Provider<AuthSession> clientProvider;
    private final Provider<RequestHeaderBuilder> headerBuilderProvider;

    public UploadRequestBuilderFactory(Provider<ConfigManager> urlBuilderProvider, Provider<AuthSession> clientProvider, Provider<RequestHeaderBuilder> headerBuilderProvider) {
        this.urlBuilderProvider = urlBuilderProvider;
        this.clientProvider = clientProvider;
        this.headerBuilderProvider = headerBuilderProvider;
    }
}
