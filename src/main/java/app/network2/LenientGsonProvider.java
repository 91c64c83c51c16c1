/*
 * Each get() returns a new Gson built with lenient parsing, which accepts some malformed JSON that
 * the default Gson rejects; a null module throws first.
 */
package app.network2;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Objects;

import dagger.internal.Factory;

public final class LenientGsonProvider implements Factory {
    private final NetworkModule module;

    public LenientGsonProvider(NetworkModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        Objects.requireNonNull(module);
        Gson gson = new GsonBuilder().setLenient().create();
        Objects.requireNonNull(gson, "Cannot return null from a non-@Nullable @Provides method");
        return gson;
    }
}
