/*
 * Builds a UiPreferencesStore for dependency injection, resolving the stored Context and
 * PreferenceManager2 providers on each get() and passing them in that order.
 */
package app.connect;



import dagger.internal.Factory;
import javax.inject.Provider;
import android.content.Context;

import com.bridato.syncdrive.android.model.util.PreferenceManager2;

public final class ConnectorFactory implements Factory {
    private final Provider<Context> contextProvider;

    /**
     * Supplies the PreferenceManager2 passed as the store's second argument.
     */
    private final Provider<PreferenceManager2> helperProvider;

    public ConnectorFactory(Provider<Context> contextProvider, Provider<PreferenceManager2> helperProvider) {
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
