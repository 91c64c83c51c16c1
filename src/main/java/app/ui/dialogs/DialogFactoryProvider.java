/*
 * Dagger factory that builds a new NetworkStatus on each get() from a DialogFactory and a
 * NetworkHelper; eventBusProvider holds the NetworkHelper provider.
 */
package app.ui.dialogs;

import app.network4.NetworkHelper;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class DialogFactoryProvider implements Factory {
    private final Provider<DialogFactory> dialogFactoryProvider;
    private final Provider<NetworkHelper> eventBusProvider;

    public DialogFactoryProvider(Provider<DialogFactory> dialogFactory, Provider<NetworkHelper> eventBus) {
        this.dialogFactoryProvider = dialogFactory;
        this.eventBusProvider = eventBus;
    }

    @Override
    public NetworkStatus get() {
        return new NetworkStatus(dialogFactoryProvider.get(), eventBusProvider.get());
    }
}
