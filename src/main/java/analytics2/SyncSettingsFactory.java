/*
 * Dependency-injection factory that builds a PrivateFolderDropOffRateAnalytics from
 * SharedPreferences, an AppAnalytics and a Logger, each resolved through its own Provider only
 * when get() runs.
 */
package analytics2;

import android.content.SharedPreferences;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Injector factory which creates {@link PrivateFolderDropOffRateAnalytics} object.
 */
public final class SyncSettingsFactory implements Factory {

    private final Provider<SharedPreferences> preferencesProvider;
    private final Provider<AppAnalytics> appAnalyticsProvider;
    private final Provider<Logger> loggerProvider;

    public SyncSettingsFactory(Provider<SharedPreferences> preferencesProvider,
                               Provider<AppAnalytics> appAnalyticsProvider,
                               Provider<Logger> loggerProvider) {
        this.preferencesProvider = preferencesProvider;
        this.appAnalyticsProvider = appAnalyticsProvider;
        this.loggerProvider = loggerProvider;
    }

    @Override
    public Object get() {
        // The three dependencies are fetched in this order on every call and passed positionally
        // to the constructor, so each get() returns a fresh analytics object; whether the
        // preferences or AppAnalytics are shared depends on the providers.
        final SharedPreferences preferences = preferencesProvider.get();
        final AppAnalytics appAnalytics = appAnalyticsProvider.get();
        final Logger logger = loggerProvider.get();
        return new PrivateFolderDropOffRateAnalytics(preferences,appAnalytics,logger);
    }
}
