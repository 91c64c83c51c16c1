/*
 * Hands out the TagManagementDeepLinkHandler obtained from its provider and refuses to return
 * null.
 */
package com.minonia.android.search.glue;

import app.search.intent.TagManagementDeepLinkHandler;

import java.util.Objects;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SearchFnProviderFactory implements Factory {
    private final SearchGlueModule module;
    private final Provider<TagManagementDeepLinkHandler> tagManagementDeepLinkHandlerProvider;

    public SearchFnProviderFactory(SearchGlueModule module,
            Provider<TagManagementDeepLinkHandler> tagManagementDeepLinkHandlerProvider) {
        this.module = module;
        this.tagManagementDeepLinkHandlerProvider = tagManagementDeepLinkHandlerProvider;
    }

    @Override
    public Object get() {
        // The object returned is whatever the provider yields, not a new one made here.
        TagManagementDeepLinkHandler handler = this.tagManagementDeepLinkHandlerProvider.get();
        // A null handler raises NullPointerException with this message instead of being returned,
        // because the binding is not marked @Nullable.
        Objects.requireNonNull(handler, "Cannot return null from a non-@Nullable @Provides method");
        return handler;
    }
}
