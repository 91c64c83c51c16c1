package app.auth6;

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

/**
 * Builds a new AtpAuthHelper on every get() call, taking a fresh instance from each provider.
 */
public final class AtpAuthHelperFactory implements d10.d_2 {
    private final e10.a_2<ConfigManager> configStoreProvider;
    private final e10.a_2<Logger> loggerProvider;
    private final e10.a_2<PreviewCache> accountManagerProvider;
    private final e10.a_2<CompletionCallback> lcidHandlerProvider;
    private final e10.a_2<AuthenticationStorage> modelUtilProvider;
    private final e10.a_2<TextUtils2> sncSettingsProvider;
    private final e10.a_2<PreferenceManager2> preferencesProvider;
    private final e10.a_2<NetworkManager> networkClientProvider;
    private final e10.a_2<Context> contextProvider;
    private final e10.a_2<EvdaRelRequest> requestProvider;
    private final e10.a_2<FeatureManager> evdaRelProvider;

    public AtpAuthHelperFactory(
            e10.a_2<ConfigManager> configStoreProvider,
            e10.a_2<Logger> loggerProvider,
            e10.a_2<PreviewCache> accountManagerProvider,
            e10.a_2<CompletionCallback> lcidHandlerProvider,
            e10.a_2<AuthenticationStorage> modelUtilProvider,
            e10.a_2<TextUtils2> sncSettingsProvider,
            e10.a_2<PreferenceManager2> preferencesProvider,
            e10.a_2<NetworkManager> networkClientProvider,
            e10.a_2<Context> contextProvider, e10.a_2<EvdaRelRequest> requestProvider,
            e10.a_2<FeatureManager> evdaRelProvider) {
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
