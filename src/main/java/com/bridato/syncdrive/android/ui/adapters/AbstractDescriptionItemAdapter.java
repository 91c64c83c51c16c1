/*
 * Implements a RecyclerView adapter whose items, paging state and selection live in the shared
 * AbstractListPagingMechanism field. Adapter positions are mechanism indices shifted by
 * headerCount, which setHeaderView keeps at 0 or 1. Page results arrive in onItemsLoaded, which
 * compares the updated item range with the rows on screen and, when needed, posts
 * notifyDataSetChanged to the UI thread through onRefreshComplete. Several methods check the
 * mechanism for null, but getItemCount, onItemsLoaded and the item lookups use it directly, so it
 * must be assigned before the RecyclerView queries the adapter. release drops the view, header and
 * callback, and attach binds a new callback and RecyclerView.
 */
package com.bridato.syncdrive.android.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config4.FeatureManager;
import app.description2.DescriptionLoadListener;
import app.description2.DescriptionView;
import javax.inject.Provider;
import app.recycler.touch.RecyclerTouchHelper;

import com.bridato.syncdrive.android.model.gui.description.dto.AbstractDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionContainer;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivityUtils;
import com.bridato.syncdrive.android.ui.gui.fragments.AbstractDataFragment;
import com.bridato.syncdrive.android.ui.gui.fragments.DataViewFragment;
import com.bridato.syncdrive.android.ui.gui.widget.mosaic.MosaicLayoutManager;
import com.bridato.syncdrive.android.ui.util.UiHelper;
import com.minonia.android.util.Logger;
import com.minonia.syncdrive.android.image.util.LowMemoryChecker;
import com.minonia.syncdrive.btcloud.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Generic over the item type and the view holder; as a DescriptionLoadListener it receives page
 * results through onItemsLoaded and refresh signals through onRefreshComplete.
 */
public abstract class AbstractDescriptionItemAdapter<T extends AbstractDescriptionItem, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements DescriptionLoadListener<T> {
    protected RecyclerTouchHelper listener;
    protected final Context context;
    protected final UiHelper itemUtils;
    protected RecyclerView recyclerView;
    protected AbstractListPagingMechanism<T> pagingMechanism;
    protected DescriptionView fragmentCallback;
    protected final Logger logger;
    protected LayoutInflater layoutInflater;
    final ListQueryDto query;
    DataViewFragment fragment;
    boolean multiSelectEnabled;
    /**
     * True only when the constructor received layoutType 1 or 2.
     */
    boolean gridLayout;
    /**
     * While false, getItemCount reports 0 rows, the header included; hideContent and showContent
     * flip it.
     */
    boolean contentVisible = true;
    boolean offlineMode;
    /**
     * Offset between adapter positions and mechanism indices: 1 while a header view is set,
     * otherwise 0.
     */
    int headerCount;
    View headerView;
    boolean headerAttached;
    /**
     * First and last visible adapter positions, refreshed in onItemsLoaded; they keep their
     * previous values when the layout manager is neither a LinearLayoutManager nor a
     * MosaicLayoutManager.
     */
    private int[] visibleRange = new int[2];
    /**
     * While false, every changed response that arrives when the mechanism's version equals
     * currentPage triggers a redraw; onItemsLoaded sets it back to true once an update overlaps
     * the visible rows.
     */
    boolean sessionAllSet = true;
    boolean reloadRequested;
    protected final BaseActivityUtils featureConfig;
    /**
     * Holds the result of isTablet() from the constructor; nothing in this class updates it
     * afterwards.
     */
    boolean featureEnabled;
    /** Lets a row click through only when no other click is being handled (set by the adapter that has one). */
    app.accessibility.AccessibilityHelper clickGuard;

    protected AbstractDescriptionItemAdapter(Context context, Logger logger, Provider<FeatureManager> featureManager,
            BaseActivityUtils baseActivityUtils, UiHelper itemUtils, DescriptionView callback,
            ListQueryDto query, RecyclerView recyclerView, int layoutType, LowMemoryChecker lowMemoryChecker) {
        // Starts as a grid and becomes a list for any layoutType other than 1 or 2; for example, 2
        // gives a grid and 0 gives a list.
        boolean isGrid = true;
        // Without the flag, contentVisible keeps its initial true; with it, a low-memory device
        // starts with content hidden, so getItemCount returns 0 until showContent is called.
        if (featureManager.get().isEnabled("photosAndVideosLowMemoryCheck")) {
            this.contentVisible = !lowMemoryChecker.isLowMemoryDevice(context);
        }
        // The offline flag is read once here and later drives getEmptyMessage and getQueryKey.
        this.offlineMode = featureManager.get().isOfflineMode();
        this.context = context;
        this.logger = logger;
        this.featureConfig = baseActivityUtils;
        this.query = query;
        if (!(1 == layoutType || 2 == layoutType)) {
            isGrid = false;
        }
        this.gridLayout = isGrid;
        this.fragmentCallback = callback;
        this.itemUtils = itemUtils;
        this.recyclerView = recyclerView;
        this.featureEnabled = baseActivityUtils.isTablet();
        // Looked up by system service name; release sets it to null and attach does not restore
        // it.
        this.layoutInflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
    }

    /**
     * Returns the mechanism's currentPage, the same count that getItemCount uses for non-header
     * rows, or 0 when there is no mechanism.
     */
    public int getStartOffset() {
        return this.pagingMechanism != null ? this.pagingMechanism.currentPage : 0;
    }

    /**
     * True only when a mechanism exists and its refreshing flag, set through setPagingEnabled, is
     * on.
     */
    public boolean isPagingAvailable() {
        return this.pagingMechanism != null && this.pagingMechanism.isRefreshing();
    }

    /**
     * Returns null, not an empty list, when no mechanism is set.
     */
    public List<T> getItems() {
        return this.pagingMechanism != null ? this.pagingMechanism.getSelectedItems() : null;
    }

    public int getTotalCount() {
        return this.pagingMechanism != null ? this.pagingMechanism.getSelectedCount() : 0;
    }

    /** Whether a page request is out (the mechanism's throttle runs from the request to its answer). */
    public boolean isLoading() {
        return this.pagingMechanism != null && this.pagingMechanism.throttle.isRunning();
    }

    public boolean isReloadRequested() {
        return this.reloadRequested;
    }

    /**
     * Posts notifyDataSetChanged through the callback's activity, so the redraw runs later on the
     * UI thread even when this is called from another thread; after release clears
     * fragmentCallback, the call does nothing.
     */
    @Override
    public void onRefreshComplete() {
        if (this.fragmentCallback != null) {
            this.fragmentCallback.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AbstractDescriptionItemAdapter.this.logger.debug("AbstractDescriptionItemAdapter", "dataSetChanged()");
                    AbstractDescriptionItemAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }

    public boolean isHeaderAttached() {
        return this.headerAttached;
    }

    /**
     * False when there is no mechanism or no current container; otherwise true until the current
     * container reports itself final.
     */
    public boolean hasNextPage() {
        return (this.pagingMechanism == null || this.pagingMechanism.currentContainer == null) ? false : !this.pagingMechanism.currentContainer.isFinalContainer();
    }

    /**
     * Notifies only on an actual change, so repeated calls cause no extra redraws.
     */
    public void hideContent() {
        if (this.contentVisible) {
            this.contentVisible = false;
            notifyDataSetChanged();
        }
    }

    /**
     * Only for DOCUMENT, GALLERY_ALBUMS and PLAYLISTS queries does this return the row count of
     * the fragment's adapter, and only when that count is positive; every other case, a missing
     * fragment included, gives 0.
     */
    public int getFragmentItemCount() {
        if (("DOCUMENT".equals(this.query.getTypeOfItem()) || "GALLERY_ALBUMS".equals(this.query.getTypeOfItem()) || "PLAYLISTS".equals(this.query.getTypeOfItem())) && this.fragment != null && this.fragment.descriptionItemAdapter != null && this.fragment.descriptionItemAdapter.getItemCount() > 0) {
            return this.fragment.descriptionItemAdapter.getItemCount();
        }
        return 0;
    }

    public boolean isGridLayout() {
        return this.gridLayout;
    }

    /**
     * Answers through the mechanism's updateSelected and returns false when there is no mechanism.
     */
    public boolean isSelected(T item) {
        return this.pagingMechanism != null && this.pagingMechanism.updateSelected(item);
    }

    /**
     * Checks the position list that setItemSelected maintains; the int is boxed for contains.
     */
    public boolean isPositionSelected(int position) {
        return this.pagingMechanism != null && this.pagingMechanism.selectionPositions.contains(position);
    }

    /** Loads the page after the one holding position (e.g. the last loaded index). */
    public void requestPage(int position) {
        AbstractListPagingMechanism listPagingMechanism = this.pagingMechanism;
        listPagingMechanism.refreshList(listPagingMechanism.getPageForOffset(position, 1));
    }

    public abstract List<String> getUids();

    public abstract boolean hasContent();

    @Override
    public void onItemsLoaded(boolean sessionChanged, int requestKey, DescriptionContainer<T> response, boolean equalContent) {
        // Records whether a redraw was posted; the value is handed to setSelectionMode at the end.
        boolean refreshed = false;
        this.logger.debug("AbstractDescriptionItemAdapter", "dataSetChanged(3p), equalContent: %b, response: %s", Boolean.valueOf(equalContent), response);
        // A response whose content equals what is cached is only logged and posts no redraw.
        if (!equalContent) {
            RecyclerView.LayoutManager layoutManager;
            // When the mechanism's version equals currentPage, a redraw is posted only if the
            // update touches visible rows or sessionAllSet is false; any other version always
            // redraws.
            if (this.pagingMechanism.getVersion() == this.pagingMechanism.currentPage) {
                // Captures the on-screen range so the updated range can be tested against it.
                layoutManager = this.recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
                    this.visibleRange[0] = llm.findFirstVisibleItemPosition();
                    this.visibleRange[1] = llm.findLastVisibleItemPosition();
                } else if (layoutManager instanceof MosaicLayoutManager) {
                    MosaicLayoutManager mlm = (MosaicLayoutManager) layoutManager;
                    this.visibleRange[0] = mlm.getFirstItem();
                    this.visibleRange[1] = mlm.getLastItem();
                }
                // Response item numbers are 1-based, while layout positions are 0-based and
                // include the header row. For example, without a header, items 21..40 map to
                // positions 20..39.
                int updatedStart = response.getStartItem() - 1 + this.headerCount;
                int updatedEnd = response.getEndItem() - 1 + this.headerCount;
                // whether the updated range overlaps the currently visible range
                boolean intercept = this.visibleRange[0] <= updatedEnd && this.visibleRange[1] >= updatedStart;
                this.logger.debug("AbstractDescriptionItemAdapter", "dataSetChanged(3p), mSessionAllSet: %b, intercepted: %b, dR{%d, %d}, uR{%d, %d}, response: %s", Boolean.valueOf(this.sessionAllSet), Boolean.valueOf(intercept), Integer.valueOf(this.visibleRange[0]), Integer.valueOf(this.visibleRange[1]), Integer.valueOf(updatedStart), Integer.valueOf(updatedEnd), response);
                // A false sessionAllSet forces the redraw, and an overlapping update also sets it
                // back to true.
                if (!this.sessionAllSet || intercept) {
                    if (intercept) {
                        this.sessionAllSet = true;
                    }
                    onRefreshComplete();
                    refreshed = true;
                }
            } else {
                this.logger.debug("AbstractDescriptionItemAdapter", "dataSetChanged(3p), tN{p: %d, c: %d}", Integer.valueOf(this.pagingMechanism.getVersion()), Integer.valueOf(this.pagingMechanism.currentPage));
                onRefreshComplete();
                refreshed = true;
            }
        } else {
            this.logger.debug("AbstractDescriptionItemAdapter", "dataSetChanged(3p), equalContent: %b, response: %s", Boolean.TRUE, response);
        }
        // Skipped after release, because fragmentCallback is null then.
        if (this.fragmentCallback != null) {
            this.fragmentCallback.setSelectionMode(refreshed);
        }
    }

    /**
     * Tells the mechanism its data changed before any references are dropped, then clears the
     * recycler listener and the header so that positions map one to one; attach later restores the
     * callback and the RecyclerView.
     */
    public void release() {
        if (this.pagingMechanism != null) {
            this.pagingMechanism.onDataChanged();
        }
        if (this.recyclerView != null) {
            this.recyclerView.setRecyclerListener(null);
        }
        this.headerAttached = false;
        this.headerCount = 0;
        this.headerView = null;
        this.recyclerView = null;
        this.fragmentCallback = null;
        this.layoutInflater = null;
    }

    /**
     * Sets the mechanism's loading flag only for a negative dy: -5 gives true, while 0 or 12 give
     * false.
     */
    public void onScroll(float dy) {
        if (this.pagingMechanism != null) {
            this.pagingMechanism.loading = 0.0f > dy;
        }
    }

    /**
     * Header positions give null; other positions are shifted by headerCount, so with a header,
     * position 3 reads cached index 2.
     */
    public T getItemAt(int position) {
        if (position < this.headerCount) {
            return null;
        }
        return this.pagingMechanism.getCachedItem(position - this.headerCount);
    }

    /**
     * Calls reloadAll without a null check, so a mechanism must already be set.
     */
    public void refreshList() {
        this.logger.debug("AbstractDescriptionItemAdapter", "refreshList()");
        this.pagingMechanism.reloadAll();
    }

    public void setMultiSelectEnabled(boolean multiSelect) {
        this.multiSelectEnabled = multiSelect;
    }

    public boolean isMultiSelectEnabled() {
        return this.multiSelectEnabled;
    }

    public void cancelLoading() {
        if (this.pagingMechanism != null) {
            this.pagingMechanism.cancelLoading();
        }
    }

    public void setFragment(DataViewFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * headerCount only ever becomes 0 or 1; no adapter notification is posted here.
     */
    public void setHeaderView(View view) {
        this.headerView = view;
        if (this.headerView != null) {
            this.headerAttached = true;
            this.headerCount = 1;
            return;
        }
        this.headerAttached = false;
        this.headerCount = 0;
    }

    public void setListener(RecyclerTouchHelper listener) {
        this.listener = listener;
    }

    /**
     * Sets the flag that isPagingAvailable reports; the call is ignored when there is no
     * mechanism.
     */
    public void setPagingEnabled(boolean pagingEnabled) {
        if (this.pagingMechanism != null) {
            this.pagingMechanism.setRefreshing(pagingEnabled);
        }
    }

    /**
     * Keeps selectionPositions free of duplicates by adding only absent positions and removing
     * only present ones; nothing happens when there is no mechanism.
     */
    public void setItemSelected(int position, boolean selected) {
        AbstractListPagingMechanism<T> mechanism = this.pagingMechanism;
        if (mechanism != null) {
            mechanism.logger.debug("AbstractListPagingMechanism", "setSelectedItem.called, mSelectedPositionList.size: %d", mechanism.selectionPositions.size());
            boolean contains = mechanism.selectionPositions.contains(position);
            if (selected) {
                if (!contains) {
                    mechanism.selectionPositions.add(Integer.valueOf(position));
                }
            } else if (contains) {
                // Boxing selects remove(Object), which removes the element equal to position; on a
                // List, an int argument would select the remove-by-index overload instead.
                mechanism.selectionPositions.remove(Integer.valueOf(position));
            }
        }
    }

    public void setItemChecked(T item, boolean checked) {
        if (this.pagingMechanism != null) {
            this.pagingMechanism.setSelectedItem(item, checked);
        }
    }

    public void setReloadRequested(boolean reloadRequested) {
        this.reloadRequested = reloadRequested;
    }

    /**
     * Containers without a result list are skipped, and when no uid matches, no change is
     * notified.
     */
    public void updateItem(T newItem) {
        String itemUid = newItem.getItemUid();
        boolean replaced = false;
        // replaces the first cached item with the same uid
        outer:
        for (DescriptionContainer<T> container : this.pagingMechanism.containers) {
            List<T> resultList = container.getResultList();
            if (resultList == null) {
                continue;
            }
            int size = resultList.size();
            for (int i = 0; i < size; i++) {
                if (((AbstractDescriptionItem) resultList.get(i)).getItemUid().equals(itemUid)) {
                    // A new list holding the replacement is handed to the container, instead of
                    // writing into the list that getResultList returned.
                    ArrayList<T> list = new ArrayList<>(resultList);
                    list.set(i, newItem);
                    container.setResultList(list);
                    replaced = true;
                    break outer;
                }
            }
        }
        if (replaced) {
            // Adds headerCount because indexOfItem gives a mechanism index; for example, index 4
            // with a header notifies position 5.
            notifyItemChanged(indexOfItem(newItem) + this.headerCount);
        }
    }

    @Override
    public int getItemCount() {
        if (this.contentVisible) {
            // Counts mechanism rows plus the header: 40 loaded rows with a header give 41.
            return this.pagingMechanism.currentPage + this.headerCount;
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 marks the header row and type 1 every item row; with no header view, all rows are
        // type 1.
        return (this.headerView == null || position >= this.headerCount) ? 1 : 0;
    }

    public void showContent() {
        if (!this.contentVisible) {
            this.contentVisible = true;
            notifyDataSetChanged();
        }
    }

    /**
     * Rebinds a callback and a RecyclerView, for example after release; the mechanism learns about
     * the new host through attachHost.
     */
    public void attach(DescriptionView fragment, RecyclerView recyclerView) {
        this.fragmentCallback = fragment;
        this.pagingMechanism.attachHost(fragment);
        this.recyclerView = recyclerView;
    }

    public void releaseData() {
        this.pagingMechanism.clearData();
    }

    /**
     * Returns whether anything was selected beforehand; the selection is cleared either way, but a
     * redraw is posted only when something was selected.
     */
    public boolean clearAndNotify() {
        if (this.pagingMechanism == null) {
            return false;
        }
        boolean selected = this.pagingMechanism.getSelectedCount() > 0;
        this.pagingMechanism.clearSelection();
        if (selected) {
            notifyDataSetChanged();
        }
        return selected;
    }

    /**
     * Works like getItemAt but reads through getItemAtPosition instead of the cache lookup.
     */
    public T getItemAtAdjusted(int position) {
        if (position < this.headerCount) {
            return null;
        }
        return this.pagingMechanism.getItemAtPosition(position - this.headerCount);
    }

    /**
     * Performs no header check: position minus headerCount is passed on as it is.
     */
    public T getPagedItem(int position) {
        return this.pagingMechanism.getItemAtPosition(position - this.headerCount);
    }

    /**
     * Scans containers in order and skips null ones; a positive getItemPosition result is treated
     * as 1-based and returned minus one, so 3 gives 2.
     */
    public int indexOfItem(T item) {
        if (this.pagingMechanism != null) {
            int index = -1;
            Iterator it = this.pagingMechanism.containers.iterator();
            while (it.hasNext()) {
                DescriptionContainer<T> container = (DescriptionContainer) it.next();
                if (!container.isNull()) {
                    index = container.getItemPosition(item);
                    if (index > 0) {
                        return index - 1;
                    }
                }
            }
            // With no hit, returns the last checked container's result, or -1 if no container was
            // checked.
            return index;
        }
        return -1;
    }

    /**
     * Returns the mechanism's getEmptyMessage for the current offline flag.
     */
    public String getQueryKey() {
        return this.pagingMechanism.getEmptyMessage(this.offlineMode);
    }

    /**
     * Maps the query's item type to a string resource title; unknown types give null, and a null
     * item type makes the String switch throw a NullPointerException.
     */
    public String getEmptyMessage() {
        AbstractListPagingMechanism<T> mechanism = this.pagingMechanism;
        boolean offline = this.offlineMode;
        ListQueryDto listQuery = mechanism.query;
        String typeOfItem = listQuery.getTypeOfItem();
        // Default title, kept for GALLERY_STORIES without a search and for GALLERY_ALBUMS with
        // fragment item type 16.
        int titleRes = R.string.warning_no_online_content_gallery_stories_title;
        switch (typeOfItem) {
            case "PICTURES_WITH_SPECIFIC_ALBUM":
            case "ALBUM_WITH_SPECIFIC_ARTIST":
            case "GALLERY_SCAN_PATH_ALBUMS":
            case "GALLERY_WITH_SPECIFIC_ALBUM":
                titleRes = R.string.warning_no_online_content_album_view_title;
                break;
            case "GALLERY_STORIES":
                if (listQuery.isStoriesSearch()) {
                    titleRes = R.string.warning_no_search_stories_title;
                }
                break;
            case "GALLERY_FAVORITES":
                titleRes = R.string.warning_no_online_content_gallery_favorites_title;
                break;
            case "PICTURE_FAVORITES":
                titleRes = R.string.warning_no_online_content_picture_favorites_title;
                break;
            case "MOVIES_WITH_SPECIFIC_COLLECTION":
                titleRes = R.string.warning_no_online_content_video_playlist_view_title;
                break;
            case "VIDEO_FAVORITES":
                titleRes = R.string.warning_no_online_content_video_favorites_title;
                break;
            case "ARTISTS":
            case "SONG":
            case "ALBUMS":
            case "GENRES":
                titleRes = R.string.warning_no_online_content_music_title;
                break;
            case "ALL":
                titleRes = R.string.empty_folder;
                break;
            case "GALLERY":
                if (!offline && !listQuery.isFilterApplied()) {
                    titleRes = R.string.warning_no_online_content_gallery_title;
                    break;
                }
                // offline or filtered gallery falls through to the filter message
            case "MOVIE":
            case "PICTURE":
                titleRes = R.string.filter_nothing_to_display;
                break;
            case "SONG_WITH_SPECIFIC_PLAYLIST":
                titleRes = R.string.warning_no_online_content_music_playlist_view_title;
                break;
            case "PLAYLISTS":
                titleRes = R.string.warning_no_online_content_music_playlist_title;
                break;
            case "GALLERY_ALBUMS":
                if (16 == listQuery.getFragmentItemType()) {
                    break;
                }
                titleRes = R.string.warning_no_online_content_gallery_albums_title;
                break;
            case "DOCUMENT_FAVORITES":
                titleRes = R.string.warning_no_online_content_document_favorites_title;
                break;
            case "SONG_FAVORITES":
                titleRes = R.string.warning_no_online_content_music_favorites_title;
                break;
            case "DOCUMENT":
                titleRes = R.string.warning_no_online_content_documents_title;
                break;
            default:
                titleRes = 0;
                break;
        }
        // Resource id 0 comes only from the default branch and yields null instead of a string
        // lookup.
        return titleRes != 0 ? mechanism.getStringSafe(titleRes) : null;
    }

    public DataViewFragment getFragment() {
        return this.fragment;
    }

    public int getHeaderCount() {
        return this.headerCount;
    }

    /**
     * Same value as getStartOffset, but without the null check.
     */
    public int getStartPosition() {
        return this.pagingMechanism.currentPage;
    }

    public List<T> getAllItems() {
        // Builds a fresh list on each call, in container order, so callers can change it without
        // altering the cached lists.
        List<T> filesList = new ArrayList<>();
        Iterator it = this.pagingMechanism.containers.iterator();
        while (it.hasNext()) {
            // Containers with a null result list are skipped, as in updateItem.
            List<T> resultList = ((DescriptionContainer<T>) it.next()).getResultList();
            if (resultList != null) {
                filesList.addAll(resultList);
            }
        }
        return filesList;
    }

    public abstract void reset();
}
