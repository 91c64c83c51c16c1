/*
 * Dagger factory that builds a new AndroidAccountHelper on every get(). It resolves the logger,
 * resources, account manager and callback factory from their providers at that moment. Unlike
 * AccountRemoveCallbackFactoryProvider, it passes the resolved values rather than the providers,
 * so each helper keeps the instances that were current when it was created.
 */
package app.account4;

import android.accounts.AccountManager;
import android.content.res.Resources;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AndroidAccountHelperProvider implements Factory {

    private final Provider<Logger> loggerProvider;
    private final Provider<Resources> resourcesProvider;
    private final Provider<AccountManager> accountManagerProvider;
    private final Provider<AccountRemoveCallbackFactory> helperFactoryProvider;

    public AndroidAccountHelperProvider(Provider<Logger> loggerProvider,
                                        Provider<Resources> resourcesProvider,
                                        Provider<AccountManager> accountManagerProvider,
                                        Provider<AccountRemoveCallbackFactory> helperFactoryProvider) {
        this.loggerProvider = loggerProvider;
        this.resourcesProvider = resourcesProvider;
        this.accountManagerProvider = accountManagerProvider;
        this.helperFactoryProvider = helperFactoryProvider;
    }

    @Override
    public AndroidAccountHelper get() {
        // Argument order follows the AndroidAccountHelper constructor: logger, resources, account
        // manager, callback factory.
        return new AndroidAccountHelper(
                loggerProvider.get(),
                resourcesProvider.get(),
                accountManagerProvider.get(),
                helperFactoryProvider.get()
        );
    }
}
