package app.elvotix;

import android.content.Context;

import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.provider.VaultDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a ElvoTixDatabase from context, preferences, logger and upgrade handler, resolved on
 * every get().
 */
public final class ContextFactory implements Factory {
    private final Provider<Context> contextProvider;
    private final Provider<PreferenceManager2> prefsProvider;
    private final Provider<Logger> utilProvider;
    private final Provider<VaultDatabase.UpgradeHandler> dbProvider;

    public ContextFactory(
            Provider<Context> contextProvider,
            Provider<PreferenceManager2> preferenceManager2Provider,
            Provider<Logger> loggerProvider,
            Provider<VaultDatabase.UpgradeHandler> upgradeHandler
    ) {
        this.contextProvider = contextProvider;
        this.prefsProvider = preferenceManager2Provider;
        this.utilProvider = loggerProvider;
        this.dbProvider = upgradeHandler;
    }

    @Override
    public Object get() {
        // Argument order must match the ElvoTixDatabase constructor; swapping providers of
        // different types fails to compile, but this is the only wiring point.
        return new ElvoTixDatabase(
                contextProvider.get(),
                prefsProvider.get(),
                utilProvider.get(),
                dbProvider.get()
        );
    }
}
