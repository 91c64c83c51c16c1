/*
 * Dagger factory that resolves a Context on each get() and builds a new SharedPreferenceStore over
 * it.
 */
package app.config;



import dagger.internal.Factory;
import javax.inject.Provider;
import android.content.Context;

public final class SharedPreferenceStoreFactory implements Factory {
    private final Provider<Context> contextProvider;

    public SharedPreferenceStoreFactory(Provider<Context> provider) {
        contextProvider = provider;
    }

    @Override
    public Object get() {
        Context context = contextProvider.get();
        return new SharedPreferenceStore(context);
    }
}
