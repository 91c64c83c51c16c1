/*
 * A Dagger factory that builds a new AuthErrorHandler on each get() call from the three injected
 * providers.
 */
package app.auth4;

import android.content.Context;

import com.bridato.syncdrive.android.model.nab.utils.NabUtil;

import app.offline.AuthStateController;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class NabSessionFactory implements Factory {
    private final Provider<AuthStateController> sessionProvider;
    private final Provider<NabUtil> nabUtilProvider;
    private final Provider<Context> contextProvider;

    public NabSessionFactory(Provider<AuthStateController> sessionProvider,
            Provider<NabUtil> nabUtilProvider, Provider<Context> contextProvider) {
        this.sessionProvider = sessionProvider;
        this.nabUtilProvider = nabUtilProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Because the raw Factory interface is implemented, get returns Object and callers must cast
     * the result.
     */
    @Override
    public Object get() {
        // The NabUtil and Context providers are resolved on each call, but the AuthStateController
        // provider is passed unresolved, so the handler receives the provider itself.
        return new AuthErrorHandler(
                sessionProvider,
                nabUtilProvider.get(),
                contextProvider.get());
    }
}
