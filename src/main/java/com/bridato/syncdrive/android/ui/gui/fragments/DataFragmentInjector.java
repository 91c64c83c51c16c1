/*
 * Static setters that hand dependencies to the package-visible fields of SyncBaseFragment,
 * BackUpStatusFragment and TermsAndConditionsFragment. Each method writes its argument straight
 * into one field with no check, so a null argument is stored as null and a later call replaces an
 * earlier value. Nothing here orders the calls or guards against a fragment reading a field before
 * it is set, so callers must inject before the fragment uses it. Every SyncBaseFragment field and
 * one BackUpStatusFragment field receive javax.inject.Provider wrappers, and these setters never
 * call get() on them.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import android.content.res.Resources;

import app.analytics.AnalyticsTracker;
import app.config.PreferenceStore;
import app.config.SharedPreferenceStore;
import app.config4.ConfigManager;
import app.config5.SelectionController;
import app.permission.PermissionManager;
import app.sync.api.ActivityResultHandler;
import app.sync.api.SyncEngine;
import app.sync.listener.SyncStateListener;
import app.sync4.SyncConfigurationPreferences;
import app.tasks.factory.MediaTaskFactory;
import app.tos.TosHeaderPresenter;
import app.backup.analytics.BackUpAnalytics;
import dagger.MembersInjector;
import com.bridato.syncdrive.android.model.gui.description.local.LocalMediaManager;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.model.util.MessageLooperThread;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.bridato.syncdrive.android.model.util.sync.BackupController;
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher;
import com.bridato.syncdrive.android.ui.util.BackupStatusListener;
import com.bridato.syncdrive.android.ui.util.PhotoEditLauncher;
import com.minonia.android.backupskip.BackUpSkipAnalyticsProvider;
import com.minonia.android.features.privatefolder.PrivateFolderSyncTask;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import com.minonia.mobilecomponents.android.nornelin.impl.DigitalVaultBackUpService;
import javax.inject.Provider;
import broadcast.LocalBroadcastManager;
import span.SpanTokensHelper;
import collage.CollageUtil;

public final class DataFragmentInjector {
  
  /**
   * SplashScreenFragment extends SyncBaseFragment, so it is a valid target for this setter and the
   * other SyncBaseFragment setters here.
   */
  public static void injectStoriesManagerProvider(SyncBaseFragment paramSyncBaseFragment, Provider<SyncEngine> paramProvider)
  {
 paramSyncBaseFragment.storiesManagerProvider = paramProvider;
  }
  
  /**
   * Keeps the Provider, not an ActivityResultHandler; a handler is requested only when code calls
   * get() on storiesPlayerProvider.
   */
  public static void injectStoriesPlayerProvider(SyncBaseFragment paramSyncBaseFragment, Provider<ActivityResultHandler> paramProvider)
  {
 paramSyncBaseFragment.storiesPlayerProvider = paramProvider;
  }
  
  /**
   * The BackupController goes into syncManager; trace its use by that field name.
   */
  public static void injectSyncManager(BackUpStatusFragment paramBackUpStatusFragment, BackupController paramBackupController)
  {
 paramBackUpStatusFragment.syncManager = paramBackupController;
  }
  
  /**
   * The SyncStateListener is written to analyticsReporter, so code reading analyticsReporter on
   * the terms fragment sees this object.
   */
  public static void injectMediaHelper(TermsAndConditionsFragment paramTermsAndConditionsFragment, SyncStateListener paramSyncStateListener)
  {
 paramTermsAndConditionsFragment.analyticsReporter = paramSyncStateListener;
  }
  
  /**
   * ActivityLauncher for the terms fragment; HamburgerMenuFragment gets its own through
   * NabFragmentMembersInjector.injectActivityLauncher.
   */
  public static void injectActivityLauncher(TermsAndConditionsFragment paramTermsAndConditionsFragment, ActivityLauncher paramActivityLauncher)
  {
 paramTermsAndConditionsFragment.activityLauncher = paramActivityLauncher;
  }
  
  public static void injectTransferHelper(TermsAndConditionsFragment paramTermsAndConditionsFragment, TosHeaderPresenter paramTosHeaderPresenter)
  {
 paramTermsAndConditionsFragment.termsPresenter = paramTosHeaderPresenter;
  }
  
  /**
   * Sets analyticsTracker; the similarly named injectAnalyticsTracker below writes a different
   * field, featureHelper.
   */
  public static void injectBackUpAnalytics(BackUpStatusFragment paramBackUpStatusFragment, BackUpAnalytics paramBackUpAnalytics)
  {
 paramBackUpStatusFragment.analyticsTracker = paramBackUpAnalytics;
  }
  
  /**
   * Writes the AnalyticsTracker to featureHelper, not to analyticsTracker, which holds the
   * BackUpAnalytics.
   */
  public static void injectAnalyticsTracker(BackUpStatusFragment paramBackUpStatusFragment, AnalyticsTracker paramAnalyticsTracker)
  {
 paramBackUpStatusFragment.featureHelper = paramAnalyticsTracker;
  }
  
  public static void injectBackUpSkipAnalyticsProvider(BackUpStatusFragment paramBackUpStatusFragment, BackUpSkipAnalyticsProvider paramBackUpSkipAnalyticsProvider)
  {
 paramBackUpStatusFragment.backUpSkipAnalyticsProvider = paramBackUpSkipAnalyticsProvider;
  }
  
  /**
   * Only the Provider is stored; a collage utility is requested when code calls
   * collageUtilProvider.get(), as CollageCallback does in onSuccess.
   */
  public static void injectCollageUtilProvider(SyncBaseFragment paramSyncBaseFragment, Provider<CollageUtil> paramProvider)
  {
 paramSyncBaseFragment.collageUtilProvider = paramProvider;
  }
  
  public static void injectBackUpService(BackUpStatusFragment paramBackUpStatusFragment, DigitalVaultBackUpService paramDigitalVaultBackUpService)
  {
 paramBackUpStatusFragment.backUpService = paramDigitalVaultBackUpService;
  }
  
  public static void injectImageEditorHelperProvider(SyncBaseFragment paramSyncBaseFragment, Provider<PhotoEditLauncher> paramProvider)
  {
 paramSyncBaseFragment.imageEditorHelperProvider = paramProvider;
  }
  
  public static void injectBroadcastManager(BackUpStatusFragment paramBackUpStatusFragment, LocalBroadcastManager paramLocalBroadcastManager)
  {
 paramBackUpStatusFragment.broadcastManager = paramLocalBroadcastManager;
  }
  
  /**
   * The ConfigManager is kept under backUpManager; the BackupController goes to syncManager
   * instead.
   */
  public static void injectBackUpManager(BackUpStatusFragment paramBackUpStatusFragment, ConfigManager paramConfigManager)
  {
 paramBackUpStatusFragment.backUpManager = paramConfigManager;
  }
  
  public static void injectDateFormatter(BackUpStatusFragment paramBackUpStatusFragment, DateAndUrlConverter paramDateAndUrlConverter)
  {
 paramBackUpStatusFragment.dateFormatter = paramDateAndUrlConverter;
  }
  
  public static void injectDialogFactory(BackUpStatusFragment paramBackUpStatusFragment, DialogFactory paramDialogFactory)
  {
 // DialogFactory for BackUpStatusFragment; HamburgerMenuFragment's is set separately in
 // NabFragmentMembersInjector.
 paramBackUpStatusFragment.dialogFactory = paramDialogFactory;
  }
  
  public static void injectLocalMediaManager(BackUpStatusFragment paramBackUpStatusFragment, LocalMediaManager paramLocalMediaManager)
  {
 paramBackUpStatusFragment.localMediaManager = paramLocalMediaManager;
  }
  
  /**
   * This logger belongs to BackUpStatusFragment; HamburgerMenuFragment gets its own through
   * NabFragmentMembersInjector.injectLogger.
   */
  public static void injectLogger(BackUpStatusFragment paramBackUpStatusFragment, Logger paramLogger)
  {
 paramBackUpStatusFragment.logger = paramLogger;
  }
  
  /**
   * syncPreferences receives the PreferenceStore; HamburgerMenuFragment's PreferenceStore goes to
   * its settings field instead.
   */
  public static void injectSyncPreferences(BackUpStatusFragment paramBackUpStatusFragment, PreferenceStore paramPreferenceStore)
  {
 paramBackUpStatusFragment.syncPreferences = paramPreferenceStore;
  }
  
  public static void injectBackUpRunningChecker(BackUpStatusFragment paramBackUpStatusFragment, BackupStatusListener paramBackupStatusListener)
  {
 paramBackUpStatusFragment.backUpRunningChecker = paramBackupStatusListener;
  }
  
  public static void injectScheduleManager(BackUpStatusFragment paramBackUpStatusFragment, SyncConfigurationPreferences paramSyncConfigurationPreferences)
  {
 paramBackUpStatusFragment.scheduleManager = paramSyncConfigurationPreferences;
  }
  
  public static void injectNetworkListenerRegistry(BackUpStatusFragment paramBackUpStatusFragment, MessageLooperThread paramMessageLooperThread)
  {
 paramBackUpStatusFragment.networkListenerRegistry = paramMessageLooperThread;
  }
  
  public static void injectTaskManager(BackUpStatusFragment paramBackUpStatusFragment, MediaTaskFactory paramMediaTaskFactory)
  {
 paramBackUpStatusFragment.taskManager = paramMediaTaskFactory;
  }
  
  /**
   * Unlike the other BackUpStatusFragment setters, this one stores a Provider, so a
   * PermissionManager is requested only when code calls get() on settingsLazy.
   */
  public static void injectSettingsLazy(BackUpStatusFragment paramBackUpStatusFragment, Provider<PermissionManager> paramProvider)
  {
 paramBackUpStatusFragment.settingsLazy = paramProvider;
  }
  
  /**
   * userPreferencesProvider takes the PreferenceManager2 itself; unlike settingsLazy it is not
   * wrapped in javax.inject.Provider.
   */
  public static void injectUserPreferences(BackUpStatusFragment paramBackUpStatusFragment, PreferenceManager2 paramPreferenceManager2)
  {
 paramBackUpStatusFragment.userPreferencesProvider = paramPreferenceManager2;
  }
  
  /**
   * preferencesProvider likewise holds the SharedPreferenceStore directly rather than a Provider.
   */
  public static void injectPreferences(BackUpStatusFragment paramBackUpStatusFragment, SharedPreferenceStore paramSharedPreferenceStore)
  {
 paramBackUpStatusFragment.preferencesProvider = paramSharedPreferenceStore;
  }
  
  /**
   * Stores a Provider of PrivateFolderSyncTask, so no task is requested until get() is called on
   * the field.
   */
  public static void injectPrivateFolderLocalCacheDatabaseProvider(SyncBaseFragment paramSyncBaseFragment, Provider<PrivateFolderSyncTask> paramProvider)
  {
 paramSyncBaseFragment.privateFolderLocalCacheDatabaseProvider = paramProvider;
  }
  
  public static void injectNetworkTypeChecker(BackUpStatusFragment paramBackUpStatusFragment, SelectionController paramSelectionController)
  {
 paramBackUpStatusFragment.networkTypeChecker = paramSelectionController;
  }
  
  /**
   * Both injector classes have an injectResources; this one targets BackUpStatusFragment, and the
   * class name at the call site decides which runs.
   */
  public static void injectResources(BackUpStatusFragment paramBackUpStatusFragment, Resources paramResources)
  {
 paramBackUpStatusFragment.resources = paramResources;
  }
  
  /**
   * This sets sharedPreferencesHelper to the SpanTokensHelper; no app component is passed or
   * stored.
   */
  public static void injectAppComponent(TermsAndConditionsFragment paramTermsAndConditionsFragment, SpanTokensHelper paramSpanTokensHelper)
  {
 paramTermsAndConditionsFragment.sharedPreferencesHelper = paramSpanTokensHelper;
  }
}
