/*
 * Dagger factory that builds a new PrivateRepositoryHelper on each get(). It mixes resolved values
 * with raw providers: the ClientConfig, ElvoTixDatabase and Logger are fetched at call time, while
 * the RepositoryResolver and IxvaVio providers are passed through as they are.
 */
package app.elvotix;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio;

import app.dv.config.ClientConfig;
import app.repository.RepositoryResolver;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionFactory implements Factory {
    /**
     * This factory never calls get() on this provider; the helper receives it as is.
     */
    private final Provider<RepositoryResolver> configProvider;
    private final Provider<ClientConfig> authProvider;
    /**
     * Also passed on unresolved, like configProvider.
     */
    private final Provider<IxvaVio> ixvaVioProvider;
    /**
     * Resolved on each get(); it holds the ElvoTixDatabase provider despite its name.
     */
    private final Provider<ElvoTixDatabase> clientProvider;
    private final Provider<Logger> utilProvider;

    public SessionFactory(
            Provider<RepositoryResolver> bridatoProvider,
            Provider<ClientConfig> apiConfigManagerProvider,
            Provider<IxvaVio> ixvaVioProvider,
            Provider<ElvoTixDatabase> kabaDatabaseProvider,
            Provider<Logger> loggerProvider
    ) {
        // The parameter names differ from the field names; values map by position and type.
        this.configProvider = bridatoProvider;
        this.authProvider = apiConfigManagerProvider;
        this.ixvaVioProvider = ixvaVioProvider;
        this.clientProvider = kabaDatabaseProvider;
        this.utilProvider = loggerProvider;
    }

    /**
     * Passing the resolver and IxvaVio providers unresolved lets the helper fetch them later rather
     * than at construction.
     */
    @Override
    public Object get() {
        // The resolver and IxvaVio providers are handed over unresolved.
        return new PrivateRepositoryHelper(
                configProvider,
                authProvider.get(),
                ixvaVioProvider,
                clientProvider.get(),
                utilProvider.get()
        );
    }
}
