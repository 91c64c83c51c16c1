/*
 * Builds a new OfflineModeManager on every get() call. Each dependency is resolved from its
 * provider at that moment, except the auth controller provider, which is passed on unresolved.
 */
package app.offline;

import android.content.Context;

import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.minonia.android.util.Logger;

import app.config5.SelectionController;
import app.lazy.ModelHolder;
import app.lazy.StateHolder;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Implements the raw Factory type, so get() returns Object and callers must cast the result.
 */
public final class OfflineModeManagerFactory implements Factory {

    private final Provider<Context> contextProvider;
    private final Provider<AuthStateController> authControllerProvider;
    private final Provider<SelectionController> networkCheckerProvider;
    private final Provider<AuthenticationStorage> accountStateProvider;
    private final Provider<Logger> loggerProvider;
    /**
     * Supplies the PreferenceManager2 whose login flag the manager reads once at construction.
     */
    private final Provider<PreferenceManager2> networkInfoProvider;
    private final Provider<ModelHolder> authStateProvider;
    private final Provider<StateHolder> handlerProvider;

    public OfflineModeManagerFactory(Provider<Context> contextProvider,
                                     Provider<AuthStateController> authControllerProvider,
                                     Provider<SelectionController> networkCheckerProvider,
                                     Provider<AuthenticationStorage> accountStateProvider,
                                     Provider<Logger> loggerProvider,
                                     Provider<PreferenceManager2> networkInfoProvider,
                                     Provider<ModelHolder> authStateProvider,
                                     Provider<StateHolder> handlerProvider) {
        this.contextProvider = contextProvider;
        this.authControllerProvider = authControllerProvider;
        this.networkCheckerProvider = networkCheckerProvider;
        this.accountStateProvider = accountStateProvider;
        this.loggerProvider = loggerProvider;
        this.networkInfoProvider = networkInfoProvider;
        this.authStateProvider = authStateProvider;
        this.handlerProvider = handlerProvider;
    }


    @Override
    public Object get() {
        // The controller stays behind its Provider, so OfflineModeManager calls get() on it at
        // each use instead of keeping one instance from construction time.
        return new OfflineModeManager(contextProvider.get(),
                authControllerProvider,
                networkCheckerProvider.get(),
                accountStateProvider.get(),
                loggerProvider.get(),
                networkInfoProvider.get(),
                authStateProvider.get(),
                handlerProvider.get());
    }
}
