/*
 * Factory that builds a new TosActionStore from the injected SharedPreferences. get() resolves the
 * provider on each call and delegates to newInstance, which can also be called directly with an
 * existing preferences object.
 */
package app.tos;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TosActionStoreFactory implements Factory<TosActionStore> {

    private final Provider<SharedPreferences> preferencesProvider;

    public TosActionStoreFactory(Provider<SharedPreferences> preferencesProvider) {
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public TosActionStore get() {
        return newInstance(preferencesProvider.get());
    }

    public static TosActionStore newInstance(SharedPreferences preferences)  {
        return new TosActionStore(preferences);
    }

}
