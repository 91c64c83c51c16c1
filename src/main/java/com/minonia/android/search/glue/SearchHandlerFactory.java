/*
 * Serves two bindings by type. Type 0 builds a SearchMenuController from the IntentFactory, and
 * any other value builds a TaggingDataValidatorImpl from the same provider cast to
 * ClientSyncRepository.
 */
package com.minonia.android.search.glue;

import app.share.intents.IntentFactory;

import app.sync4.ClientSyncRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SearchHandlerFactory implements Factory {
    private final Provider<IntentFactory> provider;
    // Selects which of the two bindings this factory provides.
    public final int type;

    public SearchHandlerFactory(Provider provider, int type) {
        this.type = type;
        if (type != 1) {
            this.provider = provider;
        } else {
            this.provider = provider;
        }
    }

    @Override
    public Object get() {
        switch (this.type) {
            case 0:
                return new SearchMenuController(this.provider.get());
            default:
                // For this type the provider must yield an object that is a ClientSyncRepository,
                // or the cast fails at runtime.
                return new TaggingDataValidatorImpl((ClientSyncRepository) this.provider.get());
        }
    }
}
