/*
 * Serves two bindings, selected by which constructor ran. The module constructor sets type 1, and
 * get() then yields a Gson. The Provider constructor sets type 0, and get() then yields a
 * SearchOptInCleaner around the provided OptInModel.
 */
package com.minonia.android.search.glue;

import app.tagging2.OptInModel;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Objects;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SearchGsonFactory implements Factory {
    public final int type;
    // The module when type is 1, otherwise the provider of the opt-in model.
    private final Object provider;

    public SearchGsonFactory(SearchGlueModule searchGlueModule) {
        this.type = 1;
        this.provider = searchGlueModule;
    }

    public SearchGsonFactory(Provider provider) {
        this.type = 0;
        this.provider = provider;
    }

    @Override
    public Object get() {
        switch (this.type) {
            case 0:
                // The stored object is cast back to Provider here, which matches what the type 0
                // constructor stored.
                return new SearchOptInCleaner((OptInModel) ((Provider) this.provider).get());
            default:
                // Each call creates a new Gson whose dates are read and written with this pattern,
                // ending in a numeric zone offset such as +0100.
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
                Objects.requireNonNull(gson, "Cannot return null from a non-@Nullable @Provides method");
                return gson;
        }
    }
}
