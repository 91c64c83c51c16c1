/*
 * Static setters that write dependencies straight into package-visible fields of DataViewFragment
 * and, for three methods, WaitingForWifiFragment. Each method performs a single field assignment
 * with no checks or side effects, so an injector can call them in any order. A null argument
 * simply stores null in the field. Which objects are supplied, and when these calls happen, is
 * decided by the caller; the fragments read the fields later in their own code.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import app.adapters.factory.AdapterFactory;
import app.album.action.ActionPresenterFactory;
import app.album.action.DeletePlaylistsActionFactory;
import app.album.action.FavoriteActionFactory;
import app.pelretec.ActionDialogFactory;
import app.auth6.AuthSession;
import callbacks.ProgressListener;
import app.clientsync.query.VaultSyncManager;
import app.clientsync.query.VaultSyncRequesterFactory;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.model.util.FileIntentFactory;
import com.bridato.syncdrive.android.model.util.MessageLooperThread;
import com.bridato.syncdrive.android.model.util.PlayNowDatabase;
import com.bridato.syncdrive.android.ui.cast.CastManager;
import com.bridato.syncdrive.android.ui.gui.views.album.AlbumHeaderFavorite;
import com.bridato.syncdrive.android.ui.util.AlbumActionLauncherFactory;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.bridato.syncdrive.android.ui.util.BackupStatusListener;
import com.bridato.syncdrive.android.ui.util.HeaderHelper;
import com.bridato.syncdrive.android.ui.util.PickerHelper;
import com.minonia.android.features.obtazo.ObtaZoActions;
import com.minonia.android.features.obtazo.ObtaZoAnalytics;
import com.minonia.android.features.privatefolder.PrivateFolderActions;
import com.minonia.android.networkmanager.transport.listeners.BatteryState;
import app.deeplink.MenuActionListener;
import app.features.FeatureManagerAware;
import app.ui.filter.FilterOptionsManager;
import app.gallery.GalleryIntentFactory;
import imaging.ImageManager;
import menu.MenuActionHandler;
import permissions.LocalContentPermissionHandler;
import app.playnow.AddCollectionToPlayNowTaskFactory;
import app.playnow.PlayNowTaskState;
import app.config.PreferenceStore;
import app.request3.RequestBuilder;
import app.search.actions.SearchItemActions;
import app.config5.SelectionController;
import app.shared.contracts.ShareHandler;
import app.tagging.api.TaggingSource;
import app.tagging.api.TaggingSourceBinder;
import app.tasks.factory.ItemTaskFactory;
import app.util.singleton.BooleanToggle;
import app.warning.LargeFileWarningIntentFactory;
import app.warning.LocalContentWarningDialog;
import app.warning.NoInternetDialog;

import java.util.List;

/**
 * Holds no state; every member is static and takes the target fragment as its first argument.
 */
public final class DataViewFragmentMembersInjector {
  /**
   * Overwrites any earlier value of fileIntentFactory, so calling a setter twice keeps the last
   * argument.
   */
  public static void injectFileIntentFactory(DataViewFragment instance, FileIntentFactory fileIntentFactory) {
    instance.fileIntentFactory = fileIntentFactory;
  }

  public static void injectAlbumActionLauncherFactory(DataViewFragment instance,
      AlbumActionLauncherFactory albumActionLauncherFactory) {
    instance.albumActionLauncherFactory = albumActionLauncherFactory;
  }

  public static void injectNoInternetDialog(DataViewFragment instance,
      NoInternetDialog noInternetDialog) {
    instance.noInternetDialog = noInternetDialog;
  }

  public static void injectLocalContentWarningDialog(DataViewFragment instance,
      LocalContentWarningDialog localContentWarningDialog) {
    instance.localContentWarningDialog = localContentWarningDialog;
  }

  /**
   * Targets WaitingForWifiFragment, not DataViewFragment, and stores the formatter under the field
   * name textBinder.
   */
  public static void injectTextBinder(WaitingForWifiFragment instance,
      ApplicationLabelFormatter applicationLabelFormatter) {
    instance.textBinder = applicationLabelFormatter;
  }

  /**
   * Stores the Provider itself rather than a PlayNowDatabase, so the fragment gets the database
   * through the provider's get when it needs one; nothing here calls get.
   */
  public static void injectDataProvider(DataViewFragment instance,
      javax.inject.Provider<PlayNowDatabase> dataProvider) {
    instance.dataProvider = dataProvider;
  }

  public static void injectAdapterFactory(DataViewFragment instance, AdapterFactory adapterFactory) {
    instance.adapterFactory = adapterFactory;
  }

  /**
   * Fills taggingSource, whereas injectGroupTaggingSource takes the same TaggingSource type but
   * fills groupTaggingSource, so each must receive the intended binding.
   */
  public static void injectTaggingSource(DataViewFragment instance, TaggingSource taggingSource) {
    instance.taggingSource = taggingSource;
  }

  /**
   * The fragment receives the AuthSession reference itself, so it sees whatever state that object
   * holds rather than a snapshot taken here.
   */
  public static void injectAuthSession(DataViewFragment instance, AuthSession authSession) {
    instance.authSession = authSession;
  }

  public static void injectPrivateFolderActions(DataViewFragment instance,
      PrivateFolderActions privateFolderActions) {
    instance.privateFolderActions = privateFolderActions;
  }

  public static void injectFeatureManagerAware(DataViewFragment instance,
      FeatureManagerAware featureManagerAware) {
    instance.featureManagerAware = featureManagerAware;
  }

  public static void injectActionDialogFactory(DataViewFragment instance,
      ActionDialogFactory actionDialogFactory) {
    instance.actionDialogFactory = actionDialogFactory;
  }

  public static void injectBooleanToggle(DataViewFragment instance, BooleanToggle booleanToggle) {
    instance.booleanToggle = booleanToggle;
  }

  public static void injectMenuActionHandler(DataViewFragment instance,
      MenuActionHandler menuActionHandler) {
    instance.menuActionHandler = menuActionHandler;
  }

  public static void injectProgressListener(DataViewFragment instance,
      ProgressListener progressListener) {
    instance.progressListener = progressListener;
  }

  public static void injectDeletePlaylistsActionFactory(DataViewFragment instance,
      DeletePlaylistsActionFactory deletePlaylistsActionFactory) {
    instance.deletePlaylistsActionFactory = deletePlaylistsActionFactory;
  }

  public static void injectRequestBuilder(DataViewFragment instance, RequestBuilder requestBuilder) {
    instance.requestBuilder = requestBuilder;
  }

  public static void injectPickerHelper(DataViewFragment instance, PickerHelper pickerHelper) {
    instance.pickerHelper = pickerHelper;
  }

  /**
   * Same parameter type as injectTaggingSource; only the target field, groupTaggingSource,
   * differs.
   */
  public static void injectGroupTaggingSource(DataViewFragment instance,
      TaggingSource taggingSource) {
    instance.groupTaggingSource = taggingSource;
  }

  /**
   * VaultSyncManager and VaultSyncRequesterFactory are set by separate methods, so one can be
   * supplied without the other and the unset field keeps whatever value it had.
   */
  public static void injectVaultSyncManager(DataViewFragment instance,
      VaultSyncManager vaultSyncManager) {
    instance.vaultSyncManager = vaultSyncManager;
  }

  public static void injectVaultSyncRequesterFactory(DataViewFragment instance,
      VaultSyncRequesterFactory vaultSyncRequesterFactory) {
    instance.vaultSyncRequesterFactory = vaultSyncRequesterFactory;
  }

  /**
   * Paired with injectPlayNowTaskState below, but each writes only its own field and neither
   * depends on the other being called.
   */
  public static void injectAddCollectionToPlayNowTaskFactory(DataViewFragment instance,
      AddCollectionToPlayNowTaskFactory addCollectionToPlayNowTaskFactory) {
    instance.addCollectionToPlayNowTaskFactory = addCollectionToPlayNowTaskFactory;
  }

  public static void injectPlayNowTaskState(DataViewFragment instance,
      PlayNowTaskState playNowTaskState) {
    instance.playNowTaskState = playNowTaskState;
  }

  public static void injectTaggingSourceBinder(DataViewFragment instance,
      TaggingSourceBinder taggingSourceBinder) {
    instance.taggingSourceBinder = taggingSourceBinder;
  }

  /**
   * Like injectDataProvider, keeps a Provider, here of a list of TaggingSource, so the list is
   * obtained through get rather than fixed at injection time.
   */
  public static void injectTaggingSourcesProvider(DataViewFragment instance,
      javax.inject.Provider<List<TaggingSource>> provider) {
    instance.taggingSourcesProvider = provider;
  }

  public static void injectBatteryState(DataViewFragment instance, BatteryState batteryState) {
    instance.batteryState = batteryState;
  }

  public static void injectSearchItemActions(DataViewFragment instance,
      SearchItemActions searchItemActions) {
    instance.searchItemActions = searchItemActions;
  }

  public static void injectSelectionController(DataViewFragment instance,
      SelectionController selectionController) {
    instance.selectionController = selectionController;
  }

  public static void injectCastManager(DataViewFragment instance, CastManager castManager) {
    instance.castManager = castManager;
  }

  public static void injectFavoriteActionFactory(DataViewFragment instance,
      FavoriteActionFactory favoriteActionFactory) {
    instance.favoriteActionFactory = favoriteActionFactory;
  }

  public static void injectShareHandler(DataViewFragment instance, ShareHandler shareHandler) {
    instance.shareHandler = shareHandler;
  }

  public static void injectFilterOptionsManager(DataViewFragment instance,
      FilterOptionsManager filterOptionsManager) {
    instance.filterOptionsManager = filterOptionsManager;
  }

  /**
   * ObtaZoActions and ObtaZoAnalytics come through separate setters, so a caller can supply one
   * without the other and the missing field keeps its previous value.
   */
  public static void injectObtaZoActions(DataViewFragment instance,
      ObtaZoActions obtaZoActions) {
    instance.obtaZoActions = obtaZoActions;
  }

  public static void injectObtaZoAnalytics(DataViewFragment instance,
      ObtaZoAnalytics obtaZoAnalytics) {
    instance.obtaZoAnalytics = obtaZoAnalytics;
  }

  public static void injectAlbumHeaderFavorite(DataViewFragment instance,
      AlbumHeaderFavorite albumHeaderFavorite) {
    instance.albumHeaderFavorite = albumHeaderFavorite;
  }

  public static void injectActionPresenterFactory(DataViewFragment instance,
      ActionPresenterFactory actionPresenterFactory) {
    instance.actionPresenterFactory = actionPresenterFactory;
  }

  public static void injectDateAndUrlConverter(DataViewFragment instance,
      DateAndUrlConverter dateAndUrlConverter) {
    instance.dateAndUrlConverter = dateAndUrlConverter;
  }

  public static void injectHeaderHelper(DataViewFragment instance, HeaderHelper headerHelper) {
    instance.headerHelper = headerHelper;
  }

  public static void injectBackupStatusListener(DataViewFragment instance,
      BackupStatusListener backupStatusListener) {
    instance.backupStatusListener = backupStatusListener;
  }

  public static void injectImageManager(DataViewFragment instance, ImageManager imageManager) {
    instance.imageManager = imageManager;
  }

  public static void injectItemTaskFactory(DataViewFragment instance,
      ItemTaskFactory itemTaskFactory) {
    instance.itemTaskFactory = itemTaskFactory;
  }

  public static void injectGalleryIntentFactory(DataViewFragment instance,
      GalleryIntentFactory galleryIntentFactory) {
    instance.galleryIntentFactory = galleryIntentFactory;
  }

  public static void injectMessageLooperThread(DataViewFragment instance,
      MessageLooperThread messageLooperThread) {
    instance.messageLooperThread = messageLooperThread;
  }

  /**
   * Second setter aimed at WaitingForWifiFragment; the PreferenceStore lands in that fragment's
   * settings field.
   */
  public static void injectSettings(WaitingForWifiFragment instance, PreferenceStore preferenceStore) {
    instance.settings = preferenceStore;
  }

  /**
   * Third WaitingForWifiFragment setter; a LargeFileWarningIntentFactory is stored in the field
   * named backupErrorHandler.
   */
  public static void injectBackupErrorHandler(WaitingForWifiFragment instance,
      LargeFileWarningIntentFactory largeFileWarningIntentFactory) {
    instance.backupErrorHandler = largeFileWarningIntentFactory;
  }

  /**
   * Like every other setter here, a plain assignment, so which MenuActionListener the fragment
   * uses depends entirely on the caller.
   */
  public static void injectMenuActionListener(DataViewFragment instance,
      MenuActionListener menuActionListener) {
    instance.menuActionListener = menuActionListener;
  }

  public static void injectLocalContentPermissionHandler(DataViewFragment instance,
      LocalContentPermissionHandler localContentPermissionHandler) {
    instance.localContentPermissionHandler = localContentPermissionHandler;
  }
}
