/*
 * Sets up the app process when it starts and runs one-time upgrade steps based on stored version
 * data. onCreate configures logging, toggles manifest components, registers listeners and
 * observers, converts old sync timestamps and starts background work. It then calls
 * fixPersistedState, which compares the stored version code and name with the running build,
 * clears stuck in-progress status values and, when the code differs, runs a chain of version-gated
 * migrations before saving the new version for the next launch. The class also receives upload and
 * backup callbacks. After a NAB reset call succeeds, its inner callback removes the cloud account,
 * logs out and relaunches the app.
 */
package com.bridato.syncdrive.android.ui.application;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import accountprefs.AccountPreferences;
import app.alarm2.StoryAlarmScheduler;
import app.offline.AuthStateController;
import concurrency.ContextPool;
import app.parcel2.ParcelableItem;
import app.config4.ConfigManager;
import app.config4.DebugConfig;
import app.config4.FeatureManager;
import app.crash.UncaughtExceptionReporter;
import javax.inject.Provider;
import text.TextUtils2;
import hux.HuxManager;
import com.minonia.android.backupskip.BackUpSkipLifecycleObserver;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import auth.AuthConfig;
import app.sync.system.SystemListener;
import app.stories2.StoriesSyncListener;
import app.stories.image.FlashbacksConfigListener;
import app.settings.uipreferences.UiPreferencesSettingNotifier;
import app.session.SessionStore;
import app.referrer.InstallReferrerHandler;
import app.network.NetworkSession;
import app.lazy.ModelHolder;
import app.factory.deeplink.LaunchIntentProvider;
import app.di.session.CornerRadiusUpdater;
import app.connect.UiPreferencesController;
import app.clientsync.query.VaultSyncManager;
import app.backup4.HowToBackUpNotifier;
import app.backup.di2.HibernationManager;
import app.backup.analytics.FeatureFlagBackUpAnalytics;
import app.backup.analytics.BackUpAnalytics;
import app.auth6.AtpAuthHelper;
import app.analytics4.AppLifecycleTracker;
import app.analytics.AnalyticsTracker;
import app.album.action.UploadStatusUiUpdater;
import app.account4.AndroidAccountHelper;
import app.account3.NotificationScheduler;
import app.favorites.FavoritesAnalytics;
import app.ui.filter.FilterOptionsManager;
import identity.UserIdentifierTracker;
import app.logout.LogoutCallbackImpl;
import app.logout.LogoutTaskFactory;
import app.account3.NotificationCenter;
import app.feedback.params.SharedPrefsParamsStore;
import app.permission.PermissionManager;
import app.config.PreferenceStore;
import app.analytics.ActivityLifecycle;
import app.sync4.SyncConfigurationPreferences;
import app.backup.tracking.CompletionCallback;
import app.backup.tracking.BackupResultListener;
import app.backup.tracking.DataChangeTimestamps;
import app.transfer.DownloadQueue;
import singleton.factory.DeepLinkRouter;
import upload.callback.UploadStateListener;

import com.bridato.syncdrive.android.model.configuration.ApplicationState;
import com.bridato.syncdrive.android.model.gui.description.local.LocalMediaManager;
import com.bridato.syncdrive.android.model.nab.Exceptions.NabException;
import com.bridato.syncdrive.android.model.nab.NabSyncServiceHandler;
import com.bridato.syncdrive.android.model.nab.NabSyncServiceHandlerFactory;
import com.bridato.syncdrive.android.model.nab.callback.NabCallback;
import com.bridato.syncdrive.android.model.nab.utils.AccountPropertiesManager;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.AppInfo;
import com.bridato.syncdrive.android.model.util.DataStorage;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.model.util.MessageLooperThread;
import com.bridato.syncdrive.android.model.util.StorageUpgradeNotificationUtil;
import com.bridato.syncdrive.android.model.util.SyncedList;
import com.bridato.syncdrive.android.model.util.UserType;
import com.bridato.syncdrive.android.model.util.sync.BackupController;
import com.bridato.syncdrive.android.ui.gui.activities.OneTouchUploadActivity;
import com.bridato.syncdrive.android.ui.gui.activities.PausedUploadStatusText;
import com.bridato.syncdrive.android.ui.gui.dialogs.NetworkSwitchingDialogs;
import com.bridato.syncdrive.android.ui.nab.model.DataClassUtils;
import com.bridato.syncdrive.android.ui.nab.util.NabUiUtils;
import com.bridato.syncdrive.android.ui.printshop.PrintShopComponentEnabler;
import com.bridato.syncdrive.android.ui.util.AppUpdateHandler;
import com.bridato.syncdrive.android.ui.util.MainMenuDeeplinkDispatcher;
import com.bridato.syncdrive.android.ui.util.MediaUtils;
import com.minonia.android.applogs.AppLogManager;
import com.minonia.android.backupskip.BackUpSkipAnalyticsProvider;
import com.minonia.android.devoptions.UiDeveloperOptionsActivity;
import com.minonia.android.features.appfeedback.AppFeedbackSender;
import com.minonia.android.features.localcontent.LocalContentManager;
import com.minonia.android.features.migrate.DownloadMigrator;
import com.minonia.android.network.NetworkManager;
import com.minonia.android.snc.EvdaRelRequest;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.nornelin.upload.transport.UploadQueue;
import com.minonia.mockable.java.lang.ThreadUtils;
import com.minonia.syncdrive.android.image.util.PreviousCacheCleaner;
import com.minonia.syncdrive.btcloud.R;

import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadFactory;

/**
 * Abstract application base that many injected collaborators depend on. Every field below is used
 * without null checks, so all of them must be set before onCreate runs. As UploadStateListener and
 * CompletionCallback it receives setPaused, setCancelled and onFinished from the upload and backup
 * code.
 */
public abstract class SyncDriveApplication extends MultiDexApplication implements UploadStateListener, CompletionCallback {
   /**
    * Shared map from lowercased file extension to drawable id, read by getFileTypeIcon. It is only
    * assigned inside onCreate, so lookups with a non-empty extension need onCreate to have run
    * first.
    */
   public static HashMap<String, Integer> fileTypeIconMap;
   protected Provider<NabSyncServiceHandlerFactory> nabSyncServiceHandlerFactoryProvider;
   Provider<AuthStateController> authStateControllerProvider;
   protected NabUtil nabUtil;
   AnalyticsTracker appInitializer;
   ActivityLifecycle forceUploadHelper;
   TextUtils2 syncPreferenceHelper;
   PackageManager packageManager;
   ModelHolder taskRunner;
   protected ThreadUtils threadUtils;
   ThreadFactory threadFactory;
   Provider<PermissionManager> nabStatusProvider;
   AppLifecycleTracker profileAnalytics;
   AppLogManager appLogManager;
   VaultSyncManager notificationManager;
   protected FavoritesAnalytics upgradeManager;
   StorageUpgradeNotificationUtil localCacheManager;
   HuxManager sessionManager;
   protected NotificationCenter notificationCenter;
   PausedUploadStatusText notifier;
   UploadStatusUiUpdater transferPolicy;
   AppUpdateHandler appUpdateHandler;
   DataClassUtils dataClassUtils;
   public NetworkManager networkChangeListener;
   NetworkSession networkReceiver;
   AccountPropertiesManager accountPropertiesManager;
   NotificationScheduler startupManager;
   FilterOptionsManager filterOptionsManager;
   AndroidAccountHelper accountHelper;
   AtpAuthHelper primaryConfig;
   AuthConfig secondaryConfig;
   UserIdentifierTracker userIdentifierTracker;
   MainMenuDeeplinkDispatcher cleanupHelper;
   protected Logger logger;
   EvdaRelRequest evdaRelRequest;
   LocalMediaManager localMediaManager;
   protected SessionStore keyValueStore;
   Provider<BackupController> backupManagerProvider;
   InstallReferrerHandler nabInitializer;
   protected Provider<DataStorage> onboardingStateProvider;
   FlashbacksConfigListener connectivityListener;
   protected PreferenceStore appPreferences;
   StoriesSyncListener appStateListener;
   protected ConfigManager appStateManager;
   DownloadMigrator downloadMigrator;
   protected Provider<FeatureManager> featureFlagsProvider;
   BackUpSkipAnalyticsProvider backUpSkipAnalyticsProvider;
   DebugConfig debugFlags;
   BackUpSkipLifecycleObserver backUpSkipHelper;
   NetworkSwitchingDialogs networkSwitchingDialogs;
   protected Provider<SyncConfigurationPreferences> syncStateProvider;
   SystemListener startupChecker;
   LocalContentManager localContentManager;
   DataChangeTimestamps appStartup;
   HowToBackUpNotifier connectivityRegistry;
   protected PreferenceManager2 userSession;
   FeatureFlagBackUpAnalytics activityObserver;
   Provider<UploadQueue> uploadQueueProvider;
   BackUpAnalytics lifecycleObserver;
   Provider<DownloadQueue> downloadManagerProvider;
   HibernationManager hibernationManager;
   protected AppInfo appInfo;
   UiPreferencesSettingNotifier fileObserver;
   MessageLooperThread messageLooperThread;
   CornerRadiusUpdater contentObserver;
   Provider<AppFeedbackSender> appEnrichProvider;
   UiPreferencesController uiPreferencesController;
   protected NabUiUtils nabUiUtils;
   protected LaunchIntentProvider uiEventSink;
   protected DateAndUrlConverter versionUtils;
   protected DeepLinkRouter uiEventRegistry;
   Provider<LogoutTaskFactory> transferServiceProvider;
   /**
    * Set when the instance is constructed, before onCreate, so the elapsed times logged in
    * onCreate include everything from construction up to each checkpoint.
    */
   protected long startTime = System.currentTimeMillis();

   static {
      // Runs once when the class loads, ahead of any activity, so AppCompat can inflate vector
      // drawables from resources in every screen.
      AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
   }

   /**
    * Static so it can run as a plain lambda on the background thread that fixPersistedState starts
    * for old versions. It passes the application's preference store to the filter manager to load
    * legacy filter options.
    */
   public static void refreshSessionState(SyncDriveApplication application) {
      application.filterOptionsManager.loadLegacyFilterOptions(application.appPreferences);
   }

   private void registerUpgradeAlarmFlags(String oldClientVersion) {
      // Integer division drops the last two digits of the converted version. For example, 160312 /
      // 100 = 1603, which passes the check, while 160400 / 100 = 1604 does not. Both flags are
      // written to the CH preferences, each through its own editor and apply call.
      if(1603 >= this.versionUtils.versionToInt(oldClientVersion) / 100) {
         Editor storiesEditor = this.userSession.getChPreferences().edit();
         storiesEditor.putBoolean("upgrade_for_stories_alarm_registration", true);
         storiesEditor.apply();
         Editor premiumStorageEditor = this.userSession.getChPreferences().edit();
         premiumStorageEditor.putBoolean("upgrade_for_premium_storage_alarm_registration", true);
         premiumStorageEditor.apply();
      }
   }

   /**
    * Returns defaultIcon for a null or empty extension, for an unknown extension, for a null
    * entry, and for an entry that maps to the generic default filetype drawable. A caller's own
    * fallback icon therefore wins over the generic one. For example, "PDF" is lowercased to "pdf"
    * before the lookup.
    */
   public static int getFileTypeIcon(String extension, int defaultIcon) {
      if(extension != null && !extension.isEmpty()) {
         String key = extension.toLowerCase();
         if(!fileTypeIconMap.containsKey(key)) {
            return defaultIcon;
         }

         Integer icon = fileTypeIconMap.get(key);
         if(icon != null && icon.intValue() != R.drawable.asset_filetype_default) {
            return icon;
         }
      }

      return defaultIcon;
   }

   @Override
   public void onFinished() {
      // Triggered when the completion callback fires. It builds a NAB handler whose responses go
      // to ApplicationNabCallbackImpl, which performs the reset, logout and relaunch on success.
      this.logger.debug("application.SyncDrive", "lcidChanged");
      SyncDriveApplication.ApplicationNabCallbackImpl callback = new SyncDriveApplication.ApplicationNabCallbackImpl();
      NabSyncServiceHandler handler = this.nabSyncServiceHandlerFactoryProvider.get().create(callback);
      this.logger.debug("application.SyncDrive", "lcidChanged calling RESET_APP  ");
      // Service call code 9 is issued with no parameters. The log calls this RESET_APP.
      handler.makeServiceCall(9, null);
   }

   @Override
   public void setPaused(boolean paused) {
      // The paused state is passed straight to the upload status updater as its cancelled flag.
      // The updater itself decides how a pause is shown.
      this.transferPolicy.setCancelled(paused);
   }

   /**
    * Persisted progress flags can stay true if the process died mid-operation. Each flag is
    * checked against the live download queue, upload queue or backup controller, and only flags
    * the live state does not back up are cleared. It is called from onStartup.
    */
   public void resetStuckOperations() {
      boolean downloadInProgress = this.appPreferences.getBoolean("is_download_in_progress_key");
      boolean uploadInProgress = this.appPreferences.getBoolean("is_upload_in_progress_key");
      boolean backupInProgress = this.backupManagerProvider.get().isBackupInProgress();
      Object[] args = new Object[3];
      args[0] = downloadInProgress;
      args[1] = uploadInProgress;
      args[2] = backupInProgress;
      this.logger.debug("application.SyncDrive", "isDownInProgress: %b, isUpInProgress: %b, isBackupInProgress: %b", args);
      boolean stateReset = false;
      // The download flag is cleared only when it says in progress and the queue reports inactive.
      // A real running download keeps its flag.
      if(downloadInProgress && !this.downloadManagerProvider.get().isActive()) {
         this.appPreferences.putBoolean("is_download_in_progress_key", false);
         stateReset = true;
      }

      if(uploadInProgress && !this.uploadQueueProvider.get().isUploading()) {
         this.appPreferences.putBoolean("is_upload_in_progress_key", false);
         stateReset = true;
      }

      // A backup that reports in progress but has no pending uploads is marked with status 3, the
      // value that fixPersistedState logs as BACKUP_STATUS_ERROR.
      if(backupInProgress && !this.backupManagerProvider.get().hasPendingUploads()) {
         this.appPreferences.putInt("backup_status", 3);
         stateReset = true;
      }

      // Notifications are cancelled only if at least one stale state was reset, so a launch with
      // nothing stuck leaves existing notifications alone.
      if(stateReset) {
         this.notificationCenter.cancelAllNotifications();
      }
   }

   /**
    * Only clients upgrading from a version name starting with "15.2.30" are affected. For them the
    * string property deviceContactsDedupeAllowed is forced to "false". A null old version is a
    * no-op.
    */
   protected void disableDeviceContactDedupe(AccountPreferences accountProps, String oldClientVersion) {
      this.logger.debug("application.SyncDrive", " Turning off de-dupe old Version is " + oldClientVersion);
      if(oldClientVersion != null && oldClientVersion.startsWith("15.2.30")) {
         this.logger.debug("application.SyncDrive", " Before turning off de-dupe shared prefs value :: "
               + accountProps.getString("deviceContactsDedupeAllowed", "false"));
         accountProps.putString("deviceContactsDedupeAllowed", "false");
         this.logger.debug("application.SyncDrive", " Turning off de-dupe when current Version starts with 15.2.30 :: "
               + accountProps.getString("deviceContactsDedupeAllowed", "false"));
      }
   }

   /**
    * The two versions count as the same major version when MediaUtils.extractVersionPrefix gives
    * equal prefixes. If either version is null the result is false, which sends fixPersistedState
    * to its null or "unknown" branches.
    */
   protected boolean isSameMajorVersion(String newVersion, String oldVersion) {
      if(newVersion != null && oldVersion != null) {
         String oldVersionPrefix = MediaUtils.extractVersionPrefix(oldVersion);
         String newVersionPrefix = MediaUtils.extractVersionPrefix(newVersion);
         this.logger.debug("application.SyncDrive", "initialOldVersionDigit :" + oldVersionPrefix);
         this.logger.debug("application.SyncDrive", "initialNewVersionDigit : " + newVersionPrefix);
         return oldVersionPrefix.equals(newVersionPrefix);
      } else {
         return false;
      }
   }

   /**
    * With backup content enabled, the one-touch upload activity gets state 1,
    * COMPONENT_ENABLED_STATE_ENABLED; otherwise it gets state 2, DISABLED. The flag 1 is
    * DONT_KILL_APP, so the running process survives the change. Note that the log text reports the
    * inverse, as "disable false" when the activity is enabled.
    */
   public void setOneTouchUploadEnabled(String packageName, PackageManager manager) {
      ComponentName componentName = new ComponentName(packageName, OneTouchUploadActivity.class.getCanonicalName());
      this.logger.debug("application.SyncDrive", "onCreate(), disableOneTouchUpload");
      if(this.appStateManager.isBackupContentEnabled()) {
         manager.setComponentEnabledSetting(componentName, 1, 1);
         this.logger.debug("application.SyncDrive", "onCreate(), disableOneTouchUpload false");
      } else {
         manager.setComponentEnabledSetting(componentName, 2, 1);
         this.logger.debug("application.SyncDrive", "onCreate(), disableOneTouchUpload true");
      }
   }

   /**
    * Called near the end of onCreate, after the listeners are wired. It first repairs status
    * values that a killed process could leave behind. Then, only when the stored version code
    * differs from the running one, it runs version-gated migrations. Finally it saves the current
    * version code and name, which getOldVersion and getOldClientVersion read on the next launch.
    */
   protected void fixPersistedState() {
      this.logger.debug("application.SyncDrive", "fixPersistedState");
      int backupStatus = this.appPreferences.getIntOrZero("backup_status");
      int mmBackupStatus = this.appPreferences.getIntOrZero("mm_backup_status");
      // initial_sync_key is seeded with 0 only when a backup status has been recorded and the key
      // is absent. The contains check keeps any existing timestamp from being overwritten.
      if(backupStatus != 0 && !this.appPreferences.getSharedPreferences().contains("initial_sync_key")) {
         this.appPreferences.putLong("initial_sync_key", 0L);
         this.logger.debug("application.SyncDrive", "update INITIAL_SYNC_KEY, status: %d", backupStatus);
      }

      // Status 1 means in progress, per the log text. Nothing can be running while the app is
      // starting, so a stored 1 is turned into 3, the error state.
      if(1 == backupStatus) {
         this.logger.debug("application.SyncDrive", "Stuck BACKUP_STATUS detected! Resetting BACKUP_STATUS_IN_PROGRESS to BACKUP_STATUS_ERROR");
         this.appPreferences.putInt("backup_status", 3);
      } else {
         this.logger.debug("application.SyncDrive", "Valid BACKUP_STATUS detected: %d", backupStatus);
      }

      if(1 == mmBackupStatus) {
         this.logger.debug("application.SyncDrive", "Stuck MM_BACKUP_STATUS detected! Resetting BACKUP_STATUS_IN_PROGRESS to BACKUP_STATUS_ERROR");
         this.appPreferences.putInt("mm_backup_status", 3);
      }

      // Everything from here on shares one catch. Any exception skips the remaining steps,
      // including the final version write, so the upgrade path runs again on the next launch.
      try {
         String versionName = this.appInfo.getVersionName();
         this.logger.debug("application.SyncDrive", "<<<< The verisonName is -->" + versionName);
         int versionCode = this.appInfo.getVersionCode();
         this.logger.debug("application.SyncDrive", "The version is -->" + versionCode);
         // The result is -1 when no version code is stored in either the current or the legacy
         // location, which happens on a fresh install.
         int oldVersion = this.getOldVersion();
         String provisionedMdn = this.nabUtil.getProvisionedMDN();
         this.logger.debug("application.SyncDrive", "The accountNumber is -->" + provisionedMdn);
         // The migration block runs on any version change, upgrade or downgrade, and also on a
         // fresh install, because -1 never equals a real version code.
         if(versionCode != oldVersion) {
            this.logger.debug("application.SyncDrive", "version != oldVersion");
            // Both property refresh times are reset to 0 so that account properties count as due.
            // The download checks for global and local SNC configuration are passed the old name
            // with the constant 1801.
            AccountPreferences accountProps = AccountPreferences.open(this, "Account_props");
            accountProps.putLong("nextPropertyTimeFromAll", 0L);
            accountProps.putLong("nextPropertyTimeFromConfig", 0L);
            String oldClientVersion = this.getOldClientVersion();
            this.evdaRelRequest.checkGlobalSncDownloadRequired(1801, oldClientVersion);
            this.evdaRelRequest.checkLocalSncDownloadRequired(1801, oldClientVersion);
            this.disableDeviceContactDedupe(accountProps, oldClientVersion);
            // The per-upgrade steps are skipped on a fresh install (old code -1). Steps outside
            // this block still run for fresh installs.
            if(-1 != oldVersion) {
               // There are three cases. A different major version stores the old name, marks the
               // upgrade as cross-level and reports an initial count. The same major version
               // stores the old name as same-level. No old name but a non-zero old code records
               // "unknown". With no name and old code 0, nothing is recorded. Both named cases
               // then call resetSyncCounters.
               if(oldClientVersion != null && !this.isSameMajorVersion(versionName, oldClientVersion)) {
                  this.appPreferences.putString("app_upgraded_from_name", oldClientVersion);
                  this.appPreferences.putBoolean("app_upgraded_from_same_level", false);
                  this.upgradeManager.reportInitialCount(false);
                  this.resetSyncCounters();
               } else if(oldClientVersion != null && this.isSameMajorVersion(versionName, oldClientVersion)) {
                  this.appPreferences.putString("app_upgraded_from_name", oldClientVersion);
                  this.appPreferences.putBoolean("app_upgraded_from_same_level", true);
                  this.resetSyncCounters();
               } else if(oldVersion != 0) {
                  this.appPreferences.putString("app_upgraded_from_name", "unknown");
                  this.appPreferences.putBoolean("app_upgraded_from_same_level", false);
               }

               // Example: an old version converting to 180399 gives 1803, which is below 1804, so
               // the GALLERY counter key built by String.format as "dvfsb_GALLERY_1" is reset to
               // 0.
               if(1804 > this.versionUtils.versionToInt(oldClientVersion) / 100) {
                  this.appPreferences.putInt(String.format("dvfsb_%s_1", "GALLERY"), 0);
               }

               try {
                  // A failure while tagging the profile attribute is caught locally and logged, so
                  // the later upgrade steps still run.
                  if(1806 > this.versionUtils.versionToInt(oldClientVersion) / 100) {
                     this.dataClassUtils.tagProfileAttributeForAnalyticsDataClassStatus();
                  }
               } catch (Exception e) {
                  this.logger.error("application.SyncDrive", "exception during tagProfileAttributeForDataClasses : %s ", e.getMessage());
               }

               if(1904 > this.versionUtils.versionToInt(oldClientVersion) / 100) {
                  // Versions below 1904 reload legacy filter options. This runs on a new thread
                  // from the injected factory so onCreate is not blocked.
                  this.threadFactory.newThread(() -> refreshSessionState(this)).start();
               }

               // Unlike the checks above, this one compares the full converted value, not the
               // value divided by 100. Only that exact old version has its FORCE_FULL_SYNC_NEEDED
               // entry removed.
               if(150227 == this.versionUtils.versionToInt(oldClientVersion)) {
                  this.keyValueStore.remove("FORCE_FULL_SYNC_NEEDED");
                  this.logger.debug("sync drive", "FORCE_FULL_SYNC_NEEDED deleted");
               }

               // This tests the running version name, not the old one, so the two MCT_COMPLETED
               // feedback parameters are removed on every version-code change while the current
               // name contains "17.1".
               if(!TextUtils.isEmpty(versionName) && versionName.contains("17.1")) {
                  SharedPrefsParamsStore paramsStore = new SharedPrefsParamsStore(this, this.logger);
                  paramsStore.removeParam("sum[MCT_COMPLETED]");
                  paramsStore.removeParam("count[MCT_COMPLETED]");
               }

               if(1703 >= this.versionUtils.versionToInt(oldClientVersion) / 100) {
                  this.nabUiUtils.removeExistingPromoCards();
               }

               // A missing alarm time defaults to 0, which always counts as in the past, so the
               // cache manager state is reset.
               long premiumStorageAlarmTime = this.nabUtil.getNabPreferences().getLong("premium_storage_alarm_time", 0L);
               int noOffset = StoryAlarmScheduler.NO_OFFSET;
               long currentTimeMillis = System.currentTimeMillis();
               // the premium storage alarm time has already passed
               if(currentTimeMillis > premiumStorageAlarmTime) {
                  this.localCacheManager.resetState();
               }

               // The mandatory-upgrade flag is cleared on every real upgrade, presumably because
               // the stored flag belongs to the previous build.
               this.appUpdateHandler.clearMandatoryUpgradeFlag();

               try {
                  // Errors from forceUploadHelper.onStop are caught so that a failure there does
                  // not abort the rest of the migration.
                  this.forceUploadHelper.onStop();
               } catch (Exception e) {
                  this.logger.error("application.SyncDrive", "forceUpload exception", e, new Object[0]);
               }

               // Old versions that are missing or start with 13 or 14 get the upgrade_needed flag
               // and the provisioned number. Two entries are then moved from the app preferences
               // into the NAB and CH preference files. Each is copied first and then removed, so a
               // second run finds nothing to move.
               if(oldClientVersion == null || oldClientVersion.startsWith("13") || oldClientVersion.startsWith("14")) {
                  this.keyValueStore.putBoolean("upgrade_needed", true);
                  this.logger.debug("application.SyncDrive", "Setting Upgrade Needed to true");
                  this.keyValueStore.putString("phoneNumber", provisionedMdn);
                  SharedPreferences preferences = this.appPreferences.getSharedPreferences();
                  if(preferences.contains("home_screen_ever_shown")) {
                     this.nabUiUtils.getNabPreferences().edit()
                           .putBoolean("home_screen_ever_shown", preferences.getBoolean("home_screen_ever_shown", false)).apply();
                     this.appPreferences.remove("home_screen_ever_shown");
                  }

                  if(preferences.contains("contacts_backup_status")) {
                     int contactsBackupStatus = this.appPreferences.getIntOrZero("contacts_backup_status");
                     Editor editor = this.userSession.getChPreferences().edit();
                     editor.putInt("contacts_backup_status", contactsBackupStatus);
                     editor.apply();
                     this.appPreferences.remove("contacts_backup_status");
                  }
               }
            }

            // This is outside the fresh-install check, so a fresh install (no old name) also gets
            // a randomized first-sync time. It is computed by nabUtil, logged as a Date and
            // stored.
            if(versionName == null || oldClientVersion == null || oldClientVersion.startsWith("13") || oldClientVersion.startsWith("14")) {
               long firstSyncTime = this.nabUtil.calculateFirstSyncTimeOnUpgrade();
               Date date = new Date();
               date.setTime(firstSyncTime);
               this.logger.debug("application.SyncDrive", "<<<< randomization time calculated after upgrade : " + date);
               this.nabUtil.setUpgradeFirstSyncRandomizeTime(firstSyncTime);
            }

            // On every version change the app is marked as not crashed and as RUNNING. Logged-in
            // users are marked NAB-authenticated and restore-checked, so they are not prompted
            // again.
            this.nabUtil.setCalculatedRandomizationConfigDays(this.appStateManager.getMaxUpgradeContactSyncRandomizeTime2());
            this.appPreferences.putBoolean("applicationCrashed", false);
            this.appStateManager.setAppState(ApplicationState.RUNNING);
            if(this.userSession.isUserLoggedIn()) {
               this.userSession.saveNabAuthStatus(true);
               this.logger.debug("application.SyncDrive", "update nabAuthStatus and RESTORE_NOTIFICATION_CHECK_ATTEMPTED for already logged in user");
               this.appPreferences.putBoolean("restore_notif_chk_attempted", true);
            }

            this.registerUpgradeAlarmFlags(oldClientVersion);
            this.moveLegacyPreferences(oldClientVersion);
            // The account summary is refreshed unless the old code is 0. Both -1 and real codes
            // pass, but only provisioned accounts qualify.
            if(oldVersion != 0 && this.isProvisioned()) {
               this.accountPropertiesManager.updateAccountSummary();
            }

            this.nabUtil.saveMdnIfNeeded();
            // The device number is saved only for OTT users who have no saved value yet, which
            // keeps an existing value from being overwritten.
            if(UserType.isOTTUser(this.nabUtil) && this.nabUtil.getLastSavedDeviceMdn() == null) {
               this.nabUtil.saveDeviceMdn();
            }
         }

         // Unlike the upgrade block, this runs on every launch. A contacts backup left at 1 (in
         // progress) is reset to 3 (error), the same rule used for backup_status above.
         if(1 == this.userSession.getChPreferences().getInt("contacts_backup_status", 0)) {
            this.logger.debug("application.SyncDrive", "Stuck CONTACT_BACKUP_STATUS detected! Resetting CONTACT_BACKUP_IN_PROGRESS to BACKUP_STATUS_ERROR");
            Editor editor = this.userSession.getChPreferences().edit();
            editor.putInt("contacts_backup_status", 3);
            editor.apply();
         }

         // These values become the old version the next time the app starts, which closes the
         // upgrade cycle. The user is also no longer treated as new.
         this.appPreferences.putInt("app_version_code", versionCode);
         this.appPreferences.putString("app_version_name", versionName);
         this.appPreferences.putBoolean("new_user_flag", false);
      } catch (Exception e) {
         this.logger.error("application.SyncDrive", "ex: %s", e, new Object[0]);
      }
   }

   /**
    * The repository_names and repository_labels string arrays are parallel arrays matched by
    * index, and names are compared ignoring case. If their lengths differ or nothing matches, the
    * input is returned unchanged. For example, with names {"a","b"} and labels {"A label","B
    * label"}, the input "B" returns "B label".
    */
   public String getRepositoryLabel(String repositoryName) {
      String[] names = this.getResources().getStringArray(R.array.repository_names);
      String[] labels = this.getResources().getStringArray(R.array.repository_labels);
      if(names.length == labels.length) {
         for(int index = 0; index < names.length; index++) {
            if(names[index].equalsIgnoreCase(repositoryName)) {
               return labels[index];
            }
         }
      }

      return repositoryName;
   }

   /**
    * The code stored by fixPersistedState is preferred. If it is absent (-1), the legacy code from
    * the user session is used instead.
    */
   protected int getOldVersion() {
      int oldVersion = this.appPreferences.getInt("app_version_code", -1);
      if(-1 == oldVersion) {
         oldVersion = this.userSession.getLegacyVersionCode();
      }

      this.logger.debug("application.SyncDrive", "The oldVersion is -->" + oldVersion);
      return oldVersion;
   }

   /**
    * The name stored by fixPersistedState is preferred. If it is absent, the version the
    * provisioning handler saved in the key-value store is used. The result may still be null, and
    * several checks in fixPersistedState treat null as a very old client.
    */
   protected String getOldClientVersion() {
      String oldClientVersion = this.appPreferences.getStringOrDefault("app_version_name", null);
      if(oldClientVersion == null) {
         oldClientVersion = this.keyValueStore.getString("ProvisionHandler/version", null);
      }

      this.logger.debug("application.SyncDrive", "The oldClientVersion is -->" + oldClientVersion);
      return oldClientVersion;
   }

   /**
    * The app is marked logged in and STARTING before the stuck flags are cleared. The public-files
    * flag is set on the injected DataStorage only if it is not already set.
    */
   public void onStartup() {
      this.appStateManager.setLoggedOut2(false);
      if(!this.onboardingStateProvider.get().publicFilesFlag) {
         this.onboardingStateProvider.get().publicFilesFlag = true;
      }

      this.appStateManager.setAppState(ApplicationState.STARTING);
      this.resetStuckOperations();
   }

   protected boolean isProvisioned() {
      return this.nabUtil.isStateProvisioned();
   }

   void moveLegacyPreferences(String oldClientVersion) {
      // Clients at 1705 or later skip the move, for example 170500 / 100 = 1705. Older clients,
      // where the legacy values may still sit in the NAB preferences, continue.
      if(1705 <= this.versionUtils.versionToInt(oldClientVersion) / 100) {
         return;
      }

      SharedPreferences nabPreferences = this.nabUtil.getNabPreferences();
      SharedPreferences preferences = this.appPreferences.getSharedPreferences();
      this.logger.debug("application.SyncDrive", "moveChPrefToCloudPref");
      // Each key is copied into the app preferences and then removed from the NAB file, so the
      // move happens at most once per key.
      if(nabPreferences.contains("existing_feature_code")) {
         preferences.edit().putString("existing_feature_code", nabPreferences.getString("existing_feature_code", null)).apply();
         nabPreferences.edit().remove("existing_feature_code").apply();
         this.logger.debug("application.SyncDrive", "moveChPrefToCloudPref EXISTING_FEATURE_CODE removed from ch_pref file");
      }

      if(nabPreferences.contains("Photo_Service_Entry_Count")) {
         preferences.edit().putInt("Photo_Service_Entry_Count", nabPreferences.getInt("Photo_Service_Entry_Count", 0)).apply();
         nabPreferences.edit().remove("Photo_Service_Entry_Count").apply();
         this.logger.debug("application.SyncDrive", "moveChPrefToCloudPref PHOTO_SERVICE_ENTRY_COUNT removed from ch_pref file");
      }

      this.logger.debug("application.SyncDrive", "saveUserDismissBatteryMessage");
      // Provisioned users upgrading from older versions have the battery message marked as
      // dismissed, so it is not shown to them again.
      if(this.isProvisioned()) {
         preferences.edit().putBoolean("user_battery_message_dismissed", true).apply();
         this.logger.debug("application.SyncDrive", "saveUserDismissBatteryMessage USER_BATTERY_MESSAGE_DISMISSED updated to True");
      }
   }

   protected void runStartupChecks() {
      this.startupChecker.listen();
   }

   protected void setDeviceTabletType() {
      // "phone" is the telephony system service name. A device that reports PHONE_TYPE_NONE has no
      // telephony radio and is classed as a tablet.
      TelephonyManager telephonyManager = (TelephonyManager)this.getSystemService("phone");
      boolean isTablet;
      // A device with no telephony radio
      // is treated as a tablet.
      if(telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
         isTablet = true;
      } else {
         isTablet = false;
      }

      Object[] args = new Object[3];
      args[0] = "device_tablet_type";
      args[1] = isTablet;
      args[2] = telephonyManager.getPhoneType();
      this.logger.debug("application.SyncDrive", "Queried TelephonyManager - Setting %s : %b - phoneType: %d", args);
      // The tablet result also sets the media-backup paused state, so a tablet starts with media
      // backup paused and a phone with it unpaused.
      this.appStateManager.setTablet(isTablet);
      this.appStateManager.setMediaBackupPaused(isTablet);
   }

   /**
    * If any setting in allSyncSettingKeys is enabled, the method returns without changes. Only
    * when all are off, or the list is empty, are the four backup timestamps set to 1 and the
    * backup-skip analytics check launched.
    */
   void resetSyncCounters() {
      for(String settingKey : SyncConfigurationPreferences.allSyncSettingKeys) {
         if(this.syncStateProvider.get().getSettingAsBoolean(settingKey)) {
            return;
         }
      }

      this.userSession.saveContactsBackupTimestamp(1L);
      this.userSession.saveMediaBackupTimestamp(1L);
      this.userSession.saveMessagesBackupTimestamp(1L);
      this.userSession.saveCallLogsBackupTimestamp(1L);
      this.backUpSkipAnalyticsProvider.launchCheckConditionsAndTag(this.nabStatusProvider);
   }

   @Override
   @SuppressLint("MissingSuperCall")
   public void onCreate() {
      // The order that follows matters. The tablet type and component states are set first, then
      // logging, then account cleanup. After that come the startup task, timestamp migration,
      // listeners, the crash handler and icon map, and finally fixPersistedState and the remaining
      // observers.
      super.onCreate();
      // This instance is registered as the result handler for the parcel creator, so backup
      // results from parcelled items reach this application.
      ParcelableItem.TypedCreator.setHandler((BackupResultListener)this);
      this.setDeviceTabletType();
      int devOptionsState;
      // 1 and 2 are the PackageManager enabled and disabled states. The developer-options activity
      // follows the config flag.
      if(this.appStateManager.isDevOptionsEnabled()) {
         devOptionsState = 1;
      } else {
         devOptionsState = 2;
      }

      ComponentName devOptionsComponent = new ComponentName(this.getPackageName(), UiDeveloperOptionsActivity.class.getName());
      // The component is written only when its current state differs, which avoids a package
      // manager change on every launch.
      if(devOptionsState != this.getPackageManager().getComponentEnabledSetting(devOptionsComponent)) {
         this.getPackageManager().setComponentEnabledSetting(devOptionsComponent, devOptionsState, 1);
      }

      this.appStateManager.init3();
      this.userIdentifierTracker.setUserIdentifier(this.nabUtil.getProvisionedMDN());
      boolean logToLogCat;
      // Logcat output is on when file logging is enabled, when the app is debuggable (flag 2 is
      // ApplicationInfo.FLAG_DEBUGGABLE), or when logcat logging is enabled explicitly. Only if
      // none of these holds is it off.
      if(!this.debugFlags.getBoolean("log.to.file", false) && (this.getApplicationInfo().flags & 2) == 0
            && !this.debugFlags.getBoolean("log.to.logcat", false)) {
         logToLogCat = false;
      } else {
         logToLogCat = true;
      }

      this.logger.setLogToLogCat(logToLogCat);
      // When app logs are enabled, they are reset and the debug-mode preference records the logcat
      // decision above.
      if(this.appLogManager.isEnabled()) {
         this.appLogManager.reset();
         Editor debugEditor = this.userSession.getGeneralPreferences().edit();
         debugEditor.putBoolean("in_debug_mode", logToLogCat);
         debugEditor.apply();
      }

      this.localContentManager.initLocalRepo();
      this.appInitializer.initialize(this);
      this.networkChangeListener.setBlockedDomainsChecker(this.networkReceiver);
      this.nabUtil.startCheckMDNChangeThread();
      boolean provisioned = this.isProvisioned();
      SharedPreferences nabPreferences = this.nabUiUtils.getNabPreferences();
      // An unprovisioned install whose cloud account was actually removed is flagged with
      // RESET_APP in the NAB preferences.
      if(!provisioned && this.accountHelper.removeCloudAccountIfPresent()) {
         nabPreferences.edit().putBoolean("RESET_APP", true).apply();
      }

      PackageManager packageManager = this.getPackageManager();
      String packageName = this.getPackageName();
      // The print-shop component is enabled only when the feature flag and backup content are both
      // on; otherwise it is disabled. Each change is made only on a mismatch, and the cloud
      // account is attached to the notification manager only when it has none.
      if(this.featureFlagsProvider.get().isPrintShopEnabled() && this.appStateManager.isBackupContentEnabled()) {
         if(this.notificationManager.getAccount() == null) {
            this.notificationManager.setAccount(this.accountHelper.getCloudAccount());
         }

         if(!PrintShopComponentEnabler.isComponentEnabled(packageManager, packageName)) {
            PrintShopComponentEnabler.enableComponent(packageManager, packageName);
         }
      } else if(PrintShopComponentEnabler.isComponentEnabled(packageManager, packageName)) {
         PrintShopComponentEnabler.disableComponent(packageManager, packageName);
      }

      this.setOneTouchUploadEnabled(packageName, packageManager);
      this.startupManager.initialize();
      // The lifecycle tracker receives callbacks for every activity created from now on.
      this.registerActivityLifecycleCallbacks(this.profileAnalytics);
      // The elapsed time up to this point is logged after the startup task has been queued.
      long beforeStartupTaskTime = System.currentTimeMillis();
      (new StartupAsyncTask(this, this.logger, this.taskRunner)).execute(new Void[0]);
      boolean includeLogSource = (this.getApplicationInfo().flags & 2) != 0 && this.debugFlags.getBoolean("log.include.log.source", false);
      this.logger.setIncludeLogSource(includeLogSource);
      SharedPreferences preferences = this.appPreferences.getSharedPreferences();
      // The conversion runs once. Once mms_migrated is stored as true, later launches skip it.
      if(preferences.contains("mms_migrated") && preferences.getBoolean("mms_migrated", true)) {
         this.logger.debug("application.SyncDrive", "already migrated");
      } else {
         // last sync times stored as date strings are converted to millis, other values are dropped
         try {
            String callLogsLastSync = preferences.getString("call_logs_last_sync_key", null);
            boolean removeCallLogsLastSync = true;
            // Only a non-empty, non-numeric string that parses as a date is kept, rewritten as
            // epoch milliseconds. Digit-only strings, empty values and parse failures all fall
            // through to removal.
            if(!TextUtils.isEmpty(callLogsLastSync) && !TextUtils.isDigitsOnly(callLogsLastSync)) {
               try {
                  Date date = this.versionUtils.parseDateTime(callLogsLastSync);
                  this.appPreferences.remove("call_logs_last_sync_key");
                  this.appPreferences.putLong("call_logs_last_sync_key", date.getTime());
                  removeCallLogsLastSync = false;
               } catch (ParseException e) {
                  this.logger.debug("application.SyncDrive", "can't convert, calls: %s", callLogsLastSync);
               }
            }

            // Removal happens unless the date conversion succeeded.
            if(removeCallLogsLastSync) {
               this.appPreferences.remove("call_logs_last_sync_key");
            }
         } catch (ClassCastException e) {
            // value is not stored as a string
         }

         try {
            String messageLastSync = preferences.getString("message_last_sync_key", null);
            boolean removeMessageLastSync = true;
            if(!TextUtils.isEmpty(messageLastSync) && !TextUtils.isDigitsOnly(messageLastSync)) {
               try {
                  Date date = this.versionUtils.parseDateTime(messageLastSync);
                  this.appPreferences.remove("message_last_sync_key");
                  this.appPreferences.putLong("message_last_sync_key", date.getTime());
                  removeMessageLastSync = false;
               } catch (ParseException e) {
                  this.logger.debug("application.SyncDrive", "can't convert, mms: %s", messageLastSync);
               }
            }

            if(removeMessageLastSync) {
               this.appPreferences.remove("message_last_sync_key");
            }
         } catch (ClassCastException e) {
            // value is not stored as a string
         }

         // The migration is marked done even when a value was dropped, so it is never retried.
         this.appPreferences.putBoolean("mms_migrated", true);
      }

      this.runStartupChecks();
      this.messageLooperThread.setName("MLT");
      // Priority 2 is just above Thread.MIN_PRIORITY, so the message looper yields to foreground
      // work.
      this.messageLooperThread.setPriority(2);
      this.messageLooperThread.start();
      this.networkSwitchingDialogs.init();
      this.logger.debug("application.SyncDrive", "onCreate(), before onCreate, took: %dms, already took: %dms",
            beforeStartupTaskTime - this.startTime, System.currentTimeMillis() - this.startTime);
      this.appStartup.touchChangeTimestamps();
      this.appStateManager.init3();
      this.appStateManager.addListener(this.connectivityListener);
      this.appStateManager.addListener(this.startupManager);
      this.notificationManager.addListener(this.appStateListener);
      this.evdaRelRequest.init();
      // SNC configuration reload depends on the version pair. It runs only for logged-in or
      // provisioned users, before fixPersistedState overwrites the stored version.
      if(this.userSession.isUserLoggedIn() || this.isProvisioned()) {
         int versionCode = this.appInfo.getVersionCode();
         int oldVersion = this.getOldVersion();
         this.logger.debug("application.SyncDrive", "reloadEvdaRel old version:  %d : version : %d", oldVersion, versionCode);
         this.evdaRelRequest.reloadSncConfigsOnUpdate(versionCode, oldVersion);
      }

      this.keyValueStore.putString("X-SNCR-APP-ID", this.appStateManager.getXAppIdentifier());
      this.localMediaManager.startIfPermitted();
      this.nabStatusProvider.get().syncPermissionSettings();
      // The previous default handler is passed into the reporter, together with the notification,
      // preference and session objects it uses when a crash occurs.
      this.threadUtils.setDefaultUncaughtExceptionHandler(new UncaughtExceptionReporter(this.logger,
            this.threadUtils.getDefaultUncaughtExceptionHandler(), this.notificationCenter, this.appPreferences, this,
            this.appStateManager, this.userSession));
      // The icon map is created here. Until this point, getFileTypeIcon with a non-empty extension
      // cannot work.
      fileTypeIconMap = new SyncDriveClosure();
      this.nabInitializer.connect(this.getApplicationContext());
      // This runs after the SNC reload above, which still needed the old stored version that
      // fixPersistedState replaces.
      this.fixPersistedState();
      this.logger.debug("application.SyncDrive", "onCreate, after notification, took: %dms", System.currentTimeMillis() - this.startTime);
      this.appEnrichProvider.get().sendFeedback(this.getApplicationContext(), null);
      this.logger.debug("application.SyncDrive", "onCreate, after appenrich, took: %dms", System.currentTimeMillis() - this.startTime);
      // With background initial sync enabled, authentication starts only for a logged-in user
      // whose initial sync has not finished. Every other case only logs why it was skipped.
      if(this.appStateManager.isBackgroundInitialSync2()) {
         boolean userLoggedIn = this.userSession.isUserLoggedIn();
         boolean initialSyncDone;
         if(userLoggedIn) {
            initialSyncDone = this.userSession.isInitialSyncFinished();
            if(!initialSyncDone) {
               this.logger.debug("application.SyncDrive", "init login triggered");
               this.authStateControllerProvider.get().doAuth();
            } else {
               this.logger.debug("application.SyncDrive", "init login ignored, userLogin: %b, initSyncDone: %b", userLoggedIn, initialSyncDone);
            }
         } else {
            initialSyncDone = false;
            this.logger.debug("application.SyncDrive", "init login ignored, userLogin: %b, initSyncDone: %b", userLoggedIn, initialSyncDone);
         }
      }

      try {
         this.profileAnalytics.stopMonitoring();
      } catch (Exception e) {
         this.logger.error("application.SyncDrive", "Exception during setProfileAnalytics %s", e.getMessage());
      }

      SharedPreferences generalPreferences = this.userSession.getGeneralPreferences();
      // The install time is written only while it is still 0, so it keeps the first launch after
      // install.
      if(0L == generalPreferences.getLong("app_installed_time", 0L)) {
         Editor editor = generalPreferences.edit();
         editor.putLong("app_installed_time", System.currentTimeMillis());
         editor.apply();
      }

      this.logger.debug("application.SyncDrive", "onCreate, finished, took: %dms", System.currentTimeMillis() - this.startTime);
      this.upgradeManager.registerPreferenceListener();
      this.appPreferences.putBoolean("app_first_launch", true);
      (new PreviousCacheCleaner(this.getApplicationContext(), this.logger, new ContextPool())).cleanMigratedImages();
      // provisioned was read before the account cleanup above, so this check uses the state the
      // app launched with.
      if(provisioned) {
         this.evdaRelRequest.requestConfig(null);
      }

      // The secondary config is added to the primary one only when it is enabled, and addIfAbsent
      // prevents duplicates across launches.
      if(this.secondaryConfig.isEnabled()) {
         SyncedList.SyncedListHelper.addIfAbsent(this.primaryConfig, this.secondaryConfig);
      }

      this.cleanupHelper.dispatchHandlers();
      this.backUpSkipHelper.unregister();
      this.downloadMigrator.runMigration();
      this.connectivityRegistry.addObserver(this.activityObserver);
      this.connectivityRegistry.addObserver(this.lifecycleObserver);
      this.fileObserver.addObserver(this.contentObserver);
      this.uiPreferencesController.notifyChanged();
      this.hibernationManager.register(this, false);
      this.uiEventRegistry.register(this.uiEventSink);
   }

   @Override
   public void setCancelled(boolean backupCancelled) {
      // A cancelled backup shows the backup-cancelled text; otherwise the generic
      // file-action-cancelled text is shown in the paused upload status.
      int messageId = backupCancelled ? R.string.autosync_notification_backup_canceled : R.string.file_action_cancelled;
      this.notifier.updateProgressText(this.getString(messageId));
   }

   /**
    * Receives the outcome of the NAB call made in onFinished. A failed call changes no app state.
    * A successful call resets and relaunches the app.
    */
   private class ApplicationNabCallbackImpl implements NabCallback {
      private ApplicationNabCallbackImpl() {
      }

      @Override
      public void onNabCallFail(NabException exception) {
      }

      @Override
      public void onNabCallSuccess(int responseCode, Map<String, Object> response) {
         SyncDriveApplication.this.logger.debug("application.SyncDrive", "lcidChanged onNabCallSuccess");
         // RESET_APP is set before the account removal and logout, so the flag is already stored
         // if those steps are interrupted.
         SyncDriveApplication.this.nabUiUtils.getNabPreferences().edit().putBoolean("RESET_APP", true).apply();
         SyncDriveApplication.this.accountHelper.removeCloudAccountIfPresent();
         LogoutCallbackImpl logoutCallback = new LogoutCallbackImpl(SyncDriveApplication.this, SyncDriveApplication.this.logger);
         // A ResultReceiver built with a null handler delivers its result on the thread that sends
         // it. When logout reports back, local media state is reset and the app's launcher intent
         // is started to relaunch the app.
         SyncDriveApplication.this.transferServiceProvider.get().createLogoutTask(logoutCallback, false, new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
               super.onReceiveResult(resultCode, resultData);
               SyncDriveApplication.this.localMediaManager.reset();
               // relaunch the app once logout has finished
               String packageName = SyncDriveApplication.this.getPackageName();
               Intent launchIntent = SyncDriveApplication.this.packageManager.getLaunchIntentForPackage(packageName);
               launchIntent.addCategory("android.intent.category.LAUNCHER");
               SyncDriveApplication.this.startActivity(launchIntent);
            }
         }, false).execute(new Void[0]);
      }
   }
}
