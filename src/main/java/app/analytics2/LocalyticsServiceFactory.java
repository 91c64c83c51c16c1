/*
 * Builds a new LocalyticsService on each get(), taking one instance from each provider at that
 * moment. The FirebaseMessagingCallback provider is the exception: it is passed through
 * unresolved, so the service resolves it only when initialize runs.
 */
package app.analytics2;

import android.content.Context;
import android.content.SharedPreferences;

import app.analytics.AppInfo;
import app.analytics.ErrorReportBuilder;
import dagger.internal.Factory;
import javax.inject.Provider;
import app.messaging.FirebaseMessagingCallback;
import app.messaging.MessagingCallbackDispatcher;
import text.TextUtils2;
import com.minonia.android.util.Logger;

public final class LocalyticsServiceFactory implements Factory {

    private final Provider<Context> context;

    private final Provider<Logger> logger;

    /**
     * Despite the name, this holds the ErrorReportBuilder provider, while the AppInfo provider is
     * in analyticsConfigSource.
     */
    private final Provider<ErrorReportBuilder> analyticsConfigProvider;

    private final Provider<AppInfo> analyticsConfigSource;

    private final Provider<SharedPreferences> preferencesProvider;

    private final Provider<TextUtils2> debugSettingsProvider;

    private final Provider<MessagingCallbackDispatcher> appInitializerProvider;

    private final Provider<FirebaseMessagingCallback> analyticsListenerProvider;

    public LocalyticsServiceFactory(Provider<Context> context, Provider<Logger> log,
            Provider<ErrorReportBuilder> errorDialogBuilderProvider, Provider<AppInfo> analyticsConfigProvider,
            Provider<SharedPreferences> preferencesProvider, Provider<TextUtils2> debugSettingsProvider,
            Provider<MessagingCallbackDispatcher> appInitializerProvider,
            Provider<FirebaseMessagingCallback> analyticsListenerProvider) {
        this.context = context;
        this.logger = log;
        // The constructor parameter names are crossed with the field names. The generic Provider
        // types make the compiler reject a swapped assignment.
        this.analyticsConfigProvider = errorDialogBuilderProvider;
        this.analyticsConfigSource = analyticsConfigProvider;
        this.preferencesProvider = preferencesProvider;
        this.debugSettingsProvider = debugSettingsProvider;
        this.appInitializerProvider = appInitializerProvider;
        this.analyticsListenerProvider = analyticsListenerProvider;
    }

    @Override
    public Object get() {
        Context context = this.context.get();
        Logger log = this.logger.get();
        ErrorReportBuilder errorDialogBuilderProvider = this.analyticsConfigProvider.get();
        AppInfo analyticsConfigProvider = this.analyticsConfigSource.get();
        SharedPreferences preferencesProvider = this.preferencesProvider.get();
        TextUtils2 debugSettingsProvider = this.debugSettingsProvider.get();
        MessagingCallbackDispatcher appInitializerProvider = this.appInitializerProvider.get();
        // Kept as a provider and not resolved here.
        Provider<FirebaseMessagingCallback> analyticsListenerProvider = this.analyticsListenerProvider;
        // Argument order follows the LocalyticsService constructor: context, logger, error
        // builder, AppInfo, preferences, debug settings, dispatcher, callback provider.
        return new LocalyticsService(context, log, errorDialogBuilderProvider, analyticsConfigProvider,
                preferencesProvider, debugSettingsProvider, appInitializerProvider, analyticsListenerProvider);
    }
}
