/*
 * One factory class serves two bindings, picked by the type given at construction. For type 0,
 * get() builds a TaggingEnoughPeopleChecker from the resolved tagging manager, config manager and
 * opt-in manager. For any other value it builds a TaggingOptInManager, reading the same three
 * provider slots as the opt-in API, a config provider and a most used tags handler.
 */
package com.minonia.android.search.glue;

import app.config4.ConfigManager;

import com.minonia.android.search.ui.manager.MostUsedTagsHandler;

import tagging.TaggingOptInApi;

import app.search.di.TaggingManager2;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MostUsedTagsFactory implements Factory {
    // Selects which of the two bindings this factory provides; the providers are typed for type 0.
    public final int type;
    private final Provider<ConfigManager> configManagerProvider;
    private final Provider<TaggingOptInManager> taggingOptInManagerProvider;
    private final Provider<TaggingManager2> taggingManagerProvider;

    public MostUsedTagsFactory(Provider taggingManagerProvider, Provider configManagerProvider,
            Provider taggingOptInManagerProvider, int type) {
        this.type = type;
        if (type != 1) {
            this.taggingManagerProvider = taggingManagerProvider;
            this.configManagerProvider = configManagerProvider;
            this.taggingOptInManagerProvider = taggingOptInManagerProvider;
        } else {
            this.taggingManagerProvider = taggingManagerProvider;
            this.configManagerProvider = configManagerProvider;
            this.taggingOptInManagerProvider = taggingOptInManagerProvider;
        }
    }

    @Override
    public Object get() {
        switch (this.type) {
            case 0:
                // All three providers are resolved, so each call gives a new checker with its own
                // freshly obtained dependencies.
                return new TaggingEnoughPeopleChecker(this.taggingManagerProvider.get(), this.configManagerProvider.get(),
                        this.taggingOptInManagerProvider.get());
            default:
                // configManagerProvider is passed on as a Provider rather than resolved. The other
                // two values are cast through Object, so for this type the caller must supply
                // providers whose objects really are a TaggingOptInApi and a MostUsedTagsHandler,
                // or the cast fails at runtime.
                return new TaggingOptInManager((TaggingOptInApi) (Object) this.taggingManagerProvider.get(),
                        (Provider) this.configManagerProvider,
                        (MostUsedTagsHandler) (Object) this.taggingOptInManagerProvider.get());
        }
    }
}
