/*
 * Dagger factory that assembles a NetworkServiceConfig from 27 injected providers. The constructor
 * only stores the providers, and get() resolves them when it is called and passes the values in
 * the constructor's order. The FeatureManager provider is the exception: it is passed on
 * unresolved. Nothing is cached, so every get() builds a new NetworkServiceConfig from whatever
 * the providers return at that moment.
 */
package app.network;

import android.content.Context;

import app.analytics.Lifecycle;
import app.auth3.OkAuthorizationProvider;
import app.auth6.AtpAuthenticationManager;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.config4.UserAgent;
import app.config5.SelectionController;
import app.contacts.sync.SyncController;
import app.net.RequestHeaderDecorator;
import app.network.converter.Logger;
import intents.IntentFactory;
import app.offline.OfflineModeManager;
import app.request2.FileRequestBuilder;
import com.bridato.syncdrive.android.model.nab.TokenProviderImpl;
import com.bridato.syncdrive.android.model.util.AppInfo;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.minonia.android.features.appfeedback.AppFeedbackSender;
import com.minonia.android.snc.EvdaRelRequest;
import dagger.internal.Factory;
import javax.inject.Provider;
import system.AndroidSystemInfo;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public final class ServiceModuleFactory implements Factory {
    /**
     * The fields are split between here and after the constructor; every one is final and is set
     * once in the constructor.
     */
    private final Provider<OkAuthorizationProvider> authorizationProvider;
    private final Provider<ConfigManager> accountProvider;
    private final Provider<FeatureManager> accountSettingsProvider;
    private final Provider<AppFeedbackSender> appFeedbackProvider;
    private final Provider<AtpAuthenticationManager> authenticationManagerProvider;
    private final Provider<AndroidSystemInfo> systemInfoProvider;
    private final Provider<FileRequestBuilder> fileRequestBuilderProvider;
    private final Provider<AuthenticationStorage> authenticationStorageProvider;
    private final Provider<Lifecycle> lifecycleProvider;
    private final Provider<OfflineModeManager> offlineModeManagerProvider;
    private final Provider<SslAnalytics> sslAnalyticsProvider;
    /**
     * Only the parameter position ties each provider to its field. Four providers share the
     * GsonConverterFactory type, so swapping any two of provider22, provider24, provider25 and
     * provider26 still compiles but passes the wrong converter on.
     */
    public ServiceModuleFactory(Provider<Context> provider, Provider<Logger> provider2, Provider<ConfigManager> provider3, Provider<FeatureManager> provider4, Provider<EvdaRelRequest> provider5, Provider<SelectionController> provider6, Provider<OfflineModeManager> provider7, Provider<SslAnalytics> provider8, Provider<PreferenceManager2> provider9, Provider<IntentFactory> provider10, Provider<AppInfo> provider11, Provider<OkAuthorizationProvider> provider12, Provider<RequestHeaderDecorator> provider13, Provider<AuthenticationStorage> provider14, Provider<AtpAuthenticationManager> provider15, Provider<FileRequestBuilder> provider16, Provider<UserAgent> provider17, Provider<AndroidSystemInfo> provider18, Provider<AppFeedbackSender> provider19, Provider<SyncController> provider20, Provider<TokenProviderImpl> provider21, Provider<GsonConverterFactory> provider22, Provider<Lifecycle> provider23, Provider<GsonConverterFactory> provider24, Provider<GsonConverterFactory> provider25, Provider<GsonConverterFactory> provider26, Provider<SimpleXmlConverterFactory> provider27) {
        this.contextProvider = provider;
        // The Logger provider is stored as sessionProvider, and get() passes its value second,
        // after the context.
        this.sessionProvider = provider2;
        this.accountProvider = provider3;
        this.accountSettingsProvider = provider4;
        this.evdaRelProvider = provider5;
        this.selectionControllerProvider = provider6;
        this.offlineModeManagerProvider = provider7;
        this.sslAnalyticsProvider = provider8;
        this.preferenceManagerProvider = provider9;
        // The IntentFactory provider is stored as placeholderProvider and its value is passed
        // tenth.
        this.placeholderProvider = provider10;
        this.appInfoProvider = provider11;
        this.authorizationProvider = provider12;
        this.requestHeaderDecoratorProvider = provider13;
        this.authenticationStorageProvider = provider14;
        this.authenticationManagerProvider = provider15;
        this.fileRequestBuilderProvider = provider16;
        this.userAgentProvider = provider17;
        this.systemInfoProvider = provider18;
        this.appFeedbackProvider = provider19;
        this.syncControllerProvider = provider20;
        this.tokenProvider = provider21;
        // gsonFactory, gsonFactory1, gsonFactory2 and gsonFactory3 hold provider22, provider24,
        // provider25 and provider26, with the Lifecycle provider between the first and the second.
        this.gsonFactory = provider22;
        this.lifecycleProvider = provider23;
        this.gsonFactory1 = provider24;
        this.gsonFactory2 = provider25;
        this.gsonFactory3 = provider26;
        this.xmlConverterFactory = provider27;
    }

    private final Provider<IntentFactory> placeholderProvider;
    private final Provider<PreferenceManager2> preferenceManagerProvider;
    private final Provider<SelectionController> selectionControllerProvider;
    private final Provider<GsonConverterFactory> gsonFactory;
    private final Provider<GsonConverterFactory> gsonFactory1;
    private final Provider<GsonConverterFactory> gsonFactory2;
    private final Provider<SimpleXmlConverterFactory> xmlConverterFactory;
    private final Provider<AppInfo> appInfoProvider;
        private final Provider<RequestHeaderDecorator> requestHeaderDecoratorProvider;
        private final Provider<UserAgent> userAgentProvider;
    private final Provider<EvdaRelRequest> evdaRelProvider;
    private final Provider<SyncController> syncControllerProvider;
    private final Provider<GsonConverterFactory> gsonFactory3;
    private final Provider<Logger> sessionProvider;
        private final Provider<TokenProviderImpl> tokenProvider;
    private final Provider<Context> contextProvider;

    @Override
    public Object get() {
        // The context is resolved first; every other get() runs while the argument list is
        // evaluated, left to right in the order shown.
        Context context = this.contextProvider.get();
        // The feature manager is handed over as a provider, not as an instance
        Provider<FeatureManager> accountSettingsProvider = this.accountSettingsProvider;
        // NetworkServiceConfig's parameters must keep this order: context, logger, ConfigManager,
        // the FeatureManager provider, then the remaining values in constructor order. The four
        // Gson factories and the Lifecycle take positions 22 to 26, and the XML converter comes
        // last.
        return new NetworkServiceConfig(context, this.sessionProvider.get(), this.accountProvider.get(), accountSettingsProvider, this.evdaRelProvider.get(), this.selectionControllerProvider.get(), this.offlineModeManagerProvider.get(), this.sslAnalyticsProvider.get(), this.preferenceManagerProvider.get(), this.placeholderProvider.get(), this.appInfoProvider.get(), this.authorizationProvider.get(), this.requestHeaderDecoratorProvider.get(), this.authenticationStorageProvider.get(), this.authenticationManagerProvider.get(), this.fileRequestBuilderProvider.get(), this.userAgentProvider.get(), this.systemInfoProvider.get(), this.appFeedbackProvider.get(), this.syncControllerProvider.get(), this.tokenProvider.get(), this.gsonFactory.get(), this.lifecycleProvider.get(), this.gsonFactory1.get(), this.gsonFactory2.get(), this.gsonFactory3.get(), this.xmlConverterFactory.get());
    }
}
