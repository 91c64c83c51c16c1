/*
 * Supplies the SearchDeepLinkHandler from its provider on each get() call, rejecting a null
 * handler with a NullPointerException that carries the @Provides message.
 */
package com.minonia.android.search.glue;

import app.search.intent.SearchDeepLinkHandler;

import java.util.Objects;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SearchModuleBindingFactory implements Factory {
    private final com.minonia.android.search.glue.SearchGlueModule module;
    private final Provider<SearchDeepLinkHandler> provider;
    public SearchModuleBindingFactory(
            com.minonia.android.search.glue.SearchGlueModule module,
            Provider<SearchDeepLinkHandler> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public Object get() {
        SearchDeepLinkHandler deepLinkHandler = this.provider.get();
        // The module is only checked, never used; the provider has already been called by the time
        // a null module throws.
        Objects.requireNonNull(this.module);
        return Objects.requireNonNull(deepLinkHandler, "Cannot return null from a non-@Nullable @Provides method");
    }
}
