/*
 * A full-screen viewer that pages through photos and videos one at a time, showing each in one of
 * two zoomable image views that a view flipper alternates between. The launching intent supplies a
 * query, a start position and the first item; for list queries initViews builds a paging
 * mechanism, and onItemsLoaded, acting as its load listener, pins the shown item by path or by
 * position. Swipes run showNextImage or showPreviousImage, which move position, toggle
 * mFlipperIndex between 0 and 1, and hand the new item to setImageHelper, which picks a cached
 * local file or a cloud preview. Menu actions start BundleTask actions kept in currentAction,
 * whose completion comes back through isDone, while results from launched screens return through
 * onActivityResult by request code. Position, the last local path and a visit timestamp outlive
 * state saves and stops, so a recreated screen resumes where it was and a long-backgrounded one
 * closes.
 */
package com.bridato.syncdrive.android.ui.gui.activities

import app.accessibility.MenuContentDescriber
import app.album.action.ActionPresenterFactory
import app.album.action.DeleteFileDialog
import app.album.action.DeleteFileDialogFactory
import app.album.action.DeletePlaylistsAction
import app.album.action.FavoriteAction
import app.album.action.FavoriteActionFactory
import app.album.action.ItemDetailsPresenterFactory
import app.album.action.OpenItemAction
import app.album.action.OpenItemActionFactory
import app.album.action.SelveTroFileAction
import app.album.action.RetrieveDetailsFactory
import app.album.action.ScreenshotsFileAction
import app.album.action.UpdatePlaylistsAlbumsAction
import app.album.action.UpdatePlaylistsAlbumsActionFactory
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.app.ActionBar
import androidx.appcompat.view.menu.MenuBuilder
import androidx.collection.ArrayMap
import app.bitmap.DrawableBitmapConverter
import app.bundle.BundleBuilder
import app.config.PreferenceStore
import com.bridato.syncdrive.android.ui.util.CopyrightWarningHelper
import cache.validation.LocalCacheValidator
import cache.validation.LocalCacheValidatorFactory
import app.callback5.NoOpTaskCallback
import capabilities.UriHelper
import com.bridato.syncdrive.android.model.Constants
import com.bridato.syncdrive.android.model.gui.description.dto.AbstractDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionContainer
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.FolderDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.GalleryAlbumsDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.GroupDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.MediaDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.MovieDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.PermissionController
import com.bridato.syncdrive.android.model.gui.description.dto.PictureAlbumsDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.PictureDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.VideoCollectionsDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto
import com.bridato.syncdrive.android.model.gui.description.dto.query.QueryDto
import com.bridato.syncdrive.android.model.manager.PreviewCache
import app.request3.RequestBuilder
import com.bridato.syncdrive.android.ui.adapters.AbstractListPagingMechanism
import com.bridato.syncdrive.android.ui.cast.CastManager
import com.bridato.syncdrive.android.ui.gui.widget.AbstractZoomableImageView
import com.bridato.syncdrive.android.ui.gui.widget.CustomViewFlipper
import com.bridato.syncdrive.android.ui.gui.widget.ZoomableImageView
import com.bridato.syncdrive.android.ui.printshop.PrintShopParams
import com.bridato.syncdrive.android.ui.util.AlbumActionLauncherFactory
import com.bridato.syncdrive.android.ui.util.ContextMenuVisibilityHelper
import com.bridato.syncdrive.android.ui.util.PhotoEditLauncher
import com.bridato.syncdrive.android.ui.util.UpgradeCallback
import com.minonia.android.di.ViewInjector
import com.minonia.android.features.obtazo.ObtaZoActions
import com.minonia.android.features.obtazo.ui.RemoveItemListener
import com.minonia.android.features.privatefolder.PrivateFolderActions
import com.minonia.android.features.privatefolder.PrivateFolderSyncTask
import com.minonia.android.features.stories.model.AbstractCursorDescriptionItem
import com.minonia.android.features.stories.model.StoryItemDescription
import com.minonia.android.screenshots.api.util.ScreenshotsAlbumState
import com.minonia.mobilecomponents.android.ixvavio.repo.Path
import com.minonia.syncdrive.android.image.util.FileContentMapper
import com.minonia.syncdrive.android.ui.widgets.bottommenu.BottomSimpleMenuView
import com.minonia.syncdrive.btcloud.R
import app.auth6.AuthSession
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter
import app.device.LocalFileDao
import javax.inject.Provider as InstanceProvider
import app.description2.DescriptionLoadListener
import app.description2.DescriptionView
import app.warning.LocalContentWarningDialog
import description3.DescriptionLoader
import app.storydescription.DescriptionItemResolver
import app.sync.api.StateFlags
import bitmap.PictureHelper
import items.ItemLoader
import app.mediastore.DownloadController
import app.mediastore.MediaStoreHelper
import move.MoveFilesHelper
import app.move.MoveDialogController
import app.deeplink.DescriptionCallback
import app.dialog.ItemOpener
import app.dialog.DialogPresenterFactory
import app.adapters.factory.AdapterFactory2
import app.adapters.factory.PagingMechanismFactory
import app.dashboard.SelveTroHelper
import app.dashboard.DeepLinkDispatcher
import app.printing.PrintShopLauncher
import app.analytics.puzzle.PuzzleFeatureCheck
import app.analytics.puzzle.PuzzleLauncher
import app.query2.QueryLogicHelper
import app.sharing2.ActionHandler
import app.stories2.StoryActivityDelegate
import features.stories.ui.StoryComponent
import app.dialog3.StoryPlaybackController
import transfer.BundleTask
import app.binding.DescriptionFilesVisitor
import app.binding.PresenterFactory
import app.gallery.GalleryIntentFactory
import app.gallery.ProgressThumbnailFactory
import app.gallery.ThumbnailLoadListenerFactory
import java.io.File
import java.util.ArrayList
import java.util.Hashtable
import javax.inject.Inject
import kotlin.math.abs

/**
 * The activity is its own description view, paging load listener, flipper page boundary, cache
 * validation listener and bottom-bar listener, so each of those collaborators calls back into this
 * one instance. T is whatever item type the paging mechanism yields; resolveDescriptionItem turns
 * it into a DescriptionItem, either directly or, for StoryItemDescription entries, through the
 * story repository.
 */
open class GalleryViewActivity<T : AbstractDescriptionItem> : BaseFileActivity(), DescriptionView, DescriptionLoadListener<T>, CustomViewFlipper.PageBoundary, LocalCacheValidator.ValidationListener, BottomSimpleMenuView.OnMenuItemSelectedListener {
    @Inject
    lateinit var placeholderProvider: DrawableBitmapConverter

    @Inject
    lateinit var printShopListenerRegistry: DeepLinkDispatcher

    @Inject
    lateinit var screenshotFactory: ActionPresenterFactory

    @Inject
    lateinit var selveTroFactory: RetrieveDetailsFactory

    @Inject
    lateinit var selveTroHelper: SelveTroHelper

    @Inject
    lateinit var obtaZoHelper: ObtaZoActions

    @Inject
    lateinit var obtaZoRemover: RemoveItemListener

    @Inject
    lateinit var puzzleLauncher: PuzzleLauncher

    @Inject
    lateinit var exifReader: MediaStoreHelper

    @Inject
    lateinit var puzzleFeature: PuzzleFeatureCheck

    @Inject
    lateinit var menuItemAnalytics: MenuContentDescriber

    @Inject
    lateinit var localRepoHelper: LocalContentWarningDialog

    @Inject
    lateinit var resultNotifier: DescriptionCallback

    @Inject
    lateinit var queryLogicHelper: QueryLogicHelper

    @Inject
    lateinit var pagingFactory: PagingMechanismFactory

    @Inject
    lateinit var albumActionLauncherFactory: AlbumActionLauncherFactory

    @Inject
    lateinit var downloadHelper: DescriptionLoader

    @Inject
    lateinit var removeFactory: UpdatePlaylistsAlbumsActionFactory

    @Inject
    lateinit var openFactory: OpenItemActionFactory

    @Inject
    lateinit var infoFactory: ItemDetailsPresenterFactory

    @Inject
    lateinit var menuHelper: ContextMenuVisibilityHelper

    @Inject
    lateinit var deleteFactory: DeleteFileDialogFactory

    @Inject
    lateinit var shareHelper: ActionHandler

    @Inject
    lateinit var favoriteFactory: FavoriteActionFactory

    @Inject
    lateinit var fileContentMapper: FileContentMapper

    @Inject
    lateinit var pictureHelper: PictureHelper

    @Inject
    lateinit var itemOpenerFactory: DialogPresenterFactory

    @Inject
    lateinit var imageLoaderFactory: PresenterFactory

    @Inject
    lateinit var playerFactory: LocalCacheValidatorFactory

    @Inject
    lateinit var mediaChecker: DownloadController

    @Inject
    lateinit var cacheManager: PreviewCache

    @Inject
    @get:JvmName("getInjectedWindowManager")
    lateinit var windowManager: WindowManager

    @Inject
    lateinit var listPagingFactory: AdapterFactory2

    /** The story feature's state flags, as GridActivity holds them (ActivityInjector.injectGalleryTrackerHelper). */
    @Inject
    lateinit var featureFlags: StateFlags

    @Inject
    lateinit var storyManager: DescriptionItemResolver

    @Inject
    lateinit var descriptionItemRepository: StoryComponent

    @Inject
    lateinit var printShopLauncher: PrintShopLauncher

    @Inject
    lateinit var intentFactory: GalleryIntentFactory

    @Inject
    var castManager: CastManager? = null

    @Inject
    lateinit var dataFactory: LocalFileDao

    @Inject
    lateinit var loadingCallbackFactory: ThumbnailLoadListenerFactory

    @Inject
    lateinit var placeholderFactory: ProgressThumbnailFactory

    @Inject
    lateinit var dateAndUrlConverter: DateAndUrlConverter

    @Inject
    lateinit var requestBuilder: RequestBuilder

    @Inject
    lateinit var clientConfiguration: AuthSession

    @Inject
    lateinit var moveHelper: MoveFilesHelper

    @Inject
    lateinit var uriHelper: UriHelper

    @Inject
    lateinit var addToMediaHelper: StoryActivityDelegate

    @Inject
    lateinit var editorLauncher: PhotoEditLauncher

    @Inject
    lateinit var addToStoryHelper: StoryPlaybackController

    @Inject
    lateinit var dataSource: InstanceProvider<PrivateFolderSyncTask>

    @Inject
    lateinit var privateFolderHelper: PrivateFolderActions

    @JvmField
    protected var position: Int = 0

    @JvmField
    protected var currentItem: DescriptionItem? = null

    protected var itemLoader: ItemLoader<DescriptionItem>? = null

    protected var mGestureDetector: GestureDetector? = null

    /**
     * Set only in initViews, for ListQueryDto queries other than ALL and ObtaZo; while it is null,
     * paged navigation returns early and getCurrentDescriptionItem reads the intent.
     */
    protected var mPagingMechanism: AbstractListPagingMechanism<T>? = null

    protected var mPermissionController: PermissionController? = null

    protected var mQueryType: String? = null

    @JvmField
    protected var parentView: String? = null

    protected var swipeEnabled = true

    private var restoredFromState = false

    private var savedLocalPath: String? = null

    private var savedWidth = 0

    private var savedHeight = 0

    var mContentType: String? = null

    var mItemType: String? = null

    var mQueryDto: QueryDto? = null

    var mIsFavorite = false

    private var mFlipper: CustomViewFlipper? = null

    var mFlipperIndex = 0

    private var placeholderBitmap: Bitmap? = null

    private var mPublicShare = false

    private var mDataSetChangedCount = 0

    private var paused = false

    var mFavoriteMenuItem: MenuItem? = null

    var favoriteChanged = false

    lateinit var detailActionHelper: ItemOpener

    protected lateinit var imageLoader: DescriptionFilesVisitor

    private var totalCount = 0

    var bottomMenuView: BottomSimpleMenuView? = null

    private var selveTroMode = false

    var localRepo = false

    val mProgressBars = arrayOfNulls<ProgressBar>(2)

    val mImageViews = arrayOfNulls<ZoomableImageView>(2)

    private val mPlayIndicators = arrayOfNulls<ImageView>(2)

    @JvmField
    var mLocalPaths = Hashtable<String, Path>()

    private val showPlaceholderRunnable: Runnable = GalleryViewRunnable(this)

    private val mHandler = Handler()

    var mSessionValid = true

    private var mPictureItem = true

    private var printShopListener: String? = null

    var pagingReady = true

    @Inject
    lateinit var itemLoaderProvider: InstanceProvider<ItemLoader<DescriptionItem>>

    @Inject
    lateinit var bundleHelperProvider: InstanceProvider<BundleBuilder>

    @Inject
    lateinit var upgradeHelper: CopyrightWarningHelper

    /** The item the viewer shows: read from the launching intent, then from the current item. */
    var contentToken: String? = null
    /**
     * Permission-pending flag from the intent or the current media item; while true, share and
     * copy-link stop with err_permissions_pending.
     */
    var pending = false
    var fileName: String? = null
    var fileSize = 0L
    var localPath: String? = null
    var itemPath: String? = null
    /**
     * The launch path that onItemsLoaded compares with each cached item's id path to find the
     * launched item again when a content token is present.
     */
    var requestedPath: String? = null
    var itemUid: String? = null

    /** Set by an action's extras: the progress dialog is dismissed once the next items have loaded. */
    private var delayedDismissDialog = false

    /**
     * Points at the base activity's preference endpoint; the detail-screen timestamp stored there
     * drives the session check in onResume.
     */
    protected val preferences: PreferenceStore
        get() = mPreferencesEndPoint

    /** The group (album, story) the items are shown from, as the intent factory hands it on. */
    protected val groupUid: String?
        get() = intent.extras?.getString("group_description_item_key")

    protected val currentTitle: String?
        get() = title?.toString()

    /**
     * Records the selected entry id, logs and tracks the product and count, and then opens the
     * print shop with that entry as subtitle.
     */
    private val printShopSelectionListener = object : DeepLinkDispatcher.Listener {
        override fun onDeepLink(entryId: String, product: String, count: Int) {
            printShopListener = entryId
            val attributes = ArrayMap<String, String?>()
            attributes.put("Product", product)
            attributes.put("Count", count.toString())
            logger.d("GalleryViewActivity", "Tagging print shop entry: %s", attributes.toString())
            analytics.trackEvent(R.string.event_floating_panel_print_shop_entry, attributes)
            launchPrintShop()
        }
    }

    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * With the action bar visible, a tap hides both bars; otherwise toggleActionBar shows
         * both. Any exception is logged and swallowed so a tap cannot end the screen, and the
         * result then comes from onSingleTapUp, whose default returns false.
         */
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            try {
                if (isActionBarShowing) {
                    if (isActionBarShowing) {
                        supportActionBar!!.hide()
                    }
                    if (bottomMenuView!!.isShowing()) {
                        bottomMenuView!!.hide()
                    }
                } else {
                    toggleActionBar()
                }
            } catch (ex: Exception) {
                logger.d("GalleryViewActivity", "Error: onSingleTapConfirmed() %s ", *arrayOf<Any?>(ex))
            }
            return onSingleTapUp(e)
        }

        /**
         * Returns false and leaves the event to the zoom view when swiping is off, either event is
         * missing, or the current image is zoomed.
         */
        override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
            logger.d("GalleryViewActivity", "SwipeGestureDetector.onFling(%s, %s, %f, %f)", e1, e2, velocityX, velocityY)
            if (!swipeEnabled || e1 == null || e2 == null) {
                return false
            }
            // Any scale other than exactly 1.0 counts as zoomed, so a pan on a zoomed image never
            // turns into a page change.
            if (1.0f != mImageViews[mFlipperIndex]!!.currentScale) {
                return false
            }
            // A swipe needs vertical drift of at most 250 px, horizontal travel over 120 px and
            // horizontal speed over 200 px/s. Example: down at x=600, up at x=400 with velocity
            // -900 gives 600-400=200 > 120, so the next item shows; the mirror gesture shows the
            // previous one. The other slot is cleared first.
            if (250.0f >= abs(e1.y - e2.y)) {
                if (120.0f < (e1.x - e2.x) && 200.0f < abs(velocityX)) {
                    recycleBitmap()
                    showNextImage()
                    return true
                } else if (120.0f < (e2.x - e1.x) && 200.0f < abs(velocityX)) {
                    recycleBitmap()
                    showPreviousImage()
                    return true
                }
            }
            return super.onFling(e1, e2, velocityX, velocityY)
        }
    }

    /**
     * Applied to the edit-photo item by updateMenuItems: a disabled icon and state when the config
     * disables editing, the enabled icon and state otherwise.
     */
    private fun setFavoriteIconEnabled(item: MenuItem) {
        if (mApiConfigManager.isEditingDisabled()) {
            item.setIcon(R.drawable.asset_toolbar_edit_disabled)
            item.isEnabled = false
        } else {
            item.setIcon(R.drawable.asset_toolbar_edit_enabled)
            item.isEnabled = true
        }
    }

    /**
     * Does nothing without a uri, even if a path is known. The requested size swaps width and
     * height in landscape so it is always the short side by the long side, e.g. landscape metrics
     * of 2400x1080 request width 1080 and height 2400.
     */
    private fun loadImageIntoView(fsLocalPath: String?, localUri: Uri?, girObject: ZoomableImageView) {
        if (null == localUri) return
        val width: Int
        val height: Int
        val realMetrics = resources.displayMetrics
        val orientation = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        if (orientation) {
            width = realMetrics.heightPixels
            height = realMetrics.widthPixels
        } else {
            width = realMetrics.widthPixels
            height = realMetrics.heightPixels
        }

        // The progress placeholder is bound to the active slot's spinner and view, not to
        // girObject's slot, so callers pass the active slot's view.
        imageLoader.showImage(
                this, fsLocalPath, localUri, width, height,
                R.drawable.asset_placeholder_photo, girObject,
                placeholderFactory.create(mProgressBars[mFlipperIndex], mImageViews[mFlipperIndex])
        )
    }

    /**
     * Shows the placeholder photo in the active slot with its spinner visible;
     * setContentToFlipperView uses it when the item may not be opened.
     */
    fun setDefaultThumbnailToFlipperView() {
        logger.w("GalleryViewActivity", "setDefaultThumbnailToFlipperView.called")
        val girObject = mImageViews[mFlipperIndex]
        val bitmap = placeholderBitmap
        if (bitmap == null || bitmap.isRecycled) {
            placeholderBitmap = placeholderProvider.toBitmap(this, R.drawable.asset_placeholder_photo)
        }
        setBitmapOnView(girObject, placeholderBitmap, false, true, false, -1)
        mProgressBars[mFlipperIndex]!!.visibility = View.VISIBLE
    }

    /**
     * Frees the placeholder and clears the slot that is not active, e.g. with mFlipperIndex 0 it
     * clears slot 1, which the next swipe makes active.
     */
    private fun recycleBitmap() {
        placeholderBitmap?.let {
            it.recycle()
            placeholderBitmap = null
        }
        setBitmapOnView(mImageViews[if (1 == mFlipperIndex) 0 else 1], null, false, true, false, -1)
    }

    /**
     * Analytics label for an item: movies with a story id are Story Detail, other movies Video
     * Detail, everything else Photo Detail, and null is Unknown.
     */
    fun getScreenName(item: DescriptionItem?): String {
        if (item != null) {
            if (item is MovieDescriptionItem) {
                if (item.getStoryIdentifier() != null) {
                    return "Story Detail"
                }
                return "Video Detail"
            }
            return "Photo Detail"
        }
        return "Unknown"
    }

    /**
     * Both query checks answer false when no query came with the intent.
     */
    fun isPrivateRepo() = mQueryDto?.isForPrivateRepo() ?: false

    fun isObtaZo() = mQueryDto?.isForObtaZo() ?: false

    /**
     * Requires readQueryDtoFromIntent and readIntentExtras to have run, since it reads mQueryDto,
     * mQueryType, localPath, position and mItemType, and mItemType must not be null.
     */
    protected open fun initViews(savedInstanceState: Bundle?) {
        if (isPrivateRepo()) {
            // The private-repo data source must replace dataFactory here, before the opener and
            // image loader below are built with it.
            dataFactory = dataSource.get()
        }

        detailActionHelper = itemOpenerFactory.create(this, dataFactory)
        imageLoader = imageLoaderFactory.createPresenter(this, -1, this, intentFactory, dataFactory)
        // Resetting the visit time to -1 keeps onResume's session check from expiring a freshly
        // opened screen.
        preferences.putLong("detail_screen_last_visited_time", -1L)
        windowManager.defaultDisplay.getMetrics(DisplayMetrics())
        restoredFromState = null != savedInstanceState
        mGestureDetector = GestureDetector(applicationContext, GestureListener(), Handler(), true)
        // Keeps the path from the intent before saved state replaces localPath; the launch-path
        // check further down uses this copy.
        val currentPath = localPath
        if (restoredFromState && null != savedInstanceState) {
            localPath = savedInstanceState.getString("saved_local_path")
        }

        if (restoredFromState && null != savedInstanceState) {
            position = savedInstanceState.getInt("saved_state_position")
        }
        mFlipper = findViewById<CustomViewFlipper>(R.id.view_flipper)
        // The flipper asks this activity for page bounds and routes its touches through
        // FlipperTouchHandler.
        mFlipper!!.setPageBoundary(this)
        mFlipper!!.setTouchListener(FlipperTouchHandler())
        mProgressBars[0] = findViewById<ProgressBar>(R.id.flipper_progress_0)
        mProgressBars[1] = findViewById<ProgressBar>(R.id.flipper_progress_1)
        mImageViews[0] = findViewById<ZoomableImageView>(R.id.flipper_image_view_0)
        mImageViews[1] = findViewById<ZoomableImageView>(R.id.flipper_image_view_1)
        mPlayIndicators[0] = findViewById<ImageView>(R.id.play_indicator_0)
        mPlayIndicators[1] = findViewById<ImageView>(R.id.play_indicator_1)
        // Both play overlays share one click listener, since only the active slot's overlay is
        // shown.
        val clickListener = GalleryViewClickListener(this)
        mPlayIndicators[0]!!.setOnClickListener(clickListener)
        mPlayIndicators[1]!!.setOnClickListener(clickListener)
        bottomMenuView = findViewById(R.id.bottom_navigation_bar)
        // The puzzle feature decides which bottom menu is inflated; updateMenuItems later adds or
        // removes the puzzle item per item type.
        if (puzzleFeature.isEnabled) {
            bottomMenuView!!.inflateMenu(R.menu.gallery_view_activity_bottom_navigation_bar_puzzle)
        } else {
            bottomMenuView!!.inflateMenu(R.menu.gallery_view_activity_bottom_navigation_bar)
        }
        // INVISIBLE keeps the bar's layout space while hiding it for private and ObtaZo items.
        if (isPrivateRepo() || isObtaZo()) {
            bottomMenuView!!.visibility = View.INVISIBLE
        }
        // setUpViews does nothing until this flag is set.
        mUIInitialised = true
        itemLoader = itemLoaderProvider.get()
        // Paging is used only for list queries other than ALL and ObtaZo; otherwise the single
        // item comes from getCurrentDescriptionItem, which at this point reads the intent.
        var descriptionItem: DescriptionItem?
        if (mQueryDto is ListQueryDto && "ALL" != mQueryType && !isObtaZo()) {
            val dto = mQueryDto as ListQueryDto
            // Story scenes copy the query with the group uid as filter and page through a cursor
            // adapter; pagingReady blocks touches until its first page arrives.
            if ("TYPE_STORY_WITH_SPECIFIC_SCENES" == mQueryType) {
                val queryDto = ListQueryDto(
                        mQueryDto
                )
                queryDto.setFilterUid(groupUid)
                queryDto.setStartItem(dto.getStartItem())
                queryDto.setPageSize(dto.getPageSize())
                pagingReady = false
                @Suppress("UNCHECKED_CAST")
                mPagingMechanism = listPagingFactory.createAdapter(this, this as DescriptionLoadListener<AbstractCursorDescriptionItem>, queryDto, true, false) as AbstractListPagingMechanism<T>
            } else {
                // Every other list query is paged with sync switched off.
                dto.setSyncAllowed(false)
                @Suppress("UNCHECKED_CAST")
                mPagingMechanism = pagingFactory.createPagingMechanism(this, this as DescriptionLoadListener<DescriptionItem>, dto, false, false) as AbstractListPagingMechanism<T>
            }

            val pagingMechanism = mPagingMechanism!!
            // Loads the page holding position, and the neighbouring page too when position sits on
            // a page edge, counting each refresh in mDataSetChangedCount. Example: on a LEFT_EDGE
            // at position 20 the page holding 19 is loaded as well; at position 0 there is no left
            // neighbour to load.
            pagingMechanism.refreshList(pagingMechanism.getPageStart(position))
            mDataSetChangedCount++
            val type = pagingMechanism.getPositionType(position)
            if (AbstractListPagingMechanism.PositionType.LEFT_EDGE == type) {
                if (position > 0) {
                    pagingMechanism.refreshList(pagingMechanism.getPageStart(position - 1))
                    mDataSetChangedCount++
                }
            } else if (AbstractListPagingMechanism.PositionType.RIGHT_EDGE == type) {
                pagingMechanism.refreshList(pagingMechanism.getPageStart(position + 1))
                mDataSetChangedCount++
            }

            // The intent item is what gets shown before any page arrives; the launch-path branch
            // below assumes the intent carried a media item.
            descriptionItem = readItemFromIntent()

            // A launch path is usable if the media store finds it or a plain file exists there; it
            // is then remembered in mLocalPaths under the intent item's uid.
            var validPath: Boolean
            if (TextUtils.isEmpty(currentPath)) {
                validPath = false
            } else {
                validPath = isPathValid(currentPath, null)
                if (!validPath) {
                    val file = File(currentPath!!)
                    validPath = file.exists()
                }
            }
            if (validPath) {
                mLocalPaths.put(descriptionItem!!.getItemUid(), Path(currentPath, descriptionItem.uri))
                setImageHelper(descriptionItem, false)
            } else if ("GALLERY_FLASHBACKS" == mQueryType || "TYPE_STORY_WITH_SPECIFIC_SCENES" == mQueryType) {
                setImageHelper(descriptionItem, false)
            } else if (descriptionItem is MovieDescriptionItem) {
                mPlayIndicators[mFlipperIndex]!!.visibility = View.VISIBLE
                mPlayIndicators[mFlipperIndex]!!.setImageResource(R.drawable.asset_thumbnail_play_video)
                setImageHelper(descriptionItem, false)
            }
        } else {
            descriptionItem = getCurrentDescriptionItem()
            if (descriptionItem != null) {
                setImageHelper(descriptionItem, false)
            } else {
                logger.d("GalleryViewActivity", "queryDto: %s, item is null", mQueryDto)
            }
        }
        // Appends the media extension implied by the item's MIME type to the display file name.
        if (null != descriptionItem && null != descriptionItem.getContentType()) {
            fileName = mApiConfigManager.appendMediaExtension(fileName, getMediaTypeForMime(descriptionItem.getContentType().getType()))
        }

        val inboundIntent = intent
        // contentToken is read again from the intent here, replacing any token a loaded item may
        // have set; pending comes from the same extras.
        contentToken = inboundIntent.extras!!.getString("content_token")
        pending = inboundIntent.extras!!.getBoolean("permission_detail")

        // The action bar shows only the up arrow: an empty icon and no title.
        val galleryActionBar = supportActionBar
        galleryActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setIcon(R.drawable.norvinia_asset_empty)
            it.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_TITLE)
        }
        // The four bottom items get their accessibility descriptions before updateMenuItems may
        // add, remove or disable items.
        val editItem = (bottomMenuView!!.menu as MenuBuilder).findItem(R.id.context_edit_photo)
        val playPuzzleItem = (bottomMenuView!!.menu as MenuBuilder).findItem(R.id.context_play_puzzle)
        val shareItem = (bottomMenuView!!.menu as MenuBuilder).findItem(R.id.context_share)
        val saveItem = (bottomMenuView!!.menu as MenuBuilder).findItem(R.id.save)

        menuItemAnalytics.applyContentDescription(editItem)
        menuItemAnalytics.applyContentDescription(playPuzzleItem)
        menuItemAnalytics.applyContentDescription(shareItem)
        menuItemAnalytics.applyContentDescription(saveItem)

        bottomMenuView!!.setOnMenuItemSelectedListener(this)
        // mItemType comes from the item_type extra and must be present, or this dereference
        // throws.
        updateMenuItems(mItemType!!, localRepo)
        currentItem = descriptionItem

        // Registers with the cast manager once the views exist; onDestroy releases it.
        castManager?.register()
    }

    /**
     * When the extra is missing mQueryType keeps its value; the intent must carry extras at all.
     */
    protected open fun readQueryDtoFromIntent() {
        val serializable = intent.extras!!.getSerializable("query_dto_key") as QueryDto?
        mQueryDto = serializable
        if (serializable != null) {
            mQueryType = serializable.getTypeOfItem()
        }
    }

    /**
     * Every failed task is passed to the result notifier and accepted; a failure of action type 5
     * is additionally logged as ignored.
     */
    override fun accepts(task: BundleTask): Boolean {
        resultNotifier.onActionError(task)
        if (5 == task.getActionType()) {
            logger.e("gui.activities.AbstractFileActivity", "actionError(REFRESH_ACTION), ignored")
        }
        return true
    }

    /**
     * Also called with the built intents from launchViewerIntent, so after each swipe these fields
     * describe the new item; "path" fills both itemPath and requestedPath.
     */
    protected open fun readIntentExtras(inboundIntent: Intent) {
        inboundIntent.extras!!.getString("share_uid")
        mContentType = inboundIntent.extras!!.getString("content_type", mContentType)
        parentView = inboundIntent.extras!!.getString("parentView")
        localPath = inboundIntent.extras!!.getString("localPath")
        itemPath = inboundIntent.extras!!.getString("path")
        requestedPath = inboundIntent.extras!!.getString("path")
        position = inboundIntent.extras!!.getInt("position")
        savedWidth = inboundIntent.extras!!.getInt("Width")
        savedHeight = inboundIntent.extras!!.getInt("Height")
        totalCount = inboundIntent.extras!!.getInt("total count")
        fileName = inboundIntent.extras!!.getString("title")
        fileSize = inboundIntent.extras!!.getLong("original_size", 0L)
        contentToken = inboundIntent.extras!!.getString("content_token")
        itemUid = inboundIntent.extras!!.getString("itemUid")
        mPublicShare = inboundIntent.extras!!.getBoolean("is_public_share")
        mIsFavorite = inboundIntent.extras!!.getBoolean("is_favorite")
        totalCount = inboundIntent.extras!!.getInt("total count", 0)
        mItemType = inboundIntent.extras!!.getString("item_type")
        // Any repo name equal to "local", in any case, marks the item as local.
        localRepo = "local".equals(inboundIntent.extras!!.getString("repo_name"), ignoreCase = true)
    }

    /**
     * False when the activity has no action bar, so callers never touch a missing one.
     */
    protected open val isActionBarShowing: Boolean
        get() = hasActionBar() && supportActionBar!!.isShowing

    /**
     * A query counts as gallery when the helper says so or its type is exactly GALLERY.
     */
    fun isGalleryQuery(): Boolean = queryLogicHelper.isGalleryType(mQueryType) || "GALLERY" == mQueryType

    /**
     * Builds print-shop params for the current item alone; the list may hold null when no item
     * resolves.
     */
    protected open fun launchPrintShop() {
        val itemList = ArrayList<DescriptionItem?>()
        itemList.add(getCurrentDescriptionItem())
        val builder = PrintShopParams.Builder()
        builder.setActivity(this)
        builder.setQuery(ListQueryDto(mQueryType))
        builder.setItems(itemList)
        builder.setTitle("Photo Video Detail")
        builder.setSubtitle(printShopListener)
        printShopLauncher.launchPrintShop(builder.build())
    }

    /**
     * True while a later item exists: false with no paging mechanism, and with a total of 10 it is
     * true up to position 8.
     */
    override fun isAtEnd(): Boolean {
        val pagingMechanism = mPagingMechanism
        return null != pagingMechanism && position < pagingMechanism.getTotalCount() - 1
    }

    /** Whether the shown item is past the first one (the flipper glows at the left edge otherwise). */
    fun hasNonZeroPosition(): Boolean = position > 0

    /**
     * Local-repo items use their own file path; cloud items without a content token use the uri's
     * path as both path and uri; others are looked up in dataFactory by a video or image prefix
     * and the checksum, with an empty Path when nothing matches.
     */
    protected open fun loadDescriptionItem(descriptionItem: DescriptionItem) {
        val path: Path
        if (localRepo) {
            path = Path(descriptionItem.getLocalFilePath(), descriptionItem.uri)
        } else {
            if (descriptionItem.getContentToken() == null) {
                path = Path(descriptionItem.uri!!.path, Uri.parse(descriptionItem.uri!!.path))
            } else {
                path = dataFactory.findPath(if (descriptionItem is MovieDescriptionItem) "value_index_prefix:video:" else "value_index_prefix:image:", descriptionItem.checksum!!) ?: Path()
            }
        }
        mProgressBars[mFlipperIndex]!!.visibility = View.VISIBLE
        val girObject = mImageViews[mFlipperIndex]!!
        girObject.setLoading(true)
        // A known local path loads from disk; otherwise the cloud preview is requested at the
        // display size.
        if (!TextUtils.isEmpty(path.path)) {
            loadImageIntoView(path.path, path.uri, girObject)
            return
        }
        val point = Point()
        ActivityRuntimeState.getDisplaySize(applicationContext, point)
        imageLoader.showCloudPreview(
                this, descriptionItem, point.x, point.y,
                R.drawable.asset_placeholder_photo, girObject,
                loadingCallbackFactory.create(mProgressBars[mFlipperIndex], girObject)
        )
    }

    /**
     * Any delivered page marks paging ready and closes a progress dialog that an action asked to
     * keep open until now.
     */
    override fun onItemsLoaded(isFocused: Boolean, totalItems: Int, descriptionContainer: DescriptionContainer<T>, loadMetaDataOnly: Boolean) {
        pagingReady = true
        if (delayedDismissDialog) {
            dialogFactory.dismissProgressDialog(true)
            delayedDismissDialog = false
        }
        // Only final or offline containers not served from the RAM cache are handled, and only
        // while refreshes are still outstanding.
        if (mDataSetChangedCount > 0 &&
                !descriptionContainer.isFromRamCache &&
                (descriptionContainer.isFinalContainer || mOfflineModeManager.isOfflineOnly())) {
            mDataSetChangedCount--
            logger.d("GalleryViewActivity", "dataSetChanged.called, mContentToken: %s", contentToken)
            // When the mechanism cannot load more, the neighbouring page on the edge side is
            // refreshed; any position that is not LEFT_EDGE loads the following page.
            if (!mPagingMechanism!!.canLoadMore()) {
                val type = mPagingMechanism!!.getPositionType(position)
                if (AbstractListPagingMechanism.PositionType.LEFT_EDGE == type) {
                    mPagingMechanism!!.setLoading(true)
                    mPagingMechanism!!.refreshList(mPagingMechanism!!.getPageStart(position - 1))
                } else {
                    mPagingMechanism!!.setLoading(false)
                    mPagingMechanism!!.refreshList(mPagingMechanism!!.getPageStart(position + 1))
                }
            }

            // With a content token, loaded items are scanned for the one whose id path equals
            // requestedPath and position jumps to its index, e.g. found at index 37 sets position
            // to 37 even if the intent said 40.
            if (null != contentToken) {
                var mediaDescriptionItem: MediaDescriptionItem? = null
                for (i in 0 until mPagingMechanism!!.getTotalCount()) {
                    val descriptionItem = resolveDescriptionItem(mPagingMechanism!!.getCachedItem(i))
                    if (descriptionItem is MediaDescriptionItem) {
                        if (TextUtils.equals(descriptionItem.getIdPathFile(), requestedPath)) {
                            mediaDescriptionItem = descriptionItem
                            logger.d("GalleryViewActivity", "{oP, cP} : {%d, %d}", position, i)
                            position = i
                            break
                        }
                    }
                }

                // A match ends all outstanding refresh handling by zeroing the counter; a miss
                // leaves it for the next page.
                if (null != mediaDescriptionItem) {
                    setImageHelper(mediaDescriptionItem, false)
                    mDataSetChangedCount = 0
                } else {
                    logger.w("GalleryViewActivity", "can't find item for mContentToken: %s, mDataSetChangedCount: %d", contentToken, mDataSetChangedCount)
                }
            } else {
                // Without a token the item at the current position is shown, if it is a media
                // item.
                val descriptionItem = resolveDescriptionItem(mPagingMechanism!!.getCachedItem(position))
                if (descriptionItem is MediaDescriptionItem) {
                    setImageHelper(descriptionItem, false)
                } else {
                    logger.d("GalleryViewActivity", "item in position: %d is null", position)
                }
            }
            // The favorite flag follows the shown item, and the favorite menu item is refreshed
            // 300 ms later.
            val desc = getCurrentDescriptionItem()
            if (desc != null) {
                mIsFavorite = desc.isFavorite()
                isGalleryQuery()
                postDelayedRefresh(300)
            }
            updateFavoriteIcon()
        }
    }

    /**
     * While a paging mechanism's first page is pending the touch is refused. Otherwise the flipper
     * sees the event first, then the gesture detector, and every event is reported consumed.
     */
    private inner class FlipperTouchHandler : CustomViewFlipper.TouchListener {
        override fun onTouch(event: MotionEvent): Boolean {
            if (null != mPagingMechanism && !pagingReady) {
                return false
            }
            mFlipper!!.handleTouch(event)
            // Edge flags are saved before the detector runs and put back afterwards, before the
            // zoom view may receive the same event.
            val edgeFlags = event.edgeFlags
            val eventConsumed = mGestureDetector!!.onTouchEvent(event)
            event.edgeFlags = edgeFlags
            if (mPictureItem && !eventConsumed) {
                mImageViews[mFlipperIndex]!!.handleTouch(event)
            }
            return true
        }

    }

    /**
     * While casting, local items only show a warning and remote ones toggle playback on the cast
     * device using the active slot's overlay and spinner. Otherwise the validator decides and
     * calls back onValidationSucceeded or onValidationFailed.
     */
    fun onPlayClick2() {
        val item = getCurrentDescriptionItem()
        if (item != null) {
            if (castManager!!.isCasting()) {
                if ("local" == item.getRepoName()) {
                    localRepoHelper.showWarningDialog(this)
                } else {
                    castManager!!.setViews(mPlayIndicators[mFlipperIndex], mProgressBars[mFlipperIndex])
                    castManager!!.togglePlayback(currentMediaItem)
                }
            } else {
                // The play event records Local when the item has a local path and Server
                // otherwise.
                playerFactory.create(this, R.id.context_open, dataFactory).validate(item)

                val detailProperties = ArrayMap<String, String>()
                detailProperties.put("Media Type", "Video")

                if (TextUtils.isEmpty(item.getLocalFilePath())) {
                    detailProperties.put("Source", "Server")
                } else {
                    detailProperties.put("Source", "Local")
                }

                analytics.trackEvent(R.string.event_media_play, detailProperties)
            }
        } else {
            logger.w("GalleryViewActivity", "onPlayClick() : description item for position not available")
        }
    }

    /**
     * With the popup enabled, the popup is shown and the selection listener registered; otherwise
     * the print shop opens directly.
     */
    fun launchPrintShopFromView(view: View) {
        if (featureManagerProvider.get().isPrintShopPopupEnabled()) {
            printShopLauncher.showPopup(this, view)
            printShopListenerRegistry.register(printShopSelectionListener)
        } else {
            launchPrintShop()
        }
    }


    /**
     * An empty list does nothing; otherwise the action is tracked, kept as currentAction so isDone
     * can react when it completes, and started with an empty bundle.
     */
    fun startSelveTro(itemList: List<DescriptionItem?>) {
        if (itemList.size > 0) {
            selveTroHelper.trackAction(selveTroMode, 1)
            val action = selveTroFactory.create(this,
                    itemList, selveTroMode,
                    clientConfiguration, dateAndUrlConverter, requestBuilder, apiConfigManager)
            currentAction = action
            action.canStart(Bundle(), this)
        }
    }

    /**
     * In add mode the helper first confirms the items and only a non-empty confirmed list starts
     * the action; remove mode starts at once with the current item.
     */
    fun startPrintFlow() {
        val itemList = ArrayList<DescriptionItem?>()
        itemList.add(getCurrentDescriptionItem())
        if (selveTroMode) {
            selveTroHelper.confirm(this,
                    itemList, dialogFactory, object : NoOpTaskCallback<Any?>() {
                override fun onSuccess(descriptionContainer: Any?) {
                    @Suppress("UNCHECKED_CAST")
                    val items = descriptionContainer as List<DescriptionItem?>
                    if (!items.isEmpty()) {
                        startSelveTro(items)
                    }
                }
            })
        } else {
            startSelveTro(itemList)
        }
    }

    /**
     * Returns true without doing anything when no media item is shown, and false after starting a
     * download with its analytics event.
     */
    fun handleDownloadToDeviceMenuItem2(): Boolean {
        val item = currentMediaItem ?: return true
        logger.d("GalleryViewActivity", "handleDownloadToDeviceMenuItem() %s", mQueryType)
        val detailProperties = ArrayMap<String, String>()
        if (item is MovieDescriptionItem) {
            if (item.getStoryIdentifier() != null) {
                detailProperties.put("Source", "Story Detail")
            } else {
                detailProperties.put("Source", "Video Detail")
            }
            detailProperties.put("Media Type", "Video")
        } else {
            detailProperties.put("Media Type", "Photo")
            detailProperties.put("Source", "Photo Detail")
        }
        detailProperties.put("Target", "N/A")
        detailProperties.put("Count", "1")
        analytics.trackEvent(R.string.event_media_download, detailProperties)

        downloadHelper.download(item, false, false)
        return false
    }

    /**
     * The localPath parameter carries the validated item. Items whose size in KB (bytes / 1024)
     * reaches the max download size raise err_file_too_large; smaller ones are opened, e.g.
     * 52,428,800 bytes is 51,200 KB and fails a 51,200 KB limit.
     */
    override fun onValidationFailed(position: Int, localPath: DescriptionItem?, item: Any?) {
        if (localPath != null) {
            if ((localPath.size / 1024L) >= mApiConfigManager.getMaxDownloadSizeKb2()) {
                onError("err_file_too_large")
            } else {
                detailActionHelper.open(getCurrentDescriptionItem(), imageLoader)
            }
        }
    }

    /**
     * Posts the work to the UI thread and returns true at once; the view becomes visible only when
     * makeVisible is set and makeVisibleIf is 0 or 1.
     */
    protected open fun setBitmapOnView(girObject: ZoomableImageView?, bmp: Bitmap?, maxZoomOut: Boolean, focalPointMiddle: Boolean, makeVisible: Boolean, makeVisibleIf: Int): Boolean {
        runOnUiThread {
            val glrObject: AbstractZoomableImageView? = girObject
            if (glrObject != null) {
                glrObject.setBitmapInternal(bmp, focalPointMiddle, maxZoomOut)
                if (makeVisible) {
                    if (makeVisibleIf >= 0 && 1 >= makeVisibleIf) {
                        glrObject.visibility = View.VISIBLE
                    }
                }
            }
        }
        return true
    }


    /**
     * Picks what the active slot shows: a placeholder when the item may not be opened, otherwise a
     * valid local file, otherwise a preview loaded by loadDescriptionItem.
     */
    fun setContentToFlipperView() {
        logger.d("GalleryViewActivity", "setContentToFlipperView.called")

        val progress = mProgressBars[mFlipperIndex]
        val girObject = mImageViews[mFlipperIndex]
        val playIndicator = mPlayIndicators[mFlipperIndex]
        playIndicator?.let {
            it.isClickable = true
            it.visibility = View.GONE
        }
        var descriptionItem: DescriptionItem? = null

        val pagingMechanism = mPagingMechanism
        if (pagingMechanism != null) {
            descriptionItem = resolveDescriptionItem(pagingMechanism.getItemAtPosition(position))
            val item = descriptionItem
            if (item != null) {
                var displayErrorMsg = true
                val permissionType: PermissionController.PermissionType
                // Videos at or over the max download size skip the permission check and count as
                // permitted; other items ask the lazily created PermissionController.
                if (item is MovieDescriptionItem && (item.size / 1024L) >= mApiConfigManager.getMaxDownloadSizeKb2()) {
                    permissionType = PermissionController.PermissionType.PERMITTED
                } else {
                    if (mPermissionController == null) {
                        mPermissionController = PermissionController(this, logger)
                    }
                    permissionType = mPermissionController!!.getOpenPermission(item)
                }
                // NOT_TRANSCODED starts an open action and still shows the placeholder;
                // NOT_PERMITTED shows only the placeholder; any other type goes on to load.
                if (PermissionController.PermissionType.NOT_PERMITTED != permissionType) {
                    if (PermissionController.PermissionType.NOT_TRANSCODED == permissionType) {
                        openFactory.create(this, item, R.id.context_open).canStart(bundleHelperProvider.get().createItemBundle(item, item.getFileType(), 1, false), this)
                    } else {
                        displayErrorMsg = false
                    }
                }
                if (displayErrorMsg) {
                    setDefaultThumbnailToFlipperView()
                    return
                }
            }
        }

        // When no page item exists yet and the viewer is still at the launch position, the
        // intent's item is used.
        if (null == descriptionItem && position == intent.getIntExtra("position", -1)) {
            descriptionItem = readItemFromIntent()
        }

        // The play overlay is hidden above and shown again here only for videos.
        if (descriptionItem is MovieDescriptionItem && playIndicator != null) {
            playIndicator.visibility = View.VISIBLE
            playIndicator.setImageResource(R.drawable.asset_thumbnail_play_video)
        }

        // Values start from the intent extras; a media item overrides uid, token and uri, and its
        // local path too unless the screen was just restored.
        var itemUid: String? = this.itemUid
        var localFilePath: String? = localPath
        var decodedWidth = savedWidth
        var decodedHeight = savedHeight
        var localUri: Uri? = null
        val isMedia = descriptionItem is MediaDescriptionItem
        if (isMedia) {
            val pictureDescription = descriptionItem as MediaDescriptionItem
            itemUid = pictureDescription.getItemUid()
            this.itemUid = itemUid
            contentToken = pictureDescription.getContentToken()
            if (!restoredFromState) {
                localFilePath = pictureDescription.getLocalFilePath()
            }
            val isPicture = pictureDescription is PictureDescriptionItem
            decodedWidth = if (isPicture) (pictureDescription as PictureDescriptionItem).getWidth() else 0
            decodedHeight = if (isPicture) (pictureDescription as PictureDescriptionItem).getHeight() else 0
            localUri = pictureDescription.uri
        }
        // The restored path is honoured only on this first call after recreation.
        restoredFromState = false
        logger.d("GalleryViewActivity", "localFullImageFilePath: %s", localFilePath)

        // A stale local path is cleared from the item as well, so later lookups don't try it
        // again.
        if (null != localFilePath && !isPathValid(localFilePath, localUri)) {
            descriptionItem?.setLocalFilePath(null)
            localFilePath = null
        }
        var removedFromCache = false
        // Falls back to the path table; an entry that no longer validates is removed and marked so
        // the preview load below is not repeated.
        if (null != itemUid && null == localFilePath && mLocalPaths.containsKey(itemUid)) {
            val path = mLocalPaths[itemUid]
            localFilePath = path!!.path
            localUri = path.uri
            if (!isPathValid(localFilePath, localUri)) {
                mLocalPaths.remove(itemUid)
                removedFromCache = true
                localFilePath = null
            }
        }

        // With a valid local file, its path becomes savedLocalPath for state saving and the image
        // loads from disk; the method ends there.
        if (null != localFilePath) {
            savedLocalPath = localFilePath
            var degree: Int
            try {
                val orientation = exifReader.readExifInterface(localUri ?: Uri.EMPTY, localFilePath).getAttributeInt("Orientation", 1)
                degree = when (orientation) {
                    6 -> 90
                    3 -> 180
                    8 -> 270
                    else -> 0
                }
            } catch (e: Exception) {
                logger.w("GalleryViewActivity", "getImageOrientationInDegrees: %s", e, *arrayOfNulls<Any>(0))
                degree = 0
            }
            val dec = pictureHelper.getImageSize(localFilePath, contentResolver, localUri, null)

            if (decodedWidth <= 0 || decodedHeight <= 0) {
                decodedWidth = dec[0]
                decodedHeight = dec[1]
            }

            if (degree == 0) {
                val differ = abs(dec[0].toDouble() / decodedWidth - dec[1].toDouble() / decodedHeight)
                if (0.05 < differ) {
                    logger.d("GalleryViewActivity", "to swap height & width, differ: %s", differ)
                } else {
                    logger.d("GalleryViewActivity", "no swap, differ: %s", differ)
                }
            }

            loadImageIntoView(localFilePath, localUri, girObject!!)
            girObject.visibility = View.VISIBLE
            return
        }
        if (!removedFromCache && isMedia) {
            loadDescriptionItem(descriptionItem!!)
        }

        // Without a local file the spinner stays visible while the preview loads.
        progress!!.visibility = View.VISIBLE
        if (isMedia) {
            loadDescriptionItem(descriptionItem!!)
        } else {
            logger.w("GalleryViewActivity", "descriptionItem is null")
        }
    }

    fun onDataContentChanged(appError: Boolean) {
        logger.d("GalleryViewActivity", "### onDataContentChanged")
    }

    /**
     * Entry point for showing an item: records whether it is a picture for touch handling and
     * whether it is local, then tries three sources in order.
     */
    protected open fun setImageHelper(descriptionItem: DescriptionItem?, postponed: Boolean) {
        logger.d("GalleryViewActivity", "setImageHelper.called")
        mPictureItem = descriptionItem is PictureDescriptionItem

        if (descriptionItem != null) {
            val localFilePath = mLocalPaths[descriptionItem.getItemUid()]
            localRepo = "local".equals(descriptionItem.getRepoName(), true)
            var mediaTypeFromContentType: String? = null
            val itemContents = descriptionItem.getContentType()
            if (itemContents != null) {
                mediaTypeFromContentType = descriptionItem.getContentType().getType()
            }
            val extension = Path.retrieveExtension(mApiConfigManager.appendMediaExtension(descriptionItem.getFileName(), getMediaTypeForMime(mediaTypeFromContentType)))
            // The cache key is the cached hash of the uid plus the extension taken from the file
            // name with its media suffix, or tmp when there is none, so a name yielding jpg is
            // looked up as <hash>.jpg.
            val cacheKey = fileContentMapper.getCachedHash(descriptionItem.getItemUid()) + "." + (if (TextUtils.isEmpty(extension)) "tmp" else extension)
            val cacheEntity = cacheManager.get(cacheKey)
            // A preview-cache hit becomes the item's local path and is stored in mLocalPaths
            // before the view is filled.
            if (null != cacheEntity) {
                logger.d("GalleryViewActivity", "setImageHelper, found in cacheManager, native path: %s", cacheEntity.getNativePath())
                descriptionItem.setLocalFilePath(cacheEntity.getNativePath())
                mLocalPaths[descriptionItem.getItemUid()] = Path(cacheEntity.getNativePath(), cacheEntity.getUri())
                localPath = descriptionItem.getLocalFilePath()
                descriptionItem.uri
                setContentToFlipperView()
            } else if (null != localFilePath && null != localFilePath.uri && !TextUtils.isEmpty(localFilePath.uri.path)) {
                logger.d("GalleryViewActivity", "setImageHelper, found in mLocalImageCache, native path: %s", localFilePath.path)
                localPath = localFilePath.path
                descriptionItem.setLocalFilePath(localPath)
                descriptionItem.setUri(localFilePath.uri)
                setContentToFlipperView()
            } else {
                val playIndicator = mPlayIndicators[mFlipperIndex]
                if (playIndicator != null) {
                    if (descriptionItem is MovieDescriptionItem) {
                        playIndicator.visibility = View.VISIBLE
                        playIndicator.setImageResource(R.drawable.asset_thumbnail_play_video)
                    } else {
                        playIndicator.visibility = View.GONE
                    }
                }
                loadDescriptionItem(descriptionItem)
            }
            // Menu state follows the item's file type and repo kind before cast handling.
            updateMenuItems(descriptionItem.getFileType(), localRepo)
            val mediaItem = currentMediaItem
            // Local items are not cast: a warning appears only on non-postponed calls (swipes pass
            // postponed) while casting; every other item, video or not, is selected on the cast
            // manager.
            if (null != mediaItem && "local" == mediaItem.getRepoName()) {
                if (!postponed && castManager!!.isCasting()) {
                    localRepoHelper.showWarningDialog(this)
                }
            } else if (mediaItem is MovieDescriptionItem) {
                castManager!!.selectItem(mediaItem)
            } else {
                castManager!!.selectItem(mediaItem)
            }
        } else {
            logger.d("GalleryViewActivity", "setImageHelper, item is null, mPosition: %d", position)
            mDataSetChangedCount = 1
            contentToken = null
            itemUid = null
            runOnUiThread(showPlaceholderRunnable)
        }
    }

    /**
     * The item is loaded into the already-toggled slot and the extras are re-read from the built
     * intent before the flipper slides left; the open is then tracked.
     */
    protected open fun showNextItem(descriptionItem: DescriptionItem?) {
        setImageHelper(descriptionItem, true)
        launchViewerIntent(descriptionItem)
        mFlipper!!.setInAnimation(applicationContext, R.anim.slide_left)
        mFlipper!!.setOutAnimation(applicationContext, R.anim.slide_left_out)
        mFlipper!!.showNext()
        trackMediaOpened()
    }

    /**
     * Same order as showNextItem, sliding right.
     */
    fun showPreviousItem(descriptionItem: DescriptionItem?) {
        setImageHelper(descriptionItem, true)
        launchViewerIntent(descriptionItem)
        mFlipper!!.setInAnimation(applicationContext, R.anim.slide_right)
        mFlipper!!.setOutAnimation(applicationContext, R.anim.slide_right_out)
        mFlipper!!.showPrevious()
        trackMediaOpened()
    }

    /**
     * First enables or disables six bottom items by repo kind; then adds or removes edit-photo,
     * and adds, enables or removes the puzzle item.
     */
    fun updateMenuItems(fileType: String, localRepo: Boolean) {
        updateFavoriteIcon()
        val enabled = !localRepo

        val mMenuItemsArray = intArrayOf(R.id.context_play_puzzle, R.id.context_edit_photo, R.id.context_share, R.id.save, R.id.context_add_to, R.id.context_favorite)

        // Items missing from the current menu are skipped by the null check.
        for (mMenuItemInt in 0..5) {
            val menuItem = (bottomMenuView!!.menu as MenuBuilder).findItem(mMenuItemsArray[mMenuItemInt])
            menuItem?.let {
                it.isEnabled = enabled
            }
        }
        val menu = bottomMenuView!!.menu
        // Edit-photo exists only for non-movie items, with the feature on and a non-local repo;
        // otherwise it is removed.
        if (!fileType.equals("MOVIE", ignoreCase = true) && featureManagerProvider.get().isEditPhotoEnabled() && !localRepo) {
            val bottomMenuBuilder = menu as MenuBuilder
            if (bottomMenuBuilder.findItem(R.id.context_edit_photo) == null) {
                bottomMenuBuilder.add(0, R.id.context_edit_photo, 0, null)
                setFavoriteIconEnabled(bottomMenuBuilder.findItem(R.id.context_edit_photo))
            } else {
                setFavoriteIconEnabled(bottomMenuBuilder.findItem(R.id.context_edit_photo))
            }
        } else {
            (menu as MenuBuilder).removeItem(R.id.context_edit_photo)
        }
        val menu1 = bottomMenuView!!.menu
        // Puzzle off removes the item; otherwise it is added at order 1 for pictures if missing,
        // enabled unless local, and disabled for movies.
        if (!puzzleFeature.isEnabled) {
            (menu1 as MenuBuilder).removeItem(R.id.context_play_puzzle)
        } else {
            val bottomMenuBuilder = menu1 as MenuBuilder
            if (bottomMenuBuilder.findItem(R.id.context_play_puzzle) == null && fileType.equals("PICTURE", ignoreCase = true)) {
                val playPuzzleMenuItem = bottomMenuBuilder.add(0, R.id.context_play_puzzle, 1, R.string.context_play_puzzle)
                playPuzzleMenuItem.isEnabled = !localRepo
            } else if (fileType.equals("PICTURE", ignoreCase = true)) {
                val playPuzzleMenuItem = bottomMenuBuilder.findItem(R.id.context_play_puzzle)
                playPuzzleMenuItem?.isEnabled = !localRepo
            } else if (fileType.equals("MOVIE", ignoreCase = true)) {
                val playPuzzleMenuItem = bottomMenuBuilder.findItem(R.id.context_play_puzzle)
                playPuzzleMenuItem?.isEnabled = false
            }
        }
    }

    /**
     * Icon and accessibility text follow mIsFavorite; when it is a favorite the text offers
     * unfavorite.
     */
    protected open fun updateFavoriteIcon() {
        val favoriteMenuItem = (bottomMenuView!!.menu as MenuBuilder).findItem(R.id.context_favorite)
        if (mIsFavorite) {
            favoriteMenuItem.setIcon(R.drawable.asset_toolbar_favorite_enabled)
            menuItemAnalytics.setCustomDescription(favoriteMenuItem, getString(R.string.unfavorite))
        } else {
            favoriteMenuItem.setIcon(R.drawable.asset_toolbar_unfavorite_enabled)
            menuItemAnalytics.setCustomDescription(favoriteMenuItem, getString(R.string.favorite))
        }
    }

    /**
     * Only shows the bars; hiding happens in the single-tap handler.
     */
    protected open fun toggleActionBar() {
        if (hasActionBar()) {
            supportActionBar!!.show()
        }
        if (!bottomMenuView!!.isShowing()) {
            bottomMenuView!!.show()
        }
    }

    /**
     * The edit request code 15 and the puzzle code 26 return through onActivityResult.
     */
    override fun onMenuItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.context_edit_photo -> {
                val descriptionItem = getCurrentDescriptionItem()
                val screenName = getScreenName(descriptionItem)
                if (descriptionItem != null) {
                    val detailProperties = ArrayMap<String, String>()
                    detailProperties.put("Target", "N/A")
                    detailProperties.put("Source", screenName)
                    editorLauncher.editPhoto(this, descriptionItem, detailProperties, 15)
                } else {
                    logger.e("GalleryViewActivity", "skip launchImageEditor as description item is null")
                }
                return true
            }
            R.id.context_add_to -> {
                addToAlbum(getString(R.string.context_add_to_album))
                return true
            }
            R.id.context_play_puzzle -> {
                // Does nothing when no item resolves.
                getCurrentDescriptionItem()?.let { puzzleLauncher.launch(it, this, "Photo detail", 26) }
                return true
            }
            // Both branches start the opposite favorite state and mark the result OK; isDone flips
            // mIsFavorite once the action completes.
            R.id.context_favorite -> {
                if (mIsFavorite) {
                    if (null != currentMediaItem) {
                        handleFavoritePictureMenuItem(false)
                        setResult(Activity.RESULT_OK, intent)
                    }
                } else {
                    if (null != currentMediaItem) {
                        handleFavoritePictureMenuItem(true)
                        setResult(Activity.RESULT_OK, intent)
                    }
                }
                return true
            }
            R.id.context_share -> {
                upgradeHelper.showCopyrightWarningIfNeeded(this, object : UpgradeCallback {
                    override fun onUpgradeAction() {
                        val mediaItem = currentMediaItem
                        if (mediaItem != null) {
                            var blocked = false
                            if (pending) {
                                onError("err_permissions_pending")
                                blocked = true
                            }
                            if (!blocked && mApiConfigManager.isShareEnabled()) {
                                val itemList = ArrayList<Any?>()
                                itemList.add(mediaItem)
                                shareHelper.share(this@GalleryViewActivity, itemList, ListQueryDto(mQueryType), false, true, getScreenName(mediaItem))
                            }
                        }
                    }
                })
                return true
            }
            R.id.save -> {
                handleDownloadToDeviceMenuItem2()
                return true
            }
            else -> return false
        }
    }

    /**
     * Flashback queries step through the story list; others step through the paging mechanism and
     * may trigger page loads.
     */
    protected open fun showNextImage() {

        val nextItem: DescriptionItem?

        if ("GALLERY_FLASHBACKS" == mQueryType) {
            // A missing story list stops the swipe before position moves.
            val content = storyManager.getStoryItemDescriptions()
            if (null == content) {
                return
            }
            position++

            val contentSize = content.size
            if (position > contentSize - 1) {
                position -= 1
                return
            }

            mFlipperIndex = abs((mFlipperIndex + 1) % mImageViews.size)
            val pic = content.get(position)
            nextItem = storyManager.toDescriptionItemById(pic.mediaId)

            if (nextItem != null) {
                mIsFavorite = nextItem.isFavorite()
                isGalleryQuery()
                postDelayedRefresh(300)
            }

        } else {
            // Without a paging mechanism the swipe does nothing.
            if (null == mPagingMechanism) {
                return
            }

            // If the mechanism reports 0 items the intent's total bounds the step; e.g. total 10
            // at position 9 steps to 10, fails the check and returns to 9 without flipping.
            position++
            var contentSize = mPagingMechanism!!.getTotalCount()
            if (0 == contentSize) {
                contentSize = totalCount
            }
            if (null != mPagingMechanism) {
                if (position > contentSize - 1) {
                    position -= 1
                    return
                }
            }

            // When more can load and the new position is a right page edge whose successor is not
            // cached, asking for that item starts its load.
            mPagingMechanism!!.setLoading(false)
            if (mPagingMechanism!!.canLoadMore()) {
                if (position < mPagingMechanism!!.getTotalCount() - 1) {
                    if (AbstractListPagingMechanism.PositionType.RIGHT_EDGE == mPagingMechanism!!.getPositionType(position)) {
                        if (null == mPagingMechanism!!.getCachedItem(position + 1)) {
                            logger.d("GalleryViewActivity", "pre-loading next: mPosition: %d", position)
                            mPagingMechanism!!.getItemAtPosition(position + 1)
                        }
                    }
                }
            } else if (position % mPagingMechanism!!.getPageSize() == mPagingMechanism!!.getPageSize() - 1) {
                // With no more to load and position on a page's last index, the page holding
                // position - 1 is refreshed; e.g. page size 20 and position 39 (39 % 20 = 19).
                val segmentStartItemPosition = position - 1
                mPagingMechanism!!.refreshList(mPagingMechanism!!.getPageForOffset(segmentStartItemPosition, 1))
            }
            // The slot toggles only after bounds passed, so a refused step leaves the views alone.
            mFlipperIndex = abs((mFlipperIndex + 1) % mImageViews.size)
            nextItem = getCurrentDescriptionItem()

            if (nextItem != null) {
                mIsFavorite = nextItem.isFavorite()
                isGalleryQuery()
                postDelayedRefresh(300)
            }

        }
        showNextItem(nextItem)
    }

    override fun getContentType(): String? = mContentType

    /**
     * Flashbacks step back only above 0; at the start nothing happens.
     */
    protected open fun showPreviousImage() {
        val previousItem: DescriptionItem?
        if ("GALLERY_FLASHBACKS" == mQueryType) {
            val content = storyManager.getStoryItemDescriptions()
            if (position > 0) {
                val pic = content!![--position]
                // abs((i - 1) % 2) toggles the slot: 0 gives abs(-1) = 1 and 1 gives 0.
                mFlipperIndex = abs((mFlipperIndex - 1) % mImageViews.size)
                previousItem = storyManager.toDescriptionItemById(pic.mediaId)
                if (previousItem != null) {
                    mIsFavorite = previousItem.isFavorite()
                    isGalleryQuery()
                    postDelayedRefresh(300)
                }

                showPreviousItem(previousItem)
            }
        } else {
            if (null == mPagingMechanism) {
                return
            }
            // Stepping below 0 is undone and the swipe ends.
            position--
            if (position < 0) {
                position += 1
                return
            }

            // When more can load and the new position is a left page edge whose predecessor is not
            // cached, asking for that item starts its load.
            mPagingMechanism!!.setLoading(true)
            if (mPagingMechanism!!.canLoadMore()) {
                if (position > 0) {
                    if (AbstractListPagingMechanism.PositionType.LEFT_EDGE == mPagingMechanism!!.getPositionType(position)) {
                        if (null == mPagingMechanism!!.getCachedItem(position - 1)) {
                            logger.d("GalleryViewActivity", "pre-loading previous: mPosition: %d", position)
                            mPagingMechanism!!.getItemAtPosition(position - 1)
                        }
                    }
                }
            }
            mFlipperIndex = abs((mFlipperIndex - 1) % mImageViews.size)
            previousItem = getCurrentDescriptionItem()

            if (previousItem != null) {
                mIsFavorite = previousItem.isFavorite()
                isGalleryQuery()
                postDelayedRefresh(300)
            }
            showPreviousItem(previousItem)
        }
    }

    /**
     * Runs the superclass onCreate without this class's own setup.
     */
    fun callSuperOnCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    open fun inject() {
        (applicationContext as ViewInjector).injectGalleryViewActivity(this)
    }

    /**
     * The media type comes from the paging item when paging is ready, otherwise from currentItem;
     * with no item at all no event is sent.
     */
    fun trackMediaOpened() {
        var detailPage: String? = null
        var itemType: String? = "Video"
        val pagingMechanism = mPagingMechanism
        if (null != pagingMechanism && pagingReady && null != pagingMechanism.getItemAtPosition(position)) {
            if (resolveDescriptionItem(mPagingMechanism!!.getItemAtPosition(position)) !is MovieDescriptionItem) {
                itemType = "Photo"
            }
        } else {
            val item = currentItem
            if (null == item) {
                itemType = null
            } else if (item !is MovieDescriptionItem) {
                itemType = "Photo"
            }
        }
        // A parent view means the home screen; otherwise the page label comes from the query type,
        // and unlisted types send nothing.
        if (null != parentView) {
            detailPage = getString(R.string.screen_home)
        } else if (null != mQueryType) {
            when (mQueryType) {
                "GALLERY_FLASHBACKS" -> {
                    detailPage = getString(R.string.screen_photos_and_videos_flashbacks)
                }
                "GALLERY_FAVORITES" -> {
                    detailPage = getString(R.string.screen_photos_and_videos_favorites)
                }
                "ALL" -> {
                    detailPage = getString(R.string.screen_all_files)
                }
                "GALLERY" -> {
                    detailPage = getString(R.string.screen_photos_and_videos_all)
                }
                "GALLERY_WITH_SPECIFIC_ALBUM" -> {
                    detailPage = getString(R.string.screen_photos_and_videos_albums)
                }
                "TYPE_STORY_WITH_SPECIFIC_SCENES" -> {
                    detailPage = getString(R.string.screen_photos_and_videos_stories)
                }
            }
        }
        if (null != itemType && null != detailPage) {
            val detailProperties = ArrayMap<String, String>()
            detailProperties.put("Media Type", itemType)
            detailProperties.put("Page", detailPage)
            // Local Content is added only for items from the local repo, judged by the same source
            // as the media type.
            var isFromLocalRepo = false
            val pagingMechanism1 = mPagingMechanism
            if (null != pagingMechanism1 && null != pagingMechanism1.getItemAtPosition(position)) {
                val actualDescItem = resolveDescriptionItem(mPagingMechanism!!.getItemAtPosition(position))
                isFromLocalRepo = null != actualDescItem && "local" == actualDescItem.getRepoName()
            } else {
                val item = currentItem
                if (null != item) {
                    isFromLocalRepo = "local" == item.getRepoName()
                }
            }
            if (isFromLocalRepo) {
                detailProperties.put("Local Content", "Yes")
            }
            analytics.trackEvent(R.string.event_media_open, detailProperties)
        }
    }

    /**
     * Builds the intent a fresh viewer would get for the new item, adds the current position, and
     * feeds it to readIntentExtras without starting it, so the per-item fields match the new item;
     * the options menu is then rebuilt.
     */
    protected open fun launchViewerIntent(descriptionItem: DescriptionItem?) {
        if (descriptionItem is PictureDescriptionItem) {
            val newIntent = intentFactory.pictureIntent(this, this, descriptionItem, descriptionItem.getLocalFilePath(), false, totalCount, null, null)
            newIntent.putExtra("position", position)
            readIntentExtras(newIntent)
            supportInvalidateOptionsMenu()
        } else if (descriptionItem is MovieDescriptionItem) {
            val newIntent = intentFactory.movieIntent(this, this, descriptionItem, false, totalCount, null, null, null)
            newIntent.putExtra("position", position)
            readIntentExtras(newIntent)
            supportInvalidateOptionsMenu()
        }
    }

    /**
     * Each call posts a new favorite-menu update after the given delay.
     */
    protected open fun postDelayedRefresh(delayMs: Int) {
        mHandler.postDelayed(FavoriteMenuUpdater(this), delayMs.toLong())
    }

    /**
     * Runs the base online handling, then the UI-thread follow-up.
     */
    override fun notifyAppOnline() {
        super.notifyAppOnline()
        postAppOnlineInUiThread()
    }

    /**
     * Opens the current item, not the one passed in.
     */
    override fun onValidationSucceeded(position: Int, localPath: DescriptionItem?, item: Any?) {
        detailActionHelper.open(getCurrentDescriptionItem(), imageLoader)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 26 is the puzzle code from the menu handlers, 15 the edit code, and 4 an album created
        // elsewhere.
        if (26 == requestCode && Activity.RESULT_OK == resultCode) {
            puzzleLauncher.onPuzzleResponse(data!!)
        } else if (4 == requestCode && Activity.RESULT_OK == resultCode) {
            albumActionLauncherFactory.createAlbumActionLauncher(this).handleCreatedAlbum(data, "image", this)
        } else if (5 == requestCode || 25 == requestCode) {
            // Picker results: a print-folder choice enters add mode, a favourites choice favorites
            // the item, and anything else adds the item to the chosen album.
            if (Activity.RESULT_OK == resultCode) {
                val isSelveTro = data!!.getBooleanExtra("print_folder_type", false)
                val isFavAlbum = data.getBooleanExtra("favourites_folder_type", false)
                if (isSelveTro) {
                    selveTroMode = true
                    startPrintFlow()
                } else if (isFavAlbum) {
                    if (null != currentMediaItem) {
                        handleFavoritePictureMenuItem(true)
                        setResult(Activity.RESULT_OK, intent)
                    }
                } else {
                    // The item comes from the shown media item or, failing that, the add_to_item
                    // extra that addToAlbum stored.
                    var item: DescriptionItem? = currentMediaItem
                    if (item == null) {
                        logger.d("GalleryViewActivity", "### onActivityResult: Description item taken from intent")
                        item = intent.getSerializableExtra("add_to_item") as DescriptionItem?
                    }

                    if (item != null) {
                        // The type extra picks the album kind; any other value adds nothing.
                        val type: String? = data.getStringExtra("item_type")

                        var output: GroupDescriptionItem? = null
                        when (type) {
                            "image" -> output = PictureAlbumsDescriptionItem()
                            "video" -> output = VideoCollectionsDescriptionItem()
                            "image-video" -> output = GalleryAlbumsDescriptionItem()
                        }
                        if (null != output) {
                            if (data.hasExtra("repos_path")) {
                                output.setReposPath(data.getStringArrayListExtra("repos_path"))
                            }
                            output.setCollectionName(data.getStringExtra("collection_name"))
                            if (data.hasExtra("group_number")) {
                                output.setGroupUID(data.getStringExtra("group_number"))
                            }
                        }

                        if (null != output) {
                            val launcher = albumActionLauncherFactory.createAlbumActionLauncher(this)
                            val pagingMechanism = mPagingMechanism
                            // The total passed is the paging total when paging exists, else the
                            // intent's total.
                            launcher.launchWithDescription(mQueryType, item, output, if (pagingMechanism != null) pagingMechanism.getTotalCount() else totalCount, this)
                        }
                    } else {
                        logger.d("GalleryViewActivity", "### onActivityResult: No description item")
                    }
                }
            }
        } else if (15 == requestCode) {
            editorLauncher.handleActivityResult(this, requestCode, resultCode, data ?: Intent())
        } else if (12 == requestCode) {
            // Marks a slideshow album as created when the helper's result code matches and its
            // created extra is true.
            addToMediaHelper.onActivityResult(12, resultCode, data)
            if (actionHelper.getResultCode() == resultCode && data!!.getBooleanExtra(actionHelper.getCreatedExtraKey(), false)) {
                preferences.putBoolean("isSlideShowAlbumCreated", true)
            }
        } else if (0 == requestCode && 1 == resultCode) {
            // Request code 0 counts only with result code 1.
            moveHelper.onMoveResult(data, this, this)
        } else if (21 == requestCode) {
            // A cancelled or failed private action leaves the screen as it is; otherwise the
            // result is flagged for refresh, the item reported deleted and the screen closed.
            if (data != null && (data.getBooleanExtra("isPrivateActionCancel", false) || data.getBooleanExtra("isPrivateActionError", false))) {
                return
            }
            val resultIntent = setRefreshStatus2(10)
            val item = getCurrentDescriptionItem()
            if (item != null) {
                val desc = DescriptionItemLists.createArrayListOf(item)
                resultNotifier.onItemsDeleted(desc)
            }

            resultIntent.putExtra("refreshMapGallery", true)
            finish()
        } else if (8888 == requestCode && Activity.RESULT_OK == resultCode) {
            // Shares the current item to the shared folder; no item means nothing happens.
            val item = getCurrentDescriptionItem() ?: return
            val items = DescriptionItemLists.createArrayListOf(item)

            val itemUidList = ArrayList<String>()
            itemUidList.add(item.getSingleDescriptionItemRepoPath())

            obtaZoHelper.shareItems(this, items, itemUidList)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Clears the other slot and reloads the current item for the new size.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        superOnConfigurationChanged(newConfig)

        recycleBitmap()
        windowManager.defaultDisplay.getMetrics(DisplayMetrics())
        castManager!!.toggleFlag()
        setImageHelper(getCurrentDescriptionItem(), false)
        supportInvalidateOptionsMenu()

        // The options menu is closed only when the window has lost focus, the screen is not paused
        // and no delete dialog is up.
        val task = currentAction
        val isDialogShowing = if (task is DeleteFileDialog) task.isDialogShowing() else false
        if (!hasWindowFocus() && !paused && !isDialogShowing) {
            closeOptionsMenu()
        }
    }

    /**
     * Order matters: the query must be read before the secure flag and initViews, and the extras
     * before initViews.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logger.d("GalleryViewActivity", "onCreate()")
        // An exited base activity skips all setup.
        if (exited) {
            return
        }
        readQueryDtoFromIntent()
        if (isPrivateRepo()) {
            setSecureWindowFlag()
        }
        setContentView(R.layout.gallery_view_activity)
        readIntentExtras(intent)
        initViews(savedInstanceState)
    }

    /**
     * Local items leave the menu empty.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (localRepo) return true

        val inflater = menuInflater
        if (isPrivateRepo()) {
            inflater.inflate(R.menu.private_folder_item_detail_view_menu, menu)
        } else {
            inflater.inflate(R.menu.gallery_options_menu, menu)
        }

        menuHelper.prepareMenu(menu)
        val currentDescriptionItem = getCurrentDescriptionItem()
        // Sharing rules get an empty lcid when no item resolves.
        val lcid: String? = if (currentDescriptionItem != null) currentDescriptionItem.getUserDetails().getLcid() else ""

        menuHelper.applySharingRules(menu, isObtaZo(), lcid)
        val item = menu.findItem(R.id.print_shop)
        if (null != item) {
            val actionView = item.actionView
            if (null != actionView) {
                if (featureManagerProvider.get().isPrintShopPopupEnabled() && printShopLauncher.isPopupEnabled()) {
                    printShopLauncher.showPopup(this, actionView)
                }
                actionView.setOnClickListener(GalleryViewViewClickListener(this))
            }
        }

        // The print-folder item is hidden when the feature is off, for movies, and for the listed
        // query types; mItemType must not be null here.
        if (!featureManagerProvider.get().isSelveTroEnabled() || mItemType!! == "MOVIE" || "GALLERY" == mQueryType || "GALLERY_FAVORITES" == mQueryType ||
                "GALLERY_PRINT_FOLDER" == mQueryType || "PICTURE_SCREENSHOTS_ALBUM" == mQueryType ||
                "GALLERY_SCAN_PATH_ALBUMS" == mQueryType || "GALLERY_WITH_SPECIFIC_ALBUM" == mQueryType
                || "GALLERY_FAMILY_SHARE" == mQueryType || "TYPE_STORY_WITH_SPECIFIC_SCENES" == mQueryType ||
                "TYPE_STORY_WITH_SPECIFIC_SAVED_STORIES" == mQueryType || "GALLERY_FLASHBACKS" == mQueryType || "PICTURE" == mQueryType
                || "GALLERY_MAP" == mQueryType) {
            menuHelper.hideMenuItem(menu, R.id.context_print_folder)
        }
        // ObtaZo items lose print, TV, folder, delete, info, story and private actions.
        if (isObtaZo()) {
            menuHelper.hideMenuItems(menu, R.id.print_shop, R.id.connect_tv, R.id.context_print_folder, R.id.delete,
                    R.id.context_info, R.id.context_add_to_story,
                    R.id.context_make_private)
        }
        // The add-to item is hidden when the puzzle feature is off.
        if (!puzzleFeature.isEnabled) {
            menuHelper.hideMenuItem(menu, R.id.context_add_to)
        }
        return true
    }

    /**
     * Cast release runs before the exited check, so it happens even when creation stopped early.
     */
    override fun onDestroy() {
        super.onDestroy()
        castManager?.release()
        if (exited) {
            return
        }
        dialogFactory.dismissProgressDialog(false)

        // Drops cached paths, the permission controller's context, the placeholder bitmap and
        // paging data.
        mLocalPaths.clear()

        if (mPermissionController != null) {
            mPermissionController!!.clearContext()
            mPermissionController = null
        }

        placeholderBitmap?.let {
            it.recycle()
            placeholderBitmap = null
        }

        mPagingMechanism?.let {
            it.clearData()
        }
        mPagingMechanism = null
        castManager!!.release()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back sets result 11 after a favorite change, 1 otherwise, before the base handles the
        // key.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (favoriteChanged) {
                setResult(11)
            } else {
                setResult(1)
            }
        }
        if (KeyEvent.KEYCODE_MENU == keyCode) {
            if (!isActionBarShowing) {
                toggleActionBar()
            }
        }
        // While casting a video, the cast manager may consume the key first.
        if (castManager!!.isCasting() && castManager!!.isMovie()) {
            if (castManager!!.handleKeyCode(keyCode)) {
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Each action is stored as currentAction before canStart so isDone can identify it when it
     * completes.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.context_info -> {
                val mediaItem = currentMediaItem
                if (mediaItem != null) {
                    val bundle = bundleHelperProvider.get().createItemBundle(mediaItem, mediaItem.getFileType(), 1, false)
                    val action = infoFactory.create(this)
                    currentAction = action
                    action.canStart(bundle, this)
                }
                return true
            }
            // A delete builds a bundle with the item's media type; the result is set OK whenever a
            // media item exists, even if no item resolves.
            R.id.delete -> {
                if (null != currentMediaItem) {
                    val descriptionItem = getCurrentDescriptionItem()
                    if (descriptionItem != null) {
                        val bundle = bundleHelperProvider.get().createDeleteBundle(listOf(descriptionItem), getMediaTypeForMime(descriptionItem.getMimeType()), true)
                        val action = deleteFactory.create(this)
                        currentAction = action
                        action.canStart(bundle, this)
                    } else {
                        logger.d("GalleryViewActivity", "handleDeletePictureMenuItem, desc is null")
                    }
                    setResult(Activity.RESULT_OK, intent)
                }
                return true
            }
            R.id.private_folder_items_delete -> {
                val descriptionItem = getCurrentDescriptionItem()
                if (descriptionItem == null) {
                    logger.d("GalleryViewActivity", "performMoveBackFromPrivate, getCurrentDescriptionItem is null!")
                } else {
                    privateFolderHelper.deleteItems(DescriptionItemLists.createArrayListOf(descriptionItem), this)
                }
                return true
            }

            // Removing from an album marks the item deleted and sends the group, title, position
            // and total with a one-item container; the group comes from the manager only when
            // groupUid is set.
            R.id.context_remove -> {
                if (null != currentMediaItem) {
                    val descriptionItem = getCurrentDescriptionItem()
                    if (descriptionItem != null) {
                        val uid = groupUid
                        if (null != uid) {
                            groupDescriptionItem = mGroupDescriptionItemManager.get(uid)
                        }
                        val index = position
                        val count = totalCount
                        descriptionItem.setDeleted(true)
                        val bundle = bundleHelperProvider.get().createGroupUpdateBundle(currentTitle, descriptionItem, groupDescriptionItem, index, count, true)

                        val items = DescriptionItemLists.createArrayListOf(descriptionItem)
                        val container = DescriptionContainer<DescriptionItem>()

                        container.resultList = items
                        bundle.putSerializable("description_container", container)
                        val action = removeFactory.create(this, groupDescriptionItem, true)
                        currentAction = action
                        action.canStart(bundle, this)
                    }
                    setResult(Activity.RESULT_OK, intent)
                }
                return true
            }
            // Remove mode for the print folder.
            R.id.context_remove_from_print -> {
                selveTroMode = false
                startPrintFlow()
                return true
            }
            R.id.context_copy_share_link -> {
                upgradeHelper.showCopyrightWarningIfNeeded(this, object : UpgradeCallback {
                    override fun onUpgradeAction() {
                        val mediaItem = currentMediaItem
                        if (mediaItem != null) {
                            var blocked = false
                            if (pending) {
                                onError("err_permissions_pending")
                                blocked = true
                            }
                            if (!blocked) {
                                val itemList = ArrayList<Any?>()
                                itemList.add(mediaItem)
                                shareHelper.share(this@GalleryViewActivity, itemList, ListQueryDto("PICTURE"), true, false, null)
                            }
                        }
                    }
                })
                return true
            }
            // Opens the print shop directly with no subtitle.
            R.id.print_shop -> {
                val itemList = ArrayList<DescriptionItem?>()
                itemList.add(getCurrentDescriptionItem())
                val builder = PrintShopParams.Builder()
                builder.setActivity(this)
                builder.setQuery(ListQueryDto(mQueryType))
                builder.setItems(itemList)
                builder.setTitle("Photo Video Detail")
                printShopLauncher.launchPrintShop(builder.build())
                return true
            }
            // Null entries are filtered out before adding to a story.
            R.id.context_add_to_story -> {
                val itemList = ArrayList<DescriptionItem?>()
                itemList.add(getCurrentDescriptionItem())
                addToStoryHelper.addToStory(itemList.filterNotNull(), 0, this, null, null, this)
                return true
            }

            // Requires a current item; the item moves within its own repo.
            R.id.context_move -> {
                val descriptionItem = getCurrentDescriptionItem()!!
                val name = descriptionItem.getRepoName()
                val itemList = ArrayList<DescriptionItem?>()
                itemList.add(descriptionItem)
                moveHelper.moveItems(name, name, this, itemList)
                return true
            }

            // Moves the current item into the private folder.
            R.id.context_make_private -> {
                if (null == getCurrentDescriptionItem()) {
                    logger.d("GalleryViewActivity", "performMakePrivate, getCurrentDescriptionItem is null!")
                } else {
                    val itemList = ArrayList<DescriptionItem?>()
                    itemList.add(getCurrentDescriptionItem())

                    privateFolderHelper.moveToPrivateFolder(itemList, this)
                }
                return true
            }

            // Marks the current item as not a screenshot; a completed ScreenshotsFileAction closes
            // the screen in isDone.
            R.id.context_mark_not_screenshot -> {
                if (null == getCurrentDescriptionItem()) {
                    logger.d("GalleryViewActivity", "performMakePrivate, getCurrentDescriptionItem is null!")
                } else {
                    val itemList = ArrayList<DescriptionItem?>()
                    itemList.add(getCurrentDescriptionItem())
                    screenshotFactory.create(this, ScreenshotsAlbumState.NOT_SCREENSHOT.ordinal, itemList).canStart(Bundle(), this)
                }
                return true
            }

            // Save and both download ids run the same download path.
            R.id.save, R.id.context_download, R.id.context_download_private_item -> {
                handleDownloadToDeviceMenuItem2()
                return true
            }

            R.id.move_back -> {
                val descriptionItem = getCurrentDescriptionItem()
                if (descriptionItem == null) {
                    logger.d("GalleryViewActivity", "performMoveBackFromPrivate, getCurrentDescriptionItem is null!")
                } else {
                    privateFolderHelper.moveFromPrivateFolder(DescriptionItemLists.createArrayListOf(descriptionItem), this)
                }
                return true
            }

            R.id.context_print_folder -> {
                selveTroMode = true
                startPrintFlow()
                return true
            }

            // Moves the item to the shared folder by its single repo path.
            R.id.context_shared_folder -> {
                val descriptionItem = getCurrentDescriptionItem()
                if (descriptionItem != null) {
                    val items = DescriptionItemLists.createArrayListOf(descriptionItem)
                    val itemUidList = ArrayList<String>()

                    itemUidList.add(descriptionItem.getSingleDescriptionItemRepoPath())
                    obtaZoHelper.moveItems(this, items, itemUidList, false)
                }
                return true
            }

            // No item means nothing is removed.
            R.id.context_delete_from_shared_folder -> {
                val descriptionItem = getCurrentDescriptionItem() ?: return true
                obtaZoRemover.removeItemFromObtaZo(this, descriptionItem)
                return true
            }

            R.id.context_copy_to_cloud -> {
                val descriptionItem = getCurrentDescriptionItem()
                if (descriptionItem != null) {
                    val items = DescriptionItemLists.createArrayListOf(descriptionItem)
                    val itemUidList = ArrayList<String>()

                    itemUidList.add(descriptionItem.getSingleDescriptionItemRepoPath())
                    obtaZoHelper.copyItems(this, items, itemUidList)
                }
                return true
            }

            R.id.context_play_puzzle -> {
                getCurrentDescriptionItem()?.let { puzzleLauncher.launch(it, this, "Photo detail", 26) }
                return true
            }
            R.id.context_add_to -> {
                addToAlbum(getString(R.string.context_add_to_album))
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        analyticsSessionStop()
        paused = true
    }

    /**
     * Visibility rules apply in order, so a later rule can hide an item an earlier one showed.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {

        // Album queries show remove; the print folder shows remove-from-print and hides
        // add-to-print.
        if ("PICTURES_WITH_SPECIFIC_ALBUM" == mQueryType ||
                "GALLERY_WITH_SPECIFIC_ALBUM" == mQueryType) {
            val collectionRemoveItem = menu.findItem(R.id.context_remove)
            collectionRemoveItem?.let {
                it.isVisible = true
            }
        }
        if ("GALLERY_PRINT_FOLDER" == mQueryType) {
            val removeFromSelveTro = menu.findItem(R.id.context_remove_from_print)
            removeFromSelveTro?.let {
                it.isVisible = true
            }

            val selveTroMenuItem = menu.findItem(R.id.context_print_folder)
            selveTroMenuItem?.let {
                it.isVisible = false
            }
        }
        if ("TYPE_STORY_WITH_SPECIFIC_SAVED_STORIES" == mQueryType) {
            val deleteMenuItem = menu.findItem(R.id.delete)
            deleteMenuItem?.let {
                it.isVisible = false
            }
        }
        // The favorite item is kept for isDone and refreshed without delay.
        mFavoriteMenuItem = menu.findItem(R.id.context_favorite)
        isGalleryQuery()
        postDelayedRefresh(0)
        menuHelper.updateShareItem(menu, R.id.context_share)
        // Selected-item queries hide both share actions.
        if (("PICTURE_SELECTED" == mQueryType) || ("GALLERY_SELECTED" == mQueryType)) {
            menuHelper.hideMenuItems(menu, R.id.context_share, R.id.context_copy_share_link)
        }
        if (featureManagerProvider.get().isCopyShareLinkDisabled()) {
            menuHelper.hideMenuItem(menu, R.id.context_copy_share_link)
        }

        if (mPublicShare) {
            menuHelper.applyPublicShareRules(menu)
        }
        // Movies never show print shop; mItemType must not be null here.
        if (mItemType!!.equals("MOVIE", ignoreCase = true)) {
            menuHelper.hideMenuItem(menu, R.id.print_shop)
        }

        if (!featureManagerProvider.get().isPrintShopEnabled()) {
            menuHelper.hideMenuItem(menu, R.id.print_shop)
        }

        if ("GALLERY_FLASHBACKS" == mQueryType) {
            menuHelper.hideMenuItem(menu, R.id.delete)
        }
        val item = getCurrentDescriptionItem()
        // Add-to-story is hidden when stories are off, or for videos when video stories aren't
        // supported.
        if (!featureManagerProvider.get().isStoriesEnabled() || item != null && !uriHelper.supportsVideoStories() && item is MovieDescriptionItem) {
            menuHelper.hideMenuItem(menu, R.id.context_add_to_story)
        }
        // For ALL queries the repo of the current item decides the visible actions.
        if ("ALL" == mQueryType && item != null) {
            menuHelper.applyRepoRules(menu, mQueryDto, item.getRepoName())
        }

        // The screenshot state is the item's system attribute under the config's key, parsed as an
        // int and compared with the ordinal; screenshots hide add-to-story, and all others,
        // unknown included, hide mark-not-screenshot.
        val shownItem = currentItem
        if (shownItem != null) {
            val screenShotKey = ScreenshotsAlbumState.SCREENSHOT.ordinal
            var itemValue = ScreenshotsAlbumState.UNKNOWN.ordinal
            val systemAttributes = shownItem.getSystemAttributes()
            val config = apiConfigManager
            if (systemAttributes != null && config != null) {
                val strValue = systemAttributes.get(config.screenshotAlbum)
                if (strValue != null) {
                    itemValue = Integer.valueOf(strValue)
                }
            }

            if (screenShotKey == itemValue) {
                menuHelper.hideMenuItem(menu, R.id.context_add_to_story)
            } else {
                menuHelper.hideMenuItem(menu, R.id.context_mark_not_screenshot)
            }
        } else {
            menuHelper.hideMenuItem(menu, R.id.context_mark_not_screenshot)
        }

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onResume() {

        // find time passed since the last time this screen was visited, and check session validity
        val lastTime = mPreferencesEndPoint.getLong("detail_screen_last_visited_time", -1L)
        val currentTime = System.currentTimeMillis()
        val sessionTimeout = mApiConfigManager.getAppBackgroundingInterval()

        // -1 means no recorded visit. Example: a visit stored at t with a timeout of 300000 ms
        // expires when resuming at t + 300000 or later.
        if (-1L < lastTime && (currentTime - lastTime) >= sessionTimeout) {
            mSessionValid = false
            // finish the activity and go back to the last action
            val lastActionIntent = Intent(intentActivityManager.getLastAction())
            intentActivityManager.launchIntent(lastActionIntent)
            finish()
        } else {
            mSessionValid = true
            preferences.putLong("detail_screen_last_visited_time", currentTime)
        }
        // The base resume runs in both cases, even when the screen is finishing.
        super.onResume()
        paused = false
        if (mSessionValid) {
            analyticsSessionStart()
            analytics.trackScreen(getString(R.string.screen_gallery_detail), HashMap())
            trackMediaOpened()
        }
    }

    /**
     * Position and the last disk path are what initViews restores.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("saved_state_position", position)
        outState.putString("saved_local_path", savedLocalPath)
        super.onSaveInstanceState(outState)
    }

    /**
     * onResume compares against this time; initViews resets it to -1.
     */
    override fun onStop() {
        // remember when this screen was last visited
        preferences.putLong("detail_screen_last_visited_time", System.currentTimeMillis())
        super.onStop()
    }

    /**
     * The item is stored in the intent so onActivityResult can recover it when the item no longer
     * resolves.
     */
    open fun addToAlbum(toolTipMessage: String) {
        val mediaItem = currentMediaItem
        if (mediaItem != null) {
            intent.putExtra("add_to_item", mediaItem)

            // The picker depends on favorite state and query type: favorites in special albums get
            // the plain picker, other favorites a filtered picker with the first flag set, and
            // non-favorites a filtered picker with the second flag set only in the special albums.
            if (mediaItem.isFavorite() && (("GALLERY_PRINT_FOLDER" == mQueryType) || ("PICTURE_SCREENSHOTS_ALBUM" == mQueryType) ||
                            ("GALLERY_SCAN_PATH_ALBUMS" == mQueryType) || ("GALLERY_FAMILY_SHARE" == mQueryType))) {
                PickerGridActivity.startAlbumPicker(mIntentFactory, this, toolTipMessage)
            } else if (mediaItem.isFavorite() && (("GALLERY_PRINT_FOLDER" != mQueryType) && ("PICTURE_SCREENSHOTS_ALBUM" != mQueryType) &&
                            ("GALLERY_SCAN_PATH_ALBUMS" != mQueryType) && ("GALLERY_FAMILY_SHARE" != mQueryType))) {
                PickerGridActivity.startFilteredAlbumPicker(mIntentFactory, this, toolTipMessage, true, false)
            } else if (("GALLERY_PRINT_FOLDER" != mQueryType) && ("PICTURE_SCREENSHOTS_ALBUM" != mQueryType) && ("GALLERY_FAMILY_SHARE" != mQueryType) &&
                    ("GALLERY_SCAN_PATH_ALBUMS" != mQueryType)) {
                PickerGridActivity.startFilteredAlbumPicker(mIntentFactory, this, toolTipMessage, false, false)
            } else {
                PickerGridActivity.startFilteredAlbumPicker(mIntentFactory, this, toolTipMessage, false, true)
            }
        }
    }

    /**
     * Runs only after views exist and every auth stage passes; the current item is shown, or an
     * empty mechanism past its first page refreshes the page holding position.
     */
    override fun setUpViews(stage: Constants.AuthResponseStage, loadMetaDataOnly: Boolean) {
        if (mUIInitialised && Constants.AuthResponseStage.ALL_PASS == stage) {
            val item = getCurrentDescriptionItem()
            if (item != null) {
                setImageHelper(item, false)
            } else {
                val pagingMechanism = mPagingMechanism
                if (pagingMechanism != null) {
                    val segmentStartIndex = pagingMechanism.getPageStart(position)
                    if (0 == pagingMechanism.getTotalCount() && 0 < segmentStartIndex) {
                        logger.d("GalleryViewActivity", "try to refresh, nothing loaded before")
                        pagingMechanism.refreshList(segmentStartIndex)
                    } else {
                        logger.d("GalleryViewActivity", "wait for loading meta-data")
                    }
                } else {
                    logger.w("GalleryViewActivity", "pagingMechanism is not set, do nothing")
                }
            }
        }
    }

    /**
     * An action's extras may ask to keep the progress dialog until the next page loads.
     */
    override fun isDone(task: BundleTask): Boolean {
        task.getExtras()?.let {
            delayedDismissDialog = it.getBoolean("delayed_dismiss_dialog")
        }
        // Album additions are tracked and timestamped, then return at once.
        if (task is UpdatePlaylistsAlbumsAction && !task.isDeleteMode()) {
            val mediaItem = currentMediaItem
            if (mediaItem != null) {
                val detailProperties = ArrayMap<String, String>()
                detailProperties.put("Source", getScreenName(mediaItem))
                detailProperties.put("Target", "N/A")
                analytics.trackEvent(R.string.event_album_item_added, detailProperties)
            }
            preferences.putLong("data_change_type_album_timestamp", System.currentTimeMillis())
            return true
        }
        // A favorite completion requests a sync, timestamps the change, refreshes the page holding
        // position and closes a delayed dialog.
        if (task is FavoriteAction) {
            mVaultSyncManager.requestSync2(null)
            preferences.putLong("data_change_type_favorite_timestamp", System.currentTimeMillis())
            mPagingMechanism?.let {
                it.refreshList(it.getPageStart(position))
            }
            if (delayedDismissDialog) {
                dialogFactory.dismissProgressDialog(true)
                delayedDismissDialog = false
            }

            // A completed favorite action flips the local flag instead of reading it back from the
            // item. The menu title is set to the opposite action, so a new favorite shows the
            // "unfavorite" title.
            mIsFavorite = !mIsFavorite
            val currentFavorite = mIsFavorite

            mFavoriteMenuItem?.let {
                if (currentFavorite) {
                    it.setTitle(R.string.unfavorite)
                } else {
                    it.setTitle(R.string.favorite)
                }
            }
            updateFavoriteIcon()
            supportInvalidateOptionsMenu()
            favoriteChanged = true
        } else if (task is ScreenshotsFileAction) {
            // A screenshot change closes the screen but still goes through the action-type checks
            // below.
            preferences.putLong("data_change_type_screenshots_timestamp", System.currentTimeMillis())
            finish()
        } else if (task is MoveDialogController) {
            // A completed move notifies the helper with the group and closes the screen.
            moveHelper.onMoveCompleted(groupUid)
            finish()
            return true
        } else if (task is SelveTroFileAction) {
            selveTroHelper.onActionCompleted(this, selveTroMode)
            return true
        } else if (task is DeleteFileDialog) {
            resultNotifier.onActionPerformed(task)
        }
        // 1 and 10 finish the screen with a refresh result; type 10 and playlist deletes stamp the
        // album time, others the delete time. 2, 3 and 13 are accepted; other types return false.
        when (task.getActionType()) {
            1, 10 -> {
                logger.d("gui.activities.AbstractFileActivity", "actionPerformed(DELETE_ACTION / UPDATE_PLAYLISTS_ALBUMS_ACTION): true")
                setRefreshStatus2(10)
                if (10 != task.getActionType() && task !is DeletePlaylistsAction) {
                    preferences.putLong("data_change_type_delete_timestamp", System.currentTimeMillis())
                } else {
                    preferences.putLong("data_change_type_album_timestamp", System.currentTimeMillis())
                }
                finish()
                return true
            }
            2 -> {
                logger.d("gui.activities.AbstractFileActivity", "actionPerformed(DOWNLOAD_ACTION): true")
                return true
            }
            3 -> {
                logger.d("gui.activities.AbstractFileActivity", "actionPerformed(UPLOAD_ACTION): true")
                return true
            }
            // For update actions carrying an item, a found link accepts only open or download
            // contexts and logs others as unsupported.
            7 -> {
                logger.d("gui.activities.AbstractFileActivity", "actionPerformed(UPDATE_ACTION): true")
                if (task is OpenItemAction.ItemState) {
                    val descriptionItem = task.getItem()
                    val contextItemId = task.getIndex()
                    if (null != descriptionItem) {
                        if (descriptionItem.getLinkFound()) {
                            if (R.id.context_open != contextItemId && R.id.context_download != contextItemId) {
                                logger.w("GalleryViewActivity", "unsupported update action, contextItemId: %d", contextItemId)
                                return true
                            }
                            val isMediaItem = descriptionItem is MediaDescriptionItem
                            return true
                        }
                        // Without a link, items under the size limit report
                        // err_file_not_found_transcoded; larger ones pass silently.
                        if ((descriptionItem.size / 1024L) < mApiConfigManager.getMaxDownloadSizeKb2()) {
                            onError("err_file_not_found_transcoded")
                        }
                        return true
                    }
                }
                return true
            }
            13 -> {
                preferences.putLong("data_change_type_album_timestamp", System.currentTimeMillis())
                return true
            }
            else -> {
                logger.d("gui.activities.AbstractFileActivity", "actionPerformed(): false")
                return false
            }
        }
    }

    /**
     * Empty paths are invalid; otherwise the media store must find an existing file.
     */
    open fun isPathValid(localPath: String?, localUri: Uri?): Boolean {
        if (TextUtils.isEmpty(localPath)) {
            return false
        }
        return null != mediaChecker.findExistingFile(localPath, localUri, mItemType)
    }

    /**
     * Pages are used only when ready; otherwise the intent's item is used.
     */
    protected open fun getCurrentDescriptionItem(): DescriptionItem? {
        val pagingMechanism = mPagingMechanism
        val localItem: DescriptionItem? = if ((null != pagingMechanism) && pagingReady) {
            resolveDescriptionItem(pagingMechanism.getItemAtPosition(position))
        } else {
            readItemFromIntent()
        }

        // Falls back to currentItem only while still at the launch position.
        return if (null == localItem && position == intent.getIntExtra("position", -1)) currentItem else localItem
    }

    protected open fun resolveDescriptionItem(item: T?): DescriptionItem? {
        var itemResult: DescriptionItem? = null
        // Flashbacks ignore the passed item and index the story list by position, returning null
        // when position is out of range.
        if ("GALLERY_FLASHBACKS" == mQueryType) {
            val content = storyManager.getStoryItemDescriptions()
            if ((null != content) && ((position >= 0) && (position < content.size))) {
                val pic = content.get(position)
                itemResult = storyManager.toDescriptionItemById(pic.mediaId)
            }
            return itemResult
        }
        if (item is DescriptionItem) {
            return item
        }
        // Story entries are mapped by media id and tagged with the query type; other types give
        // null.
        if (item is StoryItemDescription) {
            val storyItemDescription = item as StoryItemDescription
            val mediaId = storyItemDescription.mediaId
            if (null != mediaId) {
                val mediaItem = descriptionItemRepository.getItemDescriptionMapper().toDescriptionItemById(mediaId)
                if (null != mediaItem) {
                    mediaItem.setAdapterType(mQueryType)
                    itemResult = mediaItem
                }
            }
        }

        return itemResult
    }

    /**
     * Returns the first media item in the intent's container, or null; the intent must carry
     * extras.
     */
    protected open fun readItemFromIntent(): DescriptionItem? {
        val activityIntent = intent

        if (activityIntent.extras!!.containsKey("description_container") &&
                activityIntent.extras!!.getSerializable("description_container") is DescriptionContainer<*>) {
            val descriptionContainer = activityIntent.extras!!.getSerializable("description_container") as DescriptionContainer<*>

            for (i in 0 until descriptionContainer.resultList!!.size) {
                val descriptionItem = descriptionContainer.resultList!!.get(i) as DescriptionItem?
                if (descriptionItem is MediaDescriptionItem) {
                    return descriptionItem
                }
            }
        }

        return null
    }

    /**
     * Returns the current item if it is a media item, refreshing the cached details of the file.
     */
    protected open val currentMediaItem: MediaDescriptionItem?
        get() {
            // Reading this refreshes name, size, path, pending flag, token and local path from the
            // item.
            val currentItem = getCurrentDescriptionItem()
            return if (currentItem is MediaDescriptionItem) {
                fileName = currentItem.getFileName()
                fileSize = currentItem.getFileSize()
                itemPath = currentItem.getIdPathFile()
                pending = currentItem.getPending()
                currentItem.getMimeType()
                contentToken = currentItem.getContentToken()
                localPath = currentItem.getLocalFilePath()
                currentItem.uri
                // A missing local path falls back to the path table, but only for items with an id
                // path.
                if ((null == localPath) && (null != itemPath)) {
                    val path = mLocalPaths[currentItem.getItemUid()]
                    if (null != path) {
                        localPath = path.path
                        path.uri
                    }
                }
                currentItem
            } else {
                logger.d("GalleryViewActivity", "getMediaDetails(): returning null")
                null
            }
        }

    fun hasPreviousItem(): Boolean = position != 0

    // handle Favorite or unfavorite picture
    fun handleFavoritePictureMenuItem(setFavorite: Boolean) {

        // The action carries the screen name for analytics and a bundle asking to dismiss the
        // dialog; isDone handles its completion.
        val descriptionItemToSetFavorite = getCurrentDescriptionItem()
        if (null != descriptionItemToSetFavorite) {
            val itemList = DescriptionItemLists.createArrayListOf(descriptionItemToSetFavorite)
            val favoriteActionController = favoriteFactory.createWithName(this,
                    itemList, setFavorite, clientConfiguration, dateAndUrlConverter,
                    requestBuilder, mApiConfigManager, getScreenName(descriptionItemToSetFavorite))
            currentAction = favoriteActionController
            favoriteActionController.canStart(bundleHelperProvider.get().createDismissBundle(true), this)
        } else {
            logger.d("GalleryViewActivity", "handleFavoritePictureMenuItem, desc is null")
        }
    }

    fun getMediaTypeForMime(mimeType: String?): String {
        var mediaType: String? = null
        if (!TextUtils.isEmpty(mimeType)) {
            if (mimeType!!.startsWith("image/")) {
                mediaType = "PICTURE"
            } else if (mimeType.startsWith("video/")) {
                mediaType = "MOVIE"
            }
        }
        if (null == mediaType) {
            mediaType = ""
        }
        return mediaType
    }

    override fun getActivity(): Activity = this

    fun getDescriptionTitle(): String? = null

    /**
     * Always reports loading.
     */
    override fun isLoading(): Boolean = true

    override fun onLoadError(e: Exception?, append: Boolean) {
    }

    /**
     * Builds no query of its own; a null query is returned.
     */
    override fun createQuery(type: String?): QueryDto? {
        return null
    }

    override fun refresh() {
    }

    override fun getItemUids(position: Int): Array<String>? = null

    override fun refreshViews(isFreeze: Boolean) {
    }

    fun onSelectionCleared() {
    }

    override fun onRefreshComplete() {
    }

    /**
     * Selection changes only rebuild the options menu.
     */
    override fun setSelectionMode(selectionMode: Boolean) {
        supportInvalidateOptionsMenu()
    }

    /** The paging mechanism's notice that a page load ended (and the item opener's before it opens one): the viewer stays. */
    override fun onCloseRequested() {
    }

}
