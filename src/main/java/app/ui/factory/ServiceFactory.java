/*
 * Dagger factory that builds a new AssistantAccountDeepLinkHandler on every get() call. It
 * resolves a profile source, an item list source and a search command parser from its three
 * providers.
 */
package app.ui.factory;

import dagger.internal.Factory;

import app.content.ItemListSource;

import app.indexing.ProfileSource;

import javax.inject.Provider;

import providers.SearchCommandParser;

public final class ServiceFactory implements Factory<AssistantAccountDeepLinkHandler> {
    private final Provider<ProfileSource> firstProvider;
    private final Provider<ItemListSource> secondProvider;
    private final Provider<SearchCommandParser> thirdProvider;

    public ServiceFactory(Provider<ProfileSource> provider, Provider<ItemListSource> provider2, Provider<SearchCommandParser> provider3) {
        this.firstProvider = provider;
        this.secondProvider = provider2;
        this.thirdProvider = provider3;
    }

    @Override
    public AssistantAccountDeepLinkHandler get() {
        // The dependencies are resolved per call and passed in the order profile source, item list
        // source, parser.
        return new AssistantAccountDeepLinkHandler(this.firstProvider.get(), this.secondProvider.get(), this.thirdProvider.get());
    }
}
