/*
 * Each get() call returns a new default-configured Gson, failing with NullPointerException first
 * if the module is null.
 */
package app.network2;

import com.google.gson.Gson;

import java.util.Objects;

import dagger.internal.Factory;

public final class GsonProvider implements Factory {
    private final NetworkModule module;

    public GsonProvider(NetworkModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        Objects.requireNonNull(module);
        return new Gson();
    }
}
