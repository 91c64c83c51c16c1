/*
 * Dagger factory that builds a DeepLinkRouter from nineteen injected providers. The constructor
 * only stores the providers. get() resolves eighteen of them in declaration order and passes the
 * nineteenth, the FeatureManager provider, through unresolved so the router can read it later.
 * Each call to get() builds a new router. Several field names do not match the types they carry;
 * for example, sessionProvider holds a Placeholder provider. Go by the declared generic type, not
 * the name, to tell what each one supplies.
 */
package app.factory.deeplink;

import app.analytics.AnalyticsTracker;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.feature2.DialogFeature;
import app.lazy.SettingsHolder;
import app.di.placeholder.Placeholder;
import app.passwordmanager.PasswordManagerExitHandler;
import app.results.IntentFactory;
import app.search.actions.SearchItemActions;
import app.shared.contracts.ShareHandler;

import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.bridato.syncdrive.android.ui.deeplinking.DeepLinkRouter;
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher;
import com.minonia.android.util.Logger;

import dagger.internal.Factory;

import feature.AppFeature;

import javax.inject.Provider;


public final class DeepLinkViewModelProvider implements Factory {

    private final Provider<Placeholder> sessionProvider;

    private final Provider<SettingsHolder> accountProvider;

    private final Provider<ConfigManager> analyticsProvider;

    private final Provider<NabUtil> nabUtilProvider;

    private final Provider<AuthenticationStorage> networkStateProvider;

    private final Provider<Logger> logProvider;

    private final Provider<DialogFeature> pollingProvider;

    private final Provider<AnalyticsTracker> deviceInfoProvider;

    /**
     * Supplies a plain String with no qualifier, so which string arrives depends entirely on how
     * this factory's provider was bound.
     */
    private final Provider<String> deepLinkUrlProvider;

    private final Provider<AppFeature> navigatorProvider;

    private final Provider<PasswordManagerExitHandler> eventBusProvider;

    /**
     * This is one of three Provider<AppFeature> fields, which the compiler cannot tell apart.
     * navigatorProvider, stringsProvider and preferencesProvider must keep the same order in the
     * constructor and in get(), or the router receives the AppFeature values in the wrong slots.
     */
    private final Provider<AppFeature> stringsProvider;

    private final Provider<AppFeature> preferencesProvider;

    private final Provider<ActivityLauncher> activityLauncherProvider;

    private final Provider<ShareHandler> imageLoaderProvider;

    private final Provider<SearchItemActions> featureProvider;

    /**
     * Supplies a DeepLinkRouter from the singleton.factory package. This is a different type from
     * the com.bridato router that get() builds, and it is passed in as one of that router's
     * dependencies.
     */
    private final Provider<singleton.factory.DeepLinkRouter> cacheProvider;

    private final Provider<IntentFactory> sessionManagerProvider;

    private final Provider<FeatureManager> featureFlagsProvider;

    public DeepLinkViewModelProvider(Provider<Placeholder> sessionProvider, Provider<SettingsHolder> accountProvider, Provider<ConfigManager> analyticsProvider, Provider<NabUtil> nabUtilProvider, Provider<AuthenticationStorage> networkStateProvider, Provider<Logger> logProvider, Provider<DialogFeature> pollingProvider, Provider<AnalyticsTracker> deviceInfoProvider, Provider<String> deepLinkUrlProvider, Provider<AppFeature> navigatorProvider, Provider<PasswordManagerExitHandler> eventBusProvider, Provider<AppFeature> stringsProvider, Provider<AppFeature> preferencesProvider, Provider<ActivityLauncher> activityLauncherProvider, Provider<ShareHandler> imageLoaderProvider, Provider<SearchItemActions> featureProvider, Provider<singleton.factory.DeepLinkRouter> cacheProvider, Provider<IntentFactory> sessionManagerProvider, Provider<FeatureManager> featureFlagsProvider) {
        this.sessionProvider = sessionProvider;
        this.accountProvider = accountProvider;
        this.analyticsProvider = analyticsProvider;
        this.nabUtilProvider = nabUtilProvider;
        this.networkStateProvider = networkStateProvider;
        this.logProvider = logProvider;
        this.pollingProvider = pollingProvider;
        this.deviceInfoProvider = deviceInfoProvider;
        this.deepLinkUrlProvider = deepLinkUrlProvider;
        this.navigatorProvider = navigatorProvider;
        this.eventBusProvider = eventBusProvider;
        this.stringsProvider = stringsProvider;
        this.preferencesProvider = preferencesProvider;
        this.activityLauncherProvider = activityLauncherProvider;
        this.imageLoaderProvider = imageLoaderProvider;
        this.featureProvider = featureProvider;
        this.cacheProvider = cacheProvider;
        this.sessionManagerProvider = sessionManagerProvider;
        this.featureFlagsProvider = featureFlagsProvider;
    }

    @Override
    public Object get() {
        // Argument order must match the router constructor's parameter order exactly, since
        // several parameters share a type. The last argument is the Provider object itself, not a
        // resolved FeatureManager.
        return new DeepLinkRouter(sessionProvider.get(), accountProvider.get(), analyticsProvider.get(), nabUtilProvider.get(), networkStateProvider.get(), logProvider.get(), pollingProvider.get(), deviceInfoProvider.get(), deepLinkUrlProvider.get(), navigatorProvider.get(), eventBusProvider.get(), stringsProvider.get(), preferencesProvider.get(), activityLauncherProvider.get(), imageLoaderProvider.get(), featureProvider.get(), cacheProvider.get(), sessionManagerProvider.get(), featureFlagsProvider);
    }
}
