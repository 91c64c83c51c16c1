/*
 * Shows query results in a grid RecyclerView, either directly through the item adapter or, for
 * GALLERY, PICTURE and MOVIE queries, through a SectionedGridAdapter that wraps it and inserts
 * section header rows. onCreate reads sizes and registers listeners. onCreateView builds the
 * layout manager, the span lookup and the optional sticky header and scrubber views, then calls
 * initData. initData creates or reattaches the item adapter and, for section types, rebuilds the
 * section adapter and starts loadData. The click, long-click and drag-selection handlers receive
 * recycler row positions and turn them into item positions through the section adapter, skipping
 * header rows. The fragment also hosts the sticky header and scrubber listeners, answering their
 * geometry queries, and reloads after resume or a successful sync.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.clientsync.query.ClientSyncQueryService;
import app.clientsync.query.VaultSyncManager;
import app.adapters.factory.SectionedGridAdapter;
import app.binding.PresenterFactory;
import app.deeplink.SectionProvider;
import app.gate.TabAdapter;
import app.ui.widget.SpacingItemDecoration;
import app.ui.widget.SpanSizeLookupAdapter;
import app.callback5.NoOpTaskCallback;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.RepositoryDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.query.PathListQueryDto;
import com.bridato.syncdrive.android.ui.adapters.AbstractDescriptionItemAdapter;
import com.bridato.syncdrive.android.ui.gui.activities.GridListViewPager;
import com.bridato.syncdrive.android.ui.gui.widget.AllSectionLayoutManager;
import com.bridato.syncdrive.android.ui.util.ListHeaderViewHelper;
import com.bridato.syncdrive.android.ui.util.UiHelper;
import com.minonia.android.features.localcontent.ActionCallback;
import com.minonia.android.features.localcontent.LocalContentManager;
import com.minonia.syncdrive.btcloud.R;
import ui.sectiontitle.SectionTitleFormatter;
import fastscroll.FastScroller;
import fastscroll.ScrollFragmentHost;
import stickyheader.StickyHeaderScrollListener;
import stickyheader.StickyHeaderHost;

import java.util.Objects;

/**
 * Passes itself to the StickyHeaderScrollListener and FastScroller it creates, which call back
 * into the geometry and visibility methods below. It also listens to shared preferences, local
 * content actions and sync events, and onDestroy removes those registrations.
 */
public class AllTabFragment extends DataViewFragment
        implements ScrollFragmentHost, StickyHeaderHost, TabAdapter, ActionCallback,
        SharedPreferences.OnSharedPreferenceChangeListener, VaultSyncManager.VaultSyncListener {

    static final String TAG = AllTabFragment.class.getSimpleName();

    /**
     * Created in onCreateView with the landscape or portrait span count from resources, and set to
     * null in onDestroy. findFirstVisibleItemPosition, getSpanIndex, getSpanSize and
     * isRecyclerViewReverseLayout fall back to defaults while it is null.
     */
    AllSectionLayoutManager layoutManager;

    SpacingItemDecoration itemDecoration;

    /**
     * Looked up in onCreateView only when the allTabScrollingScrubberEnabled flag is on, so it
     * stays null otherwise and the scrubber methods check it first.
     */
    View scrollingScrubber;

    /**
     * Looked up together with stickyHeaderContainer, only when the allTabStickyHeaderEnabled flag
     * is on.
     */
    TextView stickyHeaderText;

    /**
     * updateStickyHeader checks only this container before writing to stickyHeaderText, relying on
     * both having been found in the same lookup.
     */
    View stickyHeaderContainer;

    /**
     * Non-null only after initData has run for a GALLERY, PICTURE or MOVIE query, and cleared
     * again by releaseAdapter. Its row positions include section headers, so the click, long-click
     * and drag handlers convert them with sectionedPositionToPosition before indexing
     * descriptionItemAdapter.
     */
    SectionedGridAdapter sectionAdapter;

    // When false, the next rebuild of the scroll listeners is skipped once
    private boolean rebuildNeeded = true;

    /**
     * Pixel size of R.dimen.tile_spacing, read in onCreate and subtracted from each tile width in
     * updateSpanWidths.
     */
    private int tileSpacing = 0;

    // used to figure out the image size displayed in the AllTabFragment
    private int orientation;

    /**
     * This width and the next three are filled by updateSpanWidths and stay 0 until it runs; in
     * this class only onConfigurationChanged calls it. getItemWidth picks one of them by
     * orientation and span size.
     */
    private int fifthWidthLandscape = 0;

    private int thirdWidthLandscape = 0;

    private int thirdWidthPortrait = 0;

    private int halfWidthPortrait = 0;

    /**
     * Passed with dataHelper and loadingHelper into each loadSections call; this field and
     * dataHelper are set to null in onDestroy.
     */
    ClientSyncQueryService mediaTypeHelper;

    /**
     * Builds descriptionFilesVisitor in initData, only when a new item adapter is created.
     */
    PresenterFactory filesVisitorFactory;

    SectionProvider dataHelper;

    SectionTitleFormatter loadingHelper;

    /**
     * Receives this fragment as observer in onCreate only outside picker modes and with upload
     * status enabled; onDestroy removes the observer in every case.
     */
    LocalContentManager localContentManager;

    /**
     * Holds the callback given to the latest loadSections call. It is dropped whenever the section
     * adapter is rebuilt in initData or released in releaseAdapter.
     */
    protected NoOpTaskCallback taskCallback;

    /**
     * Set when the upload timestamp preference changes. The next successful sync then reloads even
     * if it did not ask for a UI refresh, and clears the flag.
     */
    boolean uploadTimestampChanged;

    /**
     * Item count seen by the last calculateScrollOffsetValues call; the scrubber recomputes only
     * when the count differs from it.
     */
    int previousItemCount;

    /**
     * Pixel size of R.dimen.timeline_section_height. getItemWidth returns it for section header
     * rows and whenever the fragment or section adapter is not ready.
     */
    private int timelineSectionHeight = 0;

    /**
     * Created by rebuildScrollListeners only when the scrubber flag is on and the scrubber view
     * exists. It serves both as a scroll listener on the recycler and as the touch listener of the
     * scrubber view.
     */
    FastScroller scrollingScrubberPresenter;

    /**
     * Span size lookup installed on layoutManager in onCreateView with whatever section adapter
     * exists at that moment, possibly null; initData points it at each new section adapter.
     */
    SpanSizeLookupAdapter sectionHeaderDecoration;

    /**
     * Scroll listener for the sticky header, rebuilt by rebuildScrollListeners and handed to the
     * FastScroller built right after it.
     */
    StickyHeaderScrollListener stickyHeaderDecoration;

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay
     * free of required setup.
     */
    public AllTabFragment() {

    }

    /**
     * Static entry to the private loadData, with the same attachment and adapter checks.
     */
    public static void startLoading(AllTabFragment fragment) {
        fragment.loadData();
    }

    /**
     * Re-attaches the sectioned adapter and recreates the sticky header and scrolling scrubber listeners.
     */
    static void rebuildScrollListeners(AllTabFragment fragment) {
        // onResume2 and onSyncSucceed clear rebuildNeeded just before reloading. The next call
        // here then only sets the flag back to true and keeps the current adapter and listeners,
        // and the call after that rebuilds.
        if (fragment.rebuildNeeded) {
            // The section adapter is put on the recycler view only here; initData builds and loads
            // it but does not set it.
            fragment.recyclerView.setAdapter(fragment.sectionAdapter);
            StickyHeaderScrollListener stickyHeaderDecoration = fragment.stickyHeaderDecoration;
            if (stickyHeaderDecoration != null) {
                // The old listener is removed before a new one is made, so at most one sticky
                // header listener stays attached.
                fragment.recyclerView.removeOnScrollListener(stickyHeaderDecoration);
            }
            fragment.stickyHeaderDecoration = null;
            // The flag is read on each rebuild, so turning it off leaves stickyHeaderDecoration
            // null after the next rebuild.
            if (fragment.featureManagerProvider.get().isFeatureEnabled("allTabStickyHeaderEnabled")) {
                StickyHeaderScrollListener listener = fragment.stickyHeaderDecoration =
                        new StickyHeaderScrollListener(fragment, fragment.mLog, fragment);
                fragment.recyclerView.addOnScrollListener(listener);
            }
            FastScroller scrollingScrubberPresenter = fragment.scrollingScrubberPresenter;
            // The previous scrubber presenter is detached from scrolling and touch only when the
            // scrubber view exists; the field is cleared either way.
            if (scrollingScrubberPresenter != null && fragment.scrollingScrubber != null) {
                fragment.recyclerView.removeOnScrollListener(scrollingScrubberPresenter);
                fragment.scrollingScrubber.setOnTouchListener(null);
            }
            fragment.scrollingScrubberPresenter = null;
            if (fragment.featureManagerProvider.get().isFeatureEnabled("allTabScrollingScrubberEnabled")
                    && fragment.scrollingScrubber != null) {
                // The sticky header listener is built first because the new FastScroller receives
                // it, or null when the sticky header flag is off.
                FastScroller presenter = fragment.scrollingScrubberPresenter = new FastScroller(fragment,
                        fragment, fragment.stickyHeaderDecoration, fragment.mLog, fragment.stateHolder);
                fragment.scrollingScrubber.setOnTouchListener(presenter);
                View scrollingScrubber = fragment.scrollingScrubber;
                if (scrollingScrubber != null) {
                    // A new presenter starts with the scrubber moved back to the top edge.
                    scrollingScrubber.setY(0.0F);
                }
                fragment.recyclerView.addOnScrollListener(fragment.scrollingScrubberPresenter);
            }
        } else {
            // A skipped rebuild only re-arms the flag, so the following call rebuilds.
            fragment.rebuildNeeded = true;
        }
    }

    /**
     * The flag is read on each call, so a change applies to the next click or long click.
     */
    private boolean isClickAndDragSelectionEnabled() {
        return featureManagerProvider.get().isFeatureEnabled("clickAndDragSelection");
    }

    /**
     * A list bound without sections hands its scroll distances to the adapter, which keeps the
     * paging direction from them (moving towards the top while the distance is negative).
     */
    private void attachScrollListener(final AbstractDescriptionItemAdapter<DescriptionItem, ?> adapter) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Only the vertical distance reaches the adapter; horizontal scrolling is ignored.
                adapter.onScroll(dy);
            }
        });
    }

    /**
     * An empty view left from the previous adapter is built again for the new one, so its title
     * and icon follow the new adapter and the query type.
     */
    private void updateEmptyIcon() {
        // Does nothing when no empty view is currently shown.
        if (hasEmptyView()) {
            removeEmptyView();
            showEmptyView(getScreenTitle(getQuery().getTypeOfItem()));
        }
    }

    /**
     * On tablets a folder listing shows a row for the folder above its items (the screen title,
     * "all files" at the root); tapping it goes back out of the folder.
     */
    private void setupGoBackHeader(View v, LayoutInflater inflater) {
        ListHeaderViewHelper headerHelper = new ListHeaderViewHelper(new UiHelper(inflater.getContext().getResources()),
                featureManagerProvider);
        // The header row describes the current query under the same title the empty view uses.
        View header = headerHelper.inflateFolderView(inflater, headerHelper.createFolderDescriptionItem(
                getQuery(), getScreenTitle(getQuery().getTypeOfItem())));
        header.setOnClickListener(view -> requireActivity().onBackPressed());
        setHeaderHelper(header);
    }

    /**
     * loadData and getItemWidth require this before touching the section adapter: the fragment
     * must not be in removal, must have an activity and must not be detached.
     */
    final boolean isFragmentAttached() {
        return !isRemoving() && getActivity() != null && !isDetached();
    }

    /**
     * Loads the sections into the sectioned adapter.
     */
    private void loadData() {

        // A load that follows a refresh request (an action's delayed dismiss) closes the action's
        // progress dialog, as StoriesFragment does; the request is consumed here.
        if (pendingRefresh) {
            // This runs before the attachment check, so the pending refresh is consumed and the
            // dialog dismissed even when no load follows.
            dialogFactory.dismissProgressDialog(true);
            pendingRefresh = false;
        }

        if (isFragmentAttached()) {
            FragmentActivity activity = getActivity();
            if (sectionAdapter != null && activity != null) {
                // Each load gets a fresh SimpleGuiCallback, kept in taskCallback so it can be
                // dropped when the adapter changes. loadSections also receives the model holder,
                // the helpers and the current query.
                SimpleGuiCallback itemResult = new SimpleGuiCallback(this, activity);
                taskCallback = itemResult;
                sectionAdapter.loadSections(itemResult, modelHolder, mediaTypeHelper, dataHelper,
                        getQuery(), loadingHelper);
            }
        }
    }

    /**
     * Only adapters that currently have zero items are notified. onConfigurationChanged calls this
     * last, after the widths and the layout manager are updated.
     */
    @Override
    protected void updateEmptyAdapter() {
        mLog.debug(buildLogTag(TAG), "updateEmptyAdapterOnConfigChange");
        if (descriptionItemAdapter != null && descriptionItemAdapter.getItemCount() == 0) {
            descriptionItemAdapter.notifyDataSetChanged();
        }
        if (sectionAdapter != null && sectionAdapter.getItemCount() == 0) {
            sectionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs through its guards in order. No activity, no adapter or a frozen list ends the click,
     * and action mode turns it into a long click. Header rows and unloaded items end it too. In
     * selection mode the item is toggled; otherwise it is opened if the open permission allows.
     * Any Throwable is logged and ends the click.
     */
    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        try {
            mLog.debug(buildLogTag(TAG), "onItemClick - position:%d, id:%d", position, id);

            //react only when there is adapter
            final boolean isNotValidItemClick =
                    (getActivity() == null || descriptionItemAdapter == null || isFrozen());
            mLog.debug(buildLogTag(TAG), "isNotValidItemClick:%b", isNotValidItemClick);

            if (isNotValidItemClick) {
                return;
            }
            // With action mode active and no reload requested, the tap goes to onItemLongClick
            // with the raw row position instead.
            boolean isActionModeAndSelectionFalse =
                    actionMode != null && !descriptionItemAdapter.isReloadRequested();
            mLog.debug(buildLogTag(TAG), "isActionModeAndSelectionFalse:%b",
                    isActionModeAndSelectionFalse);

            if (isActionModeAndSelectionFalse) {
                onItemLongClick(parent, view, position, id);
                return;
            }

            int sectionedPosition = position;

            mLog.debug(buildLogTag(TAG), "allSectionAdapter:%s", sectionAdapter);
            // Did the item being selected have a sectionedAdapter?
            if (sectionAdapter != null) {
                // Get the raw position by subtracting the number of sections before it
                boolean isPositionZeroOrSectionHeader =
                        (position == 0 || sectionAdapter.isSectionHeader(position));
                mLog.debug(buildLogTag(TAG), "isPositionZeroOrSectionHeader:%b",
                        isPositionZeroOrSectionHeader);

                // Row 0 and section header rows carry no item, so taps on them are ignored before
                // the position is converted.
                if (isPositionZeroOrSectionHeader) {
                    return;
                }
                // From here on, sectionedPosition indexes descriptionItemAdapter while position
                // still indexes recycler rows; both are used below.
                sectionedPosition = sectionAdapter.sectionedPositionToPosition(position);
            }

            // A tap on item position 0 is ignored when the item adapter has a header attached and
            // a reload is requested.
            boolean isHeaderViewAndSelected =
                    descriptionItemAdapter.isHeaderAttached() && sectionedPosition == 0
                            && descriptionItemAdapter.isReloadRequested();
            mLog.debug(buildLogTag(TAG), "isHeaderViewAndSelected:%b, position:%d",
                    isHeaderViewAndSelected, sectionedPosition);

            if (isHeaderViewAndSelected) {
                return;
            }

            DescriptionItem descriptionItem =
                    descriptionItemAdapter.getItemAtAdjusted(sectionedPosition);
            mLog.debug(buildLogTag(TAG), "descriptionItem:%s", descriptionItem);

            // No item is loaded at that position yet, so nothing happens.
            if (descriptionItem == null) {
                return;
            }

            // Returns true only in selection mode, so outside it the tap falls through to the
            // permission check and opening.
            boolean isClickConsumed =
                    toggleItemSelection(view, descriptionItem, sectionedPosition);
            mLog.debug(buildLogTag(TAG), "isClickConsumed:%b", isClickConsumed);

            if (isClickConsumed) {
                // The item has been toggled by toggleItemSelection. The remaining steps refresh the
                // selection UI, and they repeat the selection count after invalidateActionMode.
                updateSelectedPosition(sectionedPosition, descriptionItem);
                // These refresh steps run only after a toggle; at the end the activity is told
                // through onMediaItemSelected when it is a GridListViewPager.
                parent.invalidate();
                invalidateActionMode();
                updateSelectionCount(actionMode);
                // Drag selection starts only for flagged media types with the click-and-drag flag
                // on. With sections it starts from the recycler row, because onDragSelect converts
                // rows back through the section adapter itself. The tooltip shows only when this
                // tap made the sole selection.
                if (isSelectionMode() && mFragmentQueryLogicHelper.isFlaggedMediaType(true, getQuery().getTypeOfItem())
                        && isClickAndDragSelectionEnabled()) {
                    if (1 == getSelectedCount() && descriptionItemAdapter
                            .isSelected(descriptionItem)) {
                        showMultiSelectTooltip();
                    }
                    getRecyclerTouchHelper().startDragSelection(
                            sectionAdapter != null ? position : sectionedPosition);
                }
                // Now notify
                // If sectioned adapter is used, then we need to notify it too
                if (null != sectionAdapter) {
                    // toggleItemSelection only notifies descriptionItemAdapter when there are no
                    // sections, so the section adapter row is refreshed here, by adapter position.
                    sectionAdapter.notifyItemChanged(position);
                }
                FragmentActivity activity = getActivity();
                if (activity instanceof GridListViewPager) {
                    ((GridListViewPager) activity).onMediaItemSelected();
                }
                return;
            }

            boolean havePermissionsToOpen =
                    checkPermission(R.id.context_open, descriptionItem);
            mLog.debug(buildLogTag(TAG), "havePermissionsToOpen:%b", havePermissionsToOpen);

            // Without the open permission the tap does nothing.
            if (!havePermissionsToOpen) {
                return;
            }
            openItem(descriptionItem);
        } catch (Throwable e) {
            mLog.error(buildLogTag(TAG), "Error on onItemClick:", e);
        }
    }

    /**
     * start and end are recycler row positions, both inclusive. Section header rows are skipped,
     * items are set to isSelected, and the changed range is redrawn with the selection count
     * refreshed.
     */
    @Override
    public void onDragSelect(RecyclerView parent, int start, int end, boolean isSelected) {
        //In case selection mode is not active, e.g. when items swiped with ActionBar closed
        mLog.debug(buildLogTag(TAG), "onSelectSwipeChange");

        if (!isSelectionMode()) {
            return;
        }
        mLog.debug(buildLogTag(TAG), "scrollingScrubberPresenter:%s", scrollingScrubberPresenter);

        // The scrubber is hidden and locked while dragging; onTouch unlocks it on ACTION_UP.
        if (scrollingScrubberPresenter != null) {
            scrollingScrubberPresenter.hideIfIdle();
            scrollingScrubberPresenter.setLocked(true);
        }
        mLog.debug(buildLogTag(TAG), "onSelectSwipeChange, start : %d, end = %d, selected = %b",
                start, end, isSelected);
        final int headerTotal = descriptionItemAdapter.getHeaderCount();
        // Starts that fall inside the header rows are moved to the first row after them. For
        // example, with 2 headers a start of 1 becomes 2.
        if (start < headerTotal) {
            start = headerTotal;
        }
        // The loop includes end. For example, start 3 and end 6 with a section header at row 5
        // checks rows 3, 4 and 6.
        for (int position = start; position <= end; position++) {
            int sectionedPosition = position;

            if (sectionAdapter != null) {
                boolean isPositionZeroOrSectionHeader =
                        (position == 0 || sectionAdapter.isSectionHeader(position));
                if (isPositionZeroOrSectionHeader) {
                    continue;
                }
                sectionedPosition = sectionAdapter.sectionedPositionToPosition(position);
            }
            mLog.debug(buildLogTag(TAG), "onSelectSwipeChange, position : %d",
                    sectionedPosition);
            DescriptionItem descriptionItem =
                    descriptionItemAdapter.getItemAtAdjusted(sectionedPosition);
            // An item that is not loaded yet is marked by its position through setItemSelected
            // instead.
            if (descriptionItem != null) {
                descriptionItemAdapter.setItemChecked(descriptionItem, isSelected);
            } else {
                mLog.debug(buildLogTag(TAG),
                        "onSelectChange, item at %d cannot be loaded",
                        sectionedPosition);
                descriptionItemAdapter
                        .setItemSelected(sectionedPosition, isSelected);
            }
        }
        // When the header clamp has moved start past end, nothing is redrawn or counted. Otherwise
        // the count is end - start + 1, so rows 2 to 5 redraw 4 rows. The section adapter gets row
        // positions; without sections the item adapter is notified.
        if (start <= end) {
            if (null != sectionAdapter) {
                sectionAdapter.notifyItemRangeChanged(start, (end - start + 1));
            } else {
                descriptionItemAdapter.notifyItemRangeChanged(start, (end - start + 1));
            }
            updateSelectionCount(actionMode);
            FragmentActivity activity = getActivity();
            if (activity instanceof GridListViewPager) {
                ((GridListViewPager) activity).onMediaItemSelected();
            }
        }
    }

    /**
     * Flips the item's selection only in selection mode and returns whether it did, so callers
     * know the click was used. It records the item position both in the item and in
     * selectedPosition. Without sections it redraws that item; with sections the caller redraws
     * the row.
     */
    @Override
    protected boolean toggleItemSelection(View view, DescriptionItem descriptionItem,
            int sectionedPosition) {
        mLog.debug(buildLogTag(TAG), "handleSelection");
        if ((descriptionItemAdapter != null) && isSelectionMode()) {
            final boolean isChecked = !descriptionItemAdapter.isSelected(descriptionItem);
            descriptionItemAdapter.setItemChecked(descriptionItem, isChecked);
            descriptionItem.setContentNumber(sectionedPosition);
            selectedPosition = sectionedPosition;
            if (sectionAdapter == null) {
                descriptionItemAdapter.notifyItemChanged(sectionedPosition);
            }
            return true;
        }
        return false;
    }

    /**
     * Derives tile widths from the recycler's current width: a fifth and a third for landscape, a
     * third and a half for portrait, each rounded up and reduced by tileSpacing.
     */
    protected void updateSpanWidths() {
        // the number of grid elements per row in portrait
        int columnsPerRowPortrait = 2;
        // see R.dimen.tile_spacing
        int tileWidthPadding = tileSpacing;
        // calculate each tile's width, taking padding into consideration
        int measuredWidth = 0;
        // If the recycler is missing or its width cannot be read, measuredWidth stays 0 and every
        // width becomes minus tileSpacing.
        try {
            if (recyclerView != null) {
                measuredWidth = recyclerView.getWidth();
            }
        } catch (Exception e) {
            mLog.error(buildLogTag(TAG), "Exception getting the recycler view width ", e);
        }
        // For a width of 1080 and tileSpacing 8, this gives ceil(216) - 8 = 208; both thirds get
        // ceil(360) - 8 = 352, and the half gets ceil(540) - 8 = 532.
        fifthWidthLandscape = (int) Math.ceil(
                measuredWidth / 5f) - tileWidthPadding;
        thirdWidthLandscape = (int) Math.ceil(
                measuredWidth / 3f) - tileWidthPadding;
        // With columnsPerRowPortrait at 2, Math.max gives 3 here and 2 for the half width.
        thirdWidthPortrait = (int) Math.ceil(
                measuredWidth / ((float) (Math.max(3, columnsPerRowPortrait)))) - tileWidthPadding;
        halfWidthPortrait = (int) Math.ceil(
                measuredWidth / ((float) (Math.max(2, columnsPerRowPortrait)))) - tileWidthPadding;
    }

    /**
     * Initiate the fragment UI.
     */
    @Override
    protected void initData(View v) {
        mLog.debug(buildLogTag(TAG), "initData");
        // Without a query, activity or recycler nothing is built; a tablet folder listing still
        // gets its go-back header.
        if (getQuery() == null || getActivity() == null || recyclerView == null) {
            if (showTabletUI() && getQuery() instanceof PathListQueryDto) {
                setupGoBackHeader(v, mInflater);
            }
            return;
        }
        // The item adapter is created once and reused; later calls only reattach it to this
        // fragment and recycler.
        if (descriptionItemAdapter == null) {
            if (descriptionItemAdapter != null) {
                descriptionItemAdapter.unregisterAdapterDataObserver(adapterDataObserver);
            }
            descriptionItemAdapter =
                    adapterFactory.create(this, recyclerView, getQuery(), true, displayMode, true);
            descriptionItemAdapter.setListener(getRecyclerTouchHelper());
            // lastRefreshMillis marks when this adapter was made.
            lastRefreshMillis = System.currentTimeMillis();
            // Called right after creation so an empty view left from an earlier adapter follows
            // the new one.
            updateEmptyIcon();
            try {
                // The observer is created on first need and registered on the new adapter. An
                // IllegalStateException from registration is only logged, so setup continues.
                if (adapterDataObserver == null) {
                    createAdapterObserver();
                }
                descriptionItemAdapter.registerAdapterDataObserver(adapterDataObserver);
            } catch (IllegalStateException e) {
                mLog.debug(buildLogTag(TAG),
                        "IllegalStateException occurred in initData " + e.getMessage());
            }

            // The files visitor presenter is built only together with a new adapter and is bound
            // to it.
            descriptionFilesVisitor = filesVisitorFactory.createPresenter(this, -1, descriptionItemAdapter,
                    galleryIntentFactory, localFileDao);

            if (!TextUtils.isEmpty(getQuery().getSummaryField())) {
                getQuery().getSummaryField();
                Objects.requireNonNull(descriptionFilesVisitor);
            }
        } else {
            descriptionItemAdapter.attach(this, recyclerView);
        }

        // showContent runs on every call until data has loaded.
        if (!isDataLoaded) {
            descriptionItemAdapter.showContent();
        }

        final String type = getQuery().getTypeOfItem();
        // Only these three query types get a sectioned grid; every other type binds the item
        // adapter directly.
        final boolean isTypeSection =
                "GALLERY".equals(type) || "PICTURE".equals(type) || "MOVIE".equals(type);
        if (isTypeSection) {
            if (getActivity() != null) {
                final int currentOrientation = getResources().getConfiguration().orientation;
                // Clean up the data of the previous adapter
                if (null != sectionAdapter) {
                    // The old section adapter is cleared before it is replaced, and the callback
                    // of its last load is dropped.
                    sectionAdapter.clear();
                    sectionAdapter = null;
                }

                if (null != taskCallback) {
                    taskCallback = null;
                }
                // create a new sectioned adapter
                sectionAdapter = new SectionedGridAdapter(getActivity(), mApiConfigManager,
                        this, R.layout.section, R.id.dateLabel, descriptionItemAdapter, mLog,
                        featureManagerProvider, currentOrientation);
                // now populate the data
                loadData();
                // After loadData, the span lookup is pointed at the new adapter so span sizes come
                // from its header and item rows. The new adapter is not set on the recycler view
                // in this method.
                if (sectionHeaderDecoration != null) {
                    sectionHeaderDecoration.setDelegate(sectionAdapter);
                }
                if (sectionAdapter != null) {
                    // Stable ids are enabled on every new section adapter.
                    sectionAdapter.setHasStableIds(true);
                }
            }

        } else {
            // Without sections the item adapter goes straight to the recycler, and its scroll
            // distances are forwarded to it.
            recyclerView.setAdapter(descriptionItemAdapter);
            attachScrollListener(descriptionItemAdapter);
        }
        // Both branches bind the touch helper to the recycler and register the recycler for
        // context menus.
        getRecyclerTouchHelper().setRecyclerView(recyclerView);

        registerForContextMenu(recyclerView);
        // A positive start offset updates the grid activity (the base's report to it).
        final int albumCount = descriptionItemAdapter.getStartOffset();
        if (albumCount > 0) {
            updateGridActivity();
        }
        // The tablet go-back header is set up after the list on the normal path as well.
        if (showTabletUI() && getQuery() instanceof PathListQueryDto) {
            setupGoBackHeader(v, mInflater);
        }
    }

    /**
     * Recomputes the scrubber only when the recycler's item count has changed since the last call
     * and both the presenter and the section adapter exist. previousItemCount is updated even when
     * they are missing, so a presenter made later waits for the next count change.
     */
    public void calculateScrollOffsetValues() {
        mLog.debug(buildLogTag(TAG), "calculateScrollOffSetValues");
        final int count = getRecyclerViewItemCount();
        if (count != previousItemCount) {
            if (scrollingScrubberPresenter != null && sectionAdapter != null) {
                scrollingScrubberPresenter.executeAsync(modelHolder);
            }
            previousItemCount = count;
        }
    }

    public int findFirstVisibleItemPosition() {
        mLog.debug(buildLogTag(TAG), "findFirstVisibleItemPosition");
        // Returns 0 when no layout manager exists, as before onCreateView or after onDestroy.
        if (layoutManager != null) {
            return layoutManager.findFirstVisibleItemPosition();
        }
        return 0;
    }

    public RecyclerView.Adapter getRecyclerViewAdapter() {
        mLog.debug(buildLogTag(TAG), "getRecyclerViewAdapter");
        // These recycler getters return null, 0 or false once onDestroy has cleared recyclerView.
        if (recyclerView != null) {
            return recyclerView.getAdapter();
        }
        return null;
    }

    public int getRecyclerViewHeight() {
        mLog.debug(buildLogTag(TAG), "getRecyclerViewHeight");
        if (recyclerView != null) {
            return recyclerView.getHeight();
        }
        return 0;
    }

    public int getRecyclerViewItemCount() {
        mLog.debug(buildLogTag(TAG), "getRecyclerViewItemCount");
        // Counts the rows of whichever adapter is set on the recycler, so with sections the header
        // rows are included.
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            return recyclerView.getAdapter().getItemCount();
        }
        return 0;
    }

    /**
     * Returns the pixel width for the tile at a recycler row, or timelineSectionHeight for section
     * headers and when the fragment or section adapter is not ready. Span size 3 maps to the fifth
     * width in landscape and the half width in portrait; other spans map to the thirds. With width
     * 1080 and spacing 8, a portrait span-3 tile gets 532 and any other tile 352.
     */
    public int getItemWidth(int position) {
        if (!isFragmentAttached() || sectionAdapter == null || getActivity() == null || !isAdded()) {
            return timelineSectionHeight;
        }
        if (true == !sectionAdapter.isSectionHeader(position)) {
            // orientation is read in onCreate and updated in onConfigurationChanged.
            if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
                if (3 == sectionAdapter.getSpanSize(position)) {
                    return fifthWidthLandscape;
                } else {
                    return thirdWidthLandscape;
                }
            } else {
                if (3 == sectionAdapter.getSpanSize(position)) {
                    return halfWidthPortrait;
                } else {
                    return thirdWidthPortrait;
                }
            }
        } else {
            return timelineSectionHeight;
        }
    }

    public RecyclerView.LayoutManager getRecyclerViewLayoutManager() {
        mLog.debug(buildLogTag(TAG), "getRecyclerViewLayoutManager");
        if (recyclerView != null) {
            return recyclerView.getLayoutManager();
        }
        return null;
    }

    public int getRecyclerViewPaddingBottom() {
        mLog.debug(buildLogTag(TAG), "getRecyclerViewPaddingBottom");
        if (recyclerView != null) {
            return recyclerView.getPaddingBottom();
        }
        return 0;
    }

    public int getRecyclerViewPaddingTop() {
        mLog.debug(buildLogTag(TAG), "getRecyclerViewPaddingTop");
        if (recyclerView != null) {
            return recyclerView.getPaddingTop();
        }
        return 0;
    }

    public int getScrollingScrubberHeight() {
        if (scrollingScrubber != null) {
            return scrollingScrubber.getHeight();
        }
        return 0;
    }

    public int getSpanCount() {
        mLog.debug(buildLogTag(TAG), "getSpanCount");
        return layoutManager.getSpanCount();
    }

    /**
     * Asks the span lookup for the row's column index under the current span count; returns 0
     * without a layout manager.
     */
    public int getSpanIndex(int position) {
        mLog.debug(buildLogTag(TAG), "getSpanIndex");
        if (layoutManager instanceof AllSectionLayoutManager) {
            final AllSectionLayoutManager manager = layoutManager;
            return manager.getSpanSizeLookup().getSpanIndex(position, manager.getSpanCount());
        }
        return 0;
    }

    /**
     * Returns span size 1 when no lookup is installed, as after onDestroy clears it.
     */
    public int getSpanSize(int position) {
        if (layoutManager instanceof AllSectionLayoutManager && layoutManager.getSpanSizeLookup() != null) {
            return layoutManager.getSpanSizeLookup().getSpanSize(position);
        }
        return 1;
    }

    public boolean hasRecyclerViewPendingAdapterUpdates() {
        mLog.debug(buildLogTag(TAG), "hasRecyclerViewPendingAdapterUpdates");
        if (recyclerView != null) {
            return recyclerView.hasPendingAdapterUpdates();
        }
        return false;
    }

    /**
     * Only VISIBLE becomes GONE; an INVISIBLE scrubber stays as it is.
     */
    public void hideScrollingScrubber() {
        mLog.debug(buildLogTag(TAG), "hideScrollingScrubber");
        if (scrollingScrubber != null) {
            if (scrollingScrubber.getVisibility() == View.VISIBLE) {
                scrollingScrubber.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A no-op when the sticky header flag was off at view creation, since the container is then
     * null.
     */
    public void hideStickyHeader() {
        mLog.debug(buildLogTag(TAG), "hideStickyHeader");
        if (stickyHeaderContainer != null) {
            stickyHeaderContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false when no layout manager exists.
     */
    public boolean isRecyclerViewReverseLayout() {
        mLog.debug(buildLogTag(TAG), "isRecyclerViewReverseLayout");
        if (layoutManager == null) {
            return false;
        }
        return layoutManager.getReverseLayout();
    }

    public boolean isScrollingScrubberVisible() {
        mLog.debug(buildLogTag(TAG), "isScrollingScrubberVisible");
        return scrollingScrubber != null && scrollingScrubber.getVisibility() == View.VISIBLE;
    }

    /**
     * Besides the base release, the section adapter is cleared and dropped together with its task
     * callback.
     */
    @Override
    protected void releaseAdapter() {
        mLog.debug(buildLogTag(TAG), "destroyAdapter");
        super.releaseAdapter();
        if (null != sectionAdapter) {
            sectionAdapter.clear();
            sectionAdapter = null;
        }

        if (null != taskCallback) {
            taskCallback = null;
        }
    }

    /**
     * Scrolls by pixel distances; nothing happens without a recycler.
     */
    public void scrollRecyclerViewByOffset(int dx, int dy) {
        mLog.debug(buildLogTag(TAG), "scrollByOffsetRecyclerViewPosition");
        if (recyclerView != null) {
            recyclerView.scrollBy(dx, dy);
        }
    }

    /**
     * rebuildNeeded is cleared before reloading, so the next rebuildScrollListeners call keeps the
     * current adapter and listeners.
     */
    @Override
    public void onResume2() {
        super.onResume2();
        rebuildNeeded = false;
        loadData();
    }

    /**
     * The first argument is used as the adapter position and the second as the pixel offset. It
     * acts only when the recycler's layout manager is an AllSectionLayoutManager.
     */
    public void scrollToPositionWithOffset(int dx, int dy) {
        mLog.debug(buildLogTag(TAG), "scrollToPositionWithOffset");
        if (recyclerView != null) {
            if (recyclerView.getLayoutManager() instanceof AllSectionLayoutManager) {
                layoutManager.scrollToPositionWithOffset(dx, dy);
            }
        }
    }

    /**
     * The argument is a row position, not a distance.
     */
    public void scrollToRecyclerViewPosition(int dx) {
        mLog.debug(buildLogTag(TAG), "scrollToRecyclerViewPosition");
        if (recyclerView != null) {
            recyclerView.scrollToPosition(dx);
        }
    }

    /**
     * Moves the scrubber view to an absolute y in pixels.
     */
    public void setScrollingScrubberY(float dx) {
        if (scrollingScrubber != null) {
            scrollingScrubber.setY(dx);
        }
    }

    /**
     * Order matters here. Orientation is stored first because getItemWidth reads it, then widths
     * are remeasured from the recycler and the layout manager gets the new configuration. Next the
     * scrubber timer is stopped and the scrubber hidden if idle, and finally empty adapters are
     * notified.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        mLog.debug(buildLogTag(TAG), "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
        orientation = newConfig.orientation;
        if (recyclerView != null) {
            updateSpanWidths();
        }
        if (layoutManager != null) {
            layoutManager.applyConfiguration(newConfig);
        }
        if (scrollingScrubberPresenter != null) {
            scrollingScrubberPresenter.stopTimer();
            scrollingScrubberPresenter.hideIfIdle();
        }
        updateEmptyAdapter();
    }

    /**
     * The sync listener is added before the base onCreate. getQuery must already return a query
     * when upload status is enabled outside picker modes, because local media are then turned on
     * in it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        mLog.debug(buildLogTag(TAG), "onCreate");
        vaultSyncManager.addSyncListener(this);
        super.onCreate(savedInstanceState);
        tileSpacing = getResources().getDimensionPixelSize(R.dimen.tile_spacing);
        orientation = getResources().getConfiguration().orientation;
        timelineSectionHeight = getResources().getDimensionPixelSize(R.dimen.timeline_section_height);
        if (!isPickerForGetContent && !isPicker && featureManagerProvider.get().isUploadStatusEnabled()) {
            localContentManager.addObserver(this);
            getQuery().setLocalMediaIncluded(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mLog.debug(buildLogTag(TAG), "onCreateView");
        // Returns no view when there is no container.
        if (container == null) {
            return null;
        }

        mInflater = inflater;
        // Inflated with no parent, so the root's layout_ attributes from R.layout.my_list are not
        // applied.
        rootView = inflater.inflate(R.layout.my_list, null);

        recyclerView = RecyclerView.class.cast(rootView.findViewById(R.id.recycler_view));
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setOnTouchListener(this);
            // A self-removing global layout listener is added once for each created view.
            recyclerView.getViewTreeObserver()
                    .addOnGlobalLayoutListener(
                            new SelfRemovingLayoutListener(this));
        }

        int currentOrientation = getResources().getConfiguration().orientation;
        // Landscape and portrait span counts come from integer resources.
        int spanSize = Configuration.ORIENTATION_LANDSCAPE == currentOrientation ?
                getResources().getInteger(R.integer.all_span_size_landscape)
                : getResources().getInteger(R.integer.all_span_size_portait);
        layoutManager = new AllSectionLayoutManager(getActivity(), spanSize,
                currentOrientation);
        recyclerView.setLayoutManager(layoutManager);
        // sectionAdapter may still be null here; initData later points the lookup at the adapter
        // it builds.
        sectionHeaderDecoration = new SpanSizeLookupAdapter(sectionAdapter);
        layoutManager.setSpanSizeLookup(sectionHeaderDecoration);
        itemDecoration = new SpacingItemDecoration(getActivity());
        // Index -1 appends the decoration after any existing ones.
        recyclerView.addItemDecoration(itemDecoration, -1);
        if (featureManagerProvider.get().isFeatureEnabled("allTabStickyHeaderEnabled")) {
            stickyHeaderContainer = rootView.findViewById(R.id.sticky_header_container);
            stickyHeaderText = rootView.findViewById(R.id.sticky_header_text);
        }
        if (featureManagerProvider.get().isFeatureEnabled("allTabScrollingScrubberEnabled")) {
            scrollingScrubber = rootView.findViewById(R.id.scrolling_scrubber);
        }
        // initData runs at most once here. The last branch runs when neither earlier condition
        // held and no section adapter exists.
        if (pendingInit) {
            initData(rootView);
        } else if (descriptionItemAdapter != null) {
            initData(rootView);
        } else if (sectionAdapter == null) {
            initData(rootView);
        }

        emptyView = (TextView) mInflater.inflate(R.layout.empty_view, null);
        ((TextView) emptyView).setTypeface(fontLoader.loadTypeface("RobotoRegular.ttf"));
        // The preference listener registered here is removed in onDestroy.
        preferences.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        return rootView;
    }

    /**
     * super.onDestroy runs first. Then the sync, preference, local content and scroll listeners
     * this fragment added are detached, and the layout manager and decoration are removed from the
     * recycler. The touch helper callbacks are cleared, and the view and adapter fields are set to
     * null.
     */
    @Override
    public void onDestroy() {
        mLog.debug(buildLogTag(TAG), "onDestroy");
        super.onDestroy();
        if (vaultSyncManager != null) {
            vaultSyncManager.removeSyncListener(this);
        }
        // Scroll listeners are detached only while the recycler still exists; the scrubber
        // presenter is released in the same step.
        if (scrollingScrubberPresenter != null && recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollingScrubberPresenter);
            scrollingScrubberPresenter.release();
            if (scrollingScrubber != null) {
                scrollingScrubber.setOnTouchListener(null);
            }
        }
        if (stickyHeaderDecoration != null && recyclerView != null) {
            recyclerView.removeOnScrollListener(stickyHeaderDecoration);
            stickyHeaderDecoration.clear();

        }
        if (layoutManager != null) {
            layoutManager.setSpanSizeLookup(null);
        }
        if (descriptionItemAdapter != null) {
            descriptionItemAdapter.unregisterAdapterDataObserver(adapterDataObserver);
        }
        if (recyclerView != null) {
            recyclerView.setLayoutManager(null);
            if (itemDecoration != null) {
                recyclerView.removeItemDecoration(itemDecoration);
            }
            recyclerView.setOnTouchListener(null);
        }
        if (getRecyclerTouchHelper() != null) {
            getRecyclerTouchHelper().setDragSelectListener(null);
            getRecyclerTouchHelper().setItemLongClickListener(null);
            getRecyclerTouchHelper().setItemClickListener(null);
        }
        preferences.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        scrollingScrubberPresenter = null;
        stickyHeaderDecoration = null;
        layoutManager = null;
        sectionHeaderDecoration = null;
        itemDecoration = null;
        mediaTypeHelper = null;
        dataHelper = null;
        recyclerView = null;
        scrollingScrubber = null;
        stickyHeaderContainer = null;
        descriptionFilesVisitor = null;
        descriptionItemAdapter = null;
        adapterDataObserver = null;
        setListener(null);
        // Removed even when onCreate never added the observer.
        localContentManager.removeObserver(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
            String s) {
        mLog.debug(buildLogTag(TAG), "onSharedPreferenceChanged : %s", s);
        // Only the upload timestamp key matters; other preference changes are ignored.
        if ("data_change_type_upload_timestamp".equals(s)) {
            uploadTimestampChanged = true;
        }
    }

    @Override
    public void onSyncSucceed(boolean toRefreshUi, String syncMode) {
        mLog.debug(buildLogTag(TAG), "onSyncSucceed  toRefreshUi:%b", toRefreshUi);
        // Both flags are set before posting, and loadData itself runs on the UI thread through
        // runOnUiThread.
        if ((toRefreshUi || uploadTimestampChanged)) {
            rebuildNeeded = false;
            uploadTimestampChanged = false;
            runOnUiThread(() -> AllTabFragment.this.loadData());
        }
    }

    @Override
    public void onSyncFailed() {
        //Not implemented
    }

    @Override
    public void onSyncStarted() {
        //Not implemented
    }

    /**
     * Forwards the event to the base class first and returns false, so the recycler keeps handling
     * the touch. Scrubber handling runs only with the flag on, both scrubber view and presenter
     * present, and rows left below the last visible one. With 50 rows and row 49 visible, nothing
     * happens.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        mLog.debug(buildLogTag(TAG), "onTouch");
        super.onTouch(view, motionEvent);
        mLog.debug(buildLogTag(TAG), "handleOnTouchEventScrollingScrubber");
        final boolean isScrollingScrubberFeatureEnabled =
                featureManagerProvider.get().isFeatureEnabled("allTabScrollingScrubberEnabled");
        mLog.debug(buildLogTag(TAG),
                "mApiConfigManager.isFeatureEnabled(FeatureFlag.ALL_TAB_SCROLLING_SCRUBBER_ENABLED:%b",
                isScrollingScrubberFeatureEnabled);

        // True when both the scrubber view and its presenter exist.
        final boolean isScrollingScrubberViewNull =
                scrollingScrubber != null && scrollingScrubberPresenter != null;
        mLog.debug(buildLogTag(TAG), "isScrollingScrubberViewNull():%b",
                isScrollingScrubberViewNull);
        final boolean isRecyclerViewScrollable = layoutManager != null && sectionAdapter != null
                && layoutManager.findLastVisibleItemPosition() < sectionAdapter.getItemCount() - 1;
        mLog.debug(buildLogTag(TAG), "isRecyclerViewScrollable():%b",
                isRecyclerViewScrollable);

        if (isScrollingScrubberFeatureEnabled && isScrollingScrubberViewNull && isRecyclerViewScrollable) {
            mLog.debug(buildLogTag(TAG), "motionEvent.getAction():%d",
                    motionEvent.getAction());

            switch (motionEvent.getAction()) {
                // While the finger moves, the hide timer is stopped; onScrollEnd is called unless
                // a drag selection or long click has locked the presenter.
                case MotionEvent.ACTION_MOVE: {
                    mLog.debug(buildLogTag(TAG), "MotionEvent.ACTION_MOVE");
                    final boolean isMultiSelectAndSwipingItems =
                            scrollingScrubberPresenter.isLocked();
                    mLog.debug(buildLogTag(TAG), "isMultiSelectAndSwipingItems:%b",
                            isMultiSelectAndSwipingItems);

                    if (!isMultiSelectAndSwipingItems) {
                        scrollingScrubberPresenter.onScrollEnd();
                    }
                    scrollingScrubberPresenter.stopTimer();
                    break;
                }
                // Lifting the finger restarts the timer and releases the lock set by onDragSelect
                // or onItemLongClick.
                case MotionEvent.ACTION_UP: {
                    mLog.debug(buildLogTag(TAG), "MotionEvent.ACTION_UP");
                    scrollingScrubberPresenter.startTimer();
                    scrollingScrubberPresenter.setLocked(false);
                    break;
                }
            }
        }
        return false;
    }

    /**
     * Only GONE becomes VISIBLE; an INVISIBLE scrubber stays hidden.
     */
    public void showScrollingScrubber() {
        mLog.debug(buildLogTag(TAG), "showScrollingScrubber");
        if (scrollingScrubber != null) {
            if (View.GONE == scrollingScrubber.getVisibility()) {
                scrollingScrubber.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the container and sets its text; nothing happens when the sticky header flag was off
     * at view creation.
     */
    public void updateStickyHeader(String dateLabel) {
        mLog.debug(buildLogTag(TAG), "updateStickyHeader");
        if (stickyHeaderContainer != null) {
            stickyHeaderContainer.setVisibility(View.VISIBLE);
            stickyHeaderText.setText(dateLabel);
        }
    }

    @Override
    public String getScreenName() {
        return AllTabFragment.class.getSimpleName();
    }

    /**
     * Locks the scrubber and sends picker long clicks to onItemClick. Header rows are ignored. The
     * item at the converted position is checked and that position is passed to the base long-click
     * handling. Any Throwable is logged.
     */
    @Override
    public void onItemLongClick(RecyclerView parent, View view, int position, long id) {
        try {
            mLog.debug(buildLogTag(TAG), "onItemLongClick - position:%d, id:%d",
                    position, id);

            mLog.debug(buildLogTag(TAG), "scrollingScrubberPresenter:%s",
                    scrollingScrubberPresenter);

            if (scrollingScrubberPresenter != null) {
                scrollingScrubberPresenter.hideIfIdle();
                scrollingScrubberPresenter.setLocked(true);
            }
            mLog.debug(buildLogTag(TAG), "mIsPicker:%b", isPicker);
            if (this.isPicker) {
                onItemClick(parent, view, position, id);
                return;
            }

            int sectionedPosition = position;

            mLog.debug(buildLogTag(TAG), "allSectionAdapter:%s", sectionAdapter);
            // Did the item being selected have a sectionedAdapter?
            if (sectionAdapter != null) {
                boolean isPositionZeroOrSectionHeader =
                        (position == 0 || sectionAdapter.isSectionHeader(position));
                mLog.debug(buildLogTag(TAG), "isPositionZeroOrSectionHeader:%b",
                        isPositionZeroOrSectionHeader);

                if (isPositionZeroOrSectionHeader) {
                    return;
                }
                // Get the raw position by subtracting
                // the
                // number of sections before it
                sectionedPosition = sectionAdapter.sectionedPositionToPosition(position);
            }
            mLog.debug(buildLogTag(TAG), "mIsPickerForGetContent:%b", isPickerForGetContent);
            mLog.debug(buildLogTag(TAG), "mDescriptionItemAdapter:%s", descriptionItemAdapter);
            // Get-content pickers and a missing item adapter end here, after the scrubber has
            // already been locked.
            if (isPickerForGetContent || descriptionItemAdapter == null) {
                return;
            }

            // This is true unless selection mode, the click-and-drag flag, an action mode and at
            // least one item all hold. When it is true, the current selection mode is finished
            // first unless isFromMemoryGame is set; otherwise the selection count is refreshed at
            // the end.
            final boolean isSelectedCountLessThanZero =
                    !(isSelectionMode() && isClickAndDragSelectionEnabled() && actionMode != null && descriptionItemAdapter.getTotalCount() > 0);
            mLog.debug(buildLogTag(TAG), "isSelectedCountLessThanZero:%b",
                    isSelectedCountLessThanZero);
            boolean updateSelectedCount = false;
            if (isSelectedCountLessThanZero && !isFromMemoryGame) {
                // finish the old one if re-long-click on a new
                // item
                finishSelectionMode();
            } else {
                updateSelectedCount = true;
            }
            DescriptionItem descriptionItem =
                    descriptionItemAdapter.getItemAt(sectionedPosition);
            // Repository items are not checked or passed on. Other items are checked and given the
            // item position; the row is redrawn by item position without sections, or by recycler
            // row with them.
            if (descriptionItem!= null && !(descriptionItem instanceof RepositoryDescriptionItem)) {
                descriptionItemAdapter.setItemChecked(descriptionItem, true);
                descriptionItem.setContentNumber(sectionedPosition);
                selectedPosition = sectionedPosition;
                if (null == sectionAdapter) {
                    descriptionItemAdapter.notifyItemChanged(sectionedPosition);
                } else {
                    sectionAdapter.notifyItemChanged(position);
                }
                // The base handler receives the item position, not the row.
                super.onItemLongClick(parent, view, sectionedPosition, id);
            }
            // Drag selection starts here under the same conditions as in onItemClick, from the
            // recycler row when sections exist.
            if (isSelectionMode() && mFragmentQueryLogicHelper.isFlaggedMediaType(true, getQuery().getTypeOfItem())
                    && isClickAndDragSelectionEnabled()) {
                if (1 == getSelectedCount() && ((AbstractDescriptionItemAdapter) descriptionItemAdapter).isSelected(descriptionItem) ) {
                    showMultiSelectTooltip();
                }
                getRecyclerTouchHelper().startDragSelection(sectionAdapter != null ? position : sectionedPosition);
            }
            mLog.debug(buildLogTag(TAG), "updateSelectedCount:%b", updateSelectedCount);

            if (updateSelectedCount) {
                updateSelectionCount(actionMode);
            }
        } catch (Throwable e) {
            mLog.error(buildLogTag(TAG), "Error on onItemClick:", e);
        }
    }

}
