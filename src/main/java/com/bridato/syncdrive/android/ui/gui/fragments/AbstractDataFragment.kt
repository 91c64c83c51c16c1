/*
 * Base fragment for screens that list description items in a RecyclerView through an
 * AbstractDescriptionItemAdapter, with multi-select in an ActionMode, an empty view and per-item
 * context actions. Delete, remove, details, download and similar actions become a BundleTask set
 * on descriptionLoader and performed with the fragment as listener. The outcome returns through
 * isDone or accepts, which unfreeze the fragment and dispatch by action type to the abstract
 * hooks. refreshContent reloads when a stored data-change timestamp is not older than
 * lastRefreshMillis, which refreshAdapter stamps. The lateinit collaborators must be assigned
 * before onAttach and onCreate use them.
 */
package com.bridato.syncdrive.android.ui.gui.fragments

import app.album.action.DeleteFileDialogFactory
import app.album.action.ItemDetailsPresenterFactory
import transfer.TransferAction
import app.album.action.OpenItemAction
import app.album.action.RetrieveDetailsFactory
import app.album.action.UpdatePlaylistsAlbumsActionFactory
import app.album.action.OpenItemActionFactory
import app.album.action.UpdatePlaylistsAlbumsAction
import app.analytics.AnalyticsTracker
import android.app.Activity
import android.app.Dialog
import app.callback5.NoOpTaskCallback
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.AppCompatImageView
import androidx.collection.ArrayMap
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.auth6.AuthSession
import app.analytics.puzzle.PuzzleLauncher
import app.di.placeholder.Placeholder
import app.font.FontLoader
import app.font.FontNames
import app.lazy.ModelHolder
import app.lazy.StateHolder
import app.sync.api.StateFlags
import span.SpanTokensHelper
import cache.validation.LocalCacheValidator
import cache.validation.LocalCacheValidatorFactory
import app.sync.api.ResultCallback
import com.bridato.syncdrive.android.model.gui.description.dto.AbstractDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.FolderDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.GalleryAlbumsDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.GroupDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.MovieDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.PermissionController
import com.bridato.syncdrive.android.model.gui.description.dto.PictureAlbumsDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.SongDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.VideoCollectionsDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter
import com.minonia.mobilecomponents.android.assetscanner.model.SearchQueryDto
import app.binding.DescriptionFilesVisitor
import com.bridato.syncdrive.android.ui.adapters.AbstractDescriptionItemAdapter
import com.bridato.syncdrive.android.ui.cast.SlideShowCastHelper
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivityUtils
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivity
import com.bridato.syncdrive.android.ui.gui.activities.GridActivity
import com.bridato.syncdrive.android.ui.gui.activities.GridListViewPager
import com.bridato.syncdrive.android.ui.gui.activities.MusicViewPager
import com.bridato.syncdrive.android.ui.gui.activities.RenameStoryActivity
import com.bridato.syncdrive.android.ui.gui.dialogs.filedetails.DetailsActivity
import com.bridato.syncdrive.android.ui.printshop.PrintShopParams
import com.bridato.syncdrive.android.ui.util.ContextMenuVisibilityHelper
import com.bridato.syncdrive.android.ui.util.CopyrightWarningHelper
import com.bridato.syncdrive.android.ui.util.MediaUtils
import com.bridato.syncdrive.android.ui.util.UpgradeCallback
import com.minonia.android.features.appfeedback.AppFeedbackManager
import com.minonia.android.features.stories.builder.StoryBuilder
import com.minonia.android.features.stories.model.StoryDescriptionItem
import com.minonia.android.features.stories.tasks.StoryUpdateTask
import com.minonia.android.tasks.BackgroundTask
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogDetails
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory
import com.minonia.syncdrive.btcloud.R
import concurrency.ContextPool
import app.config2.AppConfig
import app.sharing2.ActionHandler
import details.DescriptionRequest
import app.binding.ItemDetails
import app.adapters.factory.FlashbackYearAdapter
import game.MemoryGameManager
import app.description.MimeTypeHelper
import app.description.GroupDescriptionItemManager
import item.TimedItem
import app.alarm.StorageUpgradeIntents
import app.features.FolderItemsModel
import app.description2.DescriptionView
import description3.DescriptionLoader
import app.dialog.ItemOpener
import app.dialog.DialogPresenterFactory
import app.request2.ListLogHelper
import move.MoveFilesHelper
import app.offline.OfflineModeManager
import app.config.PreferenceStore
import app.printing.PrintShopLauncher
import app.dashboard.DeepLinkDispatcher
import app.dashboard.SelveTroHelper
import rename.StoryRenameHelper
import app.request3.RequestBuilder
import app.dialog3.StoryPlaybackController
import app.sharing.ShareStatusManager
import provider.instance.SlideshowKeys
import app.storydescription.DescriptionItemResolver
import stories.StoryCreator
import app.stories2.StoryDescriptionCache
import app.gallery.StoryItemHelper
import transfer.BundleTask
import transfer.BundleTaskListener
import text.TextUtils2
import app.messaging.HandlerFactory
import com.minonia.mockable.java.lang.ThreadUtils
import app.toast.ToastHelper
import tools.SlideShowHelper
import app.recycler.touch.DescriptionInfoProvider
import app.recycler.touch.PermissionActionMapper
import app.recycler.touch.RecyclerTouchHelper
import upload.UploadManager
import viewconfig.ViewConfig
import viewconfig.ViewSettings
import views.HeaderView

/**
 * Base class for the data class fragments. Handles item selection, the selection action mode and the empty view.
 */
abstract class AbstractDataFragment<T : AbstractDescriptionItem> : SyncBaseFragment(), DescriptionView,
    BundleTaskListener, View.OnClickListener, RecyclerTouchHelper.ItemLongClickListener,
    RecyclerTouchHelper.ItemClickListener, RecyclerTouchHelper.DragSelectListener,
    LocalCacheValidator.ValidationListener, ShareStatusManager.ShareStatusListener, DeepLinkDispatcher.Listener,
    StoryUpdateTask.StoryUpdateListener {

    internal lateinit var fileDetailsActionFactory: ItemDetailsPresenterFactory
    /**
     * Shown and hidden together with the search-result label in updateSearchResultLabel.
     */
    internal var searchButton: Button? = null
    lateinit var menuHelper: ContextMenuVisibilityHelper
    /**
     * Compared against 18 and 19 in updateActivityButtons to decide whether the grid host's bottom
     * buttons are shown and refreshed.
     */
    @JvmField protected var layoutMode: Byte = 0
    internal lateinit var deleteFileDialogFactory: DeleteFileDialogFactory
    /**
     * Key of the current group in groupDescriptionItemManager. onCreate takes it from the
     * arguments when present, and updateGroupDescriptionItem replaces it with the key buildKey
     * returns for the refreshed group.
     */
    var keyOfGroupDescriptionItem: String? = null
    internal val activityUtils: BaseActivityUtils get() = mBaseActivityUtils
    /**
     * The group this screen works on, looked up by keyOfGroupDescriptionItem. It stays null when
     * there is no key or the manager holds nothing for it, which onCreate logs as a warning.
     */
    internal var mGroupDescriptionItem: GroupDescriptionItem? = null
    internal lateinit var actionHandler: ActionHandler
    /**
     * Preference keys of the data changes this screen watches, from the "data_change_type_key"
     * argument. While null, refreshContent does nothing and returns NOT_INITIALISED.
     */
    @JvmField internal var dataChangeTypeKeys: Array<String>? = null
    lateinit var descriptionLoader: DescriptionLoader
    internal lateinit var appResources: Resources
    @JvmField internal var wifiStateListener: WifiStateListener? = null
    lateinit var preferences: PreferenceStore
    /**
     * Guards removeEmptyView, which does nothing while this is false. The base showEmptyView never
     * sets it; DataViewFragment's override sets it before adding the view.
     */
    @JvmField internal var emptyViewAttached = false
    internal lateinit var shareStatusManager: ShareStatusManager
    @JvmField var descriptionItemAdapter: AbstractDescriptionItemAdapter<T, *>? = null
    lateinit var copyrightWarningHelper: CopyrightWarningHelper
    internal lateinit var appFeedbackManager: AppFeedbackManager
    internal lateinit var offlineModeManager: OfflineModeManager
    /**
     * Unregistered from the adapter and cleared in releaseAdapter before the adapter is released.
     */
    @JvmField var adapterDataObserver: RecyclerView.AdapterDataObserver? = null
    internal lateinit var groupDescriptionItemManager: GroupDescriptionItemManager
    lateinit var mInflater: LayoutInflater
    internal lateinit var viewSettings: ViewSettings
    internal lateinit var handlerFactory: HandlerFactory
    /**
     * The inflated empty view; showEmptyView replaces it and removeEmptyView nulls it, so a new
     * one is inflated each time the list becomes empty.
     */
    @JvmField internal var emptyView: View? = null
    internal lateinit var storyBuilder: StoryBuilder
    @JvmField internal var headerTextView: TextView? = null
    internal lateinit var storyRenameHelper: StoryRenameHelper
    lateinit var dialogFactory: DialogFactory
    /**
     * When true, onCloseRequested keeps the action mode open, and clearSelectionIfNeeded passes it
     * to isFlaggedMediaType.
     */
    @JvmField var selectionEnabled = false
    internal lateinit var analyticsTracker: AnalyticsTracker
    /**
     * When true, onPrepareActionMode hides the clearable items of the action-mode menu.
     */
    internal var limitedActionsMode = false
    var printShopLauncher: PrintShopLauncher? = null
    /**
     * Set when a progress dialog is left open for the next reload; dismissPendingProgress
     * dismisses it and clears the flag, while DataViewFragment's reloadData clears it without
     * dismissing.
     */
    @JvmField internal var pendingRefresh = false
    internal lateinit var mimeTypeHelper: MimeTypeHelper
    var isReady = false
    internal lateinit var storyCreator: StoryCreator
    /**
     * Read from the "is_from_memory_game" argument. It turns the action-mode count into a count
     * out of the game's target, keeps the close button hidden until the selection matches the
     * target, and resets the game when the mode ends.
     */
    @JvmField internal var isFromMemoryGame = false
    internal lateinit var threadUtils: ThreadUtils
    /**
     * Copied in isDone from the finished action's bundle ("delayed_dismiss_dialog", false when
     * missing) before the type hook runs, so a delete hook can read it.
     */
    var delayedDismissDialog = false
    internal lateinit var localBroadcastManager: LocalBroadcastManager
    @JvmField var stateFlags: StateFlags? = null
    internal lateinit var fontLoader: FontLoader
    internal lateinit var stateHolder: StateHolder
    @JvmField var placeholder: Placeholder? = null
    internal lateinit var modelHolder: ModelHolder
    internal lateinit var spanTokensHelper: SpanTokensHelper
    internal lateinit var fontNames: FontNames
    internal lateinit var puzzleLauncher: PuzzleLauncher
    /**
     * Set when refreshContent finds the favourite timestamp changed or a favourite action (type
     * 14) finishes; isDone clears it at the start of every finished action.
     */
    internal var shouldRefreshFavorites = false
    lateinit var toastHelper: ToastHelper
    internal var isPublicShare = false
    internal lateinit var storyDescriptionCache: StoryDescriptionCache
    /**
     * Set by freezeActivity and cleared by unfreezeActivity, which runs on every action result,
     * action error and activity result.
     */
    private var isFragmentFrozen = false
    internal lateinit var appConfig: AppConfig
    /**
     * Built on the first call to scheduleOptionsMenuUpdate and reused by later calls.
     */
    private var invalidateMenuRunnable: Runnable? = null
    internal lateinit var storageUpgradeIntents: StorageUpgradeIntents
    internal lateinit var storyItemHelper: StoryItemHelper
    /**
     * Exists only between onResume and onPause, and only when recyclerView was set;
     * itemTouchListener skips it while null.
     */
    private var gestureDetector: GestureDetector? = null
    internal lateinit var castHelper: SlideShowCastHelper
    protected var openedFromPrint = false
    internal lateinit var folderItemsModel: FolderItemsModel
    internal lateinit var textUtils: TextUtils2
    /**
     * When true, refreshContent opens the action mode through openActionModeIfNeeded.
     */
    var pendingActionMode = false
    protected lateinit var moveFilesHelper: MoveFilesHelper
    internal lateinit var slideshowKeys: SlideshowKeys
    /**
     * Shown as a badge on the print-shop menu item and passed to the print-shop parameters; 0
     * hides the badge.
     */
    @JvmField protected var hotlistCount = 0
    lateinit var slideShowHelper: SlideShowHelper
    /**
     * Set through setListener and dropped in onDestroy.
     */
    protected var descriptionView: DescriptionView? = null
    lateinit var selectionActionHelper: StoryPlaybackController
    lateinit var itemOpener: ItemOpener
    lateinit var deepLinkDispatcher: DeepLinkDispatcher
    lateinit var query: ListQueryDto
    internal lateinit var viewConfig: ViewConfig
    lateinit var descriptionRequest: DescriptionRequest
    internal lateinit var authSession: AuthSession
    @JvmField var actionMode: ActionMode? = null
    lateinit var requestBuilder: RequestBuilder
    @JvmField internal var isDataLoaded = false
    lateinit var selveTroHelper: SelveTroHelper
    internal lateinit var retrieveDetailsFactory: RetrieveDetailsFactory
    lateinit var dateAndUrlConverter: DateAndUrlConverter
    @JvmField var recyclerView: RecyclerView? = null
    lateinit var mediaUtils: MediaUtils
    protected var handler: Handler? = null
    internal lateinit var uploadManager: UploadManager
    internal lateinit var contextPool: ContextPool
    internal lateinit var localCacheValidatorFactory: LocalCacheValidatorFactory
    internal lateinit var memoryGameManager: MemoryGameManager
    internal lateinit var dialogPresenterFactory: DialogPresenterFactory
    internal lateinit var descriptionItemResolver: DescriptionItemResolver
    internal lateinit var descriptionFilesVisitor: DescriptionFilesVisitor
    internal var emptyViewContainer: ViewGroup? = null
    internal lateinit var descriptionInfoProvider: DescriptionInfoProvider
    /**
     * Source of getSelectedStoryItems; without it that list is empty.
     */
    @JvmField internal var flashbackYearAdapter: FlashbackYearAdapter? = null
    internal lateinit var transcodeActionFactory: OpenItemActionFactory
    internal var permissionController: PermissionController? = null
    internal lateinit var removeActionFactory: UpdatePlaylistsAlbumsActionFactory
    internal var advancedSearchResult: TextView? = null
    /**
     * Reports clicks, long clicks and drag selections back to this fragment; onCreate sets the
     * click listeners and onResume the drag-select listener.
     */
    val recyclerTouchHelper = RecyclerTouchHelper()
    protected var isActiveFragment = true
    /**
     * Position of the row last pressed or toggled, or -1 for none. With -1, onActionItemClicked
     * ignores menu clicks unless the action mode's tag holds a positive selection count.
     */
    @JvmField protected var selectedPosition = -1
    protected var slideShowEnabled = false
    /**
     * From the "fragment_position" argument, -1 when absent; the base class only logs it.
     */
    @JvmField internal var fragmentPosition = -1
    /**
     * Layout mode for subclasses; DataViewFragment builds a list for 0 and a grid for other
     * values.
     */
    @JvmField protected var displayMode: Byte = 1
    /**
     * The first refreshContent call, unless the app is offline-only, is turned into
     * REFRESH_EXISTING, so the first resume redraws the loaded content instead of scanning
     * timestamps.
     */
    @JvmField internal var isFirstRefresh = true
    /**
     * Starts at construction time and refreshAdapter moves it to each reload. A watched timestamp
     * at or after it means the data changed since the last reload.
     */
    @JvmField internal var lastRefreshMillis = System.currentTimeMillis()
    /**
     * Scroll position captured by refreshView from getVisiblePosition just before the list
     * reloads.
     */
    @JvmField internal var savedVisiblePosition = -1
    /**
     * First visible row remembered by getVisiblePosition; -1 means not captured yet.
     */
    internal var cachedFirstVisiblePosition = -1
    /**
     * Options menu resource inflated by onCreateOptionsMenu; a value of 0 or less inflates
     * nothing.
     */
    protected var menuResourceId = -1
    /**
     * Handed to the activity by startActionMode; it forwards the mode's events to the ...Sherlock
     * hooks.
     */
    internal var actionModeCallback: ActionMode.Callback = ActionModeCallback()
    /**
     * Set by onPrintShopClicked when the popup opens for pack selection; onDeepLink then launches
     * the deep link instead of the print shop.
     */
    private var pendingShopAction = false

    /**
     * Lets the gesture detector see every touch on the list while returning false, so the
     * RecyclerView and its rows still handle the event.
     */
    private var itemTouchListener: RecyclerView.OnItemTouchListener = object : RecyclerView.OnItemTouchListener {
        override fun onInterceptTouchEvent(view: RecyclerView, event: MotionEvent): Boolean {
            mLog.d(buildLogTag(TAG), "RecyclerView.OnItemTouchListener.onInterceptTouchEvent")
            gestureDetector?.onTouchEvent(event)
            return false
        }

        override fun onTouchEvent(view: RecyclerView, event: MotionEvent) {}

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
    }

    /**
     * Only onScroll acts: it hands the scroll distance along the list's axis to scrollByDistance.
     * onFling only logs.
     */
    private var simpleGestureListener: GestureDetector.SimpleOnGestureListener =
        object : GestureDetector.SimpleOnGestureListener() {
            override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                mLog.d(buildLogTag(TAG), "GestureDetector.SimpleOnGestureListener.onFling")
                return false
            }

            override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                mLog?.d(buildLogTag(TAG), "GestureDetector.SimpleOnGestureListener.onScroll")
                val layoutManager = recyclerView!!.layoutManager
                // GridLayoutManager extends LinearLayoutManager, so grids also reach the
                // orientation check; other layout managers are only logged.
                if (layoutManager is LinearLayoutManager) {
                    val orientation = layoutManager.orientation
                    // The scroll
                    // distance along the list's own axis is forwarded to the adapter.
                    if (orientation != LinearLayoutManager.HORIZONTAL) {
                        if (orientation != LinearLayoutManager.VERTICAL) {
                            mLog.d(buildLogTag(TAG), "unknown layout orientation")
                        } else {
                            scrollByDistance(distanceY)
                        }
                    } else {
                        scrollByDistance(distanceX)
                    }
                } else {
                    mLog.d(buildLogTag(TAG), "unknown layout orientation")
                }
                // Returning false leaves the gesture unconsumed; itemTouchListener ignores the
                // detector's result anyway.
                return false
            }
        }

    /**
     * Shows a progress dialog, then loads the contents of the selected albums through
     * descriptionLoader. A single GalleryAlbumsDescriptionItem is registered with
     * groupDescriptionItemManager and its key put in the arguments, so the later addToStory sees
     * the group; several items clear the key, and one item of another kind leaves the key as it
     * was. DataLoadCallback dismisses the dialog and hands the loaded items to onDataLoaded.
     */
    private fun showAlbumActionDialog(activity: Activity?, selectedActionItems: List<DescriptionItem>) {
        val dialog = dialogFactory.createProgressDialog(activity, false, null, null)
        dialogFactory.showDialog(activity, dialog)
        if (selectedActionItems.size == 1) {
            val selectedItem = selectedActionItems[0]
            if (selectedItem is GalleryAlbumsDescriptionItem) {
                val key = groupDescriptionItemManager.buildKey(selectedItem)
                if (key != null) {
                    groupDescriptionItemManager.put(key, selectedItem)
                    arguments!!.putString(GROUP_DESCRIPTION_ITEM_KEY, key)
                }
            }
        } else {
            arguments!!.putString(GROUP_DESCRIPTION_ITEM_KEY, null)
        }
        descriptionLoader.loadItems(selectedActionItems, DataLoadCallback(this, dialog, activity))
    }

    /**
     * Runs an action once the item's link or local cache is confirmed. Only open and download are
     * handled; any other id is logged as a warning and dropped.
     */
    private fun handleContextAction(contextItemId: Int, item: DescriptionItem) {
        if (contextItemId == R.id.context_open) {
            openItem(item)
        } else if (contextItemId == R.id.context_download) {
            descriptionLoader.download(item, false, false)
        } else {
            mLog.w(buildLogTag(TAG), "unsupported update action, contextItemId: %d", Integer.valueOf(contextItemId))
        }
    }

    /**
     * True when the selection is over folderItemsModel.getMaxItems(), counted both as the list
     * size and, for the two gallery-album types, as the summed numberOfElements. With a limit of
     * 500, three albums of 200 elements give itemsCount 600, so the limit is exceeded although
     * only 3 items are selected. For other types itemsCount stays 0 and only the list size counts;
     * a null list is never over the limit.
     */
    private fun isMaxItemsExceeded(items: List<DescriptionItem>?): Boolean {
        var isMaxItemsExceeded = false
        if (items != null) {
            val size = items.size
            val typeOfItem = query.typeOfItem
            var itemsCount = 0
            if (("GALLERY_ALBUMS".equals(typeOfItem, ignoreCase = true)
                        || "GALLERY_WITH_SPECIFIC_ALBUM".equals(typeOfItem, ignoreCase = true)) && !items.isEmpty()
            ) {
                for (currentItem in items) {
                    itemsCount += currentItem.numberOfElements
                }
            }
            if (folderItemsModel.getMaxItems() < itemsCount || folderItemsModel.getMaxItems() < size) {
                isMaxItemsExceeded = true
            }
        }
        return isMaxItemsExceeded
    }

    /**
     * Album-like gallery types: updateGridActivity hides the grid host's hero for them, and
     * updateActivityButtons shows or hides its bottom buttons.
     */
    private fun isGalleryAlbumType(): Boolean {
        return "GALLERY_WITH_SPECIFIC_ALBUM".equals(query.typeOfItem, ignoreCase = true)
                || "GALLERY_FAVORITES".equals(query.typeOfItem, ignoreCase = true)
                || "GALLERY_SCAN_PATH_ALBUMS".equals(query.typeOfItem, ignoreCase = true)
    }

    /**
     * The story types; updateGridActivity also invalidates the options menu for these.
     */
    private fun isStoryType(): Boolean {
        return "TYPE_STORY_WITH_SPECIFIC_SAVED_STORIES".equals(query.typeOfItem, ignoreCase = true)
                || "TYPE_STORY_WITH_SPECIFIC_SCENES".equals(query.typeOfItem, ignoreCase = true)
    }

    /**
     * Hands the items to addToStory from index 0. When the selection covers every item row
     * (adapter rows minus header rows) the group key stays in the arguments, so the whole group is
     * used; otherwise the key is removed. For example 41 rows with one header and 40 selected
     * items keep the key. The arguments must be non-null.
     */
    private fun performItemsAction(items: List<DescriptionItem>, activity: Activity?) {
        val args = arguments
        val adapter = descriptionItemAdapter
        if (adapter != null && adapter.itemCount - adapter.headerCount == items.size) {
            mLog.d(buildLogTag(TAG), "if case mKeyOfGroupDescriptionItem: %s ", keyOfGroupDescriptionItem)
            args!!.putString(GROUP_DESCRIPTION_ITEM_KEY, keyOfGroupDescriptionItem)
            selectionActionHelper.addToStory(items, 0, activity, getQueryType(), args, this)
        } else {
            mLog.d(buildLogTag(TAG), "else case mKeyOfGroupDescriptionItem: %s ", keyOfGroupDescriptionItem)
            args!!.remove(GROUP_DESCRIPTION_ITEM_KEY)
            selectionActionHelper.addToStory(items, 0, activity, getQueryType(), args, this)
        }
    }

    /**
     * Runs one context-menu action on an item and returns whether it is handled: true for a null
     * item, a refused permission and each action handled here; false for edit photo, collage and
     * unknown ids. Delete, remove and non-album details set an action on descriptionLoader and
     * perform it with this fragment as listener, so their outcome arrives in isDone or accepts.
     */
    private fun performContextAction(contextItemId: Int, item: DescriptionItem?, position: Int): Boolean {
        if (item != null) {
            // When the refusal was a missing transcode, checkPermission has already started the
            // transcode action, so returning true stops any further handling here.
            if (!checkPermission(contextItemId, item)) {
                return true
            }
            val bundleHelper = mBundleHelperProvider.get()
            mLog.d(buildLogTag(TAG), "item.getItemId() = %d", contextItemId)
            if (contextItemId == R.id.context_share) {
                copyrightWarningHelper.showCopyrightWarningIfNeeded(getFragmentActivity(), object : UpgradeCallback {
                    override fun onUpgradeAction() {
                        val items = ArrayList<DescriptionItem>()
                        items.add(item)
                        if (!actionHandler.handle(requireActivity(), items, query, false, true, null, getAnalyticsKeys())) {
                            clearSelection()
                            refreshView()
                        }
                    }
                })
                return true
            }
            if (contextItemId == R.id.context_open) {
                openItem(item)
                return true
            }
            if (contextItemId == R.id.context_remove) {
                // Refreshes mGroupDescriptionItem from the manager first, so the bundle and the
                // remove action refer to the current group.
                updateGroupDescriptionItem()
                item.setDeleted(true)
                val bundle = bundleHelper.createGroupUpdateBundle(
                    getQueryType(), item, mGroupDescriptionItem, 0, position, true
                )
                descriptionLoader.setAction(removeActionFactory.create(activity, mGroupDescriptionItem, true))
                descriptionLoader.getAction().perform(bundle, this)
                return true
            }
            if (contextItemId == R.id.context_delete) {
                val bundle = bundleHelper.createDeleteBundle(listOf(item), query.typeOfItem, true)
                descriptionLoader.setAction(deleteFileDialogFactory.create(activity))
                descriptionLoader.getAction().perform(bundle, this)
                return true
            }
            // The folder picker starts with request code 0, and onActivityResult hands a result
            // code of 1 for it to moveFilesHelper. The intent carries the adapter's current
            // selection, not only item.
            if (contextItemId == R.id.context_move) {
                val repoName = item.repoName
                val activity = activity
                if (activity != null) {
                    startActivityForResult(
                        moveFilesHelper.createFolderSelectionIntent(activity, repoName, repoName, getSelectedItems()?.filterIsInstance<DescriptionItem>()),
                        0
                    )
                } else {
                    mLog.e(buildLogTag(TAG), "startFolderSelectionActivity - Activity is null")
                }
                return true
            }
            if (contextItemId == R.id.context_info) {
                // Albums and collections are described from their own name, creation date and
                // element count in a TimedItem and shown in DetailsActivity directly; other items
                // go through the file-details action.
                if (item is PictureAlbumsDescriptionItem || item is GalleryAlbumsDescriptionItem
                    || item is VideoCollectionsDescriptionItem
                ) {
                    val details = TimedItem()
                    details.setName(item.collectionName)
                    details.setDate(item.creationDate)
                    details.setCount(item.numberOfElements)
                    descriptionInfoProvider.getInfoLabel(item)
                    val response = ItemDetails(activity, mApiConfigManager)
                    details.accept(dateAndUrlConverter, response)
                    val bundle = Bundle()
                    bundle.putParcelable("response_singular", response)
                    val intent = Intent(activity, DetailsActivity::class.java)
                    intent.putExtras(bundle)
                    startActivity(intent)
                } else {
                    val bundle = bundleHelper.createItemBundle(item, item.fileType, 1, false)
                    descriptionLoader.setAction(fileDetailsActionFactory.create(activity))
                    descriptionLoader.getAction().perform(bundle, this)
                }
                return true
            }
            if (contextItemId == R.id.context_download) {
                descriptionLoader.download(item, false, false)
                return true
            }
            if (contextItemId == R.id.context_edit_photo) {
                launchImageEditor(item, "Photo Multi-Select Menu")
            } else if (contextItemId == R.id.context_collage) {
                val mediaSelection = ArrayList<DescriptionItem>()
                mediaSelection.add(item)
                collageItems(mediaSelection, "Photo Multi-Select Menu")
            }
            return false
        }
        return true
    }

    fun getSelectedIds(): List<String>? {
        return descriptionItemAdapter?.getUids()
    }

    /**
     * StoriesFragment is excluded; other fragments start the pending action mode on their next
     * refreshContent call.
     */
    protected open fun openActionModeIfNeeded() {
        if (pendingActionMode && this !is StoriesFragment) {
            startActionMode()
        }
    }

    /** The story rename task's result: the story was renamed. */
    override fun onStoryUpdated(id: String?, title: String?) = onStoryRenamed(id, title)

    /**
     * Shows a toast, retitles a grid host opened on a group, updates the cached story's title, and
     * broadcasts the upgrade intent when storageUpgradeIntents provides one.
     */
    fun onStoryRenamed(storyId: String?, updatedTitle: String?) {
        mLog.d(buildLogTag(TAG), "UpdateStoryNameTask.Callback.onUpdated(%s, %s)", storyId, updatedTitle)
        toastHelper.makeToastWithResId(R.string.story_renamed, Toast.LENGTH_LONG).show()
        updateActionBarTitle(updatedTitle)
        val story = storyDescriptionCache.getItem(storyId)
        if (story != null) {
            story.setRenamedTitle(updatedTitle)
        }
        val intent = storageUpgradeIntents.getUpgradeIntent()
        if (intent != null) {
            localBroadcastManager.sendBroadcast(intent)
        }
    }

    fun unfreezeActivity() {
        mLog.d(buildLogTag(TAG), "unfreezeActivity")
        isFragmentFrozen = false
    }

    /**
     * True only when an adapter exists and has multi-select on; actionMode itself may still be
     * null.
     */
    fun isSelectionMode(): Boolean {
        val adapter = descriptionItemAdapter
        return adapter != null && adapter.isMultiSelectEnabled()
    }

    /**
     * With shouldSelectAll, selveTroHelper gathers the items behind a dialog and its callback
     * result is added with selectAll true; otherwise the current items are added as they are. Both
     * paths need getCurrentItems to return a list, whose size is what gets tracked.
     */
    fun performAddToSelveTro(shouldSelectAll: Boolean) {
        if (descriptionItemAdapter == null) {
            mLog.d(buildLogTag(TAG), "performAddToSelveTro, mDescriptionItemAdapter is null!")
            return
        }
        val allItems = ArrayList<DescriptionItem>()
        for (item in getCurrentItems()!!) {
            allItems.add(item)
        }
        selveTroHelper.trackAddToSelveTro(shouldSelectAll, allItems.size)
        if (shouldSelectAll) {
            selveTroHelper.selectAll(activity, allItems, dialogFactory, object : NoOpTaskCallback<Any?>() {
                override fun onSuccess(result: Any?) {
                    @Suppress("UNCHECKED_CAST")
                    val items = result as List<DescriptionItem>
                    addItemsToSelveTro(items, true)
                }
            })
        } else {
            addItemsToSelveTro(allItems, shouldSelectAll)
        }
    }

    /**
     * Item rows without header rows: 41 adapter rows with one header give 40; 0 without an
     * adapter.
     */
    fun getItemCount2(): Int {
        val adapter = descriptionItemAdapter ?: return 0
        return adapter.itemCount - adapter.headerCount
    }

    /**
     * Does nothing for a null or empty list. Over the item limit it shows the limit dialog; for
     * GALLERY_ALBUMS it loads the albums' contents first through showAlbumActionDialog; otherwise
     * a copy of the items goes straight to performItemsAction.
     */
    fun performSelectedAction(selectedActionItems: List<DescriptionItem>?) {
        val activity = activity
        if (selectedActionItems != null) {
            if (isMaxItemsExceeded(selectedActionItems)) {
                selectionActionHelper.showDialogOnUiThread(
                    R.string.warning_max_items_Selected,
                    R.string.max_items_selected, null, activity, getQueryType(), this
                )
            } else if (selectedActionItems.size > 0) {
                if ("GALLERY_ALBUMS".equals(query.typeOfItem, ignoreCase = true)) {
                    showAlbumActionDialog(activity, selectedActionItems)
                } else {
                    val items = ArrayList<DescriptionItem>()
                    for (item in selectedActionItems) {
                        items.add(item)
                    }
                    performItemsAction(items, activity)
                }
            }
        }
    }

    /**
     * Adds the subclass's screenName, e.g. "AbstractDataFragment - DataViewFragment" for
     * DataViewFragment.
     */
    fun buildLogTag(tag: String): String {
        return String.format("%s - %s", tag, screenName)
    }

    /**
     * Music and playlist types download through one song-groups query, several items as one batch
     * and a single item alone; an empty list downloads nothing. The event is tracked first, and
     * the list always reloads afterwards.
     */
    fun performDownload(items: List<DescriptionItem>) {
        if (descriptionItemAdapter == null) {
            mLog.d(buildLogTag(TAG), "performDownload, mDescriptionItemAdapter is null!")
            return
        }
        trackDownloadEvent(items, ArrayMap())
        if ((mFragmentQueryLogicHelper.isMusicCategoryType(query.typeOfItem) || "PLAYLISTS" == query.typeOfItem) && !items.isEmpty()) {
            val downloadQuery = mFragmentQueryLogicHelper.buildSongGroupsQuery(items)
            descriptionLoader.downloadQuery(downloadQuery, false, false)
        } else if (1 < items.size) {
            descriptionLoader.downloadItems(items, false, false)
        } else if (1 == items.size) {
            descriptionLoader.download(items[0], false, false)
        }
        refreshView()
    }

    /**
     * Returns the row to restore after a reload, or -1. With no cache the first visible row is
     * taken; a positive value is cached and returned only while it is still on screen, while 0 is
     * returned without caching. With rows 12 to 23 visible the cache becomes 12 and 12 is
     * returned; after scrolling to rows 40 to 51 the cached 12 is off screen and -1 comes back.
     */
    internal fun getVisiblePosition(): Int {
        val recyclerView = this.recyclerView
        var position = -1
        if (recyclerView != null) {
            val layoutManager = recyclerView.layoutManager
            if (layoutManager != null && layoutManager is LinearLayoutManager) {
                var cachedPosition = cachedFirstVisiblePosition
                val firstVisible = layoutManager.findFirstVisibleItemPosition()
                val lastVisible = layoutManager.findLastVisibleItemPosition()
                if (-1 == cachedPosition) {
                    cachedPosition = firstVisible
                }
                if (cachedPosition > 0) {
                    cachedFirstVisiblePosition = cachedPosition
                    if (cachedPosition >= firstVisible && cachedPosition <= lastVisible) {
                        position = cachedPosition
                    }
                } else {
                    position = cachedPosition
                }
                mLog.d(
                    buildLogTag(TAG), "getVisiblePosition, index: %d, fVisPos: %d, lVisPos: %d",
                    position, firstVisible, lastVisible
                )
            }
        }
        return position
    }

    /**
     * Needs an attached activity, else nothing happens. With removeFromGroup each item is marked
     * deleted and removed from the current group through a batch bundle; otherwise the items are
     * deleted outright with a delete bundle tagged with source.
     */
    fun deleteItems(items: List<DescriptionItem>, removeFromGroup: Boolean, position: Int, source: String?) {
        val activity = activity
        if (activity != null) {
            if (removeFromGroup) {
                for (descriptionItem in items) {
                    descriptionItem.setDeleted(true)
                }
                updateGroupDescriptionItem()
                val bundle = mBundleHelperProvider.get().createGroupBatchBundle(
                    getQueryType(), items, mGroupDescriptionItem, 0, position, true
                )
                descriptionLoader.setAction(removeActionFactory.create(activity, mGroupDescriptionItem, true))
                descriptionLoader.getAction().perform(bundle, this)
            } else {
                val bundle = mBundleHelperProvider.get().createDeleteBundle(items, source, true)
                descriptionLoader.setAction(deleteFileDialogFactory.create(activity))
                descriptionLoader.getAction().perform(bundle, this)
            }
        }
    }

    /**
     * The listener's error path: the fragment is unfrozen and the subclass decides through
     * handleActionError what the failure means for the list.
     */
    override fun accepts(action: BundleTask): Boolean {
        mLog.d(buildLogTag(TAG), "actionError")
        unfreezeActivity()
        return handleActionError(action)
    }

    /**
     * The album branch of performSelectedAction for a caller that already holds an activity; the
     * list is not checked for null or empty here.
     */
    protected open fun showMaxItemsOrDialog(activity: Activity, selectedActionItems: List<DescriptionItem>) {
        if (isMaxItemsExceeded(selectedActionItems)) {
            selectionActionHelper.showDialogOnUiThread(
                R.string.warning_max_items_Selected,
                R.string.max_items_selected, null, activity, getQueryType(), this
            )
        } else {
            showAlbumActionDialog(activity, selectedActionItems)
        }
    }

    /**
     * Hides the search item only for a type in neither list: not flashbacks, video or gallery, and
     * not repository, song-related, document, ALL, PLAYLISTS, GALLERY_STORIES or GALLERY_MAP.
     */
    protected open fun updateSearchMenuItem(menu: Menu) {
        if ("GALLERY_FLASHBACKS" != query.typeOfItem
            && !mFragmentQueryLogicHelper.isVideoType(query.typeOfItem)
            && !mFragmentQueryLogicHelper.isGalleryType(query.typeOfItem)
        ) {
            val typeOfItem = query.typeOfItem
            if ("REPOSITORY" != typeOfItem && !mFragmentQueryLogicHelper.isSongRelatedType(query.typeOfItem)
                && !mFragmentQueryLogicHelper.isDocumentType(query.typeOfItem) && "ALL" != query.typeOfItem
                && "PLAYLISTS" != query.typeOfItem && "GALLERY_STORIES" != query.typeOfItem
                && "GALLERY_MAP" != query.typeOfItem
            ) {
                menuHelper.hideMenuItem(menu, R.id.search)
            }
        }
    }

    /**
     * Acts only in multi-select mode, else returns false. A header row never shows the selection
     * overlay; without an overlay the row's own selected state is toggled instead. A selected item
     * takes position as its content number and a deselected one -1, and the row is redrawn.
     */
    protected open fun toggleItemSelection(view: View?, item: T, position: Int): Boolean {
        val selectionView: View? = if (view != null && view !is HeaderView) {
            view.findViewById(R.id.selection)
        } else {
            null
        }
        val adapter = descriptionItemAdapter
        if (adapter != null && isSelectionMode()) {
            if (!adapter.isSelected(item)) {
                if (selectionView != null) {
                    selectionView.visibility = View.VISIBLE
                } else {
                    view!!.isSelected = true
                }
                adapter.setItemChecked(item, true)
                item.setContentNumber(position)
            } else {
                if (selectionView != null) {
                    selectionView.visibility = View.GONE
                } else {
                    view!!.isSelected = false
                }
                adapter.setItemChecked(item, false)
                item.setContentNumber(-1)
            }
            selectedPosition = position
            adapter.notifyItemChanged(position)
            return true
        }
        return false
    }

    /**
     * An empty list only clears the selection. Otherwise the retrieve-details action is set and
     * performed with a dismiss bundle, and the selection is cleared right away without waiting for
     * the action's result.
     */
    fun addItemsToSelveTro(items: List<DescriptionItem>, selectAll: Boolean) {
        if (!items.isEmpty()) {
            descriptionLoader.setAction(
                retrieveDetailsFactory.create(
                    activity, items, selectAll, authSession,
                    dateAndUrlConverter, requestBuilder, mApiConfigManager
                )
            )
            descriptionLoader.getAction().perform(mBundleHelperProvider.get().createDismissBundle(true), this)
        }
        clearSelection()
    }

    /**
     * Goes through performContextAction, so the delete passes checkPermission like a menu delete.
     */
    fun deleteItem(item: DescriptionItem, position: Int) {
        performContextAction(R.id.context_delete, item, position)
    }

    /**
     * True when the action may run. The controller is built from the activity's application
     * context on first use and cleared in onDestroy. NOT_PERMITTED returns false; NOT_TRANSCODED
     * starts the transcode action for the same menu id and also returns false, so the caller stops
     * and the transcode's result takes over.
     */
    fun checkPermission(contextItemId: Int, item: DescriptionItem): Boolean {
        if (permissionController == null) {
            permissionController = PermissionController(activity!!.applicationContext, mLog)
        }
        val type = permissionController!!.getItemPermission(PermissionActionMapper.toPermissionAction(contextItemId), item)
        if (PermissionController.PermissionType.NOT_PERMITTED == type) {
            return false
        }
        if (PermissionController.PermissionType.NOT_TRANSCODED == type) {
            transcodeActionFactory.create(activity, item, contextItemId).perform(
                mBundleHelperProvider.get().createItemBundle(item, item.fileType, 1, false),
                this
            )
            return false
        }
        return true
    }

    /**
     * Same path as the context-menu remove, including its permission check.
     */
    fun removeItem(item: DescriptionItem, position: Int) {
        performContextAction(R.id.context_remove, item, position)
    }

    /**
     * Called by deepLinkDispatcher after onPrintShopClicked registers the fragment. With no pack
     * selection pending and nothing selected the print shop opens; otherwise the deep link is
     * launched.
     */
    override fun onDeepLink(promoText: String, packId: String, spanNum: Int) {
        mLog.d(buildLogTag(TAG), "launchDeepLink")
        if (!pendingShopAction && getSelectedCount() <= 0) {
            launchPrintShop(promoText, packId, spanNum)
        } else {
            launchDeepLink(promoText, packId, spanNum)
        }
    }

    internal fun canOpen(item: DescriptionItem): Boolean {
        return checkPermission(R.id.context_open, item)
    }

    /**
     * Decides whether the list must reload and reports what happened. The first call, unless
     * offline-only, becomes REFRESH_EXISTING. FORCE_REFRESH reloads; RELOAD_IF_REQUIRED or null
     * reloads only when a watched timestamp is not older than lastRefreshMillis. REFRESH_EXISTING
     * redraws the adapter, or makes it reload its list when it has no content. NOT_INITIALISED
     * means no watched keys or no activity; IGNORED means nothing was needed.
     */
    fun refreshContent(request: FragmentRefreshRequest?): FragmentRefreshResult {
        var refreshRequest = request
        mLog?.d(buildLogTag(TAG), "refresh")
        val keys = dataChangeTypeKeys
        if (keys != null && activity != null) {
            if (isFirstRefresh && !offlineModeManager.isOfflineOnly()) {
                refreshRequest = FragmentRefreshRequest.REFRESH_EXISTING
                isFirstRefresh = false
            }
            var refresh = false
            if (FragmentRefreshRequest.FORCE_REFRESH == refreshRequest) {
                refresh = true
            } else if (FragmentRefreshRequest.REFRESH_EXISTING != refreshRequest) {
                // refresh when any watched data change happened after the last refresh
                outerloop@ for (defaultKey in DATA_CHANGE_TIMESTAMP_KEYS) {
                    // Only keys both watched by this screen and in DATA_CHANGE_TIMESTAMP_KEYS
                    // count, and an unset preference reads 0, which is never newer. A delete
                    // timestamp stored after the last reload matches a watched delete key and ends
                    // the scan.
                    for (key in keys) {
                        if (defaultKey == key && preferences.getLong(key, 0L) >= lastRefreshMillis) {
                            if ("data_change_type_favorite_timestamp" == defaultKey) {
                                shouldRefreshFavorites = true
                            }
                            refresh = true
                            break@outerloop
                        }
                    }
                }
            }
            // Runs before any outcome is returned, so a pending action mode opens even when
            // nothing reloads.
            openActionModeIfNeeded()
            if (refresh) {
                refreshView()
                return FragmentRefreshResult.TO_REFRESH
            }
            val adapter = descriptionItemAdapter
            // Without an adapter refreshAdapter falls through to initData(null), which has to
            // build one.
            if (adapter == null) {
                refreshAdapter()
                return FragmentRefreshResult.TO_REFRESH
            }
            if (FragmentRefreshRequest.REFRESH_EXISTING == refreshRequest) {
                if (adapter.hasContent()) {
                    adapter.notifyDataSetChanged()
                } else {
                    adapter.refreshList()
                }
                return FragmentRefreshResult.TO_REFRESH
            }
            mLog.d(buildLogTag(TAG), "no needs for update, mFragmentPosition: %d", fragmentPosition)
            return FragmentRefreshResult.IGNORED
        }
        return FragmentRefreshResult.NOT_INITIALISED
    }

    /**
     * Ends the action mode before forgetting the position.
     */
    fun resetSelectedPosition() {
        finishSelectionMode()
        selectedPosition = -1
    }

    /**
     * Tells a pager host that its pages changed, saves the scroll position and reloads. A SONG
     * query loses its title, which onSortOptionSelected sets to the sort label.
     */
    open fun refreshView() {
        val fragmentActivity = getFragmentActivity()
        if (fragmentActivity != null) {
            if (fragmentActivity is MusicViewPager) {
                if (fragmentActivity.pager != null) {
                    fragmentActivity.refreshAdapter(true)
                }
            } else if (fragmentActivity is GridListViewPager) {
                if (fragmentActivity.pager != null) {
                    fragmentActivity.setNotified(true)
                }
            }
        }
        savedVisiblePosition = getVisiblePosition()
        if ("SONG" == query.typeOfItem) {
            query.setTitle(null)
        }
        refreshAdapter()
    }

    /**
     * Removes the view from the root and from the empty-view container and forgets it; the next
     * showEmptyView inflates a new one.
     */
    open fun removeEmptyView() {
        if (emptyViewAttached) {
            val currentEmptyView = emptyView
            if (currentEmptyView != null) {
                currentEmptyView.visibility = View.GONE
                val rootView = view
                if (rootView is ViewGroup) {
                    rootView.removeView(emptyView)
                }
                val container = emptyViewContainer
                if (container != null) {
                    container.visibility = View.GONE
                    container.removeAllViews()
                }
                emptyView = null
                emptyViewAttached = false
            }
        }
    }

    /**
     * The stamp is taken before the reload starts, so a data change stored while the list loads is
     * newer and triggers the next refreshContent. An existing adapter reloads and the action mode
     * ends; without one initData builds the adapter.
     */
    fun refreshAdapter() {
        lastRefreshMillis = System.currentTimeMillis()
        val adapter = descriptionItemAdapter
        if (adapter != null) {
            adapter.refreshList()
            finishSelectionMode()
        } else {
            initData(null)
        }
    }

    /**
     * Both GridActivity casts rely on the isGridActivity check in the same condition.
     */
    fun updateGridActivity() {
        if ((isStoryType() || isGalleryAlbumType()) && isGridActivity()) {
            (getFragmentActivity() as GridActivity).updateHeroVisibility(false)
            if (isStoryType()) {
                val gridActivity = getFragmentActivity() as GridActivity
                gridActivity.supportInvalidateOptionsMenu()
            }
        }
    }

    /**
     * Deletes the story this screen shows (GridActivity's delete-story action): once confirmed (when
     * asked), the stories engine removes it off the main thread and the screen closes.
     */
    open fun deleteStory(storyId: String, showConfirmation: Boolean) {
        val activity = activity ?: return
        // Yes on the dialog calls this again without confirmation; No does nothing.
        if (showConfirmation) {
            val details = DialogDetails(activity, DialogDetails.MessageType.WARNING, getString(R.string.title_delete_story),
                getString(R.string.story_action_delete_details), getString(R.string.yes),
                DialogInterface.OnClickListener { _, _ -> deleteStory(storyId, false) }, getString(R.string.no), null)
            dialogFactory.postShow(activity, dialogFactory.createAlertDialogFromDetails(details))
        } else {
            // StoryDeleteTask finishes the host activity once at least one story was deleted.
            StoryDeleteTask(storyId).execute()
        }
    }

    /**
     * Request code 13 matches the rename branch of onActivityResult, which reads "RenamedStoryID"
     * and "NewStoryTitle" from the result. The activity starts the rename screen, not the
     * fragment.
     */
    fun renameStory(item: StoryDescriptionItem, activity: Activity) {
        val storyId = item.storyId
        val intent = Intent(activity, RenameStoryActivity::class.java)
        intent.putExtra("dialog_title", getString(R.string.rename_story))
        intent.putExtra("RenamedStoryID", storyId)
        activity.startActivityForResult(intent, 13)
    }

    /**
     * Records in preferences that a slideshow album was created when the result intent says so; a
     * missing extra counts as false.
     */
    protected open fun handleSlideShowResult(intent: Intent) {
        if (intent.getBooleanExtra(slideshowKeys.getCreatedExtraKey(), false)) {
            preferences.putBoolean("isSlideShowAlbumCreated", true)
        }
    }

    fun invalidateActionMode() {
        val mode = actionMode
        mode?.invalidate()
    }

    fun updateStoryName(storyDescriptionItem: StoryDescriptionItem, newName: String?) {
        // A blank or null name falls back to the story's current title.
        val trimmed = newName?.trim { it <= ' ' } ?: ""
        // The trim drops characters up to a space at both ends: "  Trip " becomes "Trip", while "
        // " becomes empty and takes the resolved title.
        val safeName = if (trimmed.isEmpty()) storyItemHelper.resolveTitle(storyDescriptionItem) else trimmed
        // Resolves the story's items in a background task, saves them through storyCreator under
        // safeName, and then resets the selection.
        StoryDescriptionTask(
            mLog, contextPool, storyCreator, descriptionItemResolver, storyDescriptionItem, safeName, this
        ).execute()
    }

    /**
     * Does nothing outside an AppCompatActivity. The runnable is built once with the first
     * activity and reused; runOnUiThread runs it at once when already on the UI thread.
     */
    fun scheduleOptionsMenuUpdate() {
        mLog.d(buildLogTag(TAG), "invalidateOptionsMenu")
        val activity: Activity? = activity
        if (activity is AppCompatActivity) {
            if (invalidateMenuRunnable == null) {
                invalidateMenuRunnable = InvalidateOptionsRunnable(this, activity)
            }
            activity.runOnUiThread(invalidateMenuRunnable!!)
        }
    }

    /**
     * With updateAdapter every row is redrawn after the scroll; ScrollToRunnable calls this when
     * posted.
     */
    fun scrollToPosition(position: Int, updateAdapter: Boolean) {
        mLog.d(buildLogTag(TAG), "scrollToPosition: %d", position)
        recyclerView?.scrollToPosition(position)
        if (updateAdapter) {
            descriptionItemAdapter?.notifyDataSetChanged()
        }
    }

    fun isActionModeActive(): Boolean {
        return actionMode != null
    }

    /**
     * The listener is told true when startActionMode runs and false when the mode finishes or is
     * destroyed.
     */
    fun setSelectionListener(listener: WifiStateListener?) {
        wifiStateListener = listener
    }

    /**
     * True only for the scan-path albums type while the downloads source is enabled; showEmptyView
     * then uses the download-folder texts and image.
     */
    protected open fun isDownloadFolderAlbum(type: String): Boolean {
        return featureManagerProvider.get().isDownloadsSourceEnabled() && type == "GALLERY_SCAN_PATH_ALBUMS"
    }

    /**
     * Shows the result count with the search button only for a SearchQueryDto query; any other
     * query hides both. Without the label nothing changes.
     */
    internal fun updateSearchResultLabel(itemCount: Int) {
        val label = advancedSearchResult
        if (label != null) {
            if (query is SearchQueryDto) {
                label.text = activity!!.getString(R.string.search_result_label, Integer.valueOf(itemCount))
                advancedSearchResult!!.visibility = View.VISIBLE
                searchButton?.visibility = View.VISIBLE
            } else {
                label.visibility = View.GONE
                searchButton?.visibility = View.GONE
            }
        }
    }

    override fun onValidationFailed(contextItemId: Int, item: DescriptionItem, extra: Any?) {
        mLog.d(buildLogTag(TAG), "onNoLocalCache")
        // A host that is not a BaseActivity shows no error for either case.
        if (activity != null) {
            // The size is compared in kilobytes by integer division. For example, a file of
            // 2,048,000 bytes is 2000 KB. A large file opened directly goes through the normal
            // open path, while any other large-file action gets the host's large-file warning and
            // a small file without a local copy its not-found warning.
            if (item.size / 1024L >= mApiConfigManager.getMaxDownloadSizeKb2()) {
                if (contextItemId == R.id.context_open) {
                    handleContextAction(contextItemId, item)
                } else {
                    (activity as? BaseActivity)?.onError("err_file_too_large")
                }
            } else {
                (activity as? BaseActivity)?.onError("err_file_not_found_transcoded")
            }
        }
    }

    fun hasEmptyView(): Boolean {
        return emptyViewAttached
    }

    fun setStartedFromPrint(startedFromPrint: Boolean) {
        openedFromPrint = startedFromPrint
    }

    /**
     * True when type is non-empty and equals typeOfItem ignoring case: "albums" matches "ALBUMS",
     * and a null or empty type never matches.
     */
    protected open fun isType(type: String?, typeOfItem: String?): Boolean {
        return !TextUtils.isEmpty(type) && type!!.equals(typeOfItem, ignoreCase = true)
    }

    fun setListener(listener: DescriptionView?) {
        descriptionView = listener
    }

    fun isFrozen(): Boolean {
        return isFragmentFrozen
    }

    /**
     * Retitles only a GridActivity host opened on a group, i.e. with a group key in the arguments.
     */
    internal fun updateActionBarTitle(title: String?) {
        if (isGridActivity() && arguments != null && arguments!!.getString(GROUP_DESCRIPTION_ITEM_KEY) != null) {
            (getFragmentActivity() as GridActivity).setActionBarTitle(title)
        }
    }

    fun isGridActivity(): Boolean {
        return getFragmentActivity() is GridActivity
    }

    /**
     * Shown once per install: the preference flag is set right after the first toast.
     */
    fun showMultiSelectTooltip() {
        if (!preferences.getBoolean("showcase_showed_for_multi_selection")) {
            toastHelper.makeToastWithResId(R.string.click_and_drag_tool_tip, Toast.LENGTH_LONG).show()
            preferences.putBoolean("showcase_showed_for_multi_selection", true)
        }
    }

    /**
     * Builds and shows the empty view for the current type. A contact_layout child becomes the
     * parent when present, and a default empty view already in the parent is removed first. The
     * layout, texts and image depend on the type. The view goes into the empty-view container when
     * there is one, else straight into the parent. A null type returns after only refreshing the
     * container and list references.
     */
    open fun showEmptyView(dataclassText: String?) {
        mLog.d(buildLogTag(TAG), "showEmptyView")
        val rootView = view
        if (rootView is ViewGroup) {
            emptyViewContainer = findEmptyViewGroup()
            recyclerView = rootView.findViewById<View>(R.id.recycler_view) as RecyclerView?
            var parent: ViewGroup = rootView
            val contactLayout = parent.findViewById<View>(R.id.contact_layout)
            if (contactLayout is ViewGroup) {
                parent = contactLayout
            }
            val emptyLayoutParams = activityUtils.createLayoutParams(
                parent.layoutParams, Gravity.CENTER,
                ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
            val type = query.typeOfItem ?: return
            if (type == "TYPE_STORY_WITH_SPECIFIC_SAVED_STORIES") {
                emptyView = mInflater.inflate(R.layout.saved_stories_empty_view, null)
            } else if (type == "GALLERY_ALBUMS") {
                emptyView = mInflater.inflate(R.layout.empty_view_albums, null)
            } else if (type == "GALLERY_FAMILY_SHARE") {
                emptyView = mInflater.inflate(R.layout.family_share_empty_view, null)
            } else {
                emptyView = mInflater.inflate(R.layout.empty_view_all_dataclasses, null)
            }
            val defaultView = parent.findViewById<View>(R.id.empty_view_all_dataclasses)
            if (defaultView != null) {
                parent.removeView(defaultView)
            }
            val emptyText = emptyView!!.findViewById<TextView>(R.id.empty_view_text)
            val emptyTitle = emptyView!!.findViewById<TextView>(R.id.empty_view_title)
            val emptyImage = emptyView!!.findViewById<ImageView>(R.id.empty_view_image)
            if (emptyTitle != null) {
                if (isDownloadFolderAlbum(type)) {
                    emptyTitle.setText(R.string.empty_download_folder_album_title)
                } else {
                    // The title needs an adapter, which supplies the empty message.
                    emptyTitle.setText(descriptionItemAdapter!!.getEmptyMessage())
                }
            }
            // && binds before ||, so PICTURE and MOVIE show the reset-filter button whenever
            // getTotalItemCount() is positive; GALLERY also needs a filter applied.
            if (("PICTURE" == type || "MOVIE" == type || "GALLERY" == type && query.isFilterApplied)
                && getTotalItemCount() > 0
            ) {
                val filterButtonLayout = emptyView!!.findViewById<LinearLayout>(R.id.reset_filer_button_layout)
                if (filterButtonLayout != null) {
                    filterButtonLayout.visibility = View.VISIBLE
                    val filterButton = emptyView!!.findViewById<View>(R.id.reset_filer_button)
                    filterButton?.setOnClickListener(ResetFilterClickListener(this))
                }
            }
            if (emptyText != null) {
                if (isDownloadFolderAlbum(type)) {
                    emptyText.setText(R.string.empty_download_folder_album_message)
                } else {
                    emptyText.text = dataclassText
                }
            }
            if (emptyImage != null) {
                // The checks run in order and the first match wins, so a favorites type gets the
                // favorites image even when a later gallery check would also match; a type
                // matching none keeps the layout's image.
                if (mFragmentQueryLogicHelper.isFavoritesType(type)) {
                    emptyImage.setImageResource(R.drawable.asset_emptystate_favorites)
                } else if (mFragmentQueryLogicHelper.isGalleryAlbumType(type)) {
                    if (isDownloadFolderAlbum(type)) {
                        emptyImage.setImageResource(R.drawable.asset_emptystate_downloads)
                    } else {
                        emptyImage.setImageResource(R.drawable.asset_emptystate_album)
                    }
                } else if (mFragmentQueryLogicHelper.isGalleryType(type)) {
                    emptyImage.setImageResource(R.drawable.asset_emptystate_photos)
                } else if (mFragmentQueryLogicHelper.isSongRelatedType(type)) {
                    emptyImage.setImageResource(R.drawable.asset_emptystate_playlists)
                } else if (mFragmentQueryLogicHelper.isDocumentType(type)) {
                    emptyImage.setImageResource(R.drawable.asset_emptystate_documents)
                } else if ("PLAYLISTS" == type) {
                    emptyImage.setImageResource(R.drawable.asset_emptystate_playlists)
                } else if (mFragmentQueryLogicHelper.isAllType(type)) {
                    emptyImage.setImageResource(R.drawable.asset_emptystate_files)
                } else if ("MOVIE" == type) {
                    if (query.isSavedStoriesFilter) {
                        emptyImage.setImageResource(R.drawable.asset_emptystate_savedstories)
                    } else {
                        emptyImage.setImageResource(R.drawable.asset_emptystate_videos)
                    }
                }
            }
            val container = emptyViewContainer
            if (container != null) {
                container.visibility = View.VISIBLE
                container.removeAllViews()
                container.addView(emptyView, emptyLayoutParams)
            } else {
                parent.addView(emptyView, emptyLayoutParams)
            }
        }
    }

    fun collageItems(items: List<DescriptionItem>?, source: String?) {
        // albums are loaded first, plain items go straight to the collage
        var onlyAlbums = true
        // A null or empty list counts as albums only and goes to the loader branch.
        if (items != null) {
            for (item in items) {
                if (item !is GalleryAlbumsDescriptionItem) {
                    onlyAlbums = false
                    break
                }
            }
        }
        if (onlyAlbums) {
            val activity = activity
            descriptionLoader.loadItems(items, CollageCallback(this, activity, source))
        } else {
            val activity = activity
            collageUtilProvider.get().createCollage(activity, items, buildAnalyticsAttributes(false, source))
        }
    }

    /**
     * Modes 18 and 19, or a gallery album type, on a GridActivity show or hide the bottom buttons;
     * only modes 18 and 19 also refresh them.
     */
    fun updateActivityButtons(visible: Boolean) {
        val mode = layoutMode.toInt()
        if ((19 == mode || 18 == mode || isGalleryAlbumType()) && isGridActivity()) {
            (getFragmentActivity() as GridActivity).setBottomButtonsVisible(visible)
            val currentMode = layoutMode.toInt()
            if (19 == currentMode || 18 == currentMode) {
                (getFragmentActivity() as GridActivity).refreshBottomButtons()
            }
        }
    }

    /**
     * Starts the editor with request code 15, whose result onActivityResult hands to the editor
     * helper before reloading. Skipped while the item or activity is missing or the activity is
     * finishing.
     */
    protected open fun launchImageEditor(item: DescriptionItem?, source: String?) {
        val activity: Activity? = activity
        if (item != null && activity != null && !activity.isFinishing) {
            val imageEditorHelper = imageEditorHelperProvider.get()
            val analyticsAttributes = buildAnalyticsAttributes(true, source)
            imageEditorHelper.editPhoto(activity, item, analyticsAttributes as MutableMap<String, String>, 15)
        } else {
            mLog.e(buildLogTag(TAG), "skip launchImageEditor as activity or descriptionItem is null")
        }
    }

    /**
     * Turns multi-select on and marks the adapter for reload, redrawing only when something
     * changed. With withSelectAll the selection is kept and rows redraw only if multi-select was
     * off. Without it the selection is cleared first: if clearing removed anything the rows
     * redraw, else only when multi-select was off.
     */
    fun showSelection(withSelectAll: Boolean) {
        val adapter = descriptionItemAdapter
        if (adapter != null) {
            val selectionShown = adapter.isMultiSelectEnabled()
            val notify = if (withSelectAll || !clearSelection()) !selectionShown else true
            adapter.setMultiSelectEnabled(true)
            adapter.setReloadRequested(true)
            if (notify) {
                adapter.notifyDataSetChanged()
            }
        } else {
            mLog.d(buildLogTag(TAG), "showSelection, mDescriptionItemAdapter is null")
        }
    }

    /**
     * Gives the print-shop action view its click handler and shows hotlistCount on its badge,
     * hidden while the count is 0.
     */
    fun setupPrintShopMenu(menu: Menu, shouldOpenPackSelection: Boolean) {
        val printShopItem = menu.findItem(R.id.print_shop)
        if (printShopItem != null) {
            val actionView = printShopItem.actionView
            if (actionView != null) {
                actionView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        onPrintShopClicked(shouldOpenPackSelection, view)
                    }
                })
                val hotlistView = actionView.findViewById<TextView>(R.id.hotlist_hot)
                if (hotlistView != null) {
                    if (hotlistCount == 0) {
                        hotlistView.visibility = View.INVISIBLE
                    } else {
                        hotlistView.visibility = View.VISIBLE
                        hotlistView.text = Integer.toString(hotlistCount)
                    }
                }
            }
        }
    }

    /**
     * Only the first item is edited; a null or empty list does nothing.
     */
    fun editSingleItem(items: List<DescriptionItem>?, source: String?) {
        if (items != null && !items.isEmpty()) {
            launchImageEditor(items[0], source)
        }
    }

    /**
     * The mode is started only when none is active, but the rest runs on every call: the slideshow
     * close-button handler, the listener notice and multi-select. The host must be an
     * AppCompatActivity.
     */
    open fun startActionMode() {
        mLog.d(buildLogTag(TAG), "startActionMode")
        if (actionMode == null) {
            actionMode = (activity as AppCompatActivity).startSupportActionMode(actionModeCallback)
            invalidateActionMode()
        }
        mLog.d(buildLogTag(TAG), "initiateSlideShowActionMode")
        // With slideShowEnabled the close button runs ActionClickListener instead of only closing
        // the mode.
        if (slideShowEnabled) {
            val button = getFragmentActivity()!!.findViewById<View>(R.id.action_mode_close_button)
            button?.setOnClickListener(ActionClickListener(this))
        }
        wifiStateListener?.onWifiStateChanged(true)
        descriptionItemAdapter?.setMultiSelectEnabled(true)
    }

    /**
     * Flashbacks pass the selected story items to the print shop; other types use
     * launchPrintShopFallback, which passes the analytics keys as tags and no items.
     */
    protected open fun launchPrintShop(promoText: String?, packId: String?, spanNum: Int) {
        if (query.typeOfItem == "GALLERY_FLASHBACKS") {
            val selectedStoryImages = getSelectedStoryItems()
            val launcher = printShopLauncher
            val builder = PrintShopParams.Builder()
            builder.setActivity(getFragmentActivity())
            builder.setFragment(this)
            builder.setQuery(query)
            builder.setItems(selectedStoryImages)
            builder.setTitle(mediaUtils.getCategoryDescription(query.typeOfItem))
            builder.setHotlistCount(hotlistCount)
            builder.setPromoText(promoText)
            builder.setFooter(packId)
            builder.setSpanNum(spanNum)
            launcher!!.launchPrintShop(builder.build())
        } else {
            launchPrintShopFallback(promoText, packId, spanNum)
        }
    }

    /**
     * Sends the media download event. "Count" starts as the adapter's selection size. Gallery and
     * scene types other than albums send separate video and photo events counted by extension: 3
     * videos and 2 photos give a video event with Count 3 and a photo event with Count 2, and
     * files of neither kind are not counted. Other types send one event with a Media Type; an
     * empty or null list sends nothing.
     */
    fun trackDownloadEvent(items: List<DescriptionItem>?, attributes: ArrayMap<String, String>) {
        if (items != null && !items.isEmpty()) {
            val adapter = descriptionItemAdapter
            if (adapter != null && adapter.getItems() != null) {
                attributes["Count"] = adapter.getItems().size.toString()
            }
            val typeOfItem = query.typeOfItem
            val isGallery = mFragmentQueryLogicHelper.isGalleryType(typeOfItem)
            var videoCount = 0
            if (isGallery || "TYPE_STORY_WITH_SPECIFIC_SCENES".equals(typeOfItem, ignoreCase = true)) {
                if (!isType("GALLERY_ALBUMS", typeOfItem)) {
                    val photoAttributes = ArrayMap<String, String>()
                    var photoCount = 0
                    for (item in items) {
                        if (mimeTypeHelper.isVideoExtension(item.extension)) {
                            videoCount++
                            attributes["Count"] = videoCount.toString()
                            attributes["Media Type"] = "Video"
                            continue
                        }
                        if (mimeTypeHelper.isImageExtension(item.extension)) {
                            photoCount++
                            photoAttributes["Count"] = photoCount.toString()
                            photoAttributes["Media Type"] = "Photo"
                        }
                    }
                    // The video event goes out only with at least one video; the photo event uses
                    // its own map, so it carries no selection count.
                    if (!attributes.isEmpty() && videoCount > 0) {
                        analyticsTracker.trackEvent(R.string.event_media_download, attributes)
                    }
                    if (!photoAttributes.isEmpty() && photoCount > 0) {
                        analyticsTracker.trackEvent(R.string.event_media_download, photoAttributes)
                    }
                    return
                }
                // Gallery albums fall through to the single event below as "Album".
                attributes["Media Type"] = "Album"
            } else if (mFragmentQueryLogicHelper.isDocumentType(typeOfItem)) {
                attributes["Media Type"] = "Document"
            } else if (mFragmentQueryLogicHelper.isSongRelatedType(typeOfItem)) {
                if (isType("ALBUMS", typeOfItem)) {
                    attributes["Media Type"] = "Album"
                } else if (isType("ARTISTS", typeOfItem)) {
                    attributes["Media Type"] = "Artist"
                } else if (isType("GENRES", typeOfItem)) {
                    attributes["Media Type"] = "Genre"
                } else {
                    attributes["Media Type"] = "Song"
                }
            } else if (mFragmentQueryLogicHelper.isAllType(typeOfItem)) {
                attributes["Media Type"] = "All Files"
            } else if (isType("GALLERY_STORIES", typeOfItem)) {
                attributes["Media Type"] = "Story"
            } else if (!isType("SONG_FAVORITES", typeOfItem) && !isType("SONG_WITH_SPECIFIC_ARTIST", typeOfItem)
                && !isType("SONG_WITH_SPECIFIC_ALBUM", typeOfItem) && !isType("SONG_WITH_SPECIFIC_GENRE", typeOfItem)
            ) {
                // Besides PLAYLISTS, any type not matched above reaches here and is tracked with
                // no Media Type.
                if (isType("PLAYLISTS", typeOfItem)) {
                    attributes["Media Type"] = "Playlist"
                }
            } else {
                attributes["Media Type"] = "Song"
            }
            analyticsTracker.trackEvent(R.string.event_media_download, attributes)
        }
    }

    /**
     * Returns the adapter's answer to clearing, which showSelection uses to decide whether to
     * redraw; false without an adapter.
     */
    fun clearSelection(): Boolean {
        val adapter = descriptionItemAdapter
        if (adapter != null) {
            return adapter.clearAndNotify()
        }
        return false
    }

    /**
     * Opens the print shop for the whole query with hotlistCount, the promotion values and the
     * analytics keys as tags; no items are passed.
     */
    open fun launchPrintShopFallback(promoText: String?, packId: String?, spanNum: Int) {
        val launcher = printShopLauncher
        val builder = PrintShopParams.Builder()
        builder.setActivity(getFragmentActivity())
        builder.setFragment(this)
        builder.setQuery(query)
        builder.setTitle(mediaUtils.getCategoryDescription(query.typeOfItem))
        builder.setHotlistCount(hotlistCount)
        builder.setPromoText(promoText)
        builder.setFooter(packId)
        builder.setSpanNum(spanNum)
        builder.setTags(getAnalyticsKeys())
        launcher!!.launchPrintShop(builder.build())
    }

    /**
     * Clears the request's group, reloads the group from the manager by the current key (keeping
     * the held one when there is no key), and stores it again under the key buildKey now returns,
     * which becomes the fragment's key.
     */
    internal fun updateGroupDescriptionItem() {
        descriptionRequest.setGroupDescriptionItem(null)
        val key = keyOfGroupDescriptionItem
        if (key != null) {
            mGroupDescriptionItem = groupDescriptionItemManager.get(key)
        }
        val item = mGroupDescriptionItem
        if (item != null) {
            descriptionRequest.setGroupDescriptionItem(item)
            val newKey = groupDescriptionItemManager.buildKey(mGroupDescriptionItem)
            keyOfGroupDescriptionItem = newKey
            groupDescriptionItemManager.put(newKey, mGroupDescriptionItem)
        }
    }

    /**
     * DataLoadCallback dismisses the dialog and passes the loaded items to onDataLoaded, which
     * starts the album action.
     */
    fun loadItemsForDialog(items: List<DescriptionItem>, dialog: Dialog, activity: Activity) {
        descriptionLoader.loadItems(items, DataLoadCallback(this, dialog, activity))
    }

    /**
     * The items behind the selected albums, loaded for the album action, go on to that action.
     */
    fun onDataLoaded(items: List<*>) {
        // Entries that are not DescriptionItem are dropped before the action runs.
        performItemsAction(items.filterIsInstance<DescriptionItem>(), activity)
    }

    /**
     * Writes the count into the action mode's TextView, set in onCreateActionMode, and stores it
     * as the mode's tag for onActionItemClicked. In a memory game the text shows the count against
     * the game's target.
     */
    fun updateSelectionCount(mode: ActionMode?) {
        if (mode != null) {
            val adapter = descriptionItemAdapter
            val selectedItems = adapter?.getItems()
            val size = selectedItems?.size ?: 0
            if (isFromMemoryGame) {
                (mode.customView as TextView).text = getString(
                    R.string.matchup_game_selection_infix_text,
                    Integer.valueOf(size), Integer.valueOf(memoryGameManager.getTargetCount())
                )
            } else {
                (mode.customView as TextView).text = getString(R.string.selected_format, Integer.valueOf(size))
            }
            mode.tag = size
        }
    }

    /**
     * The arguments serve as the extras of the description view.
     */
    override fun getExtras(): Bundle? {
        return arguments
    }

    open fun getFragmentActivity(): FragmentActivity? {
        return activity
    }

    /**
     * Keeps position when item is selected. Otherwise, with exactly one item selected, the
     * position becomes that item's adapter index, one less when a header is attached: index 6 with
     * a header gives 5, and an index of -1 stays -1. With none or several selected it becomes -1.
     */
    fun updateSelectedPosition(position: Int, item: T?) {
        val adapter = descriptionItemAdapter ?: return
        if (item != null && adapter.isSelected(item)) {
            selectedPosition = position
        } else {
            val selectedItems = descriptionItemAdapter?.getItems()
            if (selectedItems != null && 1 == selectedItems.size) {
                val currentAdapter = descriptionItemAdapter
                if (currentAdapter != null) {
                    val index = currentAdapter.indexOfItem(selectedItems[0])
                    if (-1 != index) {
                        selectedPosition = if (descriptionItemAdapter!!.isHeaderAttached()) index - 1 else index
                    } else {
                        selectedPosition = index
                    }
                }
            } else {
                selectedPosition = -1
            }
        }
    }

    /**
     * Failure of the story rename task; only logged.
     */
    override fun onError(e: Exception?) {
        mLog.e(buildLogTag(TAG), "UpdateStoryNameTask.Callback.onError()", e)
    }

    /**
     * Uses items, or fallbackItems when items is null. Every item must pass canShareItem or
     * nothing runs; when actionHandler does not handle them, the selection is cleared and the list
     * reloaded.
     */
    fun performCheckedAction(items: List<DescriptionItem>?, fallbackItems: List<DescriptionItem>?) {
        val itemCollection = items ?: fallbackItems
        if (itemCollection != null && !itemCollection.isEmpty()) {
            var canExecute = true
            for (item in itemCollection) {
                if (!menuHelper.canShareItem(item)) {
                    canExecute = false
                    break
                }
            }
            if (canExecute && !actionHandler.handle(
                    requireActivity(), itemCollection, query, true, false, null, getAnalyticsKeys()
                )
            ) {
                clearSelection()
                refreshView()
            }
        }
    }

    /**
     * StoryUpdateTask reports through onStoryUpdated, which shows the toast and retitles, or
     * through onError.
     */
    open fun handleRenameStoryResult(intent: Intent) {
        val storyId = intent.getStringExtra("RenamedStoryID")
        val storyTitle = intent.getStringExtra("NewStoryTitle")
        StoryUpdateTask(mLog, storiesManagerProvider, contextPool, storyId, storyTitle, this).execute()
    }

    /**
     * "Target" is "Edit Photo" or "Collage"; "Source" is the caller's label and may be null.
     */
    protected open fun buildAnalyticsAttributes(forPhotoEditor: Boolean, source: String?): Map<String, String?> {
        val target = if (forPhotoEditor) "Edit Photo" else "Collage"
        val attributes = ArrayMap<String, String?>()
        attributes["Target"] = target
        attributes["Source"] = source
        return attributes
    }

    /**
     * Like the share path with a given query: every item must pass canShareItem, otherwise nothing
     * happens; an unhandled action clears the selection and reloads.
     */
    fun performOrConfirm(items: List<DescriptionItem>, queryDto: ListQueryDto, transcodedMustConfirm: Boolean) {
        var canExecute = true
        for (item in items) {
            if (!menuHelper.canShareItem(item)) {
                canExecute = false
                break
            }
        }
        if (canExecute && !actionHandler.handle(requireActivity(), items, queryDto, false, true, null, getAnalyticsKeys())) {
            clearSelection()
            refreshView()
        }
    }

    /**
     * Loading is cancelled and the observer removed before the adapter is released and detached
     * from the list.
     */
    protected open fun releaseAdapter() {
        val adapter = descriptionItemAdapter
        if (adapter != null) {
            adapter.cancelLoading()
            val observer = adapterDataObserver
            if (observer != null) {
                descriptionItemAdapter!!.unregisterAdapterDataObserver(observer)
                adapterDataObserver = null
            }
            descriptionItemAdapter!!.release()
            descriptionItemAdapter = null
        }
        recyclerView?.adapter = null
    }

    /**
     * For flagged media types it turns multi-select off and leaves the memory game, and returns
     * true for them even when no selection was active. Before query is assigned it returns false.
     */
    open fun clearSelectionIfNeeded(): Boolean {
        if (this::query.isInitialized && mFragmentQueryLogicHelper.isFlaggedMediaType(selectionEnabled, query.typeOfItem)) {
            if (isSelectionMode()) {
                descriptionItemAdapter?.setMultiSelectEnabled(false)
                isFromMemoryGame = false
            }
            return true
        }
        return false
    }

    /**
     * Delegates to the host, which the cast expects to be a BaseActivity.
     */
    protected open fun disallowCreateSlideShowIfNeeded(menu: Menu) {
        if (activity != null) {
            (activity as BaseActivity).disallowCreateSlideShowIfNeeded(menu)
        }
    }

    /**
     * Routes a play or open request. Song and video queries, and every query other than ALL, go to
     * performOrConfirm. For ALL, a song stops the scan and is confirmed with the music flag, and a
     * movie or folder also goes through confirmation; anything else goes straight to
     * actionHandler. For example [photo, movie, song] stops at the song and calls performOrConfirm
     * with true. Always returns true.
     */
    fun performOnItems(items: List<DescriptionItem>?, fallbackItems: List<DescriptionItem>?): Boolean {
        val itemCollection = items ?: fallbackItems
        if (itemCollection != null && !itemCollection.isEmpty()) {
            val isSongType = mFragmentQueryLogicHelper.isSongType(query.typeOfItem)
            if (!isSongType && !mFragmentQueryLogicHelper.isVideoType(query.typeOfItem)) {
                if ("ALL" == query.typeOfItem) {
                    val size = itemCollection.size
                    var anyMusicItem = false
                    if (1 != size) {
                        var itemMustConfirm = false
                        for (item in itemCollection) {
                            if (item is SongDescriptionItem) {
                                anyMusicItem = true
                                itemMustConfirm = true
                            } else if (item is MovieDescriptionItem || item is FolderDescriptionItem) {
                                itemMustConfirm = true
                            }
                            if (anyMusicItem) {
                                break
                            }
                        }
                        if (itemMustConfirm) {
                            performOrConfirm(itemCollection, ListQueryDto("ALL"), anyMusicItem)
                            return true
                        }
                        if (!actionHandler.handle(
                                requireActivity(), itemCollection, ListQueryDto("ALL"), false, true, null, getAnalyticsKeys()
                            )
                        ) {
                            clearSelection()
                            refreshView()
                        }
                        return true
                    }
                    // A single item is judged by its own class.
                    val item = itemCollection[0]
                    if (item is SongDescriptionItem) {
                        performOrConfirm(itemCollection, ListQueryDto("ALL"), true)
                    } else if (item is MovieDescriptionItem) {
                        performOrConfirm(itemCollection, ListQueryDto("ALL"), false)
                    } else if (item is FolderDescriptionItem) {
                        performOrConfirm(itemCollection, ListQueryDto("ALL"), false)
                    } else if (!actionHandler.handle(
                            requireActivity(), itemCollection, ListQueryDto("ALL"), false, true, null, getAnalyticsKeys()
                        )
                    ) {
                        clearSelection()
                        refreshView()
                    }
                } else {
                    performOrConfirm(itemCollection, query, true)
                }
            } else {
                performOrConfirm(itemCollection, query, isSongType)
            }
        }
        return true
    }

    /**
     * Lets menu-item callers use the id-based overload.
     */
    internal fun performContextAction(menuItem: MenuItem, item: DescriptionItem?, position: Int): Boolean {
        return performContextAction(menuItem.itemId, item, position)
    }

    /**
     * The local cache exists, so the action runs as usual.
     */
    override fun onValidationSucceeded(contextItemId: Int, item: DescriptionItem, extra: Any?) {
        mLog.d(buildLogTag(TAG), "onContainsLocalCache")
        handleContextAction(contextItemId, item)
    }

    /**
     * The listener is told false even when no action mode was open.
     */
    fun finishSelectionMode() {
        val mode = actionMode
        if (mode != null) {
            mode.finish()
            actionMode = null
        }
        wifiStateListener?.onWifiStateChanged(false)
    }

    /**
     * Routes an activity result by request code after unfreezing. Most codes end in
     * onRefreshActivity; 13 renames a story, 14 and 15 go to the collage and image-editor helpers,
     * 0 with result 1 finishes a move, and 5 and 25 go to onSlideShowResultCode. A code not listed
     * only unfreezes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        mLog.d(
            buildLogTag(TAG), "onActivityResult, requestCode: %d, resultCode: %d, intent: %s",
            requestCode, resultCode, data
        )
        unfreezeActivity()
        // Code 2 reloads when RESULT_OK carries a true "refresh" extra, or for result 10, 11, 12,
        // 17, 30 or the slideshow result code; other results are only logged. The RESULT_OK branch
        // needs the extras.
        if (2 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                mLog.d(buildLogTag(TAG), "onActivityResult(RESULT_OK, data=%b)", data!!.extras!!.getBoolean("refresh"))
                if (data.extras!!.getBoolean("refresh")) {
                    onRefreshActivity(2, Activity.RESULT_OK, data)
                }
            } else if (10 != resultCode && 11 != resultCode && 12 != resultCode
                && slideshowKeys.getResultCode() != resultCode && 17 != resultCode && 30 != resultCode
            ) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    mLog.d(buildLogTag(TAG), "onActivityResult(RESULT_CANCELED)")
                }
            } else {
                onRefreshActivity(2, resultCode, data)
            }
        } else if (3 == requestCode) {
            // Code 3 reloads only for result 10.
            if (10 == resultCode) {
                onRefreshActivity(3, 10, data)
            }
        } else if (4 != requestCode && 8 != requestCode) {
            if (18 != requestCode && 19 != requestCode && 20 != requestCode && 23 != requestCode && 24 != requestCode) {
                if (5 != requestCode && 25 != requestCode) {
                    if (12 == requestCode) {
                        // The stories player sees the result before the list reloads.
                        storiesPlayerProvider.get().onActivityResult(12, resultCode, data)
                        onRefreshActivity(requestCode, resultCode, data)
                    } else if (13 == requestCode) {
                        if (Activity.RESULT_OK == resultCode) {
                            handleRenameStoryResult(data!!)
                        }
                        // The selection resets whatever the rename result was.
                        resetSelectedPosition()
                    } else if (14 == requestCode) {
                        collageUtilProvider.get().handleActivityResult(requestCode, resultCode, data)
                    } else if (15 == requestCode) {
                        // The image editor always gets an intent, an empty one when the result
                        // carries none.
                        val safeData = data ?: Intent()
                        val fragmentActivity = getFragmentActivity()
                        if (fragmentActivity != null) {
                            imageEditorHelperProvider.get().handleActivityResult(
                                fragmentActivity, requestCode, resultCode, safeData
                            )
                        }
                        onRefreshActivity(requestCode, resultCode, safeData)
                    } else if (requestCode == 0 && 1 == resultCode) {
                        moveFilesHelper.handleResult(data, activity, this)
                    } else if (21 == requestCode || 7 == requestCode || 9 == requestCode || 10 == requestCode
                        || 8888 == requestCode && Activity.RESULT_OK == resultCode
                    ) {
                        // && binds before ||, so 21, 7, 9 and 10 reload for any result and 8888
                        // only for RESULT_OK; a result 13 with "isPrivateActionCompleted" is also
                        // passed on as the host activity's own result.
                        onRefreshActivity(requestCode, resultCode, data)
                        if (13 == resultCode && data!!.getBooleanExtra("isPrivateActionCompleted", false)) {
                            val fragmentActivity: Activity? = getFragmentActivity()
                            fragmentActivity?.setResult(13, data)
                        }
                    }
                } else {
                    // Code 25 is passed on as 5.
                    onSlideShowResultCode(5, resultCode, data)
                }
            } else {
                onRefreshActivity(requestCode, resultCode, data)
            }
        } else {
            onRefreshActivity(requestCode, resultCode, data)
        }
    }

    /**
     * The share status listener added here is removed in onDetach.
     */
    override fun onAttach(activity: Activity) {
        mLog?.d(buildLogTag(TAG), "onAttach")
        super.onAttach(activity)
        shareStatusManager.addListener(this)
    }

    /**
     * A group key in the arguments replaces the field only when present; a missing key keeps any
     * earlier value and is logged. The Handler binds to the current thread's looper, and the item
     * opener is built here, before any view exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        mLog.d(buildLogTag(TAG), "onCreate")
        super.onCreate(savedInstanceState)
        recyclerTouchHelper.setItemLongClickListener(this)
        recyclerTouchHelper.setItemClickListener(this)
        recyclerTouchHelper.setLogger(mLog)
        val args = arguments
        if (args != null) {
            val key = args.getString(GROUP_DESCRIPTION_ITEM_KEY)
            if (key != null) {
                keyOfGroupDescriptionItem = key
            } else {
                mLog.d(buildLogTag(TAG), "key is null, oldKey: %s", keyOfGroupDescriptionItem)
            }
            val currentKey = keyOfGroupDescriptionItem
            if (currentKey != null) {
                mGroupDescriptionItem = groupDescriptionItemManager.get(currentKey)
                if (mGroupDescriptionItem == null) {
                    mLog.w(
                        buildLogTag(TAG),
                        "mGroupDescriptionItem is null, mKeyOfGroupDescriptionItem: %s",
                        keyOfGroupDescriptionItem
                    )
                }
            }
            fragmentPosition = args.getInt("fragment_position", -1)
            dataChangeTypeKeys = args.getStringArray("data_change_type_key")
            isPublicShare = args.getBoolean("is_public_share")
            isFromMemoryGame = args.getBoolean("is_from_memory_game")
        }
        handler = Handler()
        itemOpener = dialogPresenterFactory.create(this, localFileDao)
        setHasOptionsMenu(true)
        emptyView = null
    }

    /** Dismisses the progress dialog a delete left for the reload (pendingRefresh), with its message. */
    protected fun dismissPendingProgress() {
        if (pendingRefresh) {
            dialogFactory.dismissProgressDialog(true)
            pendingRefresh = false
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        mLog.d(buildLogTag(TAG), "onCreateOptionsMenu")
        super.onCreateOptionsMenu(menu, inflater)
        // No menu: -1 (the fragment's default) or 0 (what AllFilesActivity hands on when its intent names none).
        if (0 < menuResourceId && activity != null) {
            // The print-shop item is set up without pack selection.
            inflater.inflate(menuResourceId, menu)
            setupPrintShopMenu(menu, false)
        }
    }

    override fun onDestroy() {
        mLog.d(buildLogTag(TAG), "onDestroy")
        super.onDestroy()
        val controller = permissionController
        if (controller != null) {
            controller.clearContext()
            permissionController = null
        }
        // Only download actions (type 2) and open-file actions (type 4) are cancelled when the
        // fragment is destroyed. Any other pending action is left to finish.
        if (descriptionLoader.getAction() != null) {
            val actionType = descriptionLoader.getAction().getActionType()
            if (actionType != 2) {
                if (actionType == 4 && descriptionLoader.getAction() is OpenItemAction) {
                    (descriptionLoader.getAction() as OpenItemAction).cancel()
                }
            } else if (descriptionLoader.getAction() is TransferAction) {
                (descriptionLoader.getAction() as TransferAction).cancel()
            }
        }
        // The adapter is released after the loader's action is cancelled, and the listeners are
        // dropped so nothing calls back into the destroyed fragment.
        releaseAdapter()
        descriptionView = null
        wifiStateListener = null
    }

    /**
     * printShopLauncher is reset and cleared; onResume and onPrintShopClicked dereference it, so
     * it has to be assigned again before the fragment resumes.
     */
    override fun onDetach() {
        mLog.d(buildLogTag(TAG), "onDetach")
        super.onDetach()
        shareStatusManager.removeListener(this)
        printShopLauncher!!.reset()
        printShopLauncher = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        mLog.d(buildLogTag(TAG), "onOptionsItemSelected")
        if (R.id.context_create_slideshow == item.itemId) {
            // Flashbacks open the slideshow directly, ahead of the supported-type check.
            if ("GALLERY_FLASHBACKS" == query.typeOfItem) {
                openSlideShow()
                return super.onOptionsItemSelected(item)
            }
            val slideShowSupported = when (query.typeOfItem) {
                "TYPE_STORY_WITH_SPECIFIC_SAVED_STORIES",
                "GALLERY_FLASHBACKS",
                "GALLERY_FAVORITES",
                "GALLERY_WITH_SPECIFIC_ALBUM",
                "TYPE_STORY_WITH_SPECIFIC_SCENES" -> true
                else -> false
            }
            // Queries that are not in the supported list start a manual selection for the
            // slideshow, and clicking the action-mode close button then routes to
            // ActionClickListener (slide show of the selection). Supported queries build the
            // slideshow from the current adapter.
            if (!slideShowSupported) {
                slideShowEnabled = true
                startActionMode()
                (activity as BaseActivity).castInteractionManager.showSlideshowContentDialog(requireActivity())
            } else {
                castHelper.startSlideShow(
                    query, getFragmentActivity()!!.intent, getFragmentActivity(), descriptionItemAdapter
                )
            }
        }
        // The menu item always reaches the superclass as well, whatever ran here.
        return super.onOptionsItemSelected(item)
    }

    /**
     * gestureDetector is cleared only when a list exists, the same condition under which onResume
     * creates it.
     */
    override fun onPause() {
        mLog.d(buildLogTag(TAG), "onPause")
        super.onPause()
        val recyclerView = this.recyclerView
        if (recyclerView != null) {
            recyclerView.removeOnItemTouchListener(itemTouchListener)
            gestureDetector = null
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        mLog.d(buildLogTag(TAG), "onPrepareOptionsMenu")
        super.onPrepareOptionsMenu(menu)
    }

    /**
     * The drag-select listener, gesture detector and touch listener are set only when the list
     * exists; the cart count is fetched on every resume.
     */
    override fun onResume() {
        mLog.d(buildLogTag(TAG), "onResume")
        super.onResume()
        if (recyclerView != null) {
            recyclerTouchHelper.setDragSelectListener(this)
            gestureDetector = GestureDetector(activity, getGestureListener())
            recyclerView!!.addOnItemTouchListener(itemTouchListener)
        }
        val activity = activity
        printShopLauncher!!.fetchCartCount(requireActivity(), MenuUpdateCallback(this, activity))
    }

    fun freezeActivity() {
        mLog.d(buildLogTag(TAG), "freezeActivity")
        isFragmentFrozen = true
    }

    /**
     * Null until query is assigned, so callers may use it before onCreate.
     */
    fun getQueryType(): String? {
        if (!this::query.isInitialized) {
            return null
        }
        return query.typeOfItem
    }

    fun getSelectedStoryItems(): List<DescriptionItem> {
        val selectedStoryMediaList = ArrayList<DescriptionItem>()
        val adapter = flashbackYearAdapter
        if (adapter != null) {
            // The adapter resolves the selected row's media ids and skips those that no longer
            // resolve, so the result can be shorter than the id list.
            selectedStoryMediaList.addAll(adapter.getSelectedStoryItems())
        }
        return selectedStoryMediaList
    }

    /**
     * Subclasses can supply another container; the base looks up emptydataclassview in the root
     * view.
     */
    protected open fun findEmptyViewGroup(): ViewGroup? {
        val rootView = view
        if (rootView is ViewGroup) {
            return rootView.findViewById(R.id.emptydataclassview)
        }
        return null
    }

    /**
     * Handles a finished action. The loader's action is cleared first so a hook can set a new one,
     * delayedDismissDialog is read before the hooks run, and shouldRefreshFavorites is reset
     * before type 14 sets it again. Each known type goes to its hook; type 3 only returns true and
     * an unknown type returns false.
     */
    override fun isDone(action: BundleTask): Boolean {
        mLog.d(buildLogTag(TAG), "actionPerformed(), action.getBundle(): %s", action.getBundle())
        unfreezeActivity()
        descriptionLoader.setAction(null)
        if (action.getBundle() != null) {
            delayedDismissDialog = action.getBundle().getBoolean("delayed_dismiss_dialog", false)
        }
        shouldRefreshFavorites = false
        when (action.getActionType()) {
            1 -> return onDeleteActionPerformed(action)
            2 -> return onDownloadActionPerformed(action)
            3 -> return true
            7 -> {
                // Opens the item at once when its link was found; otherwise the local cache is
                // checked and the answer arrives in onValidationSucceeded or onValidationFailed.
                if (action is OpenItemAction.ItemState) {
                    val item = action.getItem()
                    val contextItemId = action.getIndex()
                    if (item != null) {
                        if (item.linkFound) {
                            handleContextAction(contextItemId, item)
                        } else if (activity != null) {
                            localCacheValidatorFactory.create(this, contextItemId, localFileDao).validate(item)
                        }
                    }
                }
                return true
            }
            10 -> {
                // The add-to-album feedback counts only when isExisting() is false.
                if (!(action as UpdatePlaylistsAlbumsAction).isExisting()) {
                    appFeedbackManager.onActionCompleted("ADD_PICTURE_TO_ALBUM")
                }
                return onUpdatePlaylistAlbumsActionPerformed(action)
            }
            13 -> {
                appFeedbackManager.onActionCompleted("NEW_ALBUM")
                appFeedbackManager.onActionCompleted("ADD_PICTURE_TO_ALBUM")
                return onNewPlaylistAlbumActionPerformed(action)
            }
            14 -> {
                shouldRefreshFavorites = true
                return onFavoriteActionPerformed(action)
            }
            15 -> return onUnsupportedActionPerformed(action)
            17 -> return onRemoveActionPerformed(action)
            18 -> return onSelveTroActionPerformed(action)
            else -> return false
        }
    }

    /**
     * The group named by the arguments' key wins; otherwise the held group, which may be null.
     */
    protected open fun getGroupDescriptionItem(): GroupDescriptionItem? {
        val bundle = arguments
        if (bundle != null) {
            val key = bundle.getString(GROUP_DESCRIPTION_ITEM_KEY)
            if (key != null) {
                val item = groupDescriptionItemManager.get(key)
                if (item != null) {
                    return item
                }
            }
        }
        return mGroupDescriptionItem
    }

    fun getTotalItemCount(): Int {
        val adapter = descriptionItemAdapter ?: return 0
        return adapter.getTotalCount()
    }

    /**
     * With the popup enabled the popup opens, the fragment registers for the chosen deep link and
     * remembers whether pack selection was asked; without it the deep link or the print shop
     * starts at once with no promotion.
     */
    internal fun onPrintShopClicked(shouldOpenPackSelection: Boolean, view: View) {
        if (printShopLauncher!!.isPopupEnabled()) {
            printShopLauncher!!.showPopup(requireActivity(), view)
            deepLinkDispatcher.register(this)
            pendingShopAction = shouldOpenPackSelection
        } else if (shouldOpenPackSelection) {
            launchDeepLink(null, null, -1)
        } else {
            launchPrintShop(null, null, -1)
        }
    }

    /**
     * The pressed row becomes selectedPosition before the action mode opens.
     */
    override fun onItemLongClick(recyclerView: RecyclerView, view: View, position: Int, id: Long) {
        mLog.d(buildLogTag(TAG), "onItemLongClick")
        selectedPosition = position
        startActionMode()
    }

    /**
     * Screen labels for query types; an unknown type gives an empty string.
     */
    fun getScreenTitle(queryType: String): String {
        return when (queryType) {
            "GALLERY_STORIES", "TYPE_STORY_WITH_SPECIFIC_SCENES" ->
                getString(R.string.screen_photos_and_videos_stories)
            "REPOSITORY", "ALL" -> getString(R.string.screen_all_files)
            "GALLERY_FLASHBACKS" -> getString(R.string.screen_photos_and_videos_flashbacks)
            "GALLERY_FAVORITES" -> getString(R.string.screen_photos_and_videos_favorites)
            "ARTISTS" -> getString(R.string.screen_music_artists)
            "SONG" -> getString(R.string.screen_music_songs)
            "GALLERY_MAP" -> getString(R.string.screen_photos_and_videos_mapview)
            "GALLERY" -> getString(R.string.screen_photos_and_videos_all)
            "GALLERY_WITH_SPECIFIC_ALBUM", "GALLERY_ALBUMS" -> getString(R.string.screen_photos_and_videos_albums)
            "PLAYLISTS" -> getString(R.string.screen_music_playlists)
            "DOCUMENT" -> getString(R.string.screen_documents)
            "ALBUMS" -> getString(R.string.screen_music_albums)
            "GENRES" -> getString(R.string.screen_music_genres)
            else -> ""
        }
    }

    open fun getGestureListener(): GestureDetector.SimpleOnGestureListener {
        return simpleGestureListener
    }

    /**
     * The base class treats the adapter's getItems() as the selection, as getSelectedCount does.
     */
    fun getSelectedItems(): List<T>? {
        return descriptionItemAdapter?.getItems()
    }

    /**
     * Only an AbstractDescriptionItemAdapter receives the scroll distance.
     */
    open fun scrollByDistance(distance: Float) {
        val adapter = recyclerView!!.adapter
        if (adapter != null && adapter is AbstractDescriptionItemAdapter<*, *>) {
            adapter.onScroll(distance)
        }
    }

    fun hasSelectedItems(): Boolean = getSelectedCount() > 0

    fun hasActionMode(): Boolean = actionMode != null

    /**
     * Without given items, all current items are used.
     */
    fun playItems(items: List<DescriptionItem>?) {
        performOnItems(items, getCurrentItems())
    }

    fun getSelectedCount(): Int {
        val adapter = descriptionItemAdapter
        return if (adapter != null) adapter.getItems().size else 0
    }

    /**
     * The base has none; subclasses return their loaded items.
     */
    protected open fun getCurrentItems(): List<DescriptionItem>? {
        return null
    }

    protected abstract fun openItem(descriptionItem: DescriptionItem)

    protected open fun getAnalyticsKeys(): List<String>? {
        return null
    }

    abstract fun openSlideShow()

    protected abstract fun onPrepareRefresh()

    abstract fun reloadData()

    /**
     * Progress updates are ignored.
     */
    override fun onTaskUpdated(action: BundleTask, progress: Int) {}

    /**
     * Called by refreshAdapter when no adapter exists, so it has to create one.
     */
    protected abstract fun initData(rootView: View?)

    abstract fun clearItems()

    /**
     * Runs first in onPrepareActionMode, before the public-share and limited-mode rules hide
     * items.
     */
    open fun changeActionModeMenuItemsVisibility(mode: ActionMode, menu: Menu) {}

    protected open fun launchDeepLink(promoText: String?, packId: String?, spanNum: Int) {}

    /**
     * An item is being opened (ItemOpener.open asks its host first) or a list answer came: the selection mode ends,
     * but a picker's selection, which ends with its Done, stays.
     */
    override fun onCloseRequested() {
        if (!selectionEnabled) {
            finishSelectionMode()
        }
    }

    /** The album or playlist picker returned (PickerHelper): the selected items go to the picked group. */
    abstract fun onAlbumPlaylistPicked(requestCode: Int, resultCode: Int, data: Intent?)

    /**
     * accepts returns its answer to the action's caller.
     */
    protected abstract fun handleActionError(action: BundleTask): Boolean

    /**
     * Called from onActionItemClicked with selectedPosition, unless no position or count is known.
     */
    abstract fun onActionItemClickedSherlock(mode: ActionMode, item: MenuItem?, position: Int): Boolean

    /**
     * Called from onDestroyActionMode before selectedPosition is reset.
     */
    abstract fun onActionItemDestroyedSherlock(mode: ActionMode, item: MenuItem?, position: Int): Boolean

    open fun handleSearch(searchText: String?, submit: Boolean) {}

    open fun onSlideShowResultCode(requestCode: Int, resultCode: Int, data: Intent?) {}

    /**
     * Called from onCreateActionMode; its result decides whether the mode is created.
     */
    abstract fun onCreateActionModeSherlock(mode: ActionMode, menu: Menu, inflater: MenuInflater): Boolean

    /**
     * isDone calls these hooks by action type and returns their answer: 2 download, 1 delete, 14
     * favourite, 15 unsupported, 13 new playlist or album, 17 remove, 18 SelveTro and 10 update.
     */
    protected abstract fun onDownloadActionPerformed(action: BundleTask): Boolean

    protected abstract fun onDeleteActionPerformed(action: BundleTask): Boolean

    protected abstract fun onFavoriteActionPerformed(action: BundleTask): Boolean

    protected abstract fun onUnsupportedActionPerformed(action: BundleTask): Boolean

    /**
     * Added to every log tag by buildLogTag.
     */
    abstract val screenName: String

    protected abstract fun onNewPlaylistAlbumActionPerformed(action: BundleTask): Boolean

    protected abstract fun onRemoveActionPerformed(action: BundleTask): Boolean

    /**
     * Called from onActivityResult for each result that needs a reload.
     */
    protected abstract fun onRefreshActivity(requestCode: Int, resultCode: Int, data: Intent?)

    protected abstract fun onSelveTroActionPerformed(action: BundleTask): Boolean

    protected abstract fun onUpdatePlaylistAlbumsActionPerformed(action: BundleTask): Boolean

    /**
     * Loads the media of a story and saves it under the given title.
     */
    internal inner class StoryDescriptionTask(
        internal val logger: Logger,
        contextPool: ContextPool,
        internal val storyCreator: StoryCreator,
        internal val itemResolver: DescriptionItemResolver,
        internal val story: StoryDescriptionItem,
        internal val storyTitle: String,
        internal val fragment: AbstractDataFragment<T>
    ) : BackgroundTask<Any>(contextPool) {
        /**
         * Tag for this task's log lines.
         */
        protected val logTag: String = StoryDescriptionTask::class.java.simpleName

        /**
         * Collects the story's media resolved from its media ids, then its smart-album items; with
         * neither the result is an empty list.
         */
        override fun compute(): Any? {
            val items = ListLogHelper.newLoggedList(logger, logTag, "GetStoryDescriptionItems.doInBackground", arrayOf())
            val storyMediaIdList = story.storyMediaIdList
            if (storyMediaIdList != null && !storyMediaIdList.isEmpty()) {
                items.addAll(itemResolver.toDescriptionItems(storyMediaIdList))
            }
            val storyItems = itemResolver.getAllSmartAlbumItems(story.storyId).orEmpty()
            if (!storyItems.isEmpty()) {
                items.addAll(storyItems)
            }
            return items
        }

        /**
         * The result is the list compute returned; after saving, the selection resets.
         */
        override fun onResult(result: Any?) {
            val items = result as List<*>
            logger.d(logTag, "GetStoryDescriptionItems.onPostExecute")
            storyCreator.saveStory(items, storyTitle, fragment.getFragmentActivity(), true, true, fragment, "Cloud")
            fragment.resetSelectedPosition()
        }
    }

    /**
     * deleteStories returns how many stories were deleted; above 0 the host activity closes, while
     * 0 or null keeps it open.
     */
    internal inner class StoryDeleteTask(private val storyId: String) : BackgroundTask<Int>(contextPool) {
        override fun compute(): Int = storiesManagerProvider.get().deleteStories(listOf(storyId))

        override fun onResult(result: Int?) {
            mLog.d(buildLogTag(TAG), "deleteStory(%s), deleted: %d", storyId, result)
            if (result != null && result > 0) {
                activity?.finish()
            }
        }
    }

    /**
     * Calls scrollToPosition with fixed arguments when it runs, so it can be posted for later.
     */
    internal inner class ScrollToRunnable(private val position: Int, private val updateAdapter: Boolean) : Runnable {
        override fun run() {
            mLog.d(buildLogTag(TAG), "ScrollToRunnable.run")
            scrollToPosition(position, updateAdapter)
        }
    }

    protected inner class ActionModeCallback : ActionMode.Callback {
        /**
         * Posted with no delay rather than run inline, so the close-button lookup happens after
         * the current callback returns. The calling thread needs a looper.
         */
        private fun setCloseButtonVisibility(viewId: Int, isVisible: Boolean) {
            Handler(Looper.myLooper()!!).postDelayed({
                if (!isVisible) {
                    (activity!!.findViewById<View>(viewId) as AppCompatImageView).visibility = View.INVISIBLE
                } else {
                    (activity!!.findViewById<View>(viewId) as AppCompatImageView).visibility = View.VISIBLE
                }
            }, 0L)
        }

        /**
         * The mode's custom view is the TextView that updateSelectionCount writes; in a memory
         * game the close button starts hidden.
         */
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            mLog.d(buildLogTag(TAG), "ModeCallback.onCreateActionMode")
            val menuInflater = activity!!.menuInflater
            mode.customView = View.inflate(
                activity!!.applicationContext, R.layout.action_mode_custom_view, null
            ) as TextView
            if (isFromMemoryGame) {
                setCloseButtonVisibility(R.id.action_mode_close_button, false)
            }
            return onCreateActionModeSherlock(mode, menu, menuInflater)
        }

        /**
         * State is cleared only when the ending mode is the fragment's current one, so a stale
         * mode finishing cannot reset a newer one; selectedPosition is reset either way.
         */
        override fun onDestroyActionMode(mode: ActionMode) {
            if (isFromMemoryGame) {
                memoryGameManager.reset()
            }
            onActionItemDestroyedSherlock(mode, null, selectedPosition)
            selectedPosition = -1
            if (mode === actionMode) {
                actionMode = null
                wifiStateListener?.onWifiStateChanged(false)
                descriptionItemAdapter?.setMultiSelectEnabled(false)
            }
        }

        /**
         * A click is dropped only when no row position is known and the tag holds no positive
         * count: tag 3 with selectedPosition -1 still runs. The click is always consumed.
         */
        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            mLog.d(buildLogTag(TAG), "ModeCallback.onActionItemClicked")
            val tag = mode.tag
            if (-1 >= selectedPosition && (tag !is Int || tag <= 0)) {
                mLog.d(buildLogTag(TAG), "onActionItemClicked, mSelectedPosition == -1")
            } else {
                onActionItemClickedSherlock(mode, item, selectedPosition)
            }
            return true
        }

        /**
         * In a memory game the close button shows only when the selection count equals the target:
         * target 6 with 4 selected hides it, and 6 selected shows it.
         */
        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
            changeActionModeMenuItemsVisibility(mode, menu)
            if (isPublicShare) {
                menuHelper.applyPublicShareRules(menu)
            }
            if (limitedActionsMode) {
                menuHelper.hideClearableItems(menu)
            }
            if (isFromMemoryGame && (memoryGameManager.getTargetCount() > memoryGameManager.getSelectionCount()
                        || memoryGameManager.getTargetCount() < memoryGameManager.getSelectionCount())
            ) {
                setCloseButtonVisibility(R.id.action_mode_close_button, false)
            } else {
                setCloseButtonVisibility(R.id.action_mode_close_button, true)
            }
            return true
        }
    }

    /**
     * How refreshContent is asked to refresh: redraw what is loaded, reload only after a watched
     * data change, or reload in any case.
     */
    enum class FragmentRefreshRequest {
        REFRESH_EXISTING,
        RELOAD_IF_REQUIRED,
        FORCE_REFRESH
    }

    /**
     * What refreshContent did: nothing ready yet, nothing needed, or a refresh started.
     */
    enum class FragmentRefreshResult {
        NOT_INITIALISED,
        IGNORED,
        TO_REFRESH
    }

    companion object {
        private const val TAG = "AbstractDataFragment"
        /**
         * Argument key under which the group's key travels between screens.
         */
        private const val GROUP_DESCRIPTION_ITEM_KEY = "group_description_item_key"

        /**
         * Checked in this order and the first match ends the scan, so when both the delete and the
         * favourite timestamps are newer, the delete key matches first and shouldRefreshFavorites
         * stays false.
         */
        private val DATA_CHANGE_TIMESTAMP_KEYS = arrayOf(
            "data_change_type_delete_timestamp",
            "data_change_type_favorite_timestamp",
            "data_change_type_upload_timestamp",
            "data_change_type_share_timestamp",
            "data_change_type_album_timestamp",
            "data_change_type_all_timestamp",
            "data_change_type_print_folder_timestamp"
        )

        /**
         * Passes loaded items on: a GALLERY_WITH_SPECIFIC_ALBUM query goes through
         * performItemsAction and its group-key rule, any other straight to addToStory. Each
         * element is cast, so an element of another type throws ClassCastException; a null or
         * empty list does nothing.
         */
        @JvmStatic
        fun handleLoadedItems(fragment: AbstractDataFragment<*>, items: List<*>?) {
            if (items != null && !items.isEmpty()) {
                val itemCollection = ArrayList<DescriptionItem>()
                for (item in items) {
                    itemCollection.add(item as DescriptionItem)
                }
                if (fragment.getQueryType() != null && "GALLERY_WITH_SPECIFIC_ALBUM" == fragment.getQueryType()) {
                    fragment.performItemsAction(itemCollection, fragment.activity)
                } else {
                    fragment.selectionActionHelper.addToStory(
                        itemCollection, 0, fragment.activity, fragment.getQueryType(), fragment.arguments, fragment
                    )
                }
            }
        }
    }

    /**
     * Dismisses the dialog on the UI thread only while it is showing and the activity is alive,
     * and hands the items to onDataLoaded in every case.
     */
    internal class DataLoadCallback(
        private val fragment: AbstractDataFragment<*>,
        @JvmField val dialog: Dialog?,
        private val activity: Activity?
    ) : NoOpTaskCallback<List<DescriptionItem>>() {

        override fun onSuccess(o: List<DescriptionItem>) {
            val result = o as List<*>
            if (dialog != null && dialog.isShowing && activity != null && !activity.isFinishing) {
                activity.runOnUiThread(DismissRunnable(this))
            }
            fragment.onDataLoaded(result)
        }
    }
}
