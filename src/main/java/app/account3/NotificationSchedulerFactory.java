/*
 * Creates a new NotificationScheduler on each get call from twenty-one providers. Most are
 * resolved at get time and their instances passed in. The ObtaZo handler and FeatureManager
 * providers are passed through unresolved, because the scheduler's constructor takes Provider
 * parameters for them and calls get at each use. Arguments go in the same positional order as the
 * scheduler constructor, so adding or reordering a dependency means changing the field, this
 * constructor and the get call together.
 */
package app.account3;

import android.content.Context;

import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.minonia.android.features.obtazo.ObtaZoNotifierHandler;
import com.minonia.android.util.Logger;

import app.analytics.AnalyticsTracker;
import app.config.PreferenceStore;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.factory.resources.PromoCardTitleProvider;
import app.featureflags.FeatureFlagStore;
import intents.IntentFactory;
import app.notification2.MusicNotificationBuilder;
import app.notification2.NotificationActionHandler;
import dagger.internal.Factory;
import javax.inject.Provider;
import intents.PendingIntentFactory;
import app.lazy.BuildVersionChecker;
import app.lazy.SettingsHolder;

public final class NotificationSchedulerFactory implements Factory {

    private final Provider<Context> contextProvider;

    private final Provider<Logger> loggerProvider;

    private final Provider<IntentFactory> intentFactoryProvider;

    private final Provider<PendingIntentFactory> pendingIntentFactoryProvider;

    /**
     * Resolved on every get; the new scheduler registers all its services with whatever
     * NotificationCenter this returns.
     */
    private final Provider<NotificationCenter> notificationCenterProvider;

    private final Provider<ConfigManager> configManagerProvider;

    /**
     * Its instance becomes the scheduler's appSettings, which is handed only to the card presenter
     * for type 100.
     */
    private final Provider<FeatureFlagStore> featureFlagStoreProvider;

    /**
     * Supplies the scheduler's highlightsSource, which is used only by the card presenter for type
     * 100.
     */
    private final Provider<MusicNotificationBuilder> musicNotificationBuilderProvider;

    /**
     * Supplies the object the scheduler passes to the card, flashback, story and print builders.
     */
    private final Provider<NotificationActions> notificationActionsProvider;

    /**
     * Becomes the scheduler's cardProvider, which the intent dispatcher for type 100 receives.
     */
    private final Provider<NotificationActionHandler> notificationActionHandlerProvider;

    private final Provider<AnalyticsTracker> analyticsTrackerProvider;

    private final Provider<ActivityLauncher> activityLauncherProvider;

    /**
     * Its instance becomes the scheduler's syncScheduler field, which feeds the message center
     * builder for type 104.
     */
    private final Provider<PreferenceStore> preferenceStoreProvider;

    /**
     * Its general preferences hold the HIGHLIGHTS_MIGRATION_STATUS flag that gates type 103.
     */
    private final Provider<PreferenceManager2> preferenceManagerProvider;

    private final Provider<ApplicationLabelFormatter> labelFormatterProvider;

    /**
     * Supplies the sign-up object that the type 105 check receives.
     */
    private final Provider<NabUtil> nabUtilProvider;

    /**
     * Handed over as a provider, not resolved here, so the scheduler fetches the handler each time
     * it uses it.
     */
    private final Provider<ObtaZoNotifierHandler> obtaZoNotifierHandlerProvider;

    private final Provider<SettingsHolder> settingsHolderProvider;

    /**
     * Also handed over unresolved; the scheduler calls get on it for every feature check in each
     * scan.
     */
    private final Provider<FeatureManager> featureManagerProvider;

    private final Provider<PromoCardTitleProvider> promoCardTitleProviderProvider;

    /**
     * Its instance is passed to every builder the scheduler constructs, so all of them share it.
     */
    private final Provider<BuildVersionChecker> buildVersionCheckerProvider;

    /**
     * Stores the twenty-one providers without resolving any; all resolution happens in get.
     */
    public NotificationSchedulerFactory(Provider<Context> contextProvider, Provider<Logger> loggerProvider,
                                        Provider<IntentFactory> intentFactoryProvider, Provider<PendingIntentFactory> pendingIntentFactoryProvider,
                                        Provider<NotificationCenter> notificationCenterProvider,
                                        Provider<ConfigManager> configManagerProvider,
                                        Provider<FeatureFlagStore> featureFlagStoreProvider,
                                        Provider<MusicNotificationBuilder> musicNotificationBuilderProvider,
                                        Provider<NotificationActions> notificationActionsProvider,
                                        Provider<NotificationActionHandler> notificationActionHandlerProvider,
                                        Provider<AnalyticsTracker> analyticsTrackerProvider,
                                        Provider<ActivityLauncher> activityLauncherProvider,
                                        Provider<PreferenceStore> preferenceStoreProvider,
                                        Provider<PreferenceManager2> preferenceManagerProvider,
                                        Provider<ApplicationLabelFormatter> labelFormatterProvider,
                                        Provider<NabUtil> nabUtilProvider,
                                        Provider<ObtaZoNotifierHandler> obtaZoNotifierHandlerProvider,
                                        Provider<SettingsHolder> settingsHolderProvider,
                                        Provider<FeatureManager> featureManagerProvider,
                                        Provider<PromoCardTitleProvider> promoCardTitleProviderProvider,
                                        Provider<BuildVersionChecker> buildVersionCheckerProvider) {
        this.contextProvider = contextProvider;
        this.loggerProvider = loggerProvider;
        this.intentFactoryProvider = intentFactoryProvider;
        this.pendingIntentFactoryProvider = pendingIntentFactoryProvider;
        this.notificationCenterProvider = notificationCenterProvider;
        this.configManagerProvider = configManagerProvider;
        this.featureFlagStoreProvider = featureFlagStoreProvider;
        this.musicNotificationBuilderProvider = musicNotificationBuilderProvider;
        this.notificationActionsProvider = notificationActionsProvider;
        this.notificationActionHandlerProvider = notificationActionHandlerProvider;
        this.analyticsTrackerProvider = analyticsTrackerProvider;
        this.activityLauncherProvider = activityLauncherProvider;
        this.preferenceStoreProvider = preferenceStoreProvider;
        this.preferenceManagerProvider = preferenceManagerProvider;
        this.labelFormatterProvider = labelFormatterProvider;
        this.nabUtilProvider = nabUtilProvider;
        this.obtaZoNotifierHandlerProvider = obtaZoNotifierHandlerProvider;
        this.settingsHolderProvider = settingsHolderProvider;
        this.featureManagerProvider = featureManagerProvider;
        this.promoCardTitleProviderProvider = promoCardTitleProviderProvider;
        this.buildVersionCheckerProvider = buildVersionCheckerProvider;
    }

    @Override // dagger.internal.Factory
    public Object get() {
        return new NotificationScheduler(
                this.contextProvider.get(), this.loggerProvider.get(), this.intentFactoryProvider.get(),
                this.pendingIntentFactoryProvider.get(), this.notificationCenterProvider.get(),
                this.configManagerProvider.get(), this.featureFlagStoreProvider.get(),
                this.musicNotificationBuilderProvider.get(), this.notificationActionsProvider.get(),
                this.notificationActionHandlerProvider.get(), this.analyticsTrackerProvider.get(),
                this.activityLauncherProvider.get(), this.preferenceStoreProvider.get(),
                this.preferenceManagerProvider.get(), this.labelFormatterProvider.get(),
                this.nabUtilProvider.get(), this.obtaZoNotifierHandlerProvider,
                this.settingsHolderProvider.get(), this.featureManagerProvider,
                this.promoCardTitleProviderProvider.get(), this.buildVersionCheckerProvider.get());
    }
}
