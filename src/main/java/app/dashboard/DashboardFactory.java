/*
 * Wires a SelveTroGalleryPicker for dependency injection. The constructor only stores its
 * providers. get() resolves eleven of them in field order and hands the picker the BundleBuilder
 * provider itself, so that dependency is resolved by the picker, if at all, rather than here. The
 * picker's argument order follows the field order exactly, so fields, parameters and arguments
 * must be reordered together.
 */
package app.dashboard;

import app.album.action.RetrieveDetailsFactory;
import app.config4.ConfigManager;
import app.auth6.AuthSession;
import app.bundle.BundleBuilder;
import description3.DescriptionLoader;
import intents.IntentFactory;
import app.request3.RequestBuilder;
import app.analytics.AnalyticsTracker;

import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * Builds a new SelveTroGalleryPicker on each get() from twelve providers.
 */
public final class DashboardFactory implements Factory {
    private final Provider<Logger> loggerProvider;

    /**
     * Supplies an IntentFactory from the intents package, passed as the picker's second argument.
     */
    private final Provider<IntentFactory> storeProvider;

    /**
     * Supplies BundleBuilder instances; never resolved in get(), only forwarded as a provider.
     */
    private final Provider<BundleBuilder> networkProvider;

    private final Provider<DescriptionLoader> accountProvider;

    private final Provider<RetrieveDetailsFactory> serviceProvider;

    /**
     * Supplies the AuthSession that get() names apiApi and passes sixth.
     */
    private final Provider<AuthSession> eventProvider;

    private final Provider<DateAndUrlConverter> userProvider;

    private final Provider<RequestBuilder> tokenProvider;

    private final Provider<ConfigManager> sessionProvider;

    private final Provider<AnalyticsTracker> appConfigProvider;
    private final Provider<DialogFactory> dialogFactoryProvider;
    /**
     * Supplies a SelveTroHelper, the type ManagerFactory builds, passed as the picker's last
     * argument.
     */
    private final Provider<SelveTroHelper> errorLoggerProvider;

    public DashboardFactory(
            Provider<Logger> loggerProvider,
            Provider<IntentFactory> storeProvider,
            Provider<BundleBuilder> networkProvider,
            Provider<DescriptionLoader> accountProvider,
            Provider<RetrieveDetailsFactory> serviceProvider,
            Provider<AuthSession> eventProvider,
            Provider<DateAndUrlConverter> userProvider,
            Provider<RequestBuilder> tokenProvider,
            Provider<ConfigManager> sessionProvider,
            Provider<AnalyticsTracker> appConfigProvider,
            Provider<DialogFactory> dialogFactoryProvider,
            Provider<SelveTroHelper> errorLoggerProvider) {
        super();

        this.loggerProvider = loggerProvider;
        this.storeProvider = storeProvider;
        this.networkProvider = networkProvider;
        this.accountProvider = accountProvider;
        this.serviceProvider = serviceProvider;
        this.eventProvider = eventProvider;
        this.userProvider = userProvider;
        this.tokenProvider = tokenProvider;
        this.sessionProvider = sessionProvider;
        this.appConfigProvider = appConfigProvider;
        this.dialogFactoryProvider = dialogFactoryProvider;
        this.errorLoggerProvider = errorLoggerProvider;
    }

    @Override
    public Object get() {
        Logger logger = loggerProvider.get();
        IntentFactory store = storeProvider.get();
        // Kept as a provider because the picker's third parameter takes a Provider<BundleBuilder>;
        // the picker, not this factory, decides when to call get() on it.
        Provider<BundleBuilder> network = networkProvider;
        DescriptionLoader account = accountProvider.get();
        RetrieveDetailsFactory service = serviceProvider.get();
        AuthSession apiApi = eventProvider.get();
        DateAndUrlConverter user = userProvider.get();
        RequestBuilder token = tokenProvider.get();
        ConfigManager session = sessionProvider.get();
        AnalyticsTracker appConfig = appConfigProvider.get();
        DialogFactory dialogFactory = dialogFactoryProvider.get();
        SelveTroHelper errorReporter = errorLoggerProvider.get();
        return new SelveTroGalleryPicker(logger, store, network,
                account, service, apiApi, user, token, session,
                appConfig, dialogFactory, errorReporter);
    }
}
