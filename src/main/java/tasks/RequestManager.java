package tasks;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionContainer;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.requestqueue.RequestsQueue;
import com.bridato.syncdrive.android.model.requestqueue.RequestsQueue.ModelRequest;
import com.bridato.syncdrive.android.model.requestqueue.RequestsQueue.RequestState;
import com.bridato.syncdrive.android.model.util.AsyncTask;
import com.bridato.syncdrive.android.model.util.SelectionHandler;
import com.minonia.android.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.callback5.ListCallback;
import app.clientsync.query.VaultSyncManager;
import app.description.list.FileController;
import app.lazy.ModelHolder;

/**
 * Runs the list requests the remote data end point's queue hands over, one background task each:
 * the lists of selected items ("..._SELECTED") come from the selection store, every other list
 * from the file controller. With syncOnRequest a list's request first asks the vault sync for a sync
 * (it decides itself whether one is due), unless the same list was requested within the last minute.
 * Running tasks are tracked so the queue can count and cancel them.
 */
public class RequestManager {

    private static final String TAG = "RequestManager";

    private final FileController dataSource;
    private final VaultSyncManager vaultSyncManager;
    private final SelectionHandler selectionHandler;
    private final Logger logger;
    private final boolean syncOnRequest;
    private final ModelHolder looperUtils = new ModelHolder();
    private final List<ListTask> runningTasks = new ArrayList<>();
    /** When each list (its query's key) was last requested. */
    private final Map<String, Long> lastRequested = new ConcurrentHashMap<>();
    private RequestsQueue<DescriptionContainer<DescriptionItem>, ListQueryDto> requestsQueue;

    /** nabUtil is handed in by the end point; no list request reads it. */
    public RequestManager(FileController dataSource, VaultSyncManager vaultSyncManager, SelectionHandler selectionHandler,
                          Logger logger, boolean syncOnRequest, NabUtil nabUtil) {
        this.dataSource = dataSource;
        this.vaultSyncManager = vaultSyncManager;
        this.selectionHandler = selectionHandler;
        this.logger = logger;
        this.syncOnRequest = syncOnRequest;
    }

    public void setRequestsQueue(RequestsQueue<DescriptionContainer<DescriptionItem>, ListQueryDto> requestsQueue) {
        this.requestsQueue = requestsQueue;
    }

    public void executeRequest(ModelRequest<DescriptionContainer<DescriptionItem>, ListQueryDto> modelRequest) {
        // A list asks for a sync when it is opened, not when it reloads within a minute: a sync's end
        // reloads the lists and album headers on screen, and each first page asked for the next sync.
        long now = System.currentTimeMillis();
        Long last = lastRequested.put(modelRequest.getParams().toString(), now);
        if (syncOnRequest && (last == null || now - last >= 60000L)) {
            vaultSyncManager.requestSync2(modelRequest.getParams());
        }
        ListTask task = new ListTask(modelRequest);
        synchronized (runningTasks) {
            runningTasks.add(task);
        }
        task.execute();
    }

    /**
     * A request with no running task counts as cancelled; otherwise its task is cancelled and the
     * queue told.
     */
    public boolean cancelRequest(ModelRequest<DescriptionContainer<DescriptionItem>, ListQueryDto> modelRequest) {
        ListTask task = null;
        synchronized (runningTasks) {
            for (ListTask running : runningTasks) {
                if (running.modelRequest.equals(modelRequest)) {
                    task = running;
                    break;
                }
            }
            if (task == null) {
                return true;
            }
            boolean cancelled = task.isCancelled() || task.cancel(true);
            if (!cancelled) {
                return false;
            }
            runningTasks.remove(task);
        }
        modelRequest.setRequestState(RequestState.CANCELED);
        if (requestsQueue != null) {
            requestsQueue.onRequestCanceled(modelRequest);
        }
        return true;
    }

    public int getExternalTaskCount() {
        return getRunningTaskCount();
    }

    public int getRunningTaskCount() {
        synchronized (runningTasks) {
            return runningTasks.size();
        }
    }

    /** Cancels every running task; their requests are not reported to the queue any more. */
    public void release() {
        synchronized (runningTasks) {
            for (ListTask task : runningTasks) {
                task.cancel(true);
            }
            runningTasks.clear();
        }
        requestsQueue = null;
    }

    private DescriptionContainer<DescriptionItem> load(ListQueryDto query, ListCallback<DescriptionContainer<DescriptionItem>> callback) {
        String type = query.getTypeOfItem();
        if (type != null && type.endsWith("_SELECTED")) {
            return selectionHandler.queryPage(query, query.getStartItem(), query.getEndItem() - query.getStartItem() + 1);
        }
        // Null when the controller answers the callback itself (playlist queries go to their own
        // queue).
        return dataSource.queryItems(query, callback);
    }

    private class ListTask extends AsyncTask<Void, Void, DescriptionContainer<DescriptionItem>> {

        final ModelRequest<DescriptionContainer<DescriptionItem>, ListQueryDto> modelRequest;
        final ListCallback<DescriptionContainer<DescriptionItem>> callback;
        Exception error;

        @SuppressWarnings("unchecked")
        ListTask(ModelRequest<DescriptionContainer<DescriptionItem>, ListQueryDto> modelRequest) {
            super(logger, looperUtils);
            this.modelRequest = modelRequest;
            this.callback = (ListCallback<DescriptionContainer<DescriptionItem>>) modelRequest.getCallback();
        }

        @Override
        protected void onPreExecute() {
            modelRequest.setRequestState(RequestState.RUNNING);
        }

        @Override
        protected DescriptionContainer<DescriptionItem> doInBackground(Void... params) {
            try {
                return load(modelRequest.getParams(), callback);
            } catch (RuntimeException e) {
                logger.error(TAG, "list request failed: %s", e, new Object[0]);
                error = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(DescriptionContainer<DescriptionItem> container) {
            try {
                if (!callback.isCancelled()) {
                    if (container != null) {
                        callback.onSuccess(container);
                    } else if (error != null) {
                        callback.onError3(error);
                    }
                }
            } finally {
                boolean tracked;
                synchronized (runningTasks) {
                    tracked = runningTasks.remove(this);
                }
                RequestsQueue<DescriptionContainer<DescriptionItem>, ListQueryDto> queue = requestsQueue;
                if (tracked && queue != null) {
                    modelRequest.setRequestState(RequestState.FINISHED);
                    queue.onRequestSuccess(modelRequest);
                }
            }
        }
    }
}
