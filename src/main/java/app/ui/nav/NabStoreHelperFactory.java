/*
 * Dagger factory whose get() builds a new NavigationHelper on each call from a JsonStore and
 * NabUtil resolved from their providers at that moment, so each instance keeps what those
 * providers returned then.
 */
package app.ui.nav;

import com.bridato.syncdrive.android.model.nab.utils.JsonStore;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class NabStoreHelperFactory implements Factory {
    private final Provider<JsonStore> jsonStoreProvider;
    private final Provider<NabUtil> nabUtilProvider;

    public NabStoreHelperFactory(Provider<JsonStore> jsonStoreProvider, Provider<NabUtil> nabUtilProvider) {
        this.jsonStoreProvider = jsonStoreProvider;
        this.nabUtilProvider = nabUtilProvider;
    }

    @Override
    public Object get() {
        return new NavigationHelper(this.jsonStoreProvider.get(), this.nabUtilProvider.get());
    }
}
