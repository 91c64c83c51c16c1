/*
 * Static setters that each write one dependency into a field of BaseFileActivity,
 * GridListViewPager, SongsActivity or PickerSongsActivity, with no checks, copying or creation.
 * The BaseFileActivity setters feed the fields used by its onCreate, onDestroy and logging, so
 * injectRegistrar must run before onCreate and injectLogger before any lifecycle callback that
 * logs. Provider-typed fields keep the provider, and the value is obtained only when the activity
 * calls get(). A second call on the same instance replaces the earlier value.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import app.accessibility.MenuContentDescriber;
import app.bundle.BundleBuilder;
import collage.CollageUtil;
import app.config.PreferenceStore;
import content.ContentClient;
import app.deeplink.MenuActionListener;
import app.config4.FeatureManager;
import app.gallery.AlbumCache;
import dagger.MembersInjector;
import app.ui.nav.TabFragmentFactory;
import app.account3.NotificationCenter;
import app.playnow.AddCollectionToPlayNowTaskFactory;
import javax.inject.Provider;
import app.analytics.puzzle.PuzzleFeatureCheck;
import app.analytics.puzzle.PuzzleLauncher;
import app.share.intents.IntentFactory;
import app.share.intents.PermissionGate;
import app.sharing.ShareStatusManager;
import provider.instance.SlideshowKeys;
import app.warning.LocalContentWarningDialog;
import com.bridato.syncdrive.android.ui.util.ContextMenuVisibilityHelper;
import com.minonia.android.features.appfeedback.AppFeedbackSender;
import com.minonia.android.features.localcontent.upload.BackupHeaderController;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManager;

/**
 * Member injection helpers for the file activities and the grid list view pager.
 *
 */
public final class FileActivityInjector 
{

    /**
     * logger is read in onPause, onResume, onDestroy and setRefreshStatus2, so a BaseFileActivity
     * without it throws NullPointerException at its first log call.
     */
    public static void injectLogger( final BaseFileActivity instance, 
                                final Logger logger )
    {
        instance.logger = logger;
    }

    /**
     * Takes the same SlideshowKeys type as injectActionHelper, but targets GridListViewPager's
     * albumPicker instead of BaseFileActivity's actionHelper.
     */
    public static void injectAlbumPicker( final GridListViewPager instance, 
                                final SlideshowKeys helper )
    {

        instance.albumPicker = helper;
    }

    public static void injectActionHelper( final BaseFileActivity instance, 
                                final SlideshowKeys helper )
    {

        instance.actionHelper = helper;
    }

    /**
     * GridListViewPager gets its PuzzleLauncher here and its PuzzleFeatureCheck through
     * injectPuzzleFeature, as two separate calls.
     */
    public static void injectPuzzleLauncher( final GridListViewPager instance, 
                            final PuzzleLauncher launcher )
    {
        instance.puzzleLauncher = launcher;
    }

    public static void injectPuzzleFeature( final GridListViewPager instance, 
                                final PuzzleFeatureCheck helper )
    {
        instance.puzzleFeature = helper;
    }

    public static void injectConfigHelper( final BaseFileActivity instance, final PreferenceStore helper )
    {
        instance.configHelper = helper;
    }

    /**
     * Keeps the Provider; a ContentClient is only obtained through get().
     */
    public static void injectContentProvider( final BaseFileActivity instance, 
                                final Provider<ContentClient> helper )
    {
        instance.contentProvider = helper;
    }

    /**
     * Likewise stores the provider, so no ThumbnailCacheManager is requested at injection time.
     */
    public static void injectThumbnailCacheManagerProvider( final BaseFileActivity instance, 
                                final Provider<ThumbnailCacheManager> helper )
    {
        instance.thumbnailCacheManagerProvider = helper;
    }

    /**
     * SongsActivity fields carry an m prefix (mMenuHelper, mPlaybackFactory), unlike the other
     * targets here.
     */
    public static void injectMenuHelper( final SongsActivity instance, final ContextMenuVisibilityHelper helper )
    {
        instance.mMenuHelper = helper;
    }

    public static void injectBundleBuilderProvider( final BaseFileActivity instance, final Provider<BundleBuilder> helper )
    {
        instance.bundleBuilderProvider = helper;
    }

    /**
     * The LocalContentWarningDialog, passed as pager, is kept in restrictionChecker.
     */
    public static void injectRestrictionChecker( final GridListViewPager instance, 
                          final LocalContentWarningDialog pager )
    {
        instance.restrictionChecker = pager;
    }

    public static void injectBackupHeaderController( final GridListViewPager instance, 
                               final BackupHeaderController banner )
    {
        instance.backupHeaderController = banner;
    }

    /**
     * The MenuActionListener, named uploadFileHelper, is stored as shareHelper.
     */
    public static void injectShareHelper( final GridListViewPager instance, final MenuActionListener uploadFileHelper )
    {
        instance.shareHelper = uploadFileHelper;
    }

    /**
     * The PermissionGate is stored in mostUsedTagsManager.
     */
    public static void injectMostUsedTagsManager( final GridListViewPager instance, 
                                final PermissionGate helper )
    {
        instance.mostUsedTagsManager = helper;
    }

    public static void injectFragmentParamsFactory( final GridListViewPager instance, 
                           final TabFragmentFactory fragmentParams )
    {
        instance.fragmentParamsFactory = fragmentParams;
    }

    /**
     * The AlbumCache is stored in analyticsSession.
     */
    public static void injectAnalyticsSession( final GridListViewPager instance, 
                                final AlbumCache helper )
    {
        instance.analyticsSession = helper;
    }

    /**
     * ActivityInjector hands the same MenuContentDescriber type to GalleryViewActivity's
     * menuItemAnalytics.
     */
    public static void injectMenuItemTinter( final GridListViewPager instance, 
                                final MenuContentDescriber menuItemTinter )
    {
        instance.menuItemTinter = menuItemTinter;
    }

    public static void injectIntentFactory( final GridListViewPager instance, final IntentFactory helper )
    {
        instance.intentFactory = helper;
    }

    public static void injectPreferences( final GridListViewPager instance, final PreferenceStore helper )
    {
        instance.preferences = helper;
    }

    /**
     * Stores a Provider of FeatureManager; the manager is obtained when the pager calls get().
     */
    public static void injectConfigProvider( final GridListViewPager instance, 
                          final Provider<FeatureManager> helper )
    {
        instance.configProvider = helper;
    }

    /**
     * The NotificationCenter is stored as pushNotificationHelper.
     */
    public static void injectPushNotificationHelper( final GridListViewPager instance, 
                                final NotificationCenter helper )
    {
        instance.pushNotificationHelper = helper;
    }

    public static void injectPlaybackFactory( final SongsActivity instance, final AddCollectionToPlayNowTaskFactory helper )
    {
        instance.mPlaybackFactory = helper;
    }

    /**
     * The only setter here for PickerSongsActivity.
     */
    public static void injectFeedbackHelper(final PickerSongsActivity instance, 
                          final AppFeedbackSender helper )
    {
        instance.feedbackHelper = helper;
    }

    /**
     * The Provider of CollageUtil is kept in settingsProvider, so a CollageUtil is only produced
     * on get().
     */
    public static void injectSettingsProvider( final BaseFileActivity instance, 
                                final Provider<CollageUtil> helper )
    {
        instance.settingsProvider = helper;
    }

    /**
     * onCreate calls addListener on registrar and onDestroy calls removeListener, so this setter
     * has to run before onCreate.
     */
    public static void injectRegistrar( final BaseFileActivity instance, final ShareStatusManager helper )
    {
        instance.registrar = helper;
    }
}
