/*
 * Static helpers that each write one dependency into a MusicService field for Dagger members
 * injection. Helper and parameter names often differ from the field they fill, so the assignment
 * in each body is what counts. Several of these fields are read by the service's callbacks and
 * tasks: toaster for the add-to-play-now toast, stateStore for clearing saved player state,
 * networkStatus and networkUtils for token fetching, castManager and notificationCenter from the
 * mini player, and logger for the permission controller and removal logging.
 */
package com.bridato.syncdrive.android.ui.musicplayer;

import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiManager;

import app.album.action.OpenItemActionFactory;
import app.auth6.AuthSession;
import app.bitmap.DrawableBitmapConverter;
import app.bundle.BundleBuilder;
import app.config.PreferenceStore;
import app.config4.ConfigManager;
import app.config5.SelectionController;
import app.device.LocalFileDao;
import app.dv.repo.FeatureState;
import images.ImageCache;
import dagger.MembersInjector;
import javax.inject.Provider;
import app.mediastore.DownloadController;
import app.di.placeholder.Placeholder;
import app.tasks.factory.ItemTaskFactory;
import app.toast.ToastHelper;
import app.account3.NotificationCenter;

import bitmap.PictureHelper;
import cache.validation.LocalCacheValidatorFactory;

import com.bridato.syncdrive.android.model.transport.AdHocDownloader;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.bridato.syncdrive.android.model.util.sync.BackupController;
import com.bridato.syncdrive.android.ui.cast.CastSessionController;
import com.bridato.syncdrive.android.ui.gui.activities.ActivityRuntimeState;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.minonia.android.features.appfeedback.AppFeedbackSender;
import com.minonia.android.networkmanager.transport.listeners.TelephonyState;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManager;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailRetryHash;

import app.lazy.ModelHolder;

public final class MusicServiceInjector implements MembersInjector<MusicService> {

    /**
     * The PictureHelper goes into bitmapLoader.
     */
    public static void injectEventBus(final MusicService instance, final PictureHelper eventBus) {
        instance.bitmapLoader = eventBus;
    }

    /**
     * toaster is what AddSongToPlayNowCallback uses to show its short toast.
     */
    public static void injectBroadcaster(final MusicService instance, final ToastHelper broadcaster) {
        instance.toaster = broadcaster;
    }

    /**
     * The ActivityRuntimeState goes into featureToggles.
     */
    public static void injectActivityHelper(final MusicService instance, final ActivityRuntimeState activityHelper) {
        instance.featureToggles = activityHelper;
    }

    /**
     * The BackupController goes into syncStatus.
     */
    public static void injectSyncHelper(final MusicService instance, final BackupController syncHelper) {
        instance.syncStatus = syncHelper;
    }

    public static void injectTelephonyState(final MusicService instance, final TelephonyState telephonyState) {
        instance.telephonyState = telephonyState;
    }

    /**
     * stateStore is the store RemoveItemsCallback clears of the saved position, duration and title
     * keys when the current song is removed.
     */
    public static void injectPreferences(final MusicService instance, final PreferenceStore preferences) {
        instance.stateStore = preferences;
    }

    public static void injectAnalytics(final MusicService instance, final LocalCacheValidatorFactory analytics) {
        instance.artRequestFactory = analytics;
    }

    public static void injectMediaPlayer(final MusicService instance, final OpenItemActionFactory mediaPlayer) {
        instance.playNowLoader = mediaPlayer;
    }

    /**
     * The ConfigManager goes into albumArtPathResolver.
     */
    public static void injectTracker(final MusicService instance, final ConfigManager tracker) {
        instance.albumArtPathResolver = tracker;
    }

    public static void injectSongProvider(final MusicService instance, final BundleBuilder songProvider) {
        instance.bundleFactory = songProvider;
    }

    /**
     * Stored as a provider in fileDescriptionProvider, so the service resolves BundleBuilder
     * itself, separately from the bundleFactory instance.
     */
    public static void injectSongProviderLazy(final MusicService instance,
            final Provider<BundleBuilder> songProviderLazy) {
        instance.fileDescriptionProvider = songProviderLazy;
    }

    public static void injectImageCache(final MusicService instance, final ItemTaskFactory imageCache) {
        instance.taskScheduler = imageCache;
    }

    /**
     * networkUtils supplies the short-lived token that AuthenticationTokenTask reads on its worker
     * thread.
     */
    public static void injectAuthTokenProvider(final MusicService instance,
            final AuthenticationStorage authTokenProvider) {
        instance.networkUtils = authTokenProvider;
    }

    /**
     * castManager is used by the mini player to stop cast media when the player is dismissed
     * without a usable notification.
     */
    public static void injectCastManager(final MusicService instance, final CastSessionController castManager) {
        instance.castManager = castManager;
    }

    /**
     * The LocalFileDao goes into imageCacheConfig.
     */
    public static void injectNotifier(final MusicService instance, final LocalFileDao notifier) {
        instance.imageCacheConfig = notifier;
    }

    /**
     * The Placeholder goes into playNowNavigator.
     */
    public static void injectPlaybackEngine(final MusicService instance, final Placeholder playbackEngine) {
        instance.playNowNavigator = playbackEngine;
    }

    public static void injectRetryHash(final MusicService instance, final ThumbnailRetryHash retryHash) {
        instance.thumbnailRetryHash = retryHash;
    }

    /**
     * The ApplicationLabelFormatter goes into resourceStrings.
     */
    public static void injectUiHelper(final MusicService instance, final ApplicationLabelFormatter uiHelper) {
        instance.resourceStrings = uiHelper;
    }

    public static void injectAdHocDownloader(final MusicService instance, final AdHocDownloader adHocDownloader) {
        instance.downloader = adHocDownloader;
    }

    public static void injectThumbnailCache(final MusicService instance, final ThumbnailCacheManager thumbnailCache) {
        instance.thumbnailCache = thumbnailCache;
    }

    public static void injectPlaybackSession(final MusicService instance,
            final ImageCache playbackSession) {
        instance.imageCache = playbackSession;
    }

    /**
     * The CopyFileAndMonitorJobOperationFactory goes into headsetMonitor.
     */
    public static void injectPlayerHelper(final MusicService instance, final CopyFileAndMonitorJobOperationFactory playerHelper) {
        instance.headsetMonitor = playerHelper;
    }

    /**
     * notificationCenter answers the mini player's isChannelDisabled(100) check.
     */
    public static void injectPlayerTimer(final MusicService instance, final NotificationCenter playerTimer) {
        instance.notificationCenter = playerTimer;
    }

    /**
     * networkStatus is called for getAuthToken before AuthenticationTokenTask reads the
     * short-lived token.
     */
    public static void injectDeviceInfo(final MusicService instance, final AuthSession deviceInfo) {
        instance.networkStatus = deviceInfo;
    }

    public static void injectWifiManager(final MusicService instance, final WifiManager wifiManager) {
        instance.wifiManager = wifiManager;
    }

    /**
     * The ModelHolder goes into userSession.
     */
    public static void injectTaskExecutor(final MusicService instance, final ModelHolder taskExecutor) {
        instance.userSession = taskExecutor;
    }

    /**
     * The DrawableBitmapConverter goes into bitmapFactory.
     */
    public static void injectPlayerSettings(final MusicService instance, final DrawableBitmapConverter playerSettings) {
        instance.bitmapFactory = playerSettings;
    }

    /**
     * The AppFeedbackSender goes into analyticsTracker.
     */
    public static void injectFeedbackManager(final MusicService instance, final AppFeedbackSender feedbackManager) {
        instance.analyticsTracker = feedbackManager;
    }

    /**
     * The DownloadController goes into pathResolver.
     */
    public static void injectPlaybackReceiver(final MusicService instance,
            final DownloadController playbackReceiver) {
        instance.pathResolver = playbackReceiver;
    }

    /**
     * The SelectionController goes into connectivityPolicy.
     */
    public static void injectMediaSession(final MusicService instance, final SelectionController mediaSession) {
        instance.connectivityPolicy = mediaSession;
    }

    public static void injectAudioManager(final MusicService instance, final AudioManager audioManager) {
        instance.audioManager = audioManager;
    }

    /**
     * The FeatureState goes into featureCodeProvider.
     */
    public static void injectJobScheduler(final MusicService instance, final FeatureState jobScheduler) {
        instance.featureCodeProvider = jobScheduler;
    }

    public static void injectContext(final MusicService instance, final Context context) {
        instance.appContext = context;
    }

    /**
     * logger is passed to the PermissionController created by PlayNowPermissionListener and used
     * by RemoveItemsCallback for debug output.
     */
    public static void injectLogger(final MusicService instance, final Logger logger) {
        instance.logger = logger;
    }

}
