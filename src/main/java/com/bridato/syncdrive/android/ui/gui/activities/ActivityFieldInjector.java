/*
 * Static setters that put an already built dependency into one field of SplashLogoActivity,
 * DialogBaseActivity, ConnectionsViewPager, AllFilesActivity or RenameStoryActivity. Each method
 * is a single assignment with no null check and no other call. Passing null leaves the field null,
 * and calling the same method again replaces the earlier value. The methods share no state and
 * don't read one another's fields, so their order doesn't matter; they only need to run before the
 * target reads the field.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import android.os.Handler;

import androidx.fragment.app.Fragment;

import app.di.placeholder.Placeholder;
import app.query2.QueryLogicHelper;
import app.gallery.StoryItemHelper;
import app.sync4.SyncConfigurationPreferences;
import dagger.MembersInjector;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.DataStorage;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.bridato.syncdrive.android.model.util.sync.BackupController;
import com.bridato.syncdrive.android.ui.cast.CastSessionController;
import com.bridato.syncdrive.android.ui.nab.util.NabUiUtils;
import com.bridato.syncdrive.android.ui.util.BackupStatusListener;
import com.minonia.android.features.appfeedback.AppFeedbackSender;
import app.analytics4.ConnectionsScreenController;
import app.permission.PermissionManager;
import javax.inject.Provider;

public final class ActivityFieldInjector {
    /**
     * SplashLogoActivity is filled by three setters here: this one for mAppFeedback, injectHandler
     * for mHandler and injectPreferenceHelper for mPreferenceHelper.
     */
    public static void injectAppFeedback(SplashLogoActivity splashLogoActivity, AppFeedbackSender appFeedbackSender) {
        splashLogoActivity.mAppFeedback = appFeedbackSender;
    }

    /**
     * DialogBaseActivity has two fields set here, castHelper by this method and utilHelper by
     * injectUtilHelper, and each must be called on its own.
     */
    public static void injectCastHelper(DialogBaseActivity dialogBaseActivity, CastSessionController castSessionController) {
        dialogBaseActivity.castHelper = castSessionController;
    }

    /**
     * The pager keeps the Provider rather than a Fragment, so no Fragment is obtained until it
     * calls get. Whether repeated get calls return one instance or several depends on how the
     * provider is bound.
     */
    public static void injectFragmentProvider(ConnectionsViewPager connectionsViewPager, Provider<Fragment> provider) {
        connectionsViewPager.fragmentProvider = provider;
    }

    /**
     * ConnectionsViewPager takes eight setters here: injectFragmentProvider, this one,
     * injectNabUtil, injectPermissionHelper, injectLifecycleHelper, injectSyncPreferences,
     * injectSyncManager and injectNabUiUtils, each filling a different field.
     */
    public static void injectTabStateHelper(ConnectionsViewPager connectionsViewPager, ConnectionsScreenController connectionsScreenController) {
        connectionsViewPager.tabStateHelper = connectionsScreenController;
    }

    public static void injectUtilHelper(DialogBaseActivity dialogBaseActivity, DataStorage dataStorage) {
        dialogBaseActivity.utilHelper = dataStorage;
    }

    public static void injectQueryLogicHelper(AllFilesActivity allFilesActivity, QueryLogicHelper queryLogicHelper) {
        allFilesActivity.queryLogicHelper = queryLogicHelper;
    }

    /**
     * The Handler is kept as passed; the thread its posted work runs on comes from the Looper it
     * was created with, not from this setter.
     */
    public static void injectHandler(SplashLogoActivity splashLogoActivity, Handler handler) {
        splashLogoActivity.mHandler = handler;
    }

    public static void injectStoryRenamer(RenameStoryActivity renameStoryActivity, Placeholder placeholder) {
        renameStoryActivity.storyRenamer = placeholder;
    }

    public static void injectNabUtil(ConnectionsViewPager connectionsViewPager, NabUtil nabUtil) {
        connectionsViewPager.nabUtil = nabUtil;
    }

    public static void injectPermissionHelper(ConnectionsViewPager connectionsViewPager, PermissionManager permissionManager) {
        connectionsViewPager.permissionHelper = permissionManager;
    }

    public static void injectPreferenceHelper(SplashLogoActivity splashLogoActivity, PreferenceManager2 preferenceManager2) {
        splashLogoActivity.mPreferenceHelper = preferenceManager2;
    }

    public static void injectNameValidator(RenameStoryActivity renameStoryActivity, StoryItemHelper storyItemHelper) {
        renameStoryActivity.nameValidator = storyItemHelper;
    }

    /**
     * A BackupStatusListener is stored in the field named lifecycleHelper.
     */
    public static void injectLifecycleHelper(ConnectionsViewPager connectionsViewPager, BackupStatusListener backupStatusListener) {
        connectionsViewPager.lifecycleHelper = backupStatusListener;
    }

    public static void injectSyncPreferences(ConnectionsViewPager connectionsViewPager, SyncConfigurationPreferences syncConfigurationPreferences) {
        connectionsViewPager.syncPreferences = syncConfigurationPreferences;
    }

    public static void injectSyncManager(ConnectionsViewPager connectionsViewPager, BackupController backupController) {
        connectionsViewPager.syncManager = backupController;
    }

    public static void injectNabUiUtils(ConnectionsViewPager connectionsViewPager, NabUiUtils nabUiUtils) {
        connectionsViewPager.nabUiUtils = nabUiUtils;
    }
}
