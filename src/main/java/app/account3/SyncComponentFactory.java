/*
 * Builds a SyncNotificationHandler for Dagger from twenty-three injected providers. The
 * constructor only stores the providers, and nothing is resolved until get() runs. Each get() call
 * creates a new handler. It resolves nineteen providers on the spot and passes four through as
 * Provider objects: FeatureManager, LogoutTaskFactory, NabSyncServiceHandlerFactory and
 * AutoRestoreService. The handler then decides when, or whether, those four are resolved.
 */
package app.account3;

import android.content.Context;

import app.alarm2.StoryAlarmScheduler;
import app.analytics.ActivityLifecycle;
import app.analytics.AnalyticsTracker;
import app.bitmap.DrawableBitmapConverter;
import app.config.PreferenceStore;
import app.config4.FeatureManager;
import app.gallery.StoryItemHelper;
import app.logout.LogoutTaskFactory;
import app.di.placeholder.Placeholder;
import app.restore4.AutoRestoreService;
import com.bridato.syncdrive.android.model.nab.NabSyncServiceHandlerFactory;
import com.bridato.syncdrive.android.model.nab.utils.JsonStore;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.model.util.sync.SyncState;
import com.bridato.syncdrive.android.ui.nab.util.LocalContentsTaskFactory;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.minonia.android.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

import broadcast.LocalBroadcastManager;

import imaging.ImageManager;
public final class SyncComponentFactory implements Factory {
    private final Provider<Context> contextProvider;

    private final Provider<Logger> utilsProvider;

    /**
     * Field names in this class are not tied to the types they hold; this one supplies a
     * NotificationCenter. When changing the wiring, go by the generic type and the position in
     * get().
     */
    private final Provider<NotificationCenter> settingsProvider;

    /**
     * Handed over as a Provider and not resolved in get(), so a FeatureManager is obtained only
     * when the handler calls get() on it.
     */
    private final Provider<FeatureManager> licenseProvider;

    private final Provider<NabUtil> nabUtilProvider;

    private final Provider<SyncState> syncStatusProvider;

    private final Provider<LocalContentsTaskFactory> localContentsTaskFactoryProvider;

    /**
     * Also passed through unresolved, like the NabSyncServiceHandlerFactory provider below.
     */
    private final Provider<LogoutTaskFactory> transferProvider;

    private final Provider<NabSyncServiceHandlerFactory> serviceHandlerFactoryProvider;

    private final Provider<PreferenceStore> cacheProvider;

    private final Provider<Placeholder> eventProvider;

    private final Provider<LocalBroadcastManager> preferencesProvider;

    private final Provider<StoryItemHelper> mediaProvider;

    private final Provider<AnalyticsTracker> notificationProvider;

    private final Provider<ActivityLifecycle> timerProvider;

    private final Provider<JsonStore> jsonStoreProvider;

    private final Provider<ImageManager> dispatcherProvider;

    private final Provider<StoryAlarmScheduler> networkProvider;

    /**
     * The sync API PreferenceStore is a different type from the app.config PreferenceStore held in
     * cacheProvider. It fills the nineteenth handler argument, and the two cannot be swapped.
     */
    private final Provider<app.sync.api.PreferenceStore> featureProvider;

    private final Provider<DrawableBitmapConverter> analyticsProvider;

    private final Provider<DateAndUrlConverter> deviceInfoProvider;

    /**
     * Passed through unresolved, so an AutoRestoreService is obtained only when the handler needs
     * one.
     */
    private final Provider<AutoRestoreService> cloudProvider;

    private final Provider<ApplicationLabelFormatter> viewUtilProvider;

    /**
     * Stores each provider unchanged. Callers must pass them in this parameter order, and get()
     * forwards them to the handler in the same order.
     */
    public SyncComponentFactory(Provider<Context> provider, Provider<Logger> provider2, Provider<NotificationCenter> provider3, Provider<FeatureManager> provider4, Provider<NabUtil> provider5, Provider<SyncState> provider6, Provider<LocalContentsTaskFactory> provider7, Provider<LogoutTaskFactory> provider8, Provider<NabSyncServiceHandlerFactory> provider9, Provider<PreferenceStore> provider10, Provider<Placeholder> provider11, Provider<LocalBroadcastManager> provider12, Provider<StoryItemHelper> provider13, Provider<AnalyticsTracker> provider14, Provider<ActivityLifecycle> provider15, Provider<JsonStore> provider16, Provider<ImageManager> provider17, Provider<StoryAlarmScheduler> provider18, Provider<app.sync.api.PreferenceStore> provider19, Provider<DrawableBitmapConverter> provider20, Provider<DateAndUrlConverter> provider21, Provider<AutoRestoreService> provider22, Provider<ApplicationLabelFormatter> provider23) {
        this.contextProvider = provider;
        this.utilsProvider = provider2;
        this.settingsProvider = provider3;
        this.licenseProvider = provider4;
        this.nabUtilProvider = provider5;
        this.syncStatusProvider = provider6;
        this.localContentsTaskFactoryProvider = provider7;
        this.transferProvider = provider8;
        this.serviceHandlerFactoryProvider = provider9;
        this.cacheProvider = provider10;
        this.eventProvider = provider11;
        this.preferencesProvider = provider12;
        this.mediaProvider = provider13;
        this.notificationProvider = provider14;
        this.timerProvider = provider15;
        this.jsonStoreProvider = provider16;
        this.dispatcherProvider = provider17;
        this.networkProvider = provider18;
        this.featureProvider = provider19;
        this.analyticsProvider = provider20;
        this.deviceInfoProvider = provider21;
        this.cloudProvider = provider22;
        this.viewUtilProvider = provider23;
    }

    @Override
    public Object get() {
        // Arguments are evaluated left to right. If a provider throws, the later ones are not
        // resolved and no handler is returned. Calling get() twice yields two separate handlers.
        return new SyncNotificationHandler(this.contextProvider.get(), this.utilsProvider.get(), this.settingsProvider.get(), this.licenseProvider, this.nabUtilProvider.get(), this.syncStatusProvider.get(), this.localContentsTaskFactoryProvider.get(), this.transferProvider, this.serviceHandlerFactoryProvider, this.cacheProvider.get(), this.eventProvider.get(), this.preferencesProvider.get(), this.mediaProvider.get(), this.notificationProvider.get(), this.timerProvider.get(), this.jsonStoreProvider.get(), this.dispatcherProvider.get(), this.networkProvider.get(), this.featureProvider.get(), this.analyticsProvider.get(), this.deviceInfoProvider.get(), this.cloudProvider, this.viewUtilProvider.get());
    }
}
