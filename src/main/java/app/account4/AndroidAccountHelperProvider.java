package app.account4;

import android.accounts.AccountManager;
import android.content.res.Resources;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new AndroidAccountHelper on every get() call, resolving each dependency at that moment.
 */
public final class AndroidAccountHelperProvider implements d_2 {

    private final a_2<Logger> loggerProvider;
    private final a_2<Resources> resourcesProvider;
    private final a_2<AccountManager> accountManagerProvider;
    private final a_2<AccountRemoveCallbackFactory> helperFactoryProvider;

    public AndroidAccountHelperProvider(a_2<Logger> loggerProvider,
                                        a_2<Resources> resourcesProvider,
                                        a_2<AccountManager> accountManagerProvider,
                                        a_2<AccountRemoveCallbackFactory> helperFactoryProvider) {
        this.loggerProvider = loggerProvider;
        this.resourcesProvider = resourcesProvider;
        this.accountManagerProvider = accountManagerProvider;
        this.helperFactoryProvider = helperFactoryProvider;
    }

    @Override
    public AndroidAccountHelper get() {
        // The resolved factory stays with the helper, and callbacks are created from it for each
        // removal.
        return new AndroidAccountHelper(
                loggerProvider.get(),
                resourcesProvider.get(),
                accountManagerProvider.get(),
                helperFactoryProvider.get()
        );
    }
}
