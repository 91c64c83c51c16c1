/*
 * Static setters that write dependencies straight into fields of AlbumArtHeaderFragment,
 * CursorDataFragment and DialogHostFragment, one field per method. None of them checks for null or
 * for an earlier value, so each call overwrites the field and passing null clears it.
 * AlbumArtHeaderFragment's fields set here are package-private, so this class must stay in the
 * same package. For a URL art path, onCreate of that fragment already reaches the bundle builder
 * and thumbnail requester, so those setters have to run before it.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import android.view.WindowManager;

import actions.ItemActions;
import actions.MenuActions;
import adapters.GridAdapterFactory;
import bitmap.PictureHelper;
import app.bundle.BundleBuilder;
import app.settings.FeatureConfig;
import connectivity.ConnectivityHelper;
import connectivity.ConnectivityMonitor;
import permissions.PermissionHelper;
import playback.PlaybackController;
import app.playnow.AddCollectionToPlayNowTaskFactory;
import search.SearchController;
import selection.SelectionManager;
import com.minonia.android.settings.provider.settings.SettingsProvider;
import app.share2.ShareController;
import storage.StorageHelper;
import sync.SyncStatusProvider;
import tasks.TaskRunner;
import tracking.EventTracker;
import cache.validation.LocalCacheValidatorFactory;

import com.bridato.syncdrive.android.model.transport.AdHocDownloader;
import com.bridato.syncdrive.android.model.util.ItemConverter;
import com.bridato.syncdrive.android.ui.gui.activities.ActivityNavigator;
import com.bridato.syncdrive.android.ui.util.AlertHelper;
import com.bridato.syncdrive.android.ui.util.LayoutHelper;
import com.bridato.syncdrive.android.ui.util.MessageHelper;
import com.bridato.syncdrive.android.ui.util.ViewHelper;
import app.backup2.ObtaZoManager;
import com.minonia.android.features.privatefolder.PrivateFolderManager;
import com.minonia.android.features.stories.model.AbstractCursorDescriptionItem;
import com.minonia.android.util.ContextHelper;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import com.minonia.android.thumbnails.ThumbnailLoader;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailRetryHash;
import com.minonia.syncdrive.android.image.util.ImageHelper;

public final class DataViewMembersInjector
{
    /**
     * The downloader is null-checked before cancelling in downloadAlbumArt but is used without a
     * check when onValidationFailed queues a download.
     */
    public static void injectAdHocDownloader(final AlbumArtHeaderFragment albumArtHeaderFragment, final AdHocDownloader adHocDownloader) {
        albumArtHeaderFragment.adHocDownloader = adHocDownloader;
    }

    /**
     * Decodes the placeholder in onCreate and every art image in setAlbumArtToIcon; both need it
     * whenever a view is present.
     */
    public static void injectBitmapUtil(final AlbumArtHeaderFragment headerFragment, final PictureHelper bitmapUtil) {
        headerFragment.bitmapUtil = bitmapUtil;
    }

    /**
     * Assigns bundleFactory, which builds the album-art bundles used for both cancelling and
     * queueing downloads.
     */
    public static void injectFileDao(final AlbumArtHeaderFragment headerFragment, final BundleBuilder bundleFactory) {
        headerFragment.bundleFactory = bundleFactory;
    }

    /**
     * Supplies the factory that each art tap uses to create the play-now task.
     */
    public static void injectOptionsLauncher(final AlbumArtHeaderFragment headerFragment, final AddCollectionToPlayNowTaskFactory optionsLauncher) {
        headerFragment.optionsLauncher = optionsLauncher;
    }

    /**
     * Consulted only on a cache miss, to skip URLs it already holds.
     */
    public static void injectRetryHash(final AlbumArtHeaderFragment albumArtHeaderFragment, final ThumbnailRetryHash retryHash) {
        albumArtHeaderFragment.retryHash = retryHash;
    }

    /**
     * Creates the local-cache validator for every URL art request, with the fragment as listener.
     */
    public static void injectThumbnailRequester(final AlbumArtHeaderFragment albumArtHeaderFragment, final LocalCacheValidatorFactory thumbnailRequester) {
        albumArtHeaderFragment.thumbnailRequester = thumbnailRequester;
    }

    /**
     * The type parameter only has to match the fragment's item type; the manager is stored as
     * given.
     */
    public static <T extends AbstractCursorDescriptionItem> void injectPrivateFolderManager(final CursorDataFragment<T> fragment, final PrivateFolderManager privateFolderManager) {
        fragment.privateFolderManager = privateFolderManager;
    }

    public static <T extends AbstractCursorDescriptionItem> void injectFeatureConfig(final CursorDataFragment<T> fragment, final FeatureConfig featureConfig) {
        fragment.featureConfig = featureConfig;
    }

    public static <T extends AbstractCursorDescriptionItem> void injectViewHelper(final CursorDataFragment<T> fragment, final ViewHelper viewHelper) {
        fragment.viewHelper = viewHelper;
    }

    public static <T extends AbstractCursorDescriptionItem> void injectEventTracker(final CursorDataFragment<T> fragment, final EventTracker eventTracker) {
        fragment.eventTracker = eventTracker;
    }

    public static <T extends AbstractCursorDescriptionItem> void injectMessageHelper(final CursorDataFragment<T> fragment, final MessageHelper messageHelper) {
        fragment.messageHelper = messageHelper;
    }

    public static <T extends AbstractCursorDescriptionItem> void injectPermissionHelper(final CursorDataFragment<T> fragment, final PermissionHelper permissionHelper) {
        fragment.permissionHelper = permissionHelper;
    }

    public static <T extends AbstractCursorDescriptionItem> void injectThumbnailLoader(final CursorDataFragment<T> fragment, final ThumbnailLoader thumbnailLoader) {
        fragment.thumbnailLoader = thumbnailLoader;
    }

    public static <T extends AbstractCursorDescriptionItem> void injectItemActions(final CursorDataFragment<T> fragment, final ItemActions itemActions) {
        fragment.itemActions = itemActions;
    }

    public static <T extends AbstractCursorDescriptionItem> void injectMenuActions(final CursorDataFragment<T> fragment, final MenuActions menuActions) {
        fragment.menuActions = menuActions;
    }

    /**
     * Stores the given WindowManager on the fragment without copying it.
     */
    public static <T extends AbstractCursorDescriptionItem> void injectWindowManager(final CursorDataFragment<T> fragment, final WindowManager windowManager) {
        fragment.windowManager = windowManager;
    }

    /**
     * DialogHostFragment setters take no type parameter and assign the field directly.
     */
    public static void injectSettingsProvider(final DialogHostFragment fragment, final SettingsProvider settingsProvider) {
        fragment.settingsProvider = settingsProvider;
    }

    public static <T extends AbstractCursorDescriptionItem> void injectShareController(final CursorDataFragment<T> fragment, final ShareController shareController) {
        fragment.shareController = shareController;
    }

    public static <T extends AbstractCursorDescriptionItem> void injectGridAdapterFactory(final CursorDataFragment<T> fragment, final GridAdapterFactory gridAdapterFactory) {
        fragment.gridAdapterFactory = gridAdapterFactory;
    }

    public static <T extends AbstractCursorDescriptionItem> void injectImageHelper(final CursorDataFragment<T> fragment, final ImageHelper imageHelper) {
        fragment.imageHelper = imageHelper;
    }

    /**
     * The factory is stored on the DialogHostFragment; SimpleGuiCallback reads dialogFactory
     * through an AllTabFragment owner.
     */
    public static void injectDialogFactory(final DialogHostFragment fragment, final DialogFactory dialogFactory) {
        fragment.dialogFactory = dialogFactory;
    }

    public static <T extends AbstractCursorDescriptionItem> void injectObtaZoManager(final CursorDataFragment<T> fragment, final ObtaZoManager obtaZoManager) {
        fragment.obtaZoManager = obtaZoManager;
    }

    public static <T extends AbstractCursorDescriptionItem> void injectSyncStatusProvider(final CursorDataFragment<T> fragment, final SyncStatusProvider syncStatusProvider) {
        fragment.syncStatusProvider = syncStatusProvider;
    }

    public static <T extends AbstractCursorDescriptionItem> void injectConnectivityMonitor(final CursorDataFragment<T> fragment, final ConnectivityMonitor connectivityMonitor) {
        fragment.connectivityMonitor = connectivityMonitor;
    }

    public static <T extends AbstractCursorDescriptionItem> void injectStorageHelper(final CursorDataFragment<T> fragment, final StorageHelper storageHelper) {
        fragment.storageHelper = storageHelper;
    }

    public static <T extends AbstractCursorDescriptionItem> void injectLayoutHelper(final CursorDataFragment<T> fragment, final LayoutHelper layoutHelper) {
        fragment.layoutHelper = layoutHelper;
    }

    public static <T extends AbstractCursorDescriptionItem> void injectTaskRunner(final CursorDataFragment<T> fragment, final TaskRunner taskRunner) {
        fragment.taskRunner = taskRunner;
    }

    public static <T extends AbstractCursorDescriptionItem> void injectSelectionManager(final CursorDataFragment<T> fragment, final SelectionManager selectionManager) {
        fragment.selectionManager = selectionManager;
    }

    public static void injectContextHelper(final DialogHostFragment fragment, final ContextHelper contextHelper) {
        fragment.contextHelper = contextHelper;
    }

    public static void injectActivityNavigator(final DialogHostFragment fragment, final ActivityNavigator activityNavigator) {
        fragment.activityNavigator = activityNavigator;
    }

    public static <T extends AbstractCursorDescriptionItem> void injectSearchController(final CursorDataFragment<T> fragment, final SearchController searchController) {
        fragment.searchController = searchController;
    }

    /**
     * Stores a Provider rather than one builder, so the fragment can request builders from it when
     * needed.
     */
    public static <T extends AbstractCursorDescriptionItem> void injectBundleBuilderProvider(final CursorDataFragment<T> fragment, final javax.inject.Provider<BundleBuilder> bundleBuilderProvider) {
        fragment.bundleBuilderProvider = bundleBuilderProvider;
    }

    public static <T extends AbstractCursorDescriptionItem> void injectPlaybackController(final CursorDataFragment<T> fragment, final PlaybackController playbackController) {
        fragment.playbackController = playbackController;
    }

    public static <T extends AbstractCursorDescriptionItem> void injectConnectivityHelper(final CursorDataFragment<T> fragment, final ConnectivityHelper connectivityHelper) {
        fragment.connectivityHelper = connectivityHelper;
    }

    public static <T extends AbstractCursorDescriptionItem> void injectItemConverter(final CursorDataFragment<T> fragment, final ItemConverter itemConverter) {
        fragment.itemConverter = itemConverter;
    }

    /**
     * Last of the CursorDataFragment setters; like the others, it replaces any earlier value.
     */
    public static <T extends AbstractCursorDescriptionItem> void injectAlertHelper(final CursorDataFragment<T> fragment, final AlertHelper alertHelper) {
        fragment.alertHelper = alertHelper;
    }
}
