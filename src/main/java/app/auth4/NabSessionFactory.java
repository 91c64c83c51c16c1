package app.auth4;

import android.content.Context;

import com.bridato.syncdrive.android.model.nab.utils.NabUtil;

import app.offline.AuthStateController;
import app.callback3.InstanceFactory;
import javax.inject.Provider;

/**
 * Every get() call builds a new AuthErrorHandler; nothing is cached.
 */
public final class NabSessionFactory implements InstanceFactory {
    private final InstanceProvider<AuthStateController> sessionProvider;
    private final InstanceProvider<NabUtil> nabUtilProvider;
    private final InstanceProvider<Context> contextProvider;

    public NabSessionFactory(InstanceProvider<AuthStateController> sessionProvider,
            InstanceProvider<NabUtil> nabUtilProvider, InstanceProvider<Context> contextProvider) {
        this.sessionProvider = sessionProvider;
        this.nabUtilProvider = nabUtilProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        // The session provider is passed through unresolved, while the NabUtil and Context
        // providers are resolved at creation time.
        return new AuthErrorHandler(
                sessionProvider,
                nabUtilProvider.get(),
                contextProvider.get());
    }
}
