/*
 * Keeps a paged cache of a list whose items arrive in pages, each held as a DescriptionContainer,
 * and serves adapter positions from it. Loaded pages sit in two lists: containers is sorted, and
 * keyStack is ordered by access. getItemAtPosition looks up the page for a position and calls
 * refreshList when the page is missing or stale. Subclasses build and start the query, and each
 * result goes through addOrUpdateContainer, which replaces, purges or appends pages. A
 * ThrottleTimer holds back further page requests for 500 ms after each refreshList. Selection,
 * kept as items plus pending positions, is reapplied to every page as it arrives.
 */
package com.bridato.syncdrive.android.ui.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AlignmentSpan;
import android.widget.Toast;

import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.gui.description.dto.AbstractDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionContainer;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.DocumentDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.bridato.syncdrive.android.ui.gui.activities.AllFilesActivity;
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivityUtils;
import com.bridato.syncdrive.android.ui.gui.activities.GridActivity;
import com.bridato.syncdrive.android.ui.gui.activities.ListActivity;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import com.minonia.syncdrive.btcloud.R;
import app.description2.DescriptionView;
import app.description2.DescriptionLoadListener;
import app.stories2.DescriptionLoader;
import app.offline.OfflineModeManager;
import app.toast.ToastHelper;
import app.warning.LargeFileWarningIntentFactory;
import app.asset.ContentItem;
import app.callback5.AbstractListGuiCallback;
import sd.ContentTypeProvider;
import com.bridato.syncdrive.android.model.tasks.BackgroundTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * This is the helper class for the paginated scroll view or list.
 * 
 * @param <T>
 *            The content class type
 * @see DescriptionItem
 */
public abstract class AbstractListPagingMechanism<T extends AbstractDescriptionItem> {

    /**
     * When true, refreshList shows no loading dialog; the flag is set only from outside through
     * setRefreshing.
     */
    private boolean refreshing;

    /**
     * Holds the same containers as containers, but in access order: getItemAtPosition moves each
     * page it hits to the end. replaceContainer and removeContainer must change both lists
     * together, or they log an out-of-sync error.
     */
    final ArrayList<DescriptionContainer<T>> keyStack = new ArrayList<DescriptionContainer<T>>();
    /**
     * Sorted with Collections.sort after every append, so the scans in findContainerForPosition
     * and getFolderPosition run in the containers' natural order.
     */
    final ArrayList<DescriptionContainer<T>> containers = new ArrayList<DescriptionContainer<T>>();

    /**
     * updatePage stores the previous currentPage here under its own lock, so getVersion reports
     * the value before the last change.
     */
    private final AtomicInteger version = new AtomicInteger(0);

    /**
     * Selected items, compared with equals; setSelectedItem never adds the same item twice.
     */
    private final Vector<T> selectedItems = new Vector<T>();
    /**
     * Zero-based positions that count as selected before their page has loaded.
     * updateSelectedFlags turns each one into a selectedItems entry once a page covers it.
     */
    protected final List<Integer> selectionPositions = new ArrayList<Integer>();
    protected final Logger logger;
    protected final OfflineModeManager connectivity;
    private final ToastHelper toaster;
    private final LargeFileWarningIntentFactory intentFactory;
    protected final BaseActivityUtils owner;
    /**
     * Started by every refreshList call. While it runs, getItemAtPosition and loadIfStale start no
     * new page request.
     */
    final ThrottleTimer throttle;
    protected final DialogFactory dialogFactory;
    /**
     * Together with gridMode, decides whether refreshList posts progressDialog.
     */
    final boolean showLoadingDialog;
    private final boolean gridMode;
    private final ContentTypeProvider filterManager;

    private ApplicationLabelFormatter resourceHelper;

    /**
     * A short lock-out window after a request starts. isRunning clears the flag on its own once
     * more than 500 ms have passed since start.
     */
    protected static class ThrottleTimer {
        private boolean running;
        private long startTime;

        public ThrottleTimer(long period) {
        }

        public void start() {
            running = true;
            startTime = System.currentTimeMillis();
        }

        public void stop() {
            running = false;
        }

        /** Lets the next page load start at once (a request finished or failed). */
        public void release() {
            stop();
        }

        /**
         * Reading the state can change it: after 500 ms the first call sets running back to false,
         * so a caller polling this never waits longer than that.
         */
        public boolean isRunning() {
            if (running) {
                if (System.currentTimeMillis() - startTime > 500) {
                    running = false;
                }
            }
            return running;
        }
    }

    DescriptionContainer<T> currentContainer;
    protected DescriptionView host;
    DescriptionLoadListener<T> callback;
    /**
     * Page number of the last position asked for, computed as position / pageSize in
     * getItemAtPosition.
     */
    int pageIndex;
    /**
     * Receives the value passed to setTotalCount, through updatePage; getTotalCount,
     * getCurrentPage and getPageForOffset all read it.
     */
    int currentPage;
    boolean loading;
    int pageSize;
    ListQueryDto query;

    /**
     * Handles cancelling the progress dialog. Both branches cancel loading; only when
     * reloadOnCancel is false does it also refresh a list, grid or all-files host that is still on
     * page 0.
     */
    protected static class DialogCancelListener implements DialogInterface.OnCancelListener {

        private boolean reloadOnCancel;
        /**
         * Held weakly, so the dialog's listener does not keep the mechanism from being collected;
         * onCancel does nothing once it is gone.
         */
        private WeakReference<AbstractListPagingMechanism<?>> mechanismRef;

        public DialogCancelListener(boolean reloadOnCancel, AbstractListPagingMechanism<?> mechanism) {
            this.reloadOnCancel = reloadOnCancel;
            this.mechanismRef = new WeakReference<>(mechanism);
        }

        @Override
        public void onCancel(final DialogInterface dialogInterface) {
            // A null result means the mechanism has already been collected, and the cancel is
            // ignored.
            AbstractListPagingMechanism<?> myMechanism = mechanismRef.get();
            if (myMechanism != null) {
                if (reloadOnCancel) {
                    myMechanism.cancelLoading();
                } else {
                    myMechanism.cancelLoading();

                    DescriptionView myHost = myMechanism.host;

                    // The refresh happens only when the host is one of these three activity types
                    // and currentPage is still 0.
                    if ((myHost instanceof ListActivity || myHost instanceof GridActivity
                            || myHost instanceof AllFilesActivity) && myMechanism.currentPage == 0) {
                        myHost.refresh();
                    }
                }
            }
        }

    }

    /**
     * Both task references are cleared by releaseResources.
     */
    BackgroundTask pendingTask;
    BackgroundTask secondaryTask;
    DescriptionLoader descriptionLoader;
    /**
     * Posted through dialogFactory in refreshList when the list has no pages yet.
     */
    Dialog progressDialog;
    /** The loaders a subclass queries: its main list/cursor service, the secondary (play-now, map) one, the description loader. */
    Object adapterPrimary;
    Object adapterSecondary;
    DescriptionLoader tracker;

    /**
     * Only stores the collaborators and builds a 500 ms throttle. pageSize, query, host and
     * callback are not set here, and getItemAtPosition, getEmptyMessage and updatePage use them.
     */
    protected AbstractListPagingMechanism(final Logger logger, final OfflineModeManager connectivity,
            final ToastHelper toastHelper, final LargeFileWarningIntentFactory intentFactory,
            final BaseActivityUtils owner, final DialogFactory dialogFactory, final boolean showLoadingDialog,
            final boolean gridMode, final ApplicationLabelFormatter resourceHelper,
            final ContentTypeProvider filterManager) {

        this.logger = logger;
        logger.debug("AbstractListPagingMechanism", "AbstractListPagingMechanism");
        this.connectivity = connectivity;
        this.toaster = toastHelper;
        this.intentFactory = intentFactory;
        this.owner = owner;
        // The 500 ms window matches the limit hard-coded in ThrottleTimer.isRunning.
        this.throttle = new ThrottleTimer(500);
        this.dialogFactory = dialogFactory;
        this.showLoadingDialog = showLoadingDialog;
        this.gridMode = gridMode;
        this.resourceHelper = resourceHelper;
        this.filterManager = filterManager;
    }

    /**
     * Container replacement helper method
     * 
     * @return true if there is any update in the list
     */
    private boolean replaceContainer(int index, DescriptionContainer<T> existingContainer,
            DescriptionContainer<T> newContainer) {

        // A null (placeholder) container never replaces a page, and the call reports no update.
        if (newContainer.isNull()) {
            return false;
        }

        // keyStack is in access order, so the same container usually sits at a different index
        // than in containers; a mismatch is only logged.
        int indexInKeyStack = keyStack.indexOf(existingContainer);
        boolean foundInexistingContainerPosition = indexInKeyStack != index;
        if (foundInexistingContainerPosition) {
            logger.debug("AbstractListPagingMechanism", "order changed, get the new one"
                    + ", index: %d, indexInKeyStack: %d", index, indexInKeyStack);
        }

        boolean containsSignificantUpdates = false;

        // Selection is applied before the swap, so the new items already carry their selected
        // flags when the list shows them.
        updateSelectedFlags(newContainer);

        // Each list is written at its own index. If keyStack lacks the old container, neither list
        // changes, yet the reload flag and currentContainer below are still updated.
        if (-1 != indexInKeyStack) {
            keyStack.set(indexInKeyStack, newContainer);
            containers.set(index, newContainer);
            // A change counts as significant exactly when the subclass's isSameContent says the
            // two pages differ.
            containsSignificantUpdates = isSameContent(existingContainer, newContainer) ? false : true;
        } else {
            logger.error("AbstractListPagingMechanism", "error, data is out of sync!");
        }

        // Clears the stale mark on the old object, which may still be referenced elsewhere.
        if (existingContainer.needsToReload()) {
            existingContainer.setNeedToReload(false);
        }

        // currentContainer is matched by start item, not identity, so a lookup cache that points
        // at the replaced page moves to the new one.
        if (currentContainer != null && existingContainer.getStartItem() == currentContainer.getStartItem()) {
            currentContainer = newContainer;
        }
        return containsSignificantUpdates;
    }

    /**
     * True only for a ModelException whose code is "err_share_not_found"; any other exception type
     * gives false.
     */
    protected static boolean isShareNotFoundError(Exception ex) {
        if (ex instanceof ModelException) {
            ModelException modelEx = (ModelException) ex;
            return "err_share_not_found".equals(modelEx.getCode());
        }
        return false;
    }

    /**
     * Converts the container's 1-based start and end items to zero-based bounds. When the span is
     * not exactly pageSize, the end comes from the result size instead. Example with pageSize 20:
     * startItem 41 and endItem 60 give start 40 and end 59. The difference is 19, so with 20
     * results end becomes 60 and positions 40 to 59 match.
     */
    protected boolean containsPosition(int position, DescriptionContainer<T> container) {
        int start = container.getStartItem() - 1;
        int end = container.getEndItem() - 1;

        // A container whose start and end items are equal still matches its own single position.
        if (start == end && position == start) {
            return true;
        }

        if (end - start != pageSize && container.getResultList() != null) {
            end = start + container.getResultList().size();
        }

        return position >= start && position < end;
    }

    /**
     * Syncs the item's flag with the selection list, so a recycled item object shows the right
     * state. A null item gives false.
     */
    public boolean updateSelected(T item) {

        if (null == item) {
            return false;
        }

        if (selectedItems.contains(item)) {
            item.setSelected(true);
            return true;
        } else {
            item.setSelected(false);
            return false;
        }
    }

    /**
     * Same lookup and offset logic as getItemAtPosition, but it never loads, throttles or changes
     * pageIndex, currentContainer or keyStack.
     */
    public T getCachedItem(int position) {
        DescriptionContainer<T> descriptionContainer = findContainerForPosition(position);
        if (descriptionContainer == null || descriptionContainer.isNull()) {
            return null;
        }
        List<T> list = descriptionContainer.getResultList();
        // Turns the adapter position into an index inside the page. Example: position 45 in a page
        // starting at item 41 gives index 5. A negative result is clamped to 0.
        position = position - (descriptionContainer.getStartItem() - 1);
        if (position < 0) {
            position = 0;
        }
        if (position < list.size()) {
            return list.get(position);
        }
        return null;
    }

    protected void purgeStaleContainers(DescriptionContainer<T> existingContainer,
            DescriptionContainer<T> newContainer) {
        DescriptionContainer<T> containerToRemove = null;
        for (int j = 0; j < containers.size(); j++) {
            containerToRemove = containers.get(j);
            // Other containers that start at the same item and end no later than the new one are
            // removed if they are stale or null. After a removal, j steps back so the entry that
            // moves into slot j is checked too.
            if (containerToRemove != existingContainer && containerToRemove.getStartItem() == newContainer
                    .getStartItem()) {
                if (containerToRemove.getEndItem() <= newContainer.getEndItem() && (containerToRemove.needsToReload() || containerToRemove
                        .isNull())) {
                    // removeContainer also clears currentContainer if it pointed at the removed
                    // page.
                    removeContainer(containerToRemove);
                    logger.debug("AbstractListPagingMechanism", "purge invalid container: index: %d", j);
                    j--;
                }
            }
        }
    }

    /**
     * Starts a reload of a stale or null page only when the throttle is idle. It still returns the
     * old container, so callers keep showing the old data until the new page arrives.
     */
    protected DescriptionContainer<T> loadIfStale(DescriptionContainer<T> container) {
        if (!throttle.isRunning() && container != null
                && (container.needsToReload() || container.isNull())) {
            refreshList(container.getStartItem());
        }

        return container;
    }

    /**
     * Marks every cached page stale instead of dropping it, so old items can still be shown while
     * page 1 is fetched again.
     */
    public void reloadAll() {
        logger.debug("AbstractListPagingMechanism", "refreshList");
        for (DescriptionContainer<T> container : containers) {
            container.setNeedToReload(true);
        }
        // Forces the next getItemAtPosition to search the lists instead of reusing the last page.
        currentContainer = null;
        refreshList(1);
    }

    public void refreshList(int startItem) {
        logger.debug("AbstractListPagingMechanism", "refreshList, startItem: %d", startItem);
        logger.debug("AbstractListPagingMechanism", "refreshList, startItem: %d, nextLink: %s, prevLink: %s",
                startItem, null, null);
        // Started before anything else, so lookups made while this request is being set up do not
        // start a second load.
        throttle.start();

        // The dialog needs an attached host. In grid mode it appears whenever nothing is cached;
        // in list mode only when nothing is cached and connectivity reports not online-ready.
        if (!refreshing && host != null) {
            if (showLoadingDialog) {
                if (gridMode) {
                    if (containers.isEmpty()) {
                        dialogFactory.postShow(getActivity(), progressDialog);
                    }
                } else if (!connectivity.isOnlineReady() && containers.isEmpty()) {
                    dialogFactory.postShow(getActivity(), progressDialog);
                }
            }
        }
        // Resets the cancelled state of the request object returned by createRequest before each
        // new query, so a previous cancelLoading does not block this load.
        createRequest().resetCancelled();
        // buildQuery may return null; then no query starts, but the throttle has already been
        // started.
        ListQueryDto lastQuery = buildQuery(startItem, pageSize, null, null);
        if (lastQuery != null) {
            startQuery(lastQuery);
        } else {
            logger.debug("AbstractListPagingMechanism", "noise, ignored, startItem: %d, nextLink: %s, prevLink: %s",
                    startItem, null, null);
        }
    }

    /**
     * The container is removed by identity from both lists; if either list did not hold it, the
     * lists were out of step and the case is logged.
     */
    protected void removeContainer(DescriptionContainer<T> containerToRemove) {
        boolean removedStack = keyStack.remove(containerToRemove);
        boolean removedContainer = containers.remove(containerToRemove);
        if (!removedStack || !removedContainer) {
            logger.error("AbstractListPagingMechanism",
                    "removeContainer, oops, data out of sync, containerToRemove: %s, removedStack: %s, removedContainer: %s",
                    containerToRemove, removedStack, removedContainer);
        }
        if (currentContainer == containerToRemove) {
            currentContainer = null;
        }
    }

    /**
     * The host must be set first, because getActivity reads it. Without an activity the dialog
     * work is skipped.
     */
    protected void attachHost(final DescriptionView host) {
        this.host = host;
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new DialogRunnable(this, activity));
        }
    }

    public abstract boolean canLoadMore();

    /** Items the list holds in all, as the last response reported it (the adapters count currentPage). */
    public int getTotalCount() {
        return currentPage;
    }

    /**
     * The total is stored in currentPage through updatePage, which can fire the refresh callback.
     */
    protected void setTotalCount(int totalCount) {
        updatePage(totalCount);
    }

    /** Drops the running page requests, so the next load starts afresh. */
    protected void releaseResources() {
        throttle.release();
        pendingTask = null;
        secondaryTask = null;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Synchronized with clearSelection and addOrUpdateContainer, so the selection does not change
     * while a page is being merged or cleared.
     */
    public synchronized void setSelectedItem(T item, boolean selected) {
        if (item == null) {
            return;
        }
        logger.debug("AbstractListPagingMechanism", "setSelectedItem.called, mSelectedList.size: %d",
                selectedItems.size());

        boolean contains = selectedItems.contains(item);
        if (selected) {
            if (!contains) {
                selectedItems.add(item);
            }
        } else if (contains) {
            selectedItems.remove(item);
        }
        // The flag is set even when the list already matched the request, so the item always ends
        // up showing the asked-for state.
        item.setSelected(selected);
    }

    /**
     * Swaps the page value under the version lock, then calls the callback outside it, and only on
     * a real change. callback must be set once a different value can arrive.
     */
    void updatePage(int page) {
        boolean pageChanged;
        synchronized (version) {
            version.set(currentPage);
            pageChanged = currentPage != page;
            currentPage = page;
        }
        if (pageChanged) {
            callback.onRefreshComplete();
        }
    }

    /**
     * May return null; refreshList then starts no query.
     */
    protected abstract ListQueryDto buildQuery(int startItem, int pageSize, String nextLink, String prevLink);

    /**
     * Should return true when the new page shows nothing new; replaceContainer reports an update
     * only when this returns false.
     */
    protected abstract boolean isSameContent(DescriptionContainer<T> existingContainer,
            DescriptionContainer<T> newContainer);

    /**
     * Asked by getItemAtPosition, with a 1-based page start, before an uncached page is requested.
     */
    protected abstract boolean shouldLoadPage(int startItem);

    protected abstract void startQuery(ListQueryDto query);

    public abstract void onDataChanged();

    public abstract void clearData();

    /**
     * Called for both kinds of dialog cancel in DialogCancelListener.
     */
    protected abstract void cancelLoading();

    /**
     * Runs on each appended page before it enters the lists and before the selection and section
     * index are applied.
     */
    protected abstract void prepareContainer(DescriptionContainer<T> container);

    public abstract AbstractListGuiCallback<DescriptionContainer<T>> createRequest();

    public void showToast(String data) {
        if (getActivity() == null) {
            return;
        }
        // The alignment span covers the whole text, so the long toast text is centred. Nothing is
        // shown when no activity is attached.
        SpannableString str = new SpannableString(data);
        str.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, str.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        toaster.makeToast(str, Toast.LENGTH_LONG).show();
    }

    /**
     * Only two model error codes start the warning screen. Any other error, or a missing activity,
     * ends with a log line or nothing.
     */
    void handleLoadError(Exception e) {
        logger.debug("AbstractListPagingMechanism", "triggerWarningActivity");
        Activity a = getActivity();
        if (a == null) {
            return;
        }
        if (e instanceof ModelException) {
            ModelException me = (ModelException) e;
            if ("err_no_tmp_space_on_device".equals(me.getCode())) {
                Intent ret = intentFactory.getWarningIntent(a, "err_no_tmp_space_on_device");
                a.startActivity(ret);
                return;
            } else if ("err_no_space_on_device".equals(me.getCode())) {
                Intent ret = intentFactory.getWarningIntent(a, "err_no_space_on_device");
                // The no-space warning is opened single-top with BACK_TO_MAIN set to true; the
                // temp-space warning gets neither.
                ret.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Bundle b = new Bundle();
                b.putBoolean("BACK_TO_MAIN", true);
                ret.putExtras(b);
                a.startActivity(ret);
                return;
            }
        }
        logger.error("AbstractListPagingMechanism", "Something went wrong, app not in offline mode");
    }

    /**
     * Applies only to DOCUMENT and DOCUMENT_FAVORITES queries (ignoring case), and query must be
     * set. It compares the item at zero-based endItem-1 of the current page with the first item of
     * the new page. When both are document items with equal section titles (ignoring case), the
     * new item's section index is set to empty.
     */
    public void applyDocumentSectionIndex(DescriptionContainer<T> container) {
        if ((query.getTypeOfItem().equalsIgnoreCase("DOCUMENT"))
                || (query.getTypeOfItem().equalsIgnoreCase("DOCUMENT_FAVORITES"))) {
            if (container.getStartItem() > 0 && currentContainer != null) {
                int secondcachepos = currentContainer.getEndItem() - 1;
                int firstindex = container.getStartItem() - 1;
                // Goes through getItemAtPosition, so these lookups follow its rules: they can move
                // currentContainer or start a page load.
                DescriptionItem containeritems = (DescriptionItem) getItemAtPosition(secondcachepos);
                DescriptionItem containeritemn = (DescriptionItem) getItemAtPosition(firstindex);
                if (containeritems == null || containeritemn == null || !(containeritems instanceof DocumentDescriptionItem)
                        || !(containeritemn instanceof DocumentDescriptionItem)) {
                    return;

                }
                DocumentDescriptionItem iteme = (DocumentDescriptionItem) containeritems;
                DocumentDescriptionItem items = (DocumentDescriptionItem) containeritemn;
                if (iteme.getSectionTile().equalsIgnoreCase(items.getSectionTile())) {
                    items.setSectionIndex("");
                }
            }
        }
    }

    /**
     * Helper method that marks the items of the container as selected when their content token or their position is
     * part of the current selection.
     */
    protected void updateSelectedFlags(DescriptionContainer<T> container) {
        // Selection is matched in two ways. Items whose non-empty content token is already
        // selected get their flag set; pending positions are matched by position. Flags are only
        // ever set here, never cleared.
        ArrayList<String> tokens = new ArrayList<String>();
        for (AbstractDescriptionItem item : getSelectedItems()) {
            tokens.add(item.getContentToken());
        }
        int count = 0;

        if (!tokens.isEmpty()) {
            for (T item : container.getResultList()) {
                String token = item.getContentToken();
                if (!TextUtils.isEmpty(token) && tokens.contains(token)) {
                    item.setSelected(true);
                    count++;
                }
            }
        }
        if (!selectionPositions.isEmpty()) {
            List<T> items = container.getResultList();
            if (items != null) {
                int startItem = container.getStartItem() - 1;
                logger.debug("AbstractListPagingMechanism", "updateSelectedFlags startItem = %d", startItem);
                for (T item : items) {
                    // Integer.valueOf makes this remove(Object), so a matching position value is
                    // removed, not the entry at that index. Example: startItem 21 with pending
                    // {20, 22} selects the first and third items and leaves the list empty.
                    if (selectionPositions.remove(Integer.valueOf(startItem))) {
                        selectedItems.add(item);
                        item.setSelected(true);
                        count++;
                        logger.debug("AbstractListPagingMechanism", "updateSelectedFlags set item at position %s as " +
                                "selected", startItem);
                    }
                    startItem++;
                }
            }
            logger.debug("AbstractListPagingMechanism", "updateSelectedFlags set %d items as selected, size of the " +
                    "selectionPositionList %d", count, selectionPositions.size());
        }
    }

    /**
     * Merges one loaded page, matching cached pages by start item only. A page with the same range
     * always replaces the old one. A shorter page replaces only a stale one. A longer page
     * replaces only when it is not null. Any other case appends. Only the same-range branch can
     * return true; every other path returns false.
     */
    protected synchronized boolean addOrUpdateContainer(DescriptionContainer<T> descriptionContainer) {
        logger.debug("AbstractListPagingMechanism", "mDescriptionContainers.size: %d", containers.size());
        boolean containsSignificantUpdates = false;

        // check if we have a container that falls in the range of the new one
        for (int j = 0; j < containers.size(); j++) {
            DescriptionContainer<T> existingContainer = containers.get(j);

            // After a replacement, purgeStaleContainers drops other stale or null pages with the
            // same start and a shorter or equal end.
            if (existingContainer.getStartItem() == descriptionContainer.getStartItem() && existingContainer
                    .getEndItem() == descriptionContainer.getEndItem()) {
                containsSignificantUpdates = replaceContainer(j, existingContainer, descriptionContainer);
                // use the latest container to find stale containers
                purgeStaleContainers(existingContainer, descriptionContainer);

                return containsSignificantUpdates;
            } else if (existingContainer.getStartItem() == descriptionContainer.getStartItem()) {

                // A shorter page with the same start replaces only a stale cached page. Otherwise
                // the scan goes on, and the new page may end up appended next to the old one.
                if (descriptionContainer.getEndItem() < existingContainer.getEndItem()) {
                    if (existingContainer.needsToReload()) {
                        containsSignificantUpdates = replaceContainer(j, existingContainer, descriptionContainer);
                        // use the latest container to find stale containers
                        purgeStaleContainers(existingContainer, descriptionContainer);
                        return false;
                    }
                } else if (descriptionContainer.getEndItem() > existingContainer.getEndItem()) {

                    // A null page that is longer than the cached one does not replace it; the scan
                    // goes on and the null page may be appended.
                    if (!descriptionContainer.isNull()) {
                        logger.debug("AbstractListPagingMechanism", "new items are uploading, not null");
                        containsSignificantUpdates = replaceContainer(j, existingContainer, descriptionContainer);
                        // use the latest container to find stale containers
                        purgeStaleContainers(existingContainer, descriptionContainer);
                        return false;
                    } else {
                        logger.debug("AbstractListPagingMechanism",
                                "new items are uploading, this is the NullDescriptionContainer");
                    }

                }
            }

        }

        // Appending path: no cached page with the same start took this page.
        prepareContainer(descriptionContainer);

        keyStack.add(descriptionContainer);
        containers.add(descriptionContainer);

        if (!descriptionContainer.isNull()) {
            updateSelectedFlags(descriptionContainer);
        }
        applyDocumentSectionIndex(descriptionContainer);

        // keyStack is not sorted; it keeps access order for the lookup.
        Collections.sort(containers);

        return containsSignificantUpdates;
    }

    /**
     * Clears the flag on every item of every loaded page, then both the item list and the pending
     * positions, so getSelectedCount drops to 0.
     */
    public synchronized void clearSelection() {
        logger.debug("AbstractListPagingMechanism", "clearSelectedItem.called");
        for (DescriptionContainer<T> container : containers) {
            if (container != null && !container.isNull() && container.getResultList() != null) {
                for (T item : container.getResultList()) {
                    item.setSelected(false);
                }
            }
        }
        selectedItems.clear();
        selectionPositions.clear();
    }

    /**
     * Null when no host is attached; showToast, handleLoadError and getStringSafe all do nothing
     * or return an empty result in that case.
     */
    protected Activity getActivity() {
        return host != null ? host.getActivity() : null;
    }

    /**
     * Checks the last page used first, then scans containers in order. Null pages never match,
     * and, unlike getItemAtPosition, nothing is reordered or loaded.
     */
    protected DescriptionContainer<T> findContainerForPosition(int position) {
        if (currentContainer != null && !currentContainer.isNull()) {
            if (containsPosition(position, currentContainer)) {
                return currentContainer;
            }
        }
        for (DescriptionContainer<T> container : containers) {
            if (containsPosition(position, container) && !container.isNull()) {
                return container;
            }
        }
        return null;
    }

    /**
     * Main adapter lookup. It finds the page, updates the access order and timestamp, and either
     * starts a load for a missing page or a reload for a stale one. Returns null while the item is
     * not available. pageSize must not be 0.
     */
    public T getItemAtPosition(int position) {

        int newIndex = position / pageSize;
        // pageIndex moves to any page above 0, but back to page 0 only from page 0 or 1. Example
        // with pageSize 20: position 45 sets pageIndex 2.
        if (newIndex > 0 || 1 >= Math.abs(pageIndex - newIndex)) {
            pageIndex = newIndex;
        }

        DescriptionContainer<T> descriptionContainer = null;
        if ((currentContainer == null || currentContainer.isNull()) || !containsPosition(position, currentContainer)) {
            for (DescriptionContainer<T> container : containers) {
                if (containsPosition(position, container)) {
                    // A null page, found while the throttle is idle, ends the search with no
                    // result, so the page is requested below. While the throttle runs, the null
                    // page is used and the call returns null.
                    if (container.isNull() && !throttle.isRunning()) {
                        break;
                    }
                    // Moves the page to the end of keyStack to mark it as most recently used.
                    keyStack.remove(container);
                    keyStack.add(container);
                    currentContainer = container;
                    long currentTimeStamp = System.currentTimeMillis();

                    container.updateLastAccessTimeStamp(currentTimeStamp);
                    descriptionContainer = currentContainer;
                    break;
                }
            }
        } else {
            descriptionContainer = currentContainer;
        }

        if (descriptionContainer == null) {
            if (!throttle.isRunning()) {
                // Rounds down to the 1-based start of the page. Example: position 45 with pageSize
                // 20 gives startItem 41.
                int startItem = (position / pageSize) * pageSize + 1;
                if (shouldLoadPage(startItem)) {
                    query.setTitle(null);
                    refreshList(startItem);
                }
            }
        } else {
            descriptionContainer = loadIfStale(descriptionContainer);
        }

        if (descriptionContainer == null || descriptionContainer.isNull()) {
            return null;
        }
        List<T> list = descriptionContainer.getResultList();
        // Converts to an index inside the page, clamped at 0, as in getCachedItem.
        position = position - (descriptionContainer.getStartItem() - 1);
        if (position < 0) {
            position = 0;
        }
        if (position < list.size()) {
            return list.get(position);
        }
        return null;
    }

    /**
     * Chooses a string resource from the query type, then formats it one of several ways. query
     * must be set and its type non-null, because the switch is on that string. Types not listed
     * keep the default R.string.files.
     */
    String getEmptyMessage(boolean fullScreen) {
        int warningMessage = R.string.files;

        // With this query flag and no selected lcid, the family-share filter message wins over the
        // type switch.
        if (query.isForObtaZo() && filterManager.getSelectedLcid().isEmpty()) {
            warningMessage = R.string.no_content_for_filters_applied_family_share;
        } else {
            String queryType = query.getTypeOfItem();

            switch (queryType) {
                case "ALL":
                    warningMessage = R.string.empty_folder;
                    break;
                case "GALLERY_WITH_SPECIFIC_ALBUM":
                case "PICTURES_WITH_SPECIFIC_ALBUM":
                case "ALBUM_WITH_SPECIFIC_ARTIST":
                    warningMessage = R.string.warning_no_online_content_album_view;
                    break;
                case "PICTURE_FAVORITES":
                    warningMessage = R.string.warning_no_online_content_picture_favorites;
                    break;
                case "GALLERY_SCAN_PATH_ALBUMS":
                    warningMessage = R.string.warning_no_online_content_scan_path_album_view;
                    break;
                case "VIDEO_FAVORITES":
                    warningMessage = R.string.warning_no_online_content_video_favorites;
                    break;
                case "MOVIES_WITH_SPECIFIC_COLLECTION":
                    warningMessage = R.string.warning_no_online_content_video_playlist_view;
                    break;
                case "GALLERY_FAMILY_SHARE":
                    if (query.isFilterApplied()) {
                        warningMessage = R.string.filter_no_content_for_filters_applied_family_share;
                    } else {
                        warningMessage = R.string.filter_no_content_no_filters_applied_family_share;
                    }
                    break;
                case "GALLERY_FAVORITES":
                    warningMessage = R.string.warning_no_online_content_gallery_favorites;
                    break;
                case "ARTISTS":
                case "SONG":
                case "GENRES":
                case "ALBUMS":
                    warningMessage = R.string.warning_no_online_content_music_full;
                    break;
                case "GALLERY":
                    if (query.isFilterApplied()) {
                        warningMessage = R.string.filter_no_content_for_filters_applied;
                    } else if (fullScreen) {
                        warningMessage = R.string.warning_no_content_gallery;
                    } else {
                        warningMessage = R.string.warning_no_online_content_gallery_full;
                    }
                    break;
                case "PICTURE":
                case "MOVIE":
                    if (query.isFilterApplied()) {
                        warningMessage = R.string.filter_no_content_for_filters_applied;
                    }
                    break;
                case "DOCUMENT":
                    warningMessage = R.string.warning_no_online_content_documents_full;
                    break;
                case "PICTURE_ALBUMS":
                case "GALLERY_ALBUMS":
                    // Album lists use the stories message when the fragment item type is 16, and
                    // the gallery message otherwise.
                    if (16 == query.getFragmentItemType()) {
                        warningMessage = R.string.warning_empty_online_content_stories_albums;
                    } else {
                        warningMessage = R.string.warning_empty_online_content_gallery_albums;
                    }
                    break;
                case "GALLERY_STORIES":
                    if (query.isStoriesSearch()) {
                        warningMessage = R.string.warning_no_search_stories_content;
                    } else {
                        warningMessage = R.string.warning_empty_online_content_stories_albums;
                    }
                    break;
                case "TYPE_STORY_WITH_SPECIFIC_SAVED_STORIES":
                    warningMessage = R.string.warning_no_online_content_stories_full;
                    break;
                case "SONG_WITH_SPECIFIC_PLAYLIST":
                    warningMessage = R.string.warning_no_online_content_music_playlist_view;
                    break;
                case "COLLECTIONS":
                    warningMessage = R.string.warning_empty_online_content_collections;
                    break;
                case "SONG_FAVORITES":
                    warningMessage = R.string.warning_no_online_content_music_favorites;
                    break;
                case "SONG_WITH_SPECIFIC_ALBUM":
                    warningMessage = R.string.warning_no_online_content_music_in_album;
                    break;
                case "SONG_WITH_SPECIFIC_ARTIST":
                    warningMessage = R.string.warning_no_online_content_music_in_artist;
                    break;
                case "SONG_WITH_SPECIFIC_GENRE":
                    warningMessage = R.string.warning_no_online_content_music_in_genres;
                    break;
                case "PLAYLISTS":
                    warningMessage = R.string.warning_no_online_content_playlists;
                    break;
                case "DOCUMENT_FAVORITES":
                    warningMessage = R.string.warning_no_online_content_document_favorites;
                    break;
            }
        }

        // Stays null when none of the branches below sets it. Example: a type missing from both
        // the switch and the isPicturesAndVideosList set keeps R.string.files, matches no mapping,
        // and returns null.
        String formatedMessage = null;

        // these messages are taken from the resources as they are, without extra formatting
        if (warningMessage == R.string.warning_empty_online_content_gallery_albums
                || warningMessage == R.string.warning_empty_online_content_stories_albums
                || warningMessage == R.string.warning_empty_online_content_collections
                || warningMessage == R.string.warning_no_online_content_gallery_favorites
                || warningMessage == R.string.warning_no_online_content_picture_favorites
                || warningMessage == R.string.warning_no_online_content_video_favorites
                || warningMessage == R.string.warning_no_online_content_music_favorites
                || warningMessage == R.string.warning_no_online_content_document_favorites
                || warningMessage == R.string.warning_no_online_content_gallery_full
                || warningMessage == R.string.warning_no_online_content_videos_full
                || warningMessage == R.string.warning_no_online_content_saved_stories_full
                || warningMessage == R.string.warning_no_online_content_stories_full
                || warningMessage == R.string.warning_no_online_content_pictures_full
                || warningMessage == R.string.warning_no_online_content_documents_full
                || warningMessage == R.string.warning_no_online_content_music_full
                || warningMessage == R.string.warning_no_online_content_video_playlist_view
                || warningMessage == R.string.warning_no_online_content_album_view
                || warningMessage == R.string.warning_no_online_content_scan_path_album_view
                || warningMessage == R.string.warning_no_online_content_music_playlist_view
                || warningMessage == R.string.warning_empty_online_share_by_me
                || warningMessage == R.string.warning_empty_online_share_with_me
                || warningMessage == R.string.warning_no_search_stories_content
                || warningMessage == R.string.filter_no_content_for_filters_applied
                || warningMessage == R.string.filter_no_content_for_filters_applied_family_share
                || warningMessage == R.string.filter_no_content_no_filters_applied_family_share
                || warningMessage == R.string.no_content_for_filters_applied_family_share
                || warningMessage == R.string.warning_no_content_gallery) {

            formatedMessage = resourceHelper.getFormattedResource(warningMessage);
        } else {

            // Only these query types reach the files, empty-folder and generic branches; every
            // other type goes through the album/playlist mapping instead.
            boolean isPicturesAndVideosList = "PICTURE".equals(query.getTypeOfItem())
                    || "GALLERY".equals(query.getTypeOfItem())
                    || "SONG".equals(query.getTypeOfItem())
                    || "ALBUMS".equals(query.getTypeOfItem())
                    || "GENRES".equals(query.getTypeOfItem())
                    || "ARTISTS".equals(query.getTypeOfItem())
                    || "MOVIE".equals(query.getTypeOfItem()) || "ALL".equals(query.getTypeOfItem())
                    || "RECENT".equals(query.getTypeOfItem())
                    || "DOCUMENT".equals(query.getTypeOfItem());

            // Maps in-album and in-playlist ids to a child and parent pair for the composed
            // message. The music album, artist and genre ids map to single-word messages.
            if (!isPicturesAndVideosList) {
                int childWarningMsg = -1;
                int parentWarningMsg = -1;

                if (warningMessage == R.string.warning_no_online_content_pictures_in_album) {
                    childWarningMsg = R.string.warning_no_online_content_pictures;
                    parentWarningMsg = R.string.warning_no_online_content_album;
                    warningMessage = R.string.warning_no_online_content_pictures;
                } else if (warningMessage == R.string.warning_no_online_content_videos_in_album) {
                    childWarningMsg = R.string.warning_no_online_content_videos;
                    parentWarningMsg = R.string.warning_no_online_content_playlist;
                    warningMessage = R.string.warning_no_online_content_videos;
                } else if (warningMessage == R.string.warning_no_online_content_music_in_playlist) {
                    childWarningMsg = R.string.warning_no_online_content_music;
                    parentWarningMsg = R.string.warning_no_online_content_playlist;
                    warningMessage = R.string.warning_no_online_content_music;
                } else if (warningMessage == R.string.warning_no_online_content_music_in_album) {
                    warningMessage = R.string.warning_no_online_content_album;
                } else if (warningMessage == R.string.warning_no_online_content_music_in_artist) {
                    warningMessage = R.string.warning_no_online_content_artist;
                } else if (warningMessage == R.string.warning_no_online_content_music_in_genres) {
                    warningMessage = R.string.warning_no_online_content_genre;
                } else if (warningMessage == R.string.warning_no_online_content_playlists) {
                    childWarningMsg = R.string.warning_no_online_content_playlist_elements;
                    parentWarningMsg = R.string.warning_no_online_content_playlists;
                    warningMessage = R.string.warning_no_online_content_playlist_elements;
                }

                // Both parts are needed for the three-part template. Example:
                // SONG_WITH_SPECIFIC_ALBUM maps to the album id alone and uses the sub-category
                // template instead.
                if (-1 != childWarningMsg && -1 != parentWarningMsg) {
                    formatedMessage = getStringSafe(R.string.warning_empty_album_playlist_content,
                            getStringSafe(warningMessage), getStringSafe(parentWarningMsg), getStringSafe(childWarningMsg));
                } else if (warningMessage == R.string.warning_no_online_content_artist) {
                    formatedMessage = getStringSafe(R.string.empty_playlist_warning, getStringSafe(warningMessage));
                } else if (warningMessage == R.string.warning_no_online_content_album || warningMessage == R.string
                        .warning_no_online_content_genre) {
                    formatedMessage = getStringSafe(R.string.warning_empty_music_sub_catagory,
                            getStringSafe(warningMessage));
                }
            } else if (warningMessage == R.string.files) {
                // R.string.files is swapped for the full files message before formatting.
                warningMessage = R.string.warning_empty_online_content_files_full;

                formatedMessage = resourceHelper.getFormattedResource(warningMessage);
            } else if (warningMessage == R.string.empty_folder) {
                // The ALL type shows an empty string.
                formatedMessage = "";
            } else {
                // The generic template gets the label string, then goes through formatLabel.
                formatedMessage = getStringSafe(R.string.warning_empty_online_content, getStringSafe(warningMessage));

                formatedMessage = resourceHelper.formatLabel(formatedMessage);
            }
        }

        return formatedMessage;
    }

    /**
     * Returns an empty string when no activity is attached; otherwise Activity.getString applies
     * the format arguments.
     */
    protected String getStringSafe(int resId, Object... formatArgs) {
        Activity activity = getActivity();

        return activity == null ? "" : activity.getString(resId, formatArgs);
    }

    /**
     * Returns the first match across loaded, non-null pages, converted from the container's
     * 1-based position to zero-based; -1 when none matches.
     */
    public int getFolderPosition(ContentItem handlingItem) {
        for (DescriptionContainer<T> container : containers) {
            if (!container.isNull()) {
                int position = container.getFolderItemPosition(handlingItem);
                if (position > 0) {
                    return position - 1;
                }
            }
        }
        return -1;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public String[] getTags(int index) {
        return null;
    }

    public enum PositionType {
        LEFT_EDGE, RIGHT_EDGE, OTHER;
    }

    /**
     * Reports whether a zero-based index is the first or last slot of its page. Example with
     * pageSize 20: 40 has page start 41 and is LEFT_EDGE; 59 gives 59 + 2 - 20 = 41 and is
     * RIGHT_EDGE.
     */
    public PositionType getPositionType(int selIndex) {
        int first = (selIndex / pageSize) * pageSize + 1;

        if (first == selIndex + 1) {
            return PositionType.LEFT_EDGE;
        }

        if (selIndex + 2 - pageSize == first) {
            return PositionType.RIGHT_EDGE;
        }

        return PositionType.OTHER;
    }

    /**
     * The currentPage value held before the most recent updatePage call.
     */
    int getVersion() {
        return version.get();
    }

    /**
     * Returns a copy, so callers can change it without touching the selection.
     */
    public List<T> getSelectedItems() {
        return new ArrayList<T>(selectedItems);
    }

    /**
     * Counts pending positions too, so items selected on pages not yet loaded are included.
     */
    public int getSelectedCount() {
        return selectedItems.size() + selectionPositions.size();
    }

    /**
     * 1-based first item of the page holding a zero-based position. Example: 45 with pageSize 20
     * gives 41.
     */
    public int getPageStart(int position) {
        return (position / pageSize) * pageSize + 1;
    }

    /**
     * Moves offset pages from the page holding selIndex and returns that page's 1-based first
     * item. Example with pageSize 20: selIndex 45 and offset 1 give page 3 and return 61.
     */
    public int getPageForOffset(final int selIndex, final int offset) {
        int selPage = selIndex / pageSize + offset;

        if (selPage < 0 && selPage >= (currentPage / pageSize)) {
            if (selPage < 0) {
                return 1;
            }
            return currentPage / pageSize + 1;
        }

        return selPage * pageSize + 1;
    }

}
