/*
 * Turns the search screen's file actions into calls on the app's feature helpers. Most file
 * actions pass the files' ids through withItems to pictureDescriptionRetriever. In the callback
 * they either call a helper directly or launch one of the closure classes on the main dispatcher
 * through GlobalScope. SearchItemActionProviderImplShareClosure1x2 is passed as the third argument
 * in every retrieval. Long-running actions are BundleTasks stored in transferManager.task; their
 * listeners report the codes 5 or 6 to a ResultCallback2. Actions that open another screen return
 * its request code, and that screen's result comes back through onActivityResult,
 * handleActivityResult, onIntentResult or sendFiles.
 */
package com.minonia.android.search.glue

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.album.action.DeleteFileDialogFactory
import app.album.action.DeletePlaylistsActionFactory
import app.album.action.FavoriteActionFactory
import app.album.action.ItemDetailsPresenterFactory
import app.album.action.RetrieveDetailsFactory
import app.alarm.StorageUpgradeIntents
import app.auth6.AuthSession
import app.bundle.BundleBuilder
import app.callback6.ResultCallback2
import app.clientsync.query.VaultSyncManager
import app.clientsync.query.VaultSyncRequesterFactory
import app.config.PreferenceStore
import app.config4.ConfigManager
import app.config4.FeatureManager
import app.dashboard.SelveTroHelper
import app.description.RemoteDescriptionFactory
import app.di.placeholder.Placeholder
import app.dialog3.StoryPlaybackController
import app.gallery.GalleryIntentFactory
import app.lazy.SettingsHolder
import app.playnow.AddCollectionToPlayNowTaskFactory
import app.playnow.PlayNowTaskState
import app.query2.QueryLogicHelper
import app.request3.RequestBuilder
import app.search2.SearchActions
import app.sharing2.ActionHandler
import app.stories2.StoryDescriptionCache
import app.sync.api.ActivityResultHandler
import app.sync.api.StateFlags
import app.toast.ToastHelper
import broadcast.LocalBroadcastManager
import cast.dialog.CastDialogFragment
import collage.CollageUtil
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.SongDescriptionItem
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter
import com.bridato.syncdrive.android.model.util.PlayNowDatabase
import com.bridato.syncdrive.android.ui.cast.CastManager
import com.bridato.syncdrive.android.ui.cast.CastPresenter
import com.bridato.syncdrive.android.ui.cast.CastSessionController
import com.bridato.syncdrive.android.ui.cast.CastingTriggerSource
import com.bridato.syncdrive.android.ui.cast.SlideShowCastHelper
import com.bridato.syncdrive.android.ui.cast.SlideshowManager
import com.bridato.syncdrive.android.ui.gui.fragments.DialogClickListener
import com.bridato.syncdrive.android.ui.util.AlbumActionLauncherFactory
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter
import com.bridato.syncdrive.android.ui.util.ContextMenuVisibilityHelper
import com.bridato.syncdrive.android.ui.util.CopyrightWarningHelper
import com.bridato.syncdrive.android.ui.util.PickerHelper
import com.minonia.android.features.appfeedback.AppFeedbackSender
import com.minonia.android.features.privatefolder.PrivateFolderActions
import com.minonia.android.features.search.model.PictureDescriptionRetriever
import com.minonia.android.features.search.model.PlaylistDescriptionRetriever
import com.minonia.android.features.stories.builder.StoryBuilder
import com.minonia.android.features.welbevik.model.payload.AlbumType
import com.minonia.android.search.api.provider.SearchFile
import com.minonia.android.stories.api.dto.MediaStoryGenerationType
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory
import com.minonia.syncdrive.btcloud.R
import concurrency.ContextPool
import description3.DescriptionLoader
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import stories.MediaStoryData
import transfer.BundleTask
import transfer.BundleTaskListener

/**
 * The search screen's actions on its results: search files are turned into description items
 * (by checksum) and handed to the app's own actions — favorite, share, download, delete, print,
 * private folder, stories, music, collage, photo editor, puzzle and casting.
 * Which action each [SearchActions] member runs follows the search model's action codes.
 */
class SearchItemActionProviderImpl internal constructor(
    internal val log: Logger,
    private val copyrightWarningHelper: CopyrightWarningHelper,
    internal val configManager: ConfigManager,
    private val featureManagerProvider: Provider<FeatureManager>,
    internal val shareServiceApi: ActionHandler,
    internal val fragmentMenuHelper: ContextMenuVisibilityHelper,
    private val pictureDescriptionRetriever: PictureDescriptionRetriever,
    internal val transferManager: DescriptionLoader,
    internal val bundleBuilderProvider: Provider<BundleBuilder>,
    internal val progressTaskBuilder: DeleteFileDialogFactory,
    internal val taskBuilder: FavoriteActionFactory,
    internal val authSession: AuthSession,
    internal val toastFactory: ToastHelper,
    internal val dateAndUrlConverter: DateAndUrlConverter,
    internal val requestBuilder: RequestBuilder,
    internal val fragmentQueryLogicHelper: QueryLogicHelper,
    private val pickerHelper: PickerHelper,
    internal val newAlbumHelperFactory: AlbumActionLauncherFactory,
    private val placeholder: Placeholder,
    internal val vaultSyncManager: VaultSyncManager,
    internal val preferencesEndPoint: PreferenceStore,
    internal val storiesFeatureFlag: StateFlags,
    internal val storyPlayerBuilder: StoryBuilder,
    private val dialogFactory: DialogFactory,
    private val resultHandlerProvider: Provider<ActivityResultHandler>,
    private val castInteractionManager: CastManager,
    private val storyDescriptionCache: StoryDescriptionCache,
    private val storageUpgradeIntents: StorageUpgradeIntents,
    private val broadcastManager: LocalBroadcastManager,
    internal val appFeedbackManager: AppFeedbackSender,
    internal val privateFolderManagerApi: PrivateFolderActions,
    internal val collageHelper: CollageUtil,
    internal val searchPrintShopHandler: SearchPrintHelper,
    internal val searchImageEditorHandler: ImageEditorLauncher,
    internal val searchImagePuzzleHandler: PuzzleLauncher,
    private val playNowDatabaseProvider: Provider<PlayNowDatabase>,
    private val itemDetailsPresenterFactory: ItemDetailsPresenterFactory,
    private val playNowTaskState: PlayNowTaskState,
    private val deletePlaylistsActionFactory: DeletePlaylistsActionFactory,
    private val playlistDescriptionRetriever: PlaylistDescriptionRetriever,
    private val remoteDescriptionFactory: RemoteDescriptionFactory,
    private val storyPlaybackController: StoryPlaybackController,
    private val addCollectionToPlayNowTaskFactory: AddCollectionToPlayNowTaskFactory,
    internal val castController: CastSessionController,
    private val castPresenter: CastPresenter,
    internal val slideShowDataContainer: SlideshowManager,
    internal val intentBuilder: GalleryIntentFactory,
    internal val slideshowDescriptionConverter: SlideShowCastHelper,
    private val retrieveDetailsFactory: RetrieveDetailsFactory,
    private val settingsHolder: SettingsHolder,
    private val selveTroHelper: SelveTroHelper,
    private val vaultSyncRequesterFactory: VaultSyncRequesterFactory,
    internal val dispatcherProvider: ContextPool,
    private val applicationLabelFormatter: ApplicationLabelFormatter,
) : SearchActions {

    // TAG is used only by logRetrieveError. The request codes are what the counting and position
    // methods return, so the caller can route the activity's result back here.
    companion object {
        private const val TAG = "SearchItemActionProviderImpl"
        /** The slideshow options screen, as the launcher screens start it. */
        private const val REQUEST_SLIDESHOW = 112
        /** The album / playlist name prompt of "add to". */
        private const val REQUEST_ADD_TO_ALBUM = 2
        /** The collage screen's result code (see [CollageUtil.handleActivityResult]). */
        private const val REQUEST_COLLAGE = 14
        /**
         * Returned by countSelected right after the move to the private folder has been launched.
         */
        private const val REQUEST_PRIVATE_FOLDER = 10

        /** The OK of [showDialogOnUiThread]'s dialog: play the story built from the eligible items. */
        @JvmStatic
        fun onDeletePlaylistConfirmed(
            impl: SearchItemActionProviderImpl,
            activity: FragmentActivity,
            story: MediaStoryData?,
            dialog: DialogInterface,
            which: Int,
        ) {
            // The dialog is dismissed first, so OK always closes it. When the story is null,
            // dismissing is all that happens.
            dialog.dismiss()
            if (story != null) {
                impl.playStoryFromActivity(activity, story)
            }
        }
    }

    /** Waits for the end of the next vault sync, then runs [onEnd] once. */
    internal class VaultSyncEndCallback(
        private val vaultSyncManager: VaultSyncManager,
        private val onEnd: () -> Unit,
    ) : VaultSyncManager.VaultSyncListener {
        /**
         * Registering in init means constructing the callback is enough to start listening; no
         * caller has to keep a reference to it.
         */
        init {
            vaultSyncManager.addSyncListener(this)
        }

        /**
         * A failed sync ends the wait just as a successful one does, so onEnd runs whatever the
         * outcome.
         */
        override fun onSyncFailed() = end()

        /**
         * The start of a sync is ignored; only its end counts.
         */
        override fun onSyncStarted() = Unit

        override fun onSyncSucceed(changesFound: Boolean, requestId: String?) = end()

        /**
         * The listener is removed before onEnd runs. A sync that onEnd itself requests therefore
         * cannot call it a second time.
         */
        private fun end() {
            vaultSyncManager.removeSyncListener(this)
            onEnd()
        }
    }

    // The provider is asked on every access, so nothing is cached here.
    private val featureManager: FeatureManager
        get() = featureManagerProvider.get()

    // Menu and cast-control visibility.
    override fun isActive(): Boolean = featureManager.isCopyShareLinkDisabled()

    // Each check below reads its flag on every call, so menus follow runtime changes. isEnabled
    // and hasSelection both read isCastEnabled.
    override fun isEnabled(): Boolean = featureManager.isCastEnabled()

    override fun isAvailable(): Boolean = privateFolderManagerApi.isPrivateFolderEnabled()

    override fun isOffline(): Boolean = castController.isConnected()

    override fun isRestricted(): Boolean = castPresenter.isTvFound()

    override fun isMultiSelect(): Boolean = searchImageEditorHandler.isImageEditorEnabled()

    override fun isSearchActive(): Boolean = featureManager.isSelveTroEnabled()

    override fun isLoading(): Boolean = featureManager.isCollageEnabled()

    override fun isSelectionMode(): Boolean = searchPrintShopHandler.isPrintEnabled()

    override fun isEmpty(): Boolean = searchImagePuzzleHandler.isTallaVioEnabled()

    // Short-circuits: while casting is disabled, castController.isConnected is never called. It is
    // true only when the feature is on and a TV is connected.
    override fun hasSelection(): Boolean = featureManager.isCastEnabled() && castController.isConnected()

    /** The slideshow options screen came back: the filtered items go to the TV. */
    override fun onActivityResult(activity: FragmentActivity, requestCode: Int, resultCode: Int, data: Intent?) {
        // requestCode is not checked. Any result other than RESULT_OK leaves the slideshow
        // unstarted.
        if (resultCode == Activity.RESULT_OK) {
            slideShowDataContainer.startSlideshow()
        }
    }

    /** The photo editor's result. */
    override fun handleActivityResult(activity: FragmentActivity, requestCode: Int, resultCode: Int, data: Intent?) {
        // When the editor returns no intent, nothing is handled.
        data?.let { searchImageEditorHandler.handleImageEditorResult(activity, resultCode, requestCode, it) }
    }

    /** Asks for the album (or playlist) to add to; the answer comes to [sendFiles]. */
    override fun findPosition(activity: FragmentActivity, name: String, email: Boolean): Int {
        // The first title is empty. email chooses the album type: true gives AlbumType.MUSIC,
        // false gives AlbumType.IMAGES.
        val intent = newAlbumHelperFactory.createAlbumActionLauncher(activity)
            .createAlbumIntentWithTitles("", name, if (email) AlbumType.MUSIC else AlbumType.IMAGES)
        // The same constant is used to start the screen and is returned, so the caller can match
        // the result and pass it on to sendFiles.
        activity.startActivityForResult(intent, REQUEST_ADD_TO_ALBUM)
        return REQUEST_ADD_TO_ALBUM
    }

    /** The puzzle's result. */
    override fun onIntentResult(activity: FragmentActivity, requestCode: Int, data: Intent?) {
        // Without a result intent the puzzle result is dropped.
        data?.let { searchImagePuzzleHandler.handlePuzzleResult(activity, it) }
    }

    /** Casts the files as a slideshow; [flags] is the request code of the options screen. */
    override fun setFlags(activity: FragmentActivity, files: List<SearchFile>, flags: Int) =
        withItems(files) { items, _ -> launchOnMain(SearchItemActionProviderImplCastSelectionClosure1x1(this, items, activity, flags)) }

    /** Opens the puzzle with the file; [flags] is its request code. */
    override fun updateFile(activity: FragmentActivity, file: SearchFile, flags: Int) =
        withItems(listOf(file)) { items, _ ->
            items.firstOrNull()?.let { launchOnMain(SearchItemActionProviderImplPlayPuzzleImageClosure1x1(this, activity, it, flags)) }
        }

    /** Downloads the files. */
    override fun clearFiles(files: List<SearchFile>) =
        withItems(files) { items, _ -> launchOnMain(SearchItemActionProviderImplHandleDescriptionItemsClosure3(items, this)) }

    /** The connected-TV control: offers to disconnect. */
    override fun clearSelection(activity: FragmentActivity) = castPresenter.startCasting(activity, CastingTriggerSource.APP)

    /** Downloads albums or playlists with their content. */
    override fun updateFavorites(files: List<SearchFile>, favorite: Boolean) = clearFiles(files)

    /** Shows the file's details. */
    override fun open(activity: FragmentActivity, file: SearchFile) =
        withItems(listOf(file)) { items, _ ->
            items.firstOrNull()?.let { launchOnMain(SearchItemActionProviderImplFileInfoClosure1x1(this, activity, it)) }
        }

    /** Casting has started: the one-time hint about the cast notification. */
    override fun openDetails(activity: FragmentActivity) = castPresenter.showNotificationDialog(activity)

    /** Plays the files: songs in the music player, pictures and videos as a story. */
    override fun download(activity: FragmentActivity, files: List<SearchFile>) =
        withItems(files) { items, _ ->
            if (items.isNotEmpty() && items.all { it is SongDescriptionItem }) {
                // Only a non-empty list made entirely of songs goes to the music player. For
                // example, three songs play as music, while two songs and a photo, or an empty
                // list, go to the story path.
                launchOnMain(SearchItemActionProviderImplPlayMusicClosure1x1(this, activity, items))
            } else {
                // The story closure runs on the IO context, not on the main one.
                GlobalScope.launch(dispatcherProvider.ioContext, block = SearchItemActionProviderImplHandleDescriptionItemsForStoriesClosure(this, items, activity))
            }
        }

    /** Marks the files as favorites. */
    override fun share(activity: FragmentActivity, files: List<SearchFile>) =
        withItems(files) { items, _ -> launchOnMain(SearchItemActionProviderImplHandleDescriptionItemsClosure(items, this, activity)) }

    /** Shares albums. */
    override fun addToAlbum(activity: FragmentActivity, files: List<SearchFile>) =
        withItems(files) { items, _ -> handleDescriptionItemsWithName(items, "GALLERY_ALBUMS", activity, false) }

    /** Shares the files. */
    override fun move(activity: FragmentActivity, files: List<SearchFile>) {
        // Same call as unhideFiles except for the flag: false here, true there, where a link is
        // copied.
        pictureDescriptionRetriever.constructDescriptionItems(
            files.map { it.getId() },
            SearchItemActionProviderImplShareClosure1x1(this, activity, false),
            SearchItemActionProviderImplShareClosure1x2(this),
        )
    }

    /** Albums to the print shop. */
    override fun print(activity: FragmentActivity, files: List<SearchFile>) =
        withItems(files) { items, _ -> SearchItemActionProviderImplPrintShopAlbumClosure1x1(this).invoke(activity, items) }

    /** Adds the files to the album chosen through [findPosition]. */
    override fun sendFiles(activity: FragmentActivity, files: List<SearchFile>, data: Intent?) {
        // With no picked album, the files are not even retrieved.
        data ?: return
        withItems(files) { items, _ -> launchOnMain(SearchItemActionProviderImplCreateAlbumClosure(items, this, data, activity)) }
    }

    /** Adds the files to the print folder; [callback] gets 6 when done. */
    override fun deleteFiles(activity: FragmentActivity, files: List<SearchFile>, callback: ResultCallback2<Int>) =
        withItems(files) { items, _ ->
            if (items.isNotEmpty()) {
                // The task is stored in transferManager.task before perform, and
                // SelveTroActionListener reports the outcome to callback.
                val task = retrieveDetailsFactory.create(activity, items, false, authSession, dateAndUrlConverter, requestBuilder, configManager)
                transferManager.task = task
                task.perform(bundleBuilderProvider.get().createDismissBundle(true), SelveTroActionListener(this, callback))
            } else {
                // With no items, no task is built, but callback still gets 6, so the caller is not
                // left waiting.
                callback.onSuccess(6)
            }
        }

    /** Deletes the files; [callback] gets 5 once the following vault sync has ended. */
    override fun tagFiles(activity: FragmentActivity, files: List<SearchFile>, callback: ResultCallback2<Int>) =
        withItems(files) { items, _ -> launchOnMain(SearchItemActionProviderImplHandleDescriptionItemsClosure2(this, files, items, activity, callback)) }

    /** Deletes albums or, with [download], playlists; [callback] gets 5 when done. */
    override fun checkItems(activity: FragmentActivity, files: List<SearchFile>, download: Boolean, callback: ResultCallback2<Int>) =
        withItems(files) { items, _ ->
            if (items.isEmpty()) {
                // return@withItems leaves only the lambda, after reporting 5 for the empty list.
                callback.onSuccess(5)
                return@withItems
            }
            // The delete task is built with the activity, so it is created and started on the main
            // context.
            GlobalScope.launch(dispatcherProvider.mainContext) {
                val task = deletePlaylistsActionFactory.create(activity)
                transferManager.task = task
                // download chooses the bundle's type: "SONG" when true, "PICTURE" when false.
                task.perform(
                    bundleBuilderProvider.get().createDeleteBundle(items, if (download) "SONG" else "PICTURE", false),
                    object : BundleTaskListener {
                        // This listener takes no tasks and ignores progress; only the end matters.
                        override fun accepts(task: BundleTask): Boolean = false

                        override fun onTaskUpdated(task: BundleTask, progress: Int) = Unit

                        // On completion the task slot is cleared, a vault sync is requested
                        // without waiting for it, and 5 is reported. Returning true tells the task
                        // the end was handled.
                        override fun isDone(task: BundleTask): Boolean {
                            transferManager.task = null
                            vaultSyncManager.requestSync2(null)
                            callback.onSuccess(5)
                            return true
                        }
                    },
                )
            }
        }

    /** Plays playlists: their songs go to the music player. */
    override fun hideFiles(activity: FragmentActivity, files: List<SearchFile>) =
        withItems(files) { items, _ -> launchOnMain(SearchItemActionProviderImplPlayMusicClosure1x1(this, activity, items)) }

    /** Copies a share link of the files. */
    override fun unhideFiles(activity: FragmentActivity, files: List<SearchFile>) {
        pictureDescriptionRetriever.constructDescriptionItems(
            files.map { it.getId() },
            SearchItemActionProviderImplShareClosure1x1(this, activity, true),
            SearchItemActionProviderImplShareClosure1x2(this),
        )
    }

    /** Opens the photo editor; [maxSize] is its request code. */
    override fun rename(activity: FragmentActivity, file: SearchFile, maxSize: Int) =
        withItems(listOf(file)) { items, _ ->
            items.firstOrNull()?.let { launchOnMain(SearchItemActionProviderImplEditImageClosure1x1(this, activity, it, maxSize)) }
        }

    /** Connects a TV; [callback] tells whether it connected. */
    override fun requestPermission(activity: FragmentActivity, callback: (Boolean) -> Unit) =
        castPresenter.startCastingWithCallback(
            activity,
            object : CastDialogFragment.ConnectionListener {
                // Passes the connection result straight to the caller's lambda.
                override fun onConnected(connected: Boolean) = callback(connected)
            },
            CastingTriggerSource.APP,
        )

    /** Plays the files as a story starting at [position]. */
    override fun addToAlbum(activity: FragmentActivity, files: List<SearchFile>, position: Int) =
        withItems(files) { items, _ ->
            storyPlayerBuilder.buildStory(items, position, MediaStoryGenerationType.STANDARD, null)?.let { playStoryFromActivity(activity, it) }
        }

    /** Pictures to the print shop. */
    override fun removeFromAlbum(activity: FragmentActivity, files: List<SearchFile>) =
        withItems(files) { items, _ -> launchOnMain(SearchItemActionProviderImplPrintShopClosure1x1(this, activity, items)) }

    /** Makes a collage of the files; returns the collage screen's request code. */
    override fun sizeOf(activity: FragmentActivity, files: List<SearchFile>): Int {
        // REQUEST_COLLAGE is returned without waiting for the launched collage coroutine.
        withItems(files) { items, _ -> launchOnMain(SearchItemActionProviderImplCreateCollageClosure1x1(this, activity, items)) }
        return REQUEST_COLLAGE
    }

    /** Moves the files to the private folder. */
    override fun countSelected(activity: FragmentActivity, files: List<SearchFile>): Int {
        withItems(files) { items, _ -> launchOnMain(SearchItemActionProviderImplHandleDescriptionItemsForPrivateFolderClosure(items, this, activity)) }
        return REQUEST_PRIVATE_FOLDER
    }

    /** A slideshow of the files on the TV; returns the options screen's request code. */
    override fun countItems(activity: FragmentActivity, files: List<SearchFile>): Int {
        // Reuses setFlags with REQUEST_SLIDESHOW, so the options screen's answer reaches
        // onActivityResult, which starts the slideshow.
        setFlags(activity, files, REQUEST_SLIDESHOW)
        return REQUEST_SLIDESHOW
    }

    /** A slideshow of the albums' content on the TV; returns the options screen's request code. */
    override fun countFiles(activity: FragmentActivity, files: List<SearchFile>): Int {
        // The album closure is invoked inside the retrieval callback itself, not launched on the
        // main dispatcher, unlike countItems.
        withItems(files) { items, _ -> SearchItemActionProviderImplCastAlbumSelectionClosure1x1(this, REQUEST_SLIDESHOW).invoke(activity, items) }
        return REQUEST_SLIDESHOW
    }

    /** The cast control: what to show on the TV. */
    override fun refresh(activity: FragmentActivity) = castPresenter.showSlideshowContentDialog(activity)

    /** The files' description items (by checksum), handed to [onItems] off the main thread. */
    private fun withItems(files: List<SearchFile>, onItems: (List<DescriptionItem>, CoroutineScope) -> Unit) {
        // Only the ids are sent. onItems receives the items and a CoroutineScope, which every
        // caller here ignores.
        pictureDescriptionRetriever.constructDescriptionItems(files.map { it.getId() }, onItems, SearchItemActionProviderImplShareClosure1x2(this))
    }

    private fun launchOnMain(block: suspend (CoroutineScope) -> Unit) {
        // The block receives the launched coroutine's own scope as its argument.
        GlobalScope.launch(dispatcherProvider.mainContext) { block(this) }
    }

    internal fun handleDescriptionItemsWithName(items: List<DescriptionItem>, typeOfItem: String, activity: FragmentActivity, copyShareLink: Boolean) {
        // typeOfItem is passed on as given, for example "GALLERY_ALBUMS" from addToAlbum.
        // copyShareLink goes to the closure unchanged.
        launchOnMain(SearchItemActionProviderImplHandleDescriptionItemsClosure4(items, this, activity, typeOfItem, copyShareLink))
    }

    internal fun logRetrieveError(throwable: Throwable) {
        // Logged with TAG and the throwable; nothing is shown to the user here.
        log.e(TAG, "retrieving the description items failed", throwable)
    }

    internal fun showItemDetails(activity: FragmentActivity, item: DescriptionItem) {
        val task = itemDetailsPresenterFactory.create(activity)
        // The task is stored in transferManager.task, and transferManager itself is passed as the
        // task's listener.
        transferManager.task = task
        task.perform(bundleBuilderProvider.get().createItemBundle(item, item.fileType, 1, false), transferManager)
    }

    /** Songs into "play now", then the music player at the first of them. */
    internal fun playNowMusicService(activity: FragmentActivity, items: List<DescriptionItem>) {
        // Non-song items are dropped; with no songs, nothing is queued or opened. For example,
        // [photo, songA, songB] inserts songA and songB at position 0 and opens the player at
        // songA.
        val songs = items.filterIsInstance<SongDescriptionItem>()
        if (songs.isEmpty()) {
            return
        }
        playNowDatabaseProvider.get().insertSongs(songs, 0)
        activity.startActivity(intentBuilder.songIntent(activity, songs.first(), null, false))
    }

    internal fun playStoryFromActivity(activity: FragmentActivity, story: MediaStoryData?) {
        // A null story is passed on as is; StoryPlayActionListener receives the playback events.
        storyPlaybackController.playStory(story, activity, null, StoryPlayActionListener(this))
    }

    /** A warning with OK; with a [story], OK plays it (see [onDeletePlaylistConfirmed]). */
    internal fun showDialogOnUiThread(activity: FragmentActivity, titleRes: Int, messageRes: Int, story: MediaStoryData?) {
        // Callers may run off the main thread, so the dialog is built and shown inside
        // runOnUiThread. The OK button's listener gets this, the activity and the story.
        activity.runOnUiThread {
            val dialog = dialogFactory.newDialogFromStrings(
                activity,
                activity.getString(titleRes),
                activity.getString(messageRes),
                activity.getString(R.string.ok),
                DialogClickListener(this, activity, story),
            )
            // The owner is set before postShow hands the dialog over to be shown.
            dialog.ownerActivity = activity
            dialogFactory.postShow(activity, dialog)
        }
    }

    /** A print-folder change: the vault syncs at its next turn. */
    internal fun scheduleVaultSyncDelayed() {
        // Same request as at the end of a playlist or album deletion in checkItems.
        vaultSyncManager.requestSync2(null)
    }
}
