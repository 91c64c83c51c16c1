/*
 * Dagger factory that builds a new PrivateFolderMapper on each get() call from a logger, config
 * manager, auth session and model constants.
 */
package app.ui.session;

import com.bridato.syncdrive.android.model.util.ModelUtilConstants;
import com.minonia.android.util.Logger;

import dagger.internal.Factory;

import app.auth6.AuthSession;
import app.config4.ConfigManager;

import javax.inject.Provider;

public final class SessionFactory implements Factory<PrivateFolderMapper> {
    private final Provider<Logger> contextProvider;
    private final Provider<ModelUtilConstants> prefsProvider;
    private final Provider<ConfigManager> sessionProvider;
    private final Provider<AuthSession> registryProvider;

    /**
     * The parameter order differs from the field declaration order. The constants provider comes
     * last here even though its field is declared second.
     */
    public SessionFactory(Provider<Logger> provider, Provider<ConfigManager> provider2, Provider<AuthSession> provider3, Provider<ModelUtilConstants> provider4) {
        this.contextProvider = provider;
        this.sessionProvider = provider2;
        this.registryProvider = provider3;
        this.prefsProvider = provider4;
    }

    @Override
    public PrivateFolderMapper get() {
        // Arguments follow the constructor parameter order (logger, config manager, auth session,
        // constants), not the order the fields are declared in.
        return new PrivateFolderMapper(this.contextProvider.get(), this.sessionProvider.get(), this.registryProvider.get(), this.prefsProvider.get());
    }
}
