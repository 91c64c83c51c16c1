/*
 * Static field setters that hand dependencies to the launcher activities. Each method writes its
 * argument into one field of the given activity and does nothing else, with no null check, so a
 * null argument is stored as is. Many of them target AbstractLauncherActivity; the others fill
 * fields that, in this class, only PlayNowActivity, ListActivity, SplashConnectingActivity or
 * ComposeSmsActivity receive. Each method writes a distinct field, so the calls need no particular
 * order among themselves.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.bridato.syncdrive.android.ui.cast.CastManager;
import com.bridato.syncdrive.android.ui.cast.CastSessionController;
import com.bridato.syncdrive.android.ui.cast.SlideshowManager;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.bridato.syncdrive.android.ui.util.ContextMenuVisibilityHelper;
import com.bridato.syncdrive.android.ui.util.PhotoEditLauncher;
import com.minonia.android.features.obtazo.ObtaZoActions;
import com.minonia.android.features.obtazo.ui.RemoveItemListener;
import com.minonia.android.features.privatefolder.PrivateFolderActions;
import com.minonia.mobilecomponents.android.storage.StorageLocator;
import app.alarm.StorageUpgradeIntents;
import auth.AuthRequestSender;
import app.clientsync.query.VaultSyncManager;
import app.config4.ConfigManager;
import description3.DescriptionLoader;
import app.gallery.GalleryIntentFactory;
import app.imagemeta.NoDimensionImageReprocessor;
import app.lazy.SettingsHolder;
import intents.IntentFactory;
import app.offline.AuthStateController;
import app.config.PreferenceStore;
import app.toast.ToastHelper;

import java.util.concurrent.ThreadFactory;

public final class LauncherActivityInjector {

  /**
   * The setters for AbstractLauncherActivity take the parent type, so any subclass instance can be
   * passed to them.
   */
  public static void injectThreadFactory(
      AbstractLauncherActivity instance, ThreadFactory threadFactory) {
    instance.threadFactory = threadFactory;
  }

  public static void injectApiConfigManager(
      AbstractLauncherActivity instance, ConfigManager apiConfigManager) {
    instance.apiConfigManager = apiConfigManager;
  }

  /**
   * Declared on ListActivity rather than AbstractLauncherActivity, so only list activities receive
   * the SettingsHolder.
   */
  public static void injectListHelper(
      ListActivity instance, SettingsHolder appFragmentFactory) {
    instance.appFragmentFactory = appFragmentFactory;
  }

  public static void injectCastController(
      AbstractLauncherActivity instance, CastSessionController castController) {
    instance.castController = castController;
  }

  /**
   * CastManager goes only to PlayNowActivity here, while the CastSessionController above goes to
   * any AbstractLauncherActivity.
   */
  public static void injectCastManager(PlayNowActivity instance, CastManager castManager) {
    instance.castManager = castManager;
  }

  public static void injectDataContainer(
      AbstractLauncherActivity instance, SlideshowManager dataContainer) {
    instance.dataContainer = dataContainer;
  }

  /**
   * The DescriptionLoader is stored in a field named downloadManager; the parameter name follows
   * the field, not the type.
   */
  public static void injectPlayNowHelper(
      PlayNowActivity instance, DescriptionLoader downloadManager) {
    instance.downloadManager = downloadManager;
  }

  /**
   * RemoveItemListener and ObtaZoActions both go to PlayNowActivity, stored under the fields
   * obtaZoHelper and shareHelper respectively.
   */
  public static void injectObtaZoUi(
      PlayNowActivity instance, RemoveItemListener obtaZoHelper) {
    instance.obtaZoHelper = obtaZoHelper;
  }

  public static void injectObtaZoManager(
      PlayNowActivity instance, ObtaZoActions shareHelper) {
    instance.shareHelper = shareHelper;
  }

  /**
   * This is the second dependency that only ListActivity receives here, next to the SettingsHolder
   * from injectListHelper.
   */
  public static void injectListUtil(
      ListActivity instance, PhotoEditLauncher activityResultHandler) {
    instance.activityResultHandler = activityResultHandler;
  }

  public static void injectIntentBuilder(
      AbstractLauncherActivity instance, GalleryIntentFactory intentBuilder) {
    instance.intentBuilder = intentBuilder;
  }

  public static void injectIntentFactory(
      AbstractLauncherActivity instance, IntentFactory intentFactory) {
    instance.intentFactory = intentFactory;
  }

  public static void injectIntentsBuilder(
      AbstractLauncherActivity instance, StorageUpgradeIntents intentsBuilder) {
    instance.intentsBuilder = intentsBuilder;
  }

  /**
   * SplashConnectingActivity gets its own group of dependencies: the AuthenticationStorage here,
   * then the AuthStateController, StorageLocator and AuthRequestSender in the m-prefixed fields
   * below.
   */
  public static void injectModelUtil(
      SplashConnectingActivity instance, AuthenticationStorage mNetworkInfo) {
    instance.mNetworkInfo = mNetworkInfo;
  }

  public static void injectPlayNowUtil(
      PlayNowActivity instance, ContextMenuVisibilityHelper menuHelper) {
    instance.menuHelper = menuHelper;
  }

  public static void injectSplashLogic(
      SplashConnectingActivity instance, AuthStateController mNabAuthHandler) {
    instance.mNabAuthHandler = mNabAuthHandler;
  }

  /**
   * PreferenceStore is injected into three different fields on three activity types: preferenceStore
   * here, mPreferencesEndPoint and pageStateStore below. Each activity reads its own field.
   */
  public static void injectComposeSmsPreferences(
      ComposeSmsActivity instance, PreferenceStore preferences) {
    instance.preferenceStore = preferences;
  }

  /**
   * The copy of PreferenceStore that any AbstractLauncherActivity receives.
   */
  public static void injectPreferencesEndPoint(
      AbstractLauncherActivity instance, PreferenceStore mPreferencesEndPoint) {
    instance.mPreferencesEndPoint = mPreferencesEndPoint;
  }

  public static void injectPlayNowPreferences(
      PlayNowActivity instance, PreferenceStore pageStateStore) {
    instance.pageStateStore = pageStateStore;
  }

  public static void injectStorageManager(
      SplashConnectingActivity instance, StorageLocator mStorageDetector) {
    instance.mStorageDetector = mStorageDetector;
  }

  public static void injectToastFactory(
      AbstractLauncherActivity instance, ToastHelper mToastFactory) {
    instance.mToastFactory = mToastFactory;
  }

  public static void injectSplashHelper(
      SplashConnectingActivity instance, AuthRequestSender mAuthTask) {
    instance.mAuthTask = mAuthTask;
  }

  public static void injectVaultSyncManager(
      AbstractLauncherActivity instance, VaultSyncManager mVaultSyncManager) {
    instance.mVaultSyncManager = mVaultSyncManager;
  }

  /**
   * The parameter and field are named noDimensionImageScanner although the value stored is a
   * NoDimensionImageReprocessor.
   */
  public static void injectNoDimensionImageScanner(AbstractLauncherActivity instance,
      NoDimensionImageReprocessor noDimensionImageScanner) {
    instance.noDimensionImageScanner = noDimensionImageScanner;
  }

  public static void injectPlaceholderHelper(
      AbstractLauncherActivity instance, ApplicationLabelFormatter placeholderHelper) {
    instance.placeholderHelper = placeholderHelper;
  }

  /**
   * PrivateFolderActions is written to two fields: privateFolderManagerApi on any
   * AbstractLauncherActivity here, and privateFolderHelper on PlayNowActivity below. Each field is
   * set only by its own method.
   */
  public static void injectPrivateFolderManagerApi(AbstractLauncherActivity instance,
      PrivateFolderActions privateFolderManagerApi) {
    instance.privateFolderManagerApi = privateFolderManagerApi;
  }

  public static void injectPlayNowPrivateFolder(
      PlayNowActivity instance, PrivateFolderActions privateFolderHelper) {
    instance.privateFolderHelper = privateFolderHelper;
  }
}
