/*
 * Shows SearchFile search results in a grid, backed by a LanlaLinCategoriesModel built from
 * injected services. onViewCreated places a SearchFilterHeaderFragment in the header container and
 * attaches a DateRangePresenter to the model, so the model must be a LanlaLinCategoriesModel.
 * Toolbar items are captured in onCreateOptionsMenu and later shown or hidden through
 * onPageLoaded. The bottom action bar is rebuilt in selectTab from the tab mode, the model's
 * selectionType and the SearchActions state. Whether each action-mode item is visible is decided
 * in shouldShowMenuItem.
 */
package com.minonia.android.search.ui.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.ActionMode
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.analytics6.SearchAnalytics
import app.suggest.model.SearchService
import com.minonia.android.search.api.provider.SearchFile
import rn.BaseSearchSectionAdapter
import rn.SearchGridSectionAdapter
import com.minonia.android.search.ui.models.BaseSearchModel
import com.minonia.android.search.ui.models.LanlaLinCategoriesModel
import com.minonia.android.search.ui.presenters.DateRangePresenter
import com.minonia.syncdrive.android.ui.widgets.bottommenu.BottomSimpleMenuView
import com.minonia.syncdrive.btcloud.R
import javax.inject.Inject
import app.search2.SearchActions
import app.search2.SearchImageLoader
import app.search2.SearchLocaleProvider
import app.util5.DateFormatFactory
import com.minonia.android.search.ui.db.SearchDatabase

open class SearchResultFragment : AbstractSearchResultGridFragment<SearchFile>() {

    /**
     * These injected fields must be set before createSearchModel reads them, or the lateinit
     * access throws.
     */
    @Inject
    internal lateinit var lanlaLinApi: SearchService

    @Inject
    internal lateinit var searchQueryAnalytics: SearchAnalytics

    @Inject
    lateinit var thumbnailsProvider: SearchImageLoader
    @Inject
    lateinit var simpleDateFormatFactory: DateFormatFactory
    @Inject
    lateinit var database: SearchDatabase
    @Inject
    lateinit var searchUtils: SearchLocaleProvider

    /**
     * A getter, not a stored value, so every use reads searchItemActionProvider afresh.
     */
    private val model: SearchActions
        get() = searchItemActionProvider
    /**
     * This and the menu items below stay null until onCreateOptionsMenu fills them, so
     * onPageLoaded does nothing before then.
     */
    private var selectContentItem: MenuItem? = null

    private var playAllMenuItem: MenuItem? = null
    private var printShopMenuItem: MenuItem? = null
    private var connectTvMenuItem: MenuItem? = null
    private var connectedTvMenuItem: MenuItem? = null
    private var castTvMenuItem: MenuItem? = null
    private var dateRangeMenuItem: MenuItem? = null
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment;
     * onResume posts to it.
     */
    private val handler = Handler()
    /**
     * Holds the header container lookup made in onViewCreated; emptied in onViewDestroyed.
     */
    private var viewCache: HashMap<Int, View>? = null

    /**
     * Does nothing when the fragment has no view or the layout lacks the bottom bar.
     */
    private fun removeBottomMenuItem(menuItemId: Int) {
        val bottomMenu = view?.findViewById<BottomSimpleMenuView>(R.id.search_ui_bottom_action_bar_on_media_selection)?.menu
        bottomMenu?.removeItem(menuItemId)
    }

    /**
     * Removes the counterpart item othMenuItemId first, then keeps or removes menuItemId by the
     * rules below. An item is added only if it is absent and the bar holds fewer than five items,
     * so repeated calls never duplicate it. sortOrder becomes the menu order.
     */
    private fun updateBottomMenuItem(othMenuItemId: Int, menuItemId:Int, @StringRes title: Int, @DrawableRes icon: Int, selectedItemsCount: Int, sortOrder: Int) {
        removeBottomMenuItem(othMenuItemId)
        // true means remove; any id not listed here is always removed.
        val removeItem = when (menuItemId) {
            R.id.search_ui_add_to -> model.isEmpty()
            // Example: edit photo stays only with multi-select on, selectable items, selectionType
            // 0, exactly one selected item and no video mime type.
            R.id.search_ui_edit_photo -> !model.isMultiSelect() || !searchModel.canSelectItems() ||
                    searchModel.selectionType != 0L || selectedItemsCount != 1 ||
                    searchModel.hasMimeType("video")
            R.id.search_ui_create_collage -> !model.isLoading() || !searchModel.canSelectItems() ||
                    searchModel.selectionType != 0L || selectedItemsCount <= 1 ||
                    searchModel.hasMimeType("video")
            else -> true
        }
        if (!removeItem) {
            val bottomMenu = view?.findViewById<BottomSimpleMenuView>(R.id.search_ui_bottom_action_bar_on_media_selection)?.menu
            bottomMenu?.let { actionBottomMenu ->
                if (actionBottomMenu.findItem(menuItemId) == null && actionBottomMenu.size() < 5) {
                    actionBottomMenu.add(Menu.NONE, menuItemId, sortOrder, title)?.setIcon(icon)
                }
            }
        }
        else
        {
            removeBottomMenuItem(menuItemId)
        }
    }

    /**
     * Only runs when model.isEmpty() is false, so the add_to branch of updateBottomMenuItem keeps
     * the item here, and play_puzzle is removed as its counterpart.
     */
    private fun addAddToItem(selectedItemsCount: Int, sortOrder: Int) {
        if (!model.isEmpty()) {
            updateBottomMenuItem(
                R.id.search_ui_play_puzzle,
                R.id.search_ui_add_to,
                R.string.search_ui_action_add_to_album,
                R.drawable.search_ui_toolbar_add_enabled,
                selectedItemsCount,
                sortOrder
            )
        }
    }

    /**
     * Only touches an item already in the bottom bar; a missing item is skipped.
     */
    private fun setPuzzleItemEnabled(menuItemId: Int, selectedItemsCount: Int) {
        val bottomMenu = view?.findViewById<BottomSimpleMenuView>(R.id.search_ui_bottom_action_bar_on_media_selection)?.menu
        val puzzleMenuItem = bottomMenu?.findItem(menuItemId)
        puzzleMenuItem?.let {
            // && binds tighter than ||, so any id other than play_puzzle is enabled outright, and
            // play_puzzle needs every condition after the || to hold.
            it.isEnabled = menuItemId != R.id.search_ui_play_puzzle || model.isEmpty() &&
                    searchModel.canSelectItems() &&
                    searchModel.selectionType == 0L &&
                    selectedItemsCount == 1 &&
                    !searchModel.hasMimeType("video")
        }
    }

    /**
     * Ids not listed are ignored.
     */
    override fun onPageLoaded(menuItemId: Int, visible: Boolean) {
        when (menuItemId) {
            R.id.search_ui_print_shop -> {
                printShopMenuItem?.isVisible = visible
            }
            R.id.search_ui_select_content -> {
                selectContentItem?.isVisible = visible
            }
            R.id.search_ui_play_all -> {
                playAllMenuItem?.isVisible = visible
            }
            R.id.search_ui_connect_tv -> {
                connectTvMenuItem?.isVisible = visible
            }
            R.id.search_ui_connected_tv -> {
                connectedTvMenuItem?.isVisible = visible
            }
            R.id.search_ui_cast_tv -> {
                castTvMenuItem?.isVisible = visible
            }
            R.id.search_ui_date_range -> {
                dateRangeMenuItem?.isVisible = visible
            }
        }
    }

    /**
     * The mode value is also passed as selectedItemsCount. For example, mode 1 passes 1, which
     * meets edit photo's rule of exactly one item. Mode 2 passes 2, which meets collage's rule of
     * more than one item.
     */
    override fun selectTab(mode: Int) {
        super.selectTab(mode)
        // Mode 0 hides the bar; the item set itself is left as it was.
        if (mode == 0) {
            hideBottomMenu()
        }
        else {
            // When items can't be selected or selectionType isn't 0, the bar is left untouched.
            if (searchModel.canSelectItems() && searchModel.selectionType == 0L) {
                view?.findViewById<BottomSimpleMenuView>(R.id.search_ui_bottom_action_bar_on_media_selection)?.let {
                    it.show()
                    it.visibility = View.VISIBLE
                }
                // Mode 1 swaps collage for edit photo and puts add_to at order 1; any other
                // non-zero mode swaps edit photo for collage and puts add_to at order 0.
                if (mode == 1) {
                    updateBottomMenuItem(
                        R.id.search_ui_create_collage,
                        R.id.search_ui_edit_photo,
                        R.string.search_ui_action_edit_photo,
                        R.drawable.search_ui_toolbar_edit_enabled,
                        mode, 0
                    )
                    addAddToItem(mode, 1)
                    setPuzzleItemEnabled(R.id.search_ui_play_puzzle, mode)
                }
                else {
                    updateBottomMenuItem(
                        R.id.search_ui_edit_photo,
                        R.id.search_ui_create_collage,
                        R.string.search_ui_action_create_collage,
                        R.drawable.search_ui_toolbar_collage_enabled,
                        mode, 0
                    )
                    addAddToItem(mode, 0)
                    setPuzzleItemEnabled(R.id.search_ui_play_puzzle, mode)
                }
            }
        }
    }

    override fun getGridItemView(): BaseSearchSectionAdapter<SearchFile> = SearchGridSectionAdapter(activity, thumbnailsProvider, layoutInflater, 0)

    /**
     * onViewCreated casts searchModel to LanlaLinCategoriesModel, which holds because this
     * override builds one.
     */
    override fun createSearchModel(): BaseSearchModel<SearchFile> =
        LanlaLinCategoriesModel(
            searchProviderManager,
            log,
            activity,
            searchBaseView,
            this,
            database,
            model,
            lanlaLinApi,
            simpleDateFormatFactory,
            searchUtils,
            searchConfiguration,
            searchQueryAnalytics
        )

    /**
     * Keeps the action mode so the base class can reach it, and routes bottom bar selections to
     * this fragment. Returning true lets the action mode start.
     */
    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        mode?.menuInflater?.inflate(R.menu.search_ui_search_result_actionmode, menu)
        actionMode = mode
        view?.findViewById<BottomSimpleMenuView>(R.id.search_ui_bottom_action_bar_on_media_selection)?.let { bottomMenu ->
            bottomMenu.setOnMenuItemSelectedListener(this)
        }
        if (searchModel.canSelectItems()) {
            // selectionType 1 titles add_to as a playlist action; every other type keeps the album
            // title.
            if (searchModel.selectionType == 1L) {
                menu?.findItem(R.id.search_ui_add_to)?.setTitle(R.string.search_ui_action_add_to_playlist)
            }
            else {
                menu?.findItem(R.id.search_ui_add_to)?.setTitle(R.string.search_ui_action_add_to_album)
            }
        }
        return true
    }

    /**
     * Items are captured before super runs, so later onPageLoaded calls can change their
     * visibility.
     */
    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.search_ui_menu_search_result, menu)
        selectContentItem = menu.findItem(R.id.search_ui_select_content)
        playAllMenuItem = menu.findItem(R.id.search_ui_play_all)
        printShopMenuItem = menu.findItem(R.id.search_ui_print_shop)
        connectTvMenuItem = menu.findItem(R.id.search_ui_connect_tv)
        connectedTvMenuItem = menu.findItem(R.id.search_ui_connected_tv)
        castTvMenuItem = menu.findItem(R.id.search_ui_cast_tv)
        dateRangeMenuItem = menu.findItem(R.id.search_ui_date_range)
        super.onCreateOptionsMenu(menu, menuInflater)
    }

    @SuppressLint("MissingSuperCall")
    override fun onResume() {
        super.onResume()
        // Posting runs refreshView after the current onResume pass rather than inside it.
        if (searchModel.isSelectionLocked()) {
            handler.post {
                searchModel.refreshView()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new header fragment replaces whatever is in the container each time the view is
        // created.
        val headerFragment = SearchFilterHeaderFragment()
        val fragmentManager = fragmentManager
        // The null checks let the !! below succeed; without a fragment manager or activity the
        // header is not installed and the container keeps its layout visibility.
        if (fragmentManager!=null &&  activity != null && activity?.applicationContext != null) {
            fragmentManager
                .beginTransaction()
                .replace(R.id.search_ui_header_container, headerFragment)
                .commit()
            (searchModel as LanlaLinCategoriesModel).datePickerActions = (DateRangePresenter(log, activity?.applicationContext!!, searchModel as LanlaLinCategoriesModel,headerFragment,fragmentManager))
            // The container is looked up once per view and cached; the cast to FrameLayout throws
            // if the layout uses another view type there.
            val cache = viewCache ?: HashMap<Int, View>().also { viewCache = it }
            val headerContainer = cache[R.id.search_ui_header_container]
                ?: this.view?.findViewById<View>(R.id.search_ui_header_container)?.also { cache[R.id.search_ui_header_container] = it }
            (headerContainer as FrameLayout).visibility = View.VISIBLE
        }
    }

    /**
     * Returns true to show the item, keyed on the model's selectionType codes. For example, info
     * needs type 1 or 4 with exactly one item selected. For play, && binds tighter than ||, so
     * type 1 shows it at any count while type 3 needs exactly one item. Ids not listed fall
     * through to the base class.
     */
    override fun shouldShowMenuItem(menuItemId: Int, selectedItemsCount: Int): Boolean {
        return when (menuItemId) {
            R.id.search_ui_print_shop -> model.isSelectionMode() && searchModel.canSelectItems() &&
                    (searchModel.selectionType == 0L || searchModel.selectionType == 2L)
            R.id.search_ui_share -> searchModel.canSelectItems() && (searchModel.selectionType == 2L
                    || searchModel.selectionType == 4L)
            R.id.search_ui_add_to -> searchModel.canSelectItems() && (searchModel.selectionType == 1L ||
                    searchModel.selectionType == 0L && model.isEmpty())
            R.id.search_ui_info -> (searchModel.selectionType == 1L || searchModel.selectionType == 4L)
                    && selectedItemsCount == 1
            R.id.search_ui_play -> searchModel.selectionType == 1L ||
                    searchModel.selectionType == 3L && selectedItemsCount == 1
            R.id.search_ui_favorite -> searchModel.canSelectItems() &&
                    searchModel.selectionType != 0L && searchModel.selectionType != 2L && searchModel.selectionType != 3L
            R.id.search_ui_download -> searchModel.canSelectItems() &&
                    searchModel.selectionType != 0L
            R.id.search_ui_cast_tv -> searchModel.canSelectItems() && model.isOffline() &&
                    (searchModel.selectionType == 0L || searchModel.selectionType == 2L)
            R.id.search_ui_add_to_print_album -> searchModel.canSelectItems() &&
                    model.isSearchActive() && searchModel.selectionType == 0L
            R.id.search_ui_create_slideshow -> model.hasSelection() && searchModel.canSelectItems() &&
                    (searchModel.selectionType == 0L || searchModel.selectionType == 2L)
            else -> {
                super.shouldShowMenuItem(menuItemId, selectedItemsCount)
            }
        }
    }

    /**
     * Enhanced results send no event of their own when they update: the query was tracked when it
     * was submitted (searchQueryAnalytics).
     */
    override fun onResultsUpdated() {
    }

    /**
     * Emptying the cache makes the next view hierarchy look up its header container afresh.
     */
    override fun onViewDestroyed() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after super so the cache is cleared once the base class has torn down the view.
        onViewDestroyed()
    }
}
