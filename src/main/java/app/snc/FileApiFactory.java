/*
 * Dagger factory that builds an SncNetworkManager from ten injected providers. Each get() resolves
 * eight providers and constructs a new manager, so managers share state only if a provider itself
 * returns shared objects. The FileApi and NetworkManager providers are handed over unresolved,
 * leaving the manager to choose when to obtain those instances.
 */
package app.snc;

import android.content.Context;

import com.minonia.android.network.NetworkManager;
import com.minonia.android.util.Logger;

import app.config7.EvdaRelStore;
import dagger.internal.Factory;
import javax.inject.Provider;
import app.lazy.ModelHolder;
import app.network5.ResponseStreamHelper;
import text.TextUtils2;
import app.signature.EvdaRelVerifier;

public final class FileApiFactory implements Factory
{
    private final Provider<Context> contextProvider;
    /**
     * Field names do not match the types they supply, e.g. this one yields a Logger, so go by the
     * generic type when wiring arguments.
     */
    private final Provider<Logger> utilsProvider;
    private final Provider<TextUtils2> configProvider;
    private final Provider<ModelHolder> authProvider;
    private final Provider<FileApi> parserProvider;
    private final Provider<EvdaRelStore> storageProvider;
    private final Provider<EvdaRelVerifier> networkProvider;
    private final Provider<SncRequestHeaderBuilder> sessionProvider;
    private final Provider<ResponseStreamHelper> cacheProvider;
    private final Provider<NetworkManager> httpProvider;


    /**
     * Only stores the providers; none of them is called until get().
     */
    public FileApiFactory(Provider<Context> contextProvider, Provider<Logger> utilsProvider, Provider<TextUtils2> configProvider, Provider<ModelHolder> authProvider, Provider<FileApi> parserProvider, Provider<EvdaRelStore> storageProvider, Provider<EvdaRelVerifier> networkProvider, Provider<SncRequestHeaderBuilder> sessionProvider, Provider<ResponseStreamHelper> cacheProvider, Provider<NetworkManager> httpProvider)
    {
        this.contextProvider = contextProvider;
        this.utilsProvider = utilsProvider;
        this.configProvider = configProvider;
        this.authProvider = authProvider;
        this.parserProvider = parserProvider;
        this.storageProvider = storageProvider;
        this.networkProvider = networkProvider;
        this.sessionProvider = sessionProvider;
        this.cacheProvider = cacheProvider;
        this.httpProvider = httpProvider;
    }


    @Override
    public Object get()
    {
        // Argument order must follow the SncNetworkManager constructor; parserProvider and
        // httpProvider are passed as providers, not as instances.
        return new SncNetworkManager
        (   contextProvider.get(),
            utilsProvider.get(),
            configProvider.get(),
            authProvider.get(),
            parserProvider,
            storageProvider.get(),
            networkProvider.get(),
            sessionProvider.get(),
            cacheProvider.get(),
            httpProvider
        );
    }
}
