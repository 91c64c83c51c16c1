/*
 * Dagger factory that, on each get() call, builds a new ShareUrlBuilder around the
 * RequestHeaderBuilder its single provider currently supplies.
 */
package app.request2;

import app.network.headers2.RequestHeaderBuilder;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ShareUrlBuilderFactory implements Factory {
    @Override
    public Object get() {
        return new ShareUrlBuilder(this.headerBuilderProvider.get());
    }

    private final Provider<RequestHeaderBuilder> headerBuilderProvider;

    public ShareUrlBuilderFactory(Provider<RequestHeaderBuilder> provider) {
        this.headerBuilderProvider = provider;
    }
}
