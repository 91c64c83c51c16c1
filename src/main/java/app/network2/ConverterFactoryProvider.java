/*
 * Supplies one of two Retrofit converter factories, chosen by kind: 0 gives a Gson converter
 * factory, and any other value gives a non-strict Simple XML converter factory. Each get() creates
 * a new factory, after first requiring a non-null module.
 */
package app.network2;

import java.util.Objects;

import dagger.internal.Factory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public final class ConverterFactoryProvider implements Factory {
    public final int kind;
    private final NetworkModule module;

    public ConverterFactoryProvider(NetworkModule module, int kind) {
        this.kind = kind;

        // Both branches store the module the same way; kind only matters in get().
        switch (kind) {
            case 0:
                this.module = module;
                break;
            default:
                this.module = module;
                break;
        }

    }

    @Override
    public Object get() {
        switch (this.kind) {
            case 0: {
                Objects.requireNonNull(module);
                GsonConverterFactory factory = GsonConverterFactory.create();
                Objects.requireNonNull(factory, "Cannot return null from a non-@Nullable @Provides method");
                return factory;
            }
            default: {
                Objects.requireNonNull(module);
                SimpleXmlConverterFactory factory = SimpleXmlConverterFactory.createNonStrict();
                Objects.requireNonNull(factory, "Cannot return null from a non-@Nullable @Provides method");
                return factory;
            }
        }
    }
}
