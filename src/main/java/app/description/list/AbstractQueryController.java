/*
 * Runs list queries as cancellable background tasks, driven by a RequestsQueue that this
 * controller creates and listens to. The queue calls executeRequest, which marks the request
 * READY, obtains a subclass-built QueryTask, records it in runningTasks and starts it with the
 * request's params. The task marks the request RUNNING before it runs, then reports success or
 * cancellation back to the queue. cancelRequest and onRequestFinished find tasks by matching
 * getModelRequest and drop them from runningTasks under that list's monitor. Subclasses supply
 * createTask and initialize, and initialize is called at the end of construction.
 */
package app.description.list;

import app.query.PageSizeResolver;
import com.bridato.syncdrive.android.model.gui.description.dto.AbstractDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionContainer;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.bridato.syncdrive.android.model.requestqueue.RequestQueueSpec;
import com.bridato.syncdrive.android.model.requestqueue.RequestsQueue;
import com.bridato.syncdrive.android.model.requestqueue.RequestsQueue.ModelRequest;
import com.bridato.syncdrive.android.model.requestqueue.RequestsQueue.RequestQueueListener;
import com.bridato.syncdrive.android.model.requestqueue.RequestsQueue.RequestState;
import com.bridato.syncdrive.android.model.util.AsyncTask;
import com.minonia.android.util.Logger;
import app.lazy.ModelHolder;
import search.query.QueryMapperContract;

import java.util.ArrayList;

public abstract class AbstractQueryController<T extends AbstractDescriptionItem> implements
RequestQueueListener<DescriptionContainer<T>, ListQueryDto> {

    /**
     * Base for subclass query tasks. mQueue must be set before execute, which executeRequest does.
     * Without it, finishRequest and onCancelled return without touching request state or the
     * queue.
     */
    protected abstract class QueryTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
        protected RequestQueueSpec<DescriptionContainer<T>, ListQueryDto> mQueue;
        ModelRequest<DescriptionContainer<T>, ListQueryDto> mModelRequest;
        protected QueryTask(Logger log, ModelHolder callbackHandler) {
            super(log, callbackHandler);
        }

        /**
         * cancelRequest and onRequestFinished use this to match a task to a queue request with
         * equals, so it must return the same request the queue hands back.
         */
        abstract ModelRequest<DescriptionContainer<T>, ListQueryDto> getModelRequest();

        /**
         * Reports completion. Unless the task is cancelled, it marks the request FINISHED and
         * passes it to the queue's onRequestSuccess. A cancelled task only logs, because
         * cancellation is reported through onCancelled or cancelRequest.
         */
        protected void finishRequest() {
            if (!isCancelled()) {
                if (mQueue == null) {
                    return;
                }
                if (null != mModelRequest) {
                    mModelRequest.setRequestState(RequestsQueue.RequestState.FINISHED);
                } else {
                    mLog.w(TAG, "finishRequest, mModelRequest is null");
                }
                ((RequestsQueue) mQueue).onRequestSuccess(mModelRequest);
            } else {
                if (null != mModelRequest) {
                    mLog.d(TAG, "request is canceled, mModelRequest.requestState: %s",
                            mModelRequest.getRequestState());
                } else {
                    mLog.w(TAG, "request is canceled,  mModelRequest is null!");
                }
            }
        }

        @Override
        protected void onCancelled() {
            mLog.d(TAG, "onCancelled.called, 0x%h", this);
            if (mQueue == null) {
                return;
            }
            if (null != mModelRequest) {
                mModelRequest.setRequestState(RequestState.CANCELED);
            } else {
                mLog.w(TAG, "mModelRequest is null");
            }
            ((RequestsQueue) mQueue).onRequestCanceled(mModelRequest);
        }

        @Override
        protected void onPreExecute() {
            // If the request is not yet set, no state change happens here.
            if (null != mModelRequest) {
                mModelRequest.setRequestState(RequestState.RUNNING);
            }
        }

    }

    protected static final String TAG = "AbstractQueryController";
    protected final Logger logger;
    protected final QueryMapperContract settings;
    protected final PageSizeResolver pager;
    protected final RequestsQueue<DescriptionContainer<T>, ListQueryDto> requestQueue;
    /**
     * Guarded by its own monitor in cancel and finish; executeRequest adds to it under that
     * lock.
     */
    private final ArrayList<QueryTask<Object, Void, DescriptionContainer<T>>> runningTasks;

    public AbstractQueryController(final QueryMapperContract settings, final Logger logger,
            final PageSizeResolver pager) {
        this.settings = settings;
        this.logger = logger;
        this.pager = pager;
        // Passing this makes the controller the queue's listener, so the queue calls back through
        // the RequestQueueListener methods below.
        requestQueue = new RequestsQueue<DescriptionContainer<T>, ListQueryDto>(logger, 4, 8, true, true, this);
        requestQueue.setMaxExternalTasks(8);
        runningTasks = new ArrayList<QueryTask<Object,Void, DescriptionContainer<T>>>();

        // initialize is a subclass hook called from this constructor. It therefore runs before any
        // subclass field initializer or subclass constructor body.
        initialize();
    }

    @Override
    public int getExternalTaskCount() {
        // Counts tasks that were started and not yet removed by cancelRequest or
        // onRequestFinished.
        return runningTasks.size();
    }

    @Override
    public boolean cancelRequest(final ModelRequest<DescriptionContainer<T>, ListQueryDto> mModelRequest) {
        final boolean b;
        synchronized (runningTasks) {
            int pos = -1;
            for (int i = 0; i < runningTasks.size(); i++) {
                if (runningTasks.get(i).getModelRequest().equals(mModelRequest)) {
                    pos = i;
                    break;
                }
            }

            if (pos != -1) {
                final QueryTask<Object, Void , DescriptionContainer<T>> task = runningTasks.get(pos);
                b = (task.isCancelled() ? true : task.cancel(true));
                if (b) {
                    mModelRequest.setRequestState(RequestState.CANCELED);
                    runningTasks.remove(pos);
                    if (requestQueue != null) {
                        requestQueue.onRequestCanceled(mModelRequest);
                    }
                }
                logger.d(TAG, "try to cancel: %b, QueryTask.size: %d", b, runningTasks.size());
            } else {
                b = true;
            }
        }
        return b;
    }
    
    /**
     * Treats aPage as a 1-based item position and returns the zero-based offset of the page
     * holding it. With page size 20: aPage 25 gives 25/20 = 1, so offset 20. aPage 40 divides
     * evenly, so 40/20 - 1 = 1, offset 20. aPage 20 gives offset 0. aPage 0 yields -pageSize, and
     * a page size of 0 throws ArithmeticException.
     */
    protected int computePageOffset(int aPage, ListQueryDto aQuery) {
        final int pageSize = pager.getPageSize(aQuery);
        final int pageCount;
        if (aPage % pageSize != 0){
            pageCount = aPage/pageSize;
        } else {
            pageCount = aPage/pageSize - 1;
        }
        return pageCount*pageSize;
    }

    @Override
    public void executeRequest(final ModelRequest<DescriptionContainer<T>, ListQueryDto> mModelRequest) {
        mModelRequest.setRequestState(RequestState.READY);
        final QueryTask<Object, Void, DescriptionContainer<T>> thread =
                createTask(mModelRequest);
        thread.mQueue = requestQueue;
        synchronized (runningTasks) {
            runningTasks.add(thread);
        }
        thread.execute(mModelRequest.getParams());
    }

    @Override
    public void onRequestFinished(
            final ModelRequest<DescriptionContainer<T>, ListQueryDto> modelRequest) {
        // A null request can match no task, so it is ignored.
        if (modelRequest == null) {
            return;
        }
        synchronized (runningTasks) {
            int position = -1;
            for (int i = 0; i < runningTasks.size(); i++) {
                QueryTask<Object, Void, DescriptionContainer<T>> task = runningTasks.get(
                        i);
                if (modelRequest.equals(task.getModelRequest())) {
                    position = i;
                    break;
                }
            }
            if (position > -1 && runningTasks.size() > position) {
                runningTasks.remove(position);
            }
        }
        logger.d(TAG, "onTaskDone, remaining running task: %d", runningTasks.size());
    }

    /**
     * Must return a new task whose getModelRequest yields the given request; executeRequest then
     * attaches the queue and starts it.
     */
    protected abstract QueryTask<Object, Void, DescriptionContainer<T>> createTask(final ModelRequest<DescriptionContainer<T>, ListQueryDto> request);

    protected abstract void initialize();
}
