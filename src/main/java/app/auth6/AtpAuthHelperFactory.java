/*
 * Dagger factory that builds a new AtpAuthHelper on every get() call, pulling each dependency from
 * its provider at that moment. The providers are stored unchanged at construction and not resolved
 * until get() runs. The FeatureManager provider is the only one handed over itself rather than
 * resolved, so the helper decides when a FeatureManager is fetched. Because the class implements
 * the raw Factory type, get() returns Object and callers must cast it.
 */
package app.auth6;



import dagger.internal.Factory;
import javax.inject.Provider;
import android.content.Context;

import com.bridato.syncdrive.android.model.manager.PreviewCache;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.minonia.android.network.NetworkManager;
import com.minonia.android.snc.EvdaRelRequest;
import com.minonia.android.util.Logger;

import app.backup.tracking.CompletionCallback;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import text.TextUtils2;

public final class AtpAuthHelperFactory implements Factory {
    private final Provider<ConfigManager> configStoreProvider;
    private final Provider<Logger> loggerProvider;
    /**
     * Supplies the PreviewCache that the helper clears when the location URI changes for the same
     * user.
     */
    private final Provider<PreviewCache> accountManagerProvider;
    private final Provider<CompletionCallback> lcidHandlerProvider;
    private final Provider<AuthenticationStorage> modelUtilProvider;
    private final Provider<TextUtils2> sncSettingsProvider;
    private final Provider<PreferenceManager2> preferencesProvider;
    private final Provider<NetworkManager> networkClientProvider;
    private final Provider<Context> contextProvider;
    private final Provider<EvdaRelRequest> requestProvider;
    /**
     * Passed through untouched, unlike the other providers, which get() resolves.
     */
    private final Provider<FeatureManager> evdaRelProvider;

    public AtpAuthHelperFactory(
            Provider<ConfigManager> configStoreProvider,
            Provider<Logger> loggerProvider,
            Provider<PreviewCache> accountManagerProvider,
            Provider<CompletionCallback> lcidHandlerProvider,
            Provider<AuthenticationStorage> modelUtilProvider,
            Provider<TextUtils2> sncSettingsProvider,
            Provider<PreferenceManager2> preferencesProvider,
            Provider<NetworkManager> networkClientProvider,
            Provider<Context> contextProvider, Provider<EvdaRelRequest> requestProvider,
            Provider<FeatureManager> evdaRelProvider) {
        this.configStoreProvider = configStoreProvider;
        this.loggerProvider = loggerProvider;
        this.accountManagerProvider = accountManagerProvider;
        this.lcidHandlerProvider = lcidHandlerProvider;
        this.modelUtilProvider = modelUtilProvider;
        this.sncSettingsProvider = sncSettingsProvider;
        this.preferencesProvider = preferencesProvider;
        this.networkClientProvider = networkClientProvider;
        this.contextProvider = contextProvider;
        this.requestProvider = requestProvider;
        this.evdaRelProvider = evdaRelProvider;
    }

    @Override
    public Object get() {
        // Argument order must follow the AtpAuthHelper constructor, cache third and context ninth;
        // each call evaluates every provider but the last, so scoped or unscoped bindings decide
        // whether instances are shared.
        return new AtpAuthHelper(
                configStoreProvider.get(),
                loggerProvider.get(),
                accountManagerProvider.get(),
                lcidHandlerProvider.get(),
                modelUtilProvider.get(),
                sncSettingsProvider.get(),
                preferencesProvider.get(),
                networkClientProvider.get(),
                contextProvider.get(),
                requestProvider.get(),
                evdaRelProvider
        );
    }
}
