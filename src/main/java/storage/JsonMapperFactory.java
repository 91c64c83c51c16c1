/*
 * Returns a new JsonMapper on each get() call, built around whatever Gson the provider yields at
 * that moment.
 */
package storage;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class JsonMapperFactory implements Factory {

    private final Provider<Gson> gsonProvider;

    public JsonMapperFactory(final Provider<Gson> gson) {
        this.gsonProvider = gson;
    }

    @Override
    public Object get() {
        return new JsonMapper(gsonProvider.get());
    }
}
