package app.config;

import android.content.Context;

/**
 * Builds a new store per get() call; stores stay interchangeable because they share one
 * preferences file.
 */
public final class SharedPreferenceStoreFactory implements d10.d_2 {
    private final e10.a_2<Context> contextProvider;

    public SharedPreferenceStoreFactory(e10.a_2<Context> provider) {
        contextProvider = provider;
    }

    @Override
    public Object get() {
        Context context = contextProvider.get();
        return new SharedPreferenceStore(context);
    }
}
