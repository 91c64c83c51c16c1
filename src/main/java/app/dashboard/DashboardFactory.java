package app.dashboard;

import app.album.action.RetrieveDetailsFactory;
import app.config4.ConfigManager;
import app.auth6.AuthSession;
import app.bundle.BundleBuilder;
import description3.DescriptionLoader;
import app.di.placeholder.Placeholder;
import app.request3.RequestBuilder;
import app.analytics.AnalyticsTracker;

import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;

/**
 * Builds a new SelveTroGalleryPicker on each get() from twelve providers.
 */
public final class DashboardFactory implements d10.d_2 {
    private final e10.a_2<Logger> loggerProvider;

    private final e10.a_2<Placeholder> storeProvider;

    private final e10.a_2<BundleBuilder> networkProvider;

    private final e10.a_2<DescriptionLoader> accountProvider;

    private final e10.a_2<RetrieveDetailsFactory> serviceProvider;

    private final e10.a_2<AuthSession> eventProvider;

    private final e10.a_2<DateAndUrlConverter> userProvider;

    private final e10.a_2<RequestBuilder> tokenProvider;

    private final e10.a_2<ConfigManager> sessionProvider;

    private final e10.a_2<AnalyticsTracker> appConfigProvider;
    private final e10.a_2<DialogFactory> dialogFactoryProvider;
    private final e10.a_2<SelveTroHelper> errorLoggerProvider;

    public DashboardFactory(
            e10.a_2<Logger> loggerProvider,
            e10.a_2<Placeholder> storeProvider,
            e10.a_2<BundleBuilder> networkProvider,
            e10.a_2<DescriptionLoader> accountProvider,
            e10.a_2<RetrieveDetailsFactory> serviceProvider,
            e10.a_2<AuthSession> eventProvider,
            e10.a_2<DateAndUrlConverter> userProvider,
            e10.a_2<RequestBuilder> tokenProvider,
            e10.a_2<ConfigManager> sessionProvider,
            e10.a_2<AnalyticsTracker> appConfigProvider,
            e10.a_2<DialogFactory> dialogFactoryProvider,
            e10.a_2<SelveTroHelper> errorLoggerProvider) {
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
        Placeholder store = storeProvider.get();
        // The BundleBuilder provider itself is passed on, not a resolved instance, so the picker
        // decides when to fetch it.
        e10.a_2<BundleBuilder> network = networkProvider;
        DescriptionLoader account = accountProvider.get();
        RetrieveDetailsFactory service = serviceProvider.get();
        AuthSession apiApi = eventProvider.get();
        DateAndUrlConverter user = userProvider.get();
        RequestBuilder token = tokenProvider.get();
        ConfigManager session = sessionProvider.get();
        AnalyticsTracker appConfig = appConfigProvider.get();
        DialogFactory dialogFactory = dialogFactoryProvider.get();
        SelveTroHelper errorReporter = errorLoggerProvider.get();
        // Arguments follow the constructor order; swapping two of the same type would still
        // compile, so the order must be kept by hand.
        return new SelveTroGalleryPicker(logger, store, network,
                account, service, apiApi, user, token, session,
                appConfig, dialogFactory, errorReporter);
    }
}
