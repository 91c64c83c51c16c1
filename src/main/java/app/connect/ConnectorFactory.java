package app.connect;

import android.content.Context;

import com.bridato.syncdrive.android.model.util.PreferenceManager2;

/**
 * Resolves both providers on each get() and builds a new UiPreferencesStore.
 */
public final class ConnectorFactory implements d10.d_2 {
    private final e10.a_2<Context> contextProvider;

    private final e10.a_2<PreferenceManager2> helperProvider;

    public ConnectorFactory(e10.a_2<Context> contextProvider, e10.a_2<PreferenceManager2> helperProvider) {
        super();

        this.contextProvider = contextProvider;
        this.helperProvider = helperProvider;
    }

    @Override
    public Object get() {
        Context context = contextProvider.get();
        PreferenceManager2 helper = helperProvider.get();
        return new UiPreferencesStore(context,
                helper);
    }
}
