package com.minonia.android.search.glue;

import app.search.intent.TagManagementDeepLinkHandler;

import java.util.Objects;

/**
 * Provides the tag management deep link handler itself; the module field is stored but get() does
 * not use it.
 */
public final class SearchFnProviderFactory implements d10.d_2 {
    private final SearchGlueModule module;
    private final e10.a_2<TagManagementDeepLinkHandler> tagManagementDeepLinkHandlerProvider;

    public SearchFnProviderFactory(SearchGlueModule module,
            e10.a_2<TagManagementDeepLinkHandler> tagManagementDeepLinkHandlerProvider) {
        this.module = module;
        this.tagManagementDeepLinkHandlerProvider = tagManagementDeepLinkHandlerProvider;
    }

    @Override
    public Object get() {
        TagManagementDeepLinkHandler handler = this.tagManagementDeepLinkHandlerProvider.get();
        // A null handler fails here with a NullPointerException, so callers never receive null
        // from this binding.
        Objects.requireNonNull(handler, "Cannot return null from a non-@Nullable @Provides method");
        return handler;
    }
}
