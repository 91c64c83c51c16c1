/*
 * Assisted factory for PwaCallback: the four injected providers supply the shared services, and
 * each createPwaCallback call adds the caller's WebView and SharedStorageModel. Null providers are
 * rejected when the factory is built, and null provided values or a null model when a callback is
 * created, each with the argument's index in the message.
 */
package com.minonia.android.features.sharedstorage.js;

import android.webkit.WebView;


import com.google.gson.Gson;
import com.minonia.android.features.sharedstorage.SharedStorageAuthorization;
import com.minonia.android.features.sharedstorage.ui.SharedStorageModel;
import com.minonia.android.util.Logger;

import concurrency.ContextPool;
import javax.inject.Provider;

public final class PwaCallbackFactory {
    private final Provider<Logger> utilProvider;

    private final Provider<Gson> gsonProvider;

    private final Provider<SharedStorageAuthorization> sharedStorageProvider;

    private final Provider<ContextPool> dispatcherProvider;

    public PwaCallbackFactory(Provider<Logger> utilProvider, Provider<Gson> gsonProvider, Provider<SharedStorageAuthorization> sharedStorageProvider, Provider<ContextPool> dispatcherProvider) {
        this.utilProvider = requireNonNull(utilProvider, 1);
        this.gsonProvider = requireNonNull(gsonProvider, 2);
        this.sharedStorageProvider = requireNonNull(sharedStorageProvider, 3);
        this.dispatcherProvider = requireNonNull(dispatcherProvider, 4);
    }

    public PwaCallback createPwaCallback(WebView paramWebView, SharedStorageModel paramSharedStorageModel) {
        return new PwaCallback(requireNonNull(utilProvider.get(), 1), requireNonNull(gsonProvider.get(), 2), requireNonNull(sharedStorageProvider.get(), 3), requireNonNull(dispatcherProvider.get(), 4), paramWebView, requireNonNull(paramSharedStorageModel, 6));
    }

    /**
     * Returns its argument unchanged or throws NullPointerException naming the index;
     * createPwaCallback uses 1 to 4 for the provider values and 6 for the model, while the WebView
     * at index 5 is passed through without this check.
     */
    private static <T> T requireNonNull(T paramT, int paramInt) {
        if (paramT == null) {
            throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + paramInt);
        }
        return paramT;
    }
}
