/*
 * Decides which feature notification types are registered with the NotificationCenter and keeps
 * that set in step with feature flags. initialize resets the center, registers the card type 100,
 * then runs a scan, and each config change runs the same scan through onChanged. A scan checks
 * types 101 to 104, then 105 through onComplete. A type whose feature is on and has no channel
 * gets a new builder and action handler registered; a type whose feature is off but still has a
 * channel is unregistered. Types already in the wanted state are left as they are, so repeated
 * scans do not re-register them.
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
import app.obtazo.notify.ActionCallback;
import app.obtazo.notify.ObtaZoActionReceiver;
import app.obtazo.notify.ObtaZoNotificationHelper;
import app.featureflags.FeatureFlagStore;
import app.flashback.FlashbackDismissNotification;
import app.flashback.FlashbackNotificationBuilder;
import intents.IntentFactory;
import app.notification2.MusicNotificationBuilder;
import app.notification2.NotificationActionHandler;
import app.notification2.NotificationIntentDispatcher;
import app.notification2.NotificationPresenter;
import app.stories.callbacks.DismissedStoryNotificationHandler;
import app.stories.callbacks.StoryNotificationBuilder;
import javax.inject.Provider;
import prints.PrintNotificationBuilder;
import prints.PrintNotificationHandler;
import intents.PendingIntentFactory;
import app.lazy.BuildVersionChecker;
import app.lazy.SettingsHolder;
import messagecenter.MessageCenterNotificationBuilder;
import messagecenter.MessageCenterNotifier;
import notification.NotificationChannelItem;

public class NotificationScheduler implements ActionCallback, ConfigManager.ConfigListener {

    final Logger logger;
    final FeatureFlagStore appSettings;
    final MusicNotificationBuilder highlightsSource;
    final NotificationActions photoProvider;
    final NotificationActionHandler cardProvider;
    final ApplicationLabelFormatter uiUtil;
    final NabUtil nabUtil;
    final AnalyticsTracker analyticsTracker;
    final ActivityLauncher activityLauncher;
    final PreferenceStore syncScheduler;
    final PreferenceManager2 userPreferences;
    /**
     * Kept as a provider, so each use calls get and receives whatever handler the provider returns
     * at that time.
     */
    final Provider<ObtaZoNotifierHandler> obtaZoNotifierHandler;
    private final SettingsHolder sessionProvider;
    final PromoCardTitleProvider deviceInfo;
    private final BuildVersionChecker settings;
    final Context context;
    final PendingIntentFactory pendingIntentFactory;
    final NotificationCenter notificationCenter;
    final IntentFactory intentFactory;
    /**
     * Resolved through its provider on every scan, so each feature check reads the FeatureManager
     * supplied at that moment.
     */
    final Provider<FeatureManager> featureSupplier;

    public NotificationScheduler(Context _context,
                                 Logger _logger,
                                 IntentFactory _intentFactory,
                                 PendingIntentFactory _pendingIntentFactory,
                                 NotificationCenter _notificationCenter,
                                 ConfigManager _configManager,
                                 FeatureFlagStore _appSettings,
                                 MusicNotificationBuilder _highlightsSource,
                                 NotificationActions _photoProvider,
                                 NotificationActionHandler _cardProvider,
                                 AnalyticsTracker _analyticsTracker,
                                 ActivityLauncher _activityLauncher,
                                 PreferenceStore _syncScheduler,
                                 PreferenceManager2 _userPreferences,
                                 ApplicationLabelFormatter _uiUtil,
                                 NabUtil _nabUtil,
                                 Provider<ObtaZoNotifierHandler> _obtaZoFeature,
                                 SettingsHolder _sessionProvider,
                                 Provider<FeatureManager> _featureSupplier,
                                 PromoCardTitleProvider _deviceInfo,
                                 BuildVersionChecker _settings) {
        context = _context;
        logger = _logger;
        intentFactory = _intentFactory;
        pendingIntentFactory = _pendingIntentFactory;
        appSettings = _appSettings;
        highlightsSource = _highlightsSource;
        photoProvider = _photoProvider;
        cardProvider = _cardProvider;
        analyticsTracker = _analyticsTracker;
        activityLauncher = _activityLauncher;
        syncScheduler = _syncScheduler;
        userPreferences = _userPreferences;
        uiUtil = _uiUtil;
        nabUtil = _nabUtil;
        obtaZoNotifierHandler = _obtaZoFeature;
        sessionProvider = _sessionProvider;
        featureSupplier = _featureSupplier;
        deviceInfo = _deviceInfo;
        settings = _settings;
        notificationCenter = _notificationCenter;
    }

    @Override
    public void onComplete() {
        if (setNotificationEnabled(105, obtaZoNotifierHandler.get().isObtaZoEnabled() && featureSupplier.get().isObtaZoEnabled(
                nabUtil.getSignUpObject()))) {
            ObtaZoNotificationHelper notificationHelper = new ObtaZoNotificationHelper(
                    context,
                    intentFactory,
                    pendingIntentFactory,
                    settings);
            // The provider is asked again here, so the receiver gets whatever instance it returns
            // now, which under the Provider contract need not be the one checked above.
            ObtaZoActionReceiver actionReceiver = new ObtaZoActionReceiver(context, obtaZoNotifierHandler.get());
            notificationCenter.registerService(105, notificationHelper, actionReceiver);
        }
    }

    /**
     * Returns true only when the service should be on and the type has no channel yet, which tells
     * the caller to register it. When the service should be off and a channel exists, it
     * unregisters the type and returns false; otherwise it returns false and changes nothing.
     * Example: flashbacks enabled with channel 101 already saved gives false, so no second builder
     * is created.
     */
    boolean setNotificationEnabled(int id, boolean serviceEnabled) {
        NotificationChannelItem channel = notificationCenter.getChannelInfo(id);
        if (serviceEnabled) {
            // Here the saved channel, not the build service, marks a type as registered.
            if (channel == null) {
                return true;
            }
        } else {
            if (channel != null) {
                notificationCenter.unregisterService(id);
            }
        }
        return false;
    }

    void scheduleNotifications() {
        if (setNotificationEnabled(101, featureSupplier.get().isFlashbacksEnabled())) {
            FlashbackNotificationBuilder builder = new FlashbackNotificationBuilder(context, intentFactory, pendingIntentFactory, photoProvider, settings);
            FlashbackDismissNotification dismissNotification = new FlashbackDismissNotification(context, analyticsTracker);
            notificationCenter.registerService(101, builder, dismissNotification);
        }
        // Stories are registered only while the general preference HIGHLIGHTS_MIGRATION_STATUS is
        // false or absent; once it becomes true, the next scan unregisters type 103.
        if (setNotificationEnabled(103, featureSupplier.get().isHighlightsEnabled() && !userPreferences.getGeneralPreferences().getBoolean("HIGHLIGHTS_MIGRATION_STATUS", false))) {
            StoryNotificationBuilder storyNotify = new StoryNotificationBuilder(context, intentFactory, pendingIntentFactory, photoProvider, sessionProvider, settings);
            DismissedStoryNotificationHandler dismissNotification = new DismissedStoryNotificationHandler(context, analyticsTracker);
            notificationCenter.registerService(103, storyNotify, dismissNotification);
        }
        if (setNotificationEnabled(102, featureSupplier.get().isPrintEnabled())) {
            PrintNotificationBuilder printNotify = new PrintNotificationBuilder(context, intentFactory, pendingIntentFactory, photoProvider, settings);
            PrintNotificationHandler dismissNotification = new PrintNotificationHandler(context);
            notificationCenter.registerService(102, printNotify, dismissNotification);
        }
        if (setNotificationEnabled(104, featureSupplier.get().isMessageCenterEnabled())) {
            MessageCenterNotificationBuilder msgCenterBuilder = new MessageCenterNotificationBuilder(context, intentFactory, pendingIntentFactory, syncScheduler, settings);
            MessageCenterNotifier msgCenterNotification = new MessageCenterNotifier(context);
            notificationCenter.registerService(104, msgCenterBuilder, msgCenterNotification);
        }
        // Runs the type 105 check last, so every scan covers all five feature types.
        onComplete();
    }

    public void initialize() {
        // A SecurityException is logged and initialization carries on. If cancelAll throws it, the
        // registries are not cleared, and the registrations below then skip every type that is
        // still registered.
        try {
            notificationCenter.reset();
        } catch (SecurityException e) {
            logger.error("c", "SecurityException:", e, new Object[0]);
        }
        NotificationPresenter cardNotificationPresenter = new NotificationPresenter(context, intentFactory, pendingIntentFactory, highlightsSource, photoProvider, appSettings, activityLauncher, deviceInfo, uiUtil, settings);
        NotificationIntentDispatcher cardIntentDispatcher = new NotificationIntentDispatcher(context, cardProvider);
        // Type 100 is not gated by any feature check, and later scans never touch it.
        notificationCenter.registerService(100, cardNotificationPresenter, cardIntentDispatcher);
        //trigger an initial enabled scan
        scheduleNotifications();
    }

    /**
     * setNotificationEnabled compares each flag with the saved channels, so this scan only
     * registers or unregisters types whose flag has flipped.
     */
    @Override
    public void onChanged() {
        //when we get a config change do another scan
        scheduleNotifications();
    }
}
