/*
 * Dagger factory that resolves six providers and builds a new PasswordManagerExitHandler on every
 * get() call, keeping no instance between calls. The providers are held as injected and are not
 * touched until get(), so a failing dependency shows up only when the handler is requested.
 */
package app.passwordmanager;

import com.bridato.syncdrive.android.model.nab.utils.JsonStore;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;

import dagger.internal.Factory;
import javax.inject.Provider;
import app.connectivity.ConnectivityState;
import app.lazy.SettingsHolder;
import app.di.placeholder.Placeholder;

public final class PasswordManagerExitHandlerFactory implements Factory {
    private final Provider<SettingsHolder> navigatorProvider;
    private final Provider<Placeholder> settingsProvider;
    /**
     * Supplies the ConnectivityState whose isConnected result decides whether the handler shows
     * the no-token dialog.
     */
    private final Provider<ConnectivityState> tokenStoreProvider;
    private final Provider<DialogFactory> dialogFactoryProvider;
    private final Provider<JsonStore> jsonStoreProvider;
    private final Provider<NabUtil> nabUtilProvider;

    public PasswordManagerExitHandlerFactory(
        final Provider<SettingsHolder> navigatorProvider,
        final Provider<Placeholder> settingsProvider,
        final Provider<ConnectivityState> tokenStoreProvider,
        final Provider<DialogFactory> dialogFactoryProvider,
        final Provider<JsonStore> jsonStoreProvider,
        final Provider<NabUtil> nabUtilProvider
    ) {
        this.navigatorProvider = navigatorProvider;
        this.settingsProvider = settingsProvider;
        this.tokenStoreProvider = tokenStoreProvider;
        this.dialogFactoryProvider = dialogFactoryProvider;
        this.jsonStoreProvider = jsonStoreProvider;
        this.nabUtilProvider = nabUtilProvider;
    }

    @Override
    public Object get() {
        final SettingsHolder _navigator = navigatorProvider.get();
        final Placeholder _settings = settingsProvider.get();
        final ConnectivityState _tokenStore = tokenStoreProvider.get();
        final DialogFactory _dialogFactory = dialogFactoryProvider.get();
        final JsonStore _jsonStore = jsonStoreProvider.get();
        final NabUtil _nabUtil = nabUtilProvider.get();

        // Argument order follows the handler's constructor: navigator, settings, connectivity
        // state, dialog factory, JsonStore, NabUtil.
        return new PasswordManagerExitHandler(_navigator, _settings, _tokenStore, _dialogFactory, _jsonStore, _nabUtil);
    }
}
