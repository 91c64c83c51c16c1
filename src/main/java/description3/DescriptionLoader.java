/*
 * Starts downloads and restores of description items. Single items are handled on the caller's
 * thread, while item lists, groups and queries are expanded on a new thread by QueryLoadTask.
 * Before anything starts, canStart checks the transport and the download queue so that a download
 * and a restore do not overlap. computeDownloadSize then drops items whose URL the transport
 * already holds. Each remaining item becomes its own BundleTask through startBatch, all sharing
 * one batch id. The empty protected hooks report progress to subclasses, several of them from
 * worker threads, and post() reaches the Looper passed to the constructor.
 */
package description3;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionContainer;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.FolderDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.GroupDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.bridato.syncdrive.android.model.gui.description.dto.query.QueryDto;
import com.bridato.syncdrive.android.model.transport.DownloadDescriptionItemHolder;
import com.bridato.syncdrive.android.ui.gui.activities.DescriptionItemLists;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.datalayer.conn.dto.SortInfoDto;
import com.minonia.mockable.java.lang.ThreadUtils;

import app.account3.NotificationCenter;
import app.bundle.BundleBuilder;
import app.callback5.NoOpTaskCallback;
import app.config4.ConfigManager;
import app.description.list.FileController;
import app.description.list.PlaylistQueryController;
import app.backup.di.DownloadFileActionFactory;
import app.transfer.CancelAllTask;
import app.transfer.DownloadQueue;

import transfer.BundleTask;
import transfer.BundleTaskListener;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Provider;

public class DescriptionLoader implements BundleTaskListener {
    protected final Context context;

    private final DownloadFileActionFactory taskFactory;

    final Logger logger;

    final DownloadQueue settings;

    final NotificationCenter listener;

    private final DownloadDescriptionItemHolder transport;
    private final Provider<BundleBuilder> bundleFactory;
    private final Provider<CancelAllTask> downloadFactory;
    private BundleTask currentTask;

    private final FileController dataProvider;
    private final ConfigManager urlConfig;
    private final ThreadUtils threadUtils;

    final PlaylistQueryController querySource;

    /**
     * Bound to the Looper given to the constructor; post(), and with it every ProgressNotifier,
     * runs there.
     */
    private final Handler mainHandler;
    public static final int LOG_CODE = 0;
    /**
     * Static and shared by every loader, so dispatchItems calls from separate worker threads run
     * one at a time.
     */
    static final Object LOCK = new Object();

    public DescriptionLoader(
            DownloadDescriptionItemHolder transport,
            Provider<BundleBuilder> bundleFactory,
            DownloadFileActionFactory taskFactory,
            PlaylistQueryController querySource,
            FileController dataProvider,
            NotificationCenter listener,
            DownloadQueue settings,
            Logger logger,
            Provider<CancelAllTask> downloadFactory,
            Context context,
            ConfigManager urlConfig,
            ThreadUtils threadUtils,
            Looper looper) {
        this.transport = transport;
        this.bundleFactory = bundleFactory;
        this.taskFactory = taskFactory;
        this.querySource = querySource;
        this.dataProvider = dataProvider;
        this.listener = listener;
        this.settings = settings;
        this.logger = logger;
        this.downloadFactory = downloadFactory;
        this.context = context;
        this.urlConfig = urlConfig;
        this.threadUtils = threadUtils;
        mainHandler = new Handler(looper);
    }

    String stripPort(String url) {
        return (!TextUtils.isEmpty(url)) ? url.replace("%3A443", "").replace(":443", "") : url;
    }

    /**
     * Blocks a download while the transport reports finished, and a restore while it is not
     * finished and the download queue is active. Each refusal passes a reason key to
     * onRestoreBlocked and returns false. Every other combination, such as a restore while the
     * transport is finished, returns true.
     */
    boolean canStart(boolean restore) {
        if (transport.isFinished()) {
            if (!restore) {
                onRestoreBlocked("cant_download_restore_in_progress");
                return false;
            }
        } else if (restore && settings.isActive()) {
            onRestoreBlocked("cant_restore_download_in_progress");
            return false;
        }
        return true;
    }

    /**
     * Only when the download queue is active is a new CancelAllTask taken from its provider and
     * executed.
     */
    public void refreshDownloads() {
        if (settings.isActive()) {
            downloadFactory.get().execute(new Void[0]);
        }
    }

    /**
     * A folder is not listed itself: it becomes a name-sorted ALL query from item 1, run on a
     * worker thread. A group is also expanded on a worker thread. Any other item is checked
     * against the transport and started as a one-item batch. When it is already there or has no
     * download URL, it is reported through onEmptySelection instead.
     */
    public void loadItem(DescriptionItem item, boolean isRestore, boolean isSilent) {
        if (canStart(isRestore)) {
            final List<DescriptionItem> items;
            final long overallSize;
            final int itemCount;
            if (item instanceof FolderDescriptionItem) {
                ListQueryDto listQuery = new ListQueryDto();
                listQuery.setTypeOfItem("ALL");
                SortInfoDto sortInfo = new SortInfoDto();
                sortInfo.setField("name");
                sortInfo.setSortType("asc");
                listQuery.setSorting(sortInfo);
                listQuery.setStartItem(1);
                startLoading(null, listQuery, isRestore, isSilent);
                return;
            }
            // Must be a mutable list, since computeDownloadSize may remove the item from it.
            items = DescriptionItemLists.createArrayListOf(item);
            if (item instanceof GroupDescriptionItem) {
                startLoading(items, null, isRestore, isSilent);
                return;
            }
            overallSize = computeDownloadSize(items);
            itemCount = items.size();
            if (itemCount > 0) {
                startBatch(settings.nextBatchId(), item, true, overallSize, itemCount, isRestore, isSilent);
            } else {
                onEmptySelection(isRestore);
            }
        }
    }

    public BundleTask getTask() {
        return currentTask;
    }

    FileController getDataProvider() {
        return dataProvider;
    }

    long computeDownloadSize(List<DescriptionItem> items) {
        long overallSize = 0;
        final List<DescriptionItem> currents = transport.getItems();
        // Walks backwards so that removing index k does not shift the items still to be visited.
        itemsloop: for (int k = items.size() - 1; k >= 0; k--) {
            DescriptionItem item = items.get(k);
            if (!TextUtils.isEmpty(item.getDownloadUrl(urlConfig))) {
                boolean filteredOut = false;
                // Scanned under the list's own monitor, so code that locks it the same way cannot
                // change it mid-scan.
                synchronized (currents) {
                    int currentIndex = currents.size() - 1;
                    while (true) {
                        if (currentIndex < 0) {
                            break;
                        }
                        DescriptionItem current = currents.get(currentIndex);
                        if (stripPort(item.getDownloadUrl(urlConfig)).equals(stripPort(current.getDownloadUrl(urlConfig)))) {
                            filteredOut = true;
                            break;
                        }
                        currentIndex--;
                    }
                }
                // Only items whose download URL the transport does not yet hold count toward the
                // size and stay in the list. Example: A (size 10, URL a) and B (size 5, URL b)
                // with b already in the transport return 10 and leave only A. An item with an
                // empty URL is removed the same way.
                if (!filteredOut) {
                    overallSize += item.getContentType().getSize();
                    continue itemsloop;
                }
            }
            logger.d("d", "getOverallDownloadSize: skipping item already on the list: %s",
                    item.getDownloadUrl(urlConfig));
            items.remove(k);
        }
        return overallSize;
    }

    /**
     * Runs the runnable later on the handler's Looper, not on the calling thread.
     */
    protected void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * canStart is checked again here, because callers reach this both directly and through
     * loadItem. The silent flag travels on as wifiOnly.
     */
    void startLoading(List<DescriptionItem> items, QueryDto query, boolean restore, boolean wifiOnly) {
        if (!canStart(restore)) {
            return;
        }
        threadUtils.createNewThread(new QueryLoadTask(this, query, restore, wifiOnly, items))
                  .start();
    }

    public void loadDescriptions(List<DescriptionItem> items, boolean isRestore, boolean isSilent) {
        startLoading(items, null, isRestore, isSilent);
    }

    /**
     * Same path as loadDescriptions.
     */
    public void loadDescriptionsAgain(List<DescriptionItem> items, boolean isRestore,
            boolean isSilent) {
        startLoading(items, null, isRestore, isSilent);
    }

    public void loadQuery(QueryDto query, boolean isRestore, boolean isSilent) {
        startLoading(null, query, isRestore, isSilent);
    }

    /**
     * Builds the bundle for a single item: its container holds only that item, while overallSize
     * and batchSize describe the whole batch. checkSpace is set only for downloads, not restores.
     * A new BundleTask for batchId replaces currentTask and its canStart result is returned; false
     * makes QueryLoadTask stop dispatching.
     */
    boolean startBatch(long batchId, DescriptionItem item, boolean isFirstBatch, long overallSize,
            int batchSize, boolean restore, boolean wifiOnly) {
        List<DescriptionItem> list = DescriptionItemLists.createArrayListOf(item);
        DescriptionContainer container = new DescriptionContainer();
        container.setResultList(list);
        Bundle bundle = bundleFactory.get()
            .createDownloadBundle(item);
        bundle.putSerializable("description_container", container);
        bundle.putBoolean("is_first", isFirstBatch);
        bundle.putLong("overall_size", overallSize);
        bundle.putInt("batch_item_count", batchSize);
        bundle.putBoolean("checkSpace", !restore);
        bundle.putBoolean("wifiOnly", wifiOnly);
        currentTask = taskFactory.create(batchId);
        return currentTask.canStart(bundle, this);
    }

    /**
     * Each call gets a fresh results list, so concurrent calls never share one.
     */
    public void loadPlaylistsAsync(List<DescriptionItem> items, NoOpTaskCallback<List<DescriptionItem>> callback) {
        threadUtils.createNewThread(new AlbumPlaylistTask(this, items, new ArrayList<DescriptionItem>(),
                callback)).start();
    }

    /**
     * Receives the reason key from canStart; may run on the caller's thread or on a worker thread.
     */
    protected void onRestoreBlocked(String str) {
    }

    /**
     * Called on the worker thread before a query or a group expansion starts.
     */
    protected void onPrepare() {
    }

    /**
     * Called on the worker thread when dispatchItems receives an empty list.
     */
    protected void onEmptyList(boolean isRestore) {
    }

    protected void onError(ModelException e) {
    }

    /**
     * Called when computeDownloadSize filtered out every item; isSingle is true when fewer than
     * two items came in.
     */
    protected void onBatchDone(boolean isRestore, boolean isSingle) {
    }

    protected void onEmptySelection(boolean isRestore) {
    }

    /**
     * Every task is accepted and reported done, and updates are ignored.
     */
    @Override
    public boolean accepts(BundleTask task) {
        return true;
    }

    @Override
    public void onTaskUpdated(BundleTask task, int event) {
    }

    @Override
    public boolean isDone(BundleTask task) {
        return true;
    }

    public void setTask(BundleTask task) {
        currentTask = task;
    }

    /** The data screens' names for the same calls: the current action and the download starts. */
    public BundleTask getAction() {
        return getTask();
    }

    public void setAction(BundleTask action) {
        setTask(action);
    }

    public void loadItems(List<DescriptionItem> items, NoOpTaskCallback<List<DescriptionItem>> callback) {
        loadPlaylistsAsync(items, callback);
    }

    public void download(DescriptionItem item, boolean isRestore, boolean isSilent) {
        loadItem(item, isRestore, isSilent);
    }

    public void downloadItems(List<DescriptionItem> items, boolean isRestore, boolean isSilent) {
        loadDescriptions(items, isRestore, isSilent);
    }

    public void downloadQuery(QueryDto query, boolean isRestore, boolean isSilent) {
        loadQuery(query, isRestore, isSilent);
    }
}
