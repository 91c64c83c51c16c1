package com.bridato.syncdrive.android.ui.gui.fragments

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ActionMode
import androidx.collection.ArrayMap
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.factory.AdapterFactory
import app.album.action.ActionPresenterFactory
import app.album.action.DeletePlaylistsActionFactory
import app.album.action.FavoriteActionFactory
import app.binding.PresenterFactory
import app.casting.view.SlideCastingView
import app.clientsync.query.VaultSyncManager
import app.clientsync.query.VaultSyncRequesterFactory
import app.config5.SelectionController
import app.deeplink.MenuActionListener
import app.dialog.ActionListener
import app.features.FeatureManagerAware
import app.gallery.GalleryIntentFactory
import app.pelretec.ActionDialogFactory
import app.playnow.AddCollectionToPlayNowTaskFactory
import app.playnow.PlayNowTaskState
import app.search.actions.SearchItemActions
import app.shared.contracts.ShareHandler
import app.tagging.api.TaggingSource
import app.tagging.api.TaggingSourceBinder
import app.tasks.factory.ItemTaskFactory
import app.ui.filter.FilterOptionsManager
import app.util.singleton.BooleanToggle
import app.warning.LocalContentWarningDialog
import app.warning.NoInternetDialog
import callbacks.ProgressListener
import com.bridato.syncdrive.android.model.ModelException
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto
import com.bridato.syncdrive.android.model.gui.description.dto.query.PathListQueryDto
import com.bridato.syncdrive.android.model.gui.description.dto.query.QueryDto
import com.bridato.syncdrive.android.model.util.FileIntentFactory
import com.bridato.syncdrive.android.model.util.MessageLooperThread
import com.bridato.syncdrive.android.model.util.PlayNowDatabase
import com.bridato.syncdrive.android.ui.adapters.AbstractDescriptionItemAdapter
import com.bridato.syncdrive.android.ui.cast.CastManager
import com.bridato.syncdrive.android.ui.gui.views.album.AlbumHeaderFavorite
import com.bridato.syncdrive.android.ui.gui.views.album.AlbumHeaderView
import com.bridato.syncdrive.android.ui.util.AlbumActionLauncherFactory
import com.bridato.syncdrive.android.ui.util.BackupStatusListener
import com.bridato.syncdrive.android.ui.util.PickerHelper
import com.bridato.syncdrive.android.ui.util.UpgradeCallback
import com.minonia.android.features.obtazo.ObtaZoActions
import com.minonia.android.features.obtazo.ObtaZoAnalytics
import com.minonia.android.features.privatefolder.PrivateFolderActions
import com.minonia.android.networkmanager.transport.listeners.BatteryState
import com.minonia.android.obtazo.sdk.SelectionSource
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogDetails
import com.minonia.mobilecomponents.android.ixvavio.repo.Path
import com.minonia.syncdrive.btcloud.R
import javax.inject.Provider
import transfer.BundleTask

/**
 * The main data grid: lists the items of one query (the "adapter_type" argument) as a grid or a
 * list, opens them, and runs the selection, action-mode and item actions of AbstractDataFragment
 * on them.
 */
open class DataViewFragment : AbstractDataFragment<DescriptionItem>(), ActionListener, View.OnTouchListener, DescriptionListener {

    lateinit var fileIntentFactory: FileIntentFactory
    lateinit var albumActionLauncherFactory: AlbumActionLauncherFactory
    lateinit var noInternetDialog: NoInternetDialog
    lateinit var localContentWarningDialog: LocalContentWarningDialog
    lateinit var dataProvider: Provider<PlayNowDatabase>
    lateinit var adapterFactory: AdapterFactory
    lateinit var taggingSource: TaggingSource
    lateinit var privateFolderActions: PrivateFolderActions
    lateinit var featureManagerAware: FeatureManagerAware
    lateinit var actionDialogFactory: ActionDialogFactory
    lateinit var booleanToggle: BooleanToggle
    lateinit var progressListener: ProgressListener
    lateinit var deletePlaylistsActionFactory: DeletePlaylistsActionFactory
    lateinit var pickerHelper: PickerHelper
    lateinit var groupTaggingSource: TaggingSource
    lateinit var vaultSyncManager: VaultSyncManager
    lateinit var vaultSyncRequesterFactory: VaultSyncRequesterFactory
    lateinit var addCollectionToPlayNowTaskFactory: AddCollectionToPlayNowTaskFactory
    lateinit var playNowTaskState: PlayNowTaskState
    lateinit var taggingSourceBinder: TaggingSourceBinder
    lateinit var taggingSourcesProvider: Provider<@JvmSuppressWildcards List<TaggingSource>>
    lateinit var batteryState: BatteryState
    lateinit var searchItemActions: SearchItemActions
    lateinit var selectionController: SelectionController
    lateinit var castManager: CastManager
    lateinit var favoriteActionFactory: FavoriteActionFactory
    lateinit var shareHandler: ShareHandler
    lateinit var filterOptionsManager: FilterOptionsManager
    lateinit var obtaZoActions: ObtaZoActions
    lateinit var obtaZoAnalytics: ObtaZoAnalytics
    lateinit var albumHeaderFavorite: AlbumHeaderFavorite
    lateinit var actionPresenterFactory: ActionPresenterFactory
    lateinit var backupStatusListener: BackupStatusListener
    lateinit var itemTaskFactory: ItemTaskFactory
    lateinit var galleryIntentFactory: GalleryIntentFactory
    lateinit var messageLooperThread: MessageLooperThread
    lateinit var menuActionListener: MenuActionListener
    /** Makes the visitor that opens an item (AllTabFragment keeps its own, filesVisitorFactory). */
    lateinit var presenterFactory: PresenterFactory

    /** Set while a rename of the group is pending, so a re-sort waits for its answer. */
    @JvmField var isSortDelayed = false
    /** Rows in action mode that are not items (a header row counts here). */
    @JvmField protected var extraItemCount = 0
    @JvmField protected var numberOfElements = 0
    @JvmField var rootView: View? = null
    @JvmField protected var isPicker = false
    @JvmField protected var isPickerForGetContent = false
    /** initData was asked for before the list view existed; onCreateView runs it then. */
    @JvmField protected var pendingInit = false
    private var headerView: View? = null
    private var autoInitData = false
    private var showHeaderView = true
    /** Not reloaded since the tab was made or the low-memory pager released its items (clearItems). */
    private var itemsReleased = true

    override val screenName: String
        get() = DataViewFragment::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        // A folder of the files browser (the visitor's "myfiles_path" in "repository") is a path query.
        val folder = args?.getString("myfiles_path")
        query = if (folder == null) ListQueryDto(args?.getString("adapter_type"))
            else PathListQueryDto(folder).apply { typeOfItem = args.getString("adapter_type"); repoName = args.getString("repository") }
        if (args != null) {
            menuResourceId = args.getInt("options_menu_res_id", -1)
            displayMode = args.getByte("adapter_view_mode", displayMode)
            autoInitData = args.getBoolean("auto_init_data_on_create", false)
            showHeaderView = args.getBoolean("show_header_view", true)
            numberOfElements = args.getInt("number_of_elements", 0)
            isPicker = args.getBoolean("is_picker")
            isPickerForGetContent = args.getBoolean("is_picker_for_get_content")
            // A media picker opens in its selection (no context items); closing it (Done) hands the selection on.
            selectionEnabled = mFragmentQueryLogicHelper.isFlaggedMediaType(isPicker, query.typeOfItem)
            pendingActionMode = selectionEnabled
            query.setForPrivateRepo(args.getBoolean("private_folder"))
            // The family share's list, until a filter is chosen, has the filter's empty selection (all its content).
            if (args.getBoolean("family_share")) query.apply { setForObtaZo(true); filterQuery = "" }
            args.getString("filter_uid")?.let { query.setFilterUid(it) }
            // A stored sort for this type wins over the default sort of the query.
            val sortBy = args.getInt("sort_by", preferences.getInt(sortKey(query.typeOfItem), -1))
            if (-1 != sortBy) {
                mFragmentQueryLogicHelper.applyDefaultSort(sortBy, query)
            }
        }
        query.setPageSize(40)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mInflater = inflater
        val root = inflater.inflate(R.layout.my_list, container, false)
        rootView = root
        val list = root.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView = list
        // Display mode 0 is a list; the other modes are grids.
        list.layoutManager = if (0 == displayMode.toInt()) LinearLayoutManager(activity)
            else GridLayoutManager(activity, resources.getInteger(R.integer.all_span_size_portait))
        if (autoInitData || pendingInit || descriptionItemAdapter != null) {
            initData(root)
        }
        return root
    }

    override fun initData(rootView: View?) {
        val list = recyclerView
        if (activity == null || list == null || !this::query.isInitialized) {
            pendingInit = true
            return
        }
        pendingInit = false
        var adapter = descriptionItemAdapter
        if (adapter == null) {
            @Suppress("UNCHECKED_CAST")
            adapter = adapterFactory.create(this, list, query, true, displayMode.toInt(), true)
                as AbstractDescriptionItemAdapter<DescriptionItem, *>
            adapter.setListener(recyclerTouchHelper)
            descriptionItemAdapter = adapter
            descriptionFilesVisitor = presenterFactory.createPresenter(this, -1, adapter, galleryIntentFactory, localFileDao)
            if (adapterDataObserver == null) {
                createAdapterObserver()
            }
            adapter.registerAdapterDataObserver(adapterDataObserver!!)
            addHeaderFragment(mInflater, rootView ?: this.rootView)
        } else {
            adapter.attach(this, list)
        }
        // Shown as AllTabFragment shows its own: on a low-memory device the adapter starts with its content hidden.
        if (!isDataLoaded) adapter.showContent()
        list.adapter = adapter
        recyclerTouchHelper.setRecyclerView(list)
        isReady = true
        refreshAdapter()
    }

    /** Shows the empty view while the adapter holds no items, and removes it once it has some. */
    protected fun createAdapterObserver() {
        adapterDataObserver = object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                if (0 == getItemCount2()) {
                    showEmptyView(getScreenTitle(query.typeOfItem ?: ""))
                } else {
                    removeEmptyView()
                }
                updateGridActivity()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        onResume2()
    }

    /** The data part of resuming: the list reloads when data it watches changed meanwhile. */
    open fun onResume2() {
        refreshContent(FragmentRefreshRequest.RELOAD_IF_REQUIRED)
    }

    /** Touches on the list are only watched (AllTabFragment's scrubber); the list handles them. */
    override fun onTouch(view: View, event: MotionEvent): Boolean = false

    /** After a configuration change an empty adapter is notified again, so its empty state is redrawn. */
    protected open fun updateEmptyAdapter() {
        val adapter = descriptionItemAdapter
        if (adapter != null && 0 == adapter.itemCount) {
            adapter.notifyDataSetChanged()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateEmptyAdapter()
    }

    /**
     * Gives the adapter the header view set by setHeaderHelper, when the arguments allow one; the
     * albums tab's header is its strip of album headers (favourites, screenshots: the tagging sources).
     */
    protected open fun addHeaderFragment(layoutInflater: LayoutInflater, rootView: View?) {
        if ("GALLERY_ALBUMS" == query.typeOfItem) {
            setHeaderHelper(AlbumHeaderView(requireActivity(), taggingSourceBinder, null)
                .apply { setHeaders(taggingSourcesProvider.get(), isPicker) })
        } else if (showHeaderView) {
            descriptionItemAdapter?.setHeaderView(headerView)
        }
    }

    /** The view shown above the items (a family-share or album header). */
    fun setHeaderHelper(header: View) {
        headerView = header
        descriptionItemAdapter?.setHeaderView(header)
    }

    fun refreshData() {
        refreshContent(FragmentRefreshRequest.FORCE_REFRESH)
    }

    /** The header's refresh button, and the local content's change (told on a worker thread). */
    override fun onAction() {
        activity?.runOnUiThread { refreshData() }
    }

    override fun reloadData() {
        pendingRefresh = false
        // A tab the pager reloads before it is attached (its low-memory reload) loads once it is.
        // The pager calls this on every measure: a repeated call keeps the list and its selection.
        if (isAdded && itemsReleased) {
            itemsReleased = false
            refreshAdapter()
        }
    }

    override fun onPrepareRefresh() {
        clearSelection()
        removeEmptyView()
    }

    override fun clearItems() {
        itemsReleased = true
        descriptionItemAdapter?.releaseData()
        descriptionItemAdapter?.notifyDataSetChanged()
    }

    override fun openItem(descriptionItem: DescriptionItem) {
        descriptionItem.setAdapterType(getQueryType())
        // A picker for another app hands the item back instead of showing it.
        if (isPickerForGetContent) {
            try {
                itemOpener.openItem(descriptionItem)
            } catch (e: ModelException) {
                mLog.e(buildLogTag(TAG), "openItem failed", e)
            }
        } else {
            itemOpener.open(descriptionItem, descriptionFilesVisitor)
        }
        resetSelectedPosition()
    }

    /** A get-content pick, downloaded by the item opener: its file goes back to the calling app. */
    override fun onPathChanged(path: Path) {
        itemOpener.dismissDialog()
        val activity = activity ?: return
        activity.runOnUiThread {
            activity.setResult(Activity.RESULT_OK, fileIntentFactory.createOpenIntent(path))
            activity.finish()
        }
    }

    override fun onToggle(isTileView: Boolean) {
    }

    override fun onDescriptionItem(item: DescriptionItem) {
    }

    override fun openSlideShow() {
        val activity = activity
        if (activity is SlideCastingView) {
            activity.slideCastingDataItemsLoaded(getSelectedItems() ?: getCurrentItems(), activity)
        } else if (activity != null) {
            castHelper.startSlideShow(query, activity.intent, activity, descriptionItemAdapter)
        }
        finishSelectionMode()
    }

    override fun getCurrentItems(): List<DescriptionItem>? = descriptionItemAdapter?.getAllItems()

    override fun onItemClick(recyclerView: RecyclerView, view: View, position: Int, id: Long) {
        val item = descriptionItemAdapter?.getItemAt(position) ?: return
        if (actionMode != null) {
            toggleItemSelection(view, item, position)
        } else {
            selectedPosition = position
            openItem(item)
        }
    }

    /** The search button beside the search-result label starts the search again. */
    override fun onClick(view: View) {
        if (view === searchButton) {
            handleSearch(null, false)
        }
    }

    override fun onDragSelect(recyclerView: RecyclerView, start: Int, end: Int, selected: Boolean) {
        val adapter = descriptionItemAdapter ?: return
        for (position in start..end) {
            adapter.getItemAt(position)?.let { adapter.setItemChecked(it, selected) }
        }
        adapter.notifyDataSetChanged()
        updateSelectionCount(actionMode)
    }

    override fun onCreateActionModeSherlock(mode: ActionMode, menu: Menu, inflater: MenuInflater): Boolean {
        updateGridActivity()
        val menuResId = menuHelper.getMenuResourceId(query.typeOfItem, false, selectionEnabled)
        if (-1 != menuResId) {
            inflater.inflate(menuResId, menu)
        }
        showSelection(true)
        updateSelectionCount(mode)
        return true
    }

    override fun onActionItemClickedSherlock(mode: ActionMode, item: MenuItem?, position: Int): Boolean {
        if (item == null) {
            return false
        }
        val selected = getSelectedItems()
        if (selected == null || selected.isEmpty()) {
            return false
        }
        if (R.id.context_download == item.itemId) {
            performDownload(selected)
            return true
        }
        if (R.id.context_delete == item.itemId && selected.size > 1) {
            deleteItems(selected, false, descriptionItemAdapter?.itemCount ?: 0, query.typeOfItem)
            return true
        }
        if (R.id.context_share == item.itemId && selected.size > 1) {
            copyrightWarningHelper.showCopyrightWarningIfNeeded(requireActivity(), RefreshCallback(this, selected))
            return true
        }
        if (R.id.context_shared_folder == item.itemId) {
            obtaZoActions.moveItems(requireActivity(), ArrayList(selected), getSelectedIds().orEmpty(), false)
            return true
        }
        return performContextAction(item, selected[0], position)
    }

    override fun onActionItemDestroyedSherlock(mode: ActionMode, item: MenuItem?, position: Int): Boolean {
        if (selectionEnabled) {
            val args = requireArguments()
            pickerHelper.finishPickerWithSelection(this, args.getBoolean("is_from_private_folder"), args.getBoolean("is_picker_for_sharing"),
                args.getBoolean("is_from_family_share"), SelectionSource.values()[args.getInt("selection_source")])
        }
        extraItemCount = 0
        clearSelection()
        updateGridActivity()
        return true
    }

    override fun handleActionError(action: BundleTask): Boolean {
        refreshView()
        return true
    }

    override fun onDownloadActionPerformed(action: BundleTask): Boolean {
        clearSelection()
        return true
    }

    /** A delete whose progress dialog waits for the reload (delayed_dismiss_dialog) has it dismissed once the list has loaded. */
    override fun onDeleteActionPerformed(action: BundleTask): Boolean {
        pendingRefresh = delayedDismissDialog
        return changed("data_change_type_delete_timestamp")
    }

    override fun onFavoriteActionPerformed(action: BundleTask): Boolean = changed("data_change_type_favorite_timestamp")

    override fun onRemoveActionPerformed(action: BundleTask): Boolean = changed("data_change_type_album_timestamp")

    override fun onSelveTroActionPerformed(action: BundleTask): Boolean = changed("data_change_type_print_folder_timestamp")

    override fun onNewPlaylistAlbumActionPerformed(action: BundleTask): Boolean {
        preferences.putLong("data_change_type_album_timestamp", System.currentTimeMillis())
        return false
    }

    override fun onUpdatePlaylistAlbumsActionPerformed(action: BundleTask): Boolean {
        preferences.putLong("data_change_type_album_timestamp", System.currentTimeMillis())
        return false
    }

    override fun onUnsupportedActionPerformed(action: BundleTask): Boolean {
        throw UnsupportedOperationException()
    }

    override fun onRefreshActivity(requestCode: Int, resultCode: Int, data: Intent?) {
        refreshView()
    }

    /** Stores when this kind of data changed, so the other screens refresh too, and reloads. */
    private fun changed(timestampKey: String): Boolean {
        preferences.putLong(timestampKey, System.currentTimeMillis())
        refreshView()
        return true
    }

    /**
     * The adapter's notice that a page loaded (true) or came back empty (false), which the story
     * fragments take as onDataContentChanged; the adapter's observer already shows the items or
     * the empty view. Selection starts from a long press, not from a load. A delete's progress
     * dialog left for the reload is dismissed here.
     */
    override fun setSelectionMode(selectionMode: Boolean) {
        dismissPendingProgress()
    }

    override fun getTitle(): CharSequence? = getScreenTitle(query.typeOfItem ?: "")

    /** A copy of this fragment's query, for the given path when one is given. */
    override fun createQuery(path: String?): QueryDto {
        val copy = mFragmentQueryLogicHelper.copyQuery(query)
        if (path != null) {
            copy.setFilterUid(path)
        }
        return copy
    }

    override fun refresh() {
        refreshData()
    }

    override fun isLoading(): Boolean = descriptionItemAdapter?.isPagingAvailable() ?: false

    override fun getContentType(): String? = query.typeOfItem

    /** Marks the empty view attached (as StoriesFragment does), so removeEmptyView takes it away once items arrive. */
    override fun showEmptyView(dataclassText: String?) {
        dismissPendingProgress()
        emptyViewAttached = true
        super.showEmptyView(dataclassText)
    }

    /** Some of the selected items are only on this device: asks before the menu action runs on them. */
    fun showLocalContentWarning(activity: FragmentActivity, positive: DialogInterface.OnClickListener,
                                negative: DialogInterface.OnClickListener) {
        val details = DialogDetails(activity, DialogDetails.MessageType.WARNING,
            activity.getString(R.string.warning_local_content_title),
            activity.getString(R.string.warning_local_content_selected_some_local_assets_message),
            activity.getString(R.string.ok), positive, activity.getString(R.string.cancel), negative)
        val dialog: Dialog = dialogFactory.createAlertMaterialDialog(details)
        dialog.setOwnerActivity(activity)
        dialogFactory.postShow(activity, dialog)
    }

    override fun onAlbumPlaylistPicked(requestCode: Int, resultCode: Int, data: Intent?) {
        val selected = getSelectedItems()
        if (Activity.RESULT_OK == resultCode && data != null && !selected.isNullOrEmpty()) {
            mFragmentQueryLogicHelper.itemFromIntent(data)?.let { pickerHelper.openGroupItems(query, ArrayList(selected), it, this) }
        }
        resetSelectedPosition()
    }

    fun getAdapterType(): String? = query.typeOfItem

    /** Number of loaded items, the header row left out. */
    fun getCurrentDescriptionItem(): DescriptionItem? {
        val selected = getSelectedItems()
        return if (selected != null && selected.isNotEmpty()) selected[0] else null
    }

    /** An item only on this device: a local file that is not backed up to the cloud. */
    private fun isLocalItem(item: DescriptionItem): Boolean = item.localFilePath != null && !item.isBackedUp()

    fun allItemsLocal(items: List<DescriptionItem>): Boolean = items.isNotEmpty() && items.all { isLocalItem(it) }

    fun anyItemLocal(items: List<DescriptionItem>): Boolean = items.any { isLocalItem(it) }

    fun filterNonLocalItems(items: List<DescriptionItem>): List<DescriptionItem> = items.filterNot { isLocalItem(it) }

    fun trackLocalContentAction(action: String) {
        val attributes = ArrayMap<String, String>()
        attributes["Attribute"] = action
        analyticsTracker.trackEvent(R.string.event_local_content_view_action, attributes)
    }

    fun handleContextMenuItem(menuItem: MenuItem, position: Int, items: List<DescriptionItem>) {
        if (items.isNotEmpty()) {
            performContextAction(menuItem, items[0], position)
        }
    }

    /** Loads the given albums' items behind the shown dialog, then plays them. */
    fun showDialogAndPerform(items: List<DescriptionItem>, dialog: Dialog, activity: Activity) {
        loadItemsForDialog(items, dialog, activity)
    }

    /** Favorites (true) or unfavorites (false) the items. */
    fun performFavorite(favorite: Boolean, items: List<DescriptionItem>?) {
        val activity = activity
        if (items == null || items.isEmpty() || activity == null) {
            return
        }
        descriptionLoader.setAction(favoriteActionFactory.create(activity, items, favorite, authSession,
            dateAndUrlConverter, requestBuilder, mApiConfigManager))
        descriptionLoader.getAction().perform(mBundleHelperProvider.get().createDismissBundle(false), this)
    }

    fun showWarningThenOpen(items: List<DescriptionItem>?) {
        performCheckedAction(items, getCurrentItems())
    }

    fun handleMenuTitle(items: List<DescriptionItem>?, item: MenuItem) {
        if (items != null && items.isNotEmpty()) {
            addItemsToSelveTro(items, true) // the action factory's flag: add (false removes)
        }
    }

    fun isDownloadFolderScan(): Boolean = isDownloadFolderAlbum(query.typeOfItem ?: "")

    internal class RefreshCallback(private val fragment: DataViewFragment,
                                   private val list: List<*>) : UpgradeCallback {

        /**
         * Passes null as the first argument and the list captured at construction, not a fresh
         * one.
         */
        override fun onUpgradeAction() {
            fragment.performOnItems(null, list.filterIsInstance<DescriptionItem>())
        }
    }

    companion object {
        private val TAG = DataViewFragment::class.java.simpleName

        private fun sortKey(type: String?) = String.format("dvfsb_%s_1", type)

        /** The sort dialog's choice: kept for the type and applied to the query, which reloads. */
        @JvmStatic
        fun onSortOptionSelected(fragment: DataViewFragment, sortOption: Int, sortOptionString: String?) {
            fragment.preferences.putInt(sortKey(fragment.query.typeOfItem), sortOption)
            fragment.mFragmentQueryLogicHelper.applyDefaultSort(sortOption, fragment.query)
            fragment.query.setTitle(sortOptionString)
            fragment.refreshView()
        }
    }
}
