package app.ui.dialogs;

import app.network4.NetworkHelper;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a NetworkStatus from a dialog factory and a network helper; each get() returns a new
 * instance.
 */
public final class DialogFactoryProvider implements d_2 {
    private final a_2<DialogFactory> dialogFactoryProvider;
    private final a_2<NetworkHelper> eventBusProvider;

    public DialogFactoryProvider(a_2<DialogFactory> dialogFactory, a_2<NetworkHelper> eventBus) {
        this.dialogFactoryProvider = dialogFactory;
        this.eventBusProvider = eventBus;
    }

    @Override
    public NetworkStatus get() {
        // Dependencies are resolved lazily, only when get() is called, not at construction.
        return new NetworkStatus(dialogFactoryProvider.get(), eventBusProvider.get());
    }
}
