/*
 * Builds a new SyncEngineController on each get() from ten injected providers. Nine are resolved
 * at that moment and passed in constructor order. The NAB retrofit api provider is passed on
 * unresolved. The controller calls it only when getClient() first builds its NabRestApiManagement,
 * after the non-empty server url check. It calls it again after a reset has cleared that instance.
 */
package app.sync.client;

import android.content.Context;

import app.api3.NabRetrofitApi;
import app.contacts.sync.ContactSyncManager;
import app.lazy.ModelHolder;
import com.minonia.android.network.NetworkManager;
import com.minonia.android.util.Logger;
import dagger.internal.Factory;
import permissions.PermissionChecker;
import javax.inject.Provider;
import text.TextUtils2;

/**
 * {@link Factory} for a {@link SyncEngineController}.
 */

public final class SyncEngineControllerProvider implements Factory {

    private final Provider<Context> contextProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<TextUtils2> textUtilsProvider;
    private final Provider<PermissionChecker> permissionCheckerProvider;
    private final Provider<SyncSettings> settingsProvider;
    private final Provider<SyncConfig> configProvider;
    private final Provider<ContactSyncManager> syncManagerProvider;
    @SuppressWarnings("TypeMayBeWeakened")
    private final Provider<NabRetrofitApi> apiClientProvider;
    private final Provider<ModelHolder> observerProvider;
    private final Provider<NetworkManager> networkManagerProvider;

    /**
     * Stores the providers without calling them, so constructing this factory creates none of the
     * dependencies.
     */
    public SyncEngineControllerProvider(
            Provider<Context> contextProvider,
            Provider<Logger> loggerProvider,
            Provider<TextUtils2> textUtilsProvider,
            Provider<PermissionChecker> permissionCheckerProvider,
            Provider<SyncSettings> settingsProvider,
            Provider<SyncConfig> configProvider,
            Provider<ContactSyncManager> syncManagerProvider,
            Provider<NabRetrofitApi> apiClientProvider,
            Provider<ModelHolder> observerProvider,
            Provider<NetworkManager> networkManagerProvider
    ) {
        this.contextProvider = contextProvider;
        this.loggerProvider = loggerProvider;
        this.textUtilsProvider = textUtilsProvider;
        this.permissionCheckerProvider = permissionCheckerProvider;
        this.settingsProvider = settingsProvider;
        this.configProvider = configProvider;
        this.syncManagerProvider = syncManagerProvider;
        this.apiClientProvider = apiClientProvider;
        this.observerProvider = observerProvider;
        this.networkManagerProvider = networkManagerProvider;
    }

    @Override
    public Object get() {
        // The argument order follows SyncEngineController's constructor. A misordered argument
        // fails to compile, because all ten parameter types differ.
        return new SyncEngineController(
                contextProvider.get(),
                loggerProvider.get(),
                textUtilsProvider.get(),
                permissionCheckerProvider.get(),
                settingsProvider.get(),
                configProvider.get(),
                syncManagerProvider.get(),
                apiClientProvider,
                observerProvider.get(),
                networkManagerProvider.get()
        );
    }
}
