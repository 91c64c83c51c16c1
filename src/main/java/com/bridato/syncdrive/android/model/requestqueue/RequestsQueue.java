/*
 * Schedules requests keyed by params and callback under a cap on how many may run at once, leaving
 * execution and cancellation to a RequestQueueListener. enqueueRequest either merges a duplicate
 * into the entry already queued or adds the new request, evicting an old idle one when the list is
 * full. dispatchRequest then starts one request, or, at the cap and if allowed, asks the listener
 * to cancel an old running one. The outcome comes back through onRequestSuccess or
 * onRequestCanceled, which drop that exact instance and dispatch more work. Every change to the
 * list happens while holding lock.
 */
package com.bridato.syncdrive.android.model.requestqueue;

import app.callback5.Cancellable;
import app.util2.PathUtils;
import com.minonia.android.util.Logger;

import java.io.Serializable;
import java.util.ArrayList;

public class RequestsQueue<T, V> implements RequestQueueSpec<T, V> {
    /**
     * Number of RUNNING requests at which dispatch stops starting new ones; updateMaxConcurrent
     * can replace it with a request's own limit.
     */
    private volatile int maxConcurrentRequests;
    /**
     * Compared with the listener's getExternalTaskCount(); the default MAX_VALUE sets no practical
     * limit.
     */
    private int maxExternalTasks = Integer.MAX_VALUE;
    /**
     * Once the list holds this many requests, enqueueRequest first tries to evict an idle one. It
     * adds the new request even if nothing was evicted.
     */
    private int maxQueueSize;
    /**
     * When true, idle lowest-priority requests are started last and evicted first, and a cancelled
     * lowest-priority request is never re-queued.
     */
    private boolean ignoreLowestPriority;
    private final Object lock = new Object();
    private Logger log;
    private RequestQueueListener<T, V> listener;
    private ArrayList<ModelRequest<T, V>> requests = new ArrayList<>();
    private int resumeThreshold;
    /**
     * Recomputed from the list by countRunningRequests. The queue never sets RUNNING itself, so
     * this only counts states that callers set through setRequestState.
     */
    private volatile int runningCount;
    private int runningTimeout = 20000;
    /**
     * When true and the cap is reached, dispatchRequest asks the listener to cancel a running
     * request instead of just waiting.
     */
    private volatile boolean removeRunningAllowed;
    private String tag = "RequestsQueue";

    /**
     * TIMESTAMP is the only value. dispatchRequest runs a TIMESTAMP request directly, and scans
     * for the newest idle request when the type or the request is null.
     */
    public enum RequestPriorityType {
        TIMESTAMP
    }

    /**
     * The queue reads only IDLE and RUNNING; every other state counts as neither pending nor
     * running.
     */
    public enum RequestState {
        IDLE,
        READY,
        RUNNING,
        CANCELING,
        FINISHED,
        CANCELED
    }

    public static class ModelRequest<T, V> implements Serializable {
        private static final long serialVersionUID = 1;
        private Cancellable<T> mCallback;
        private boolean mIsLowestPriority;
        /**
         * -1 means no per-request limit: the running count is never below zero, so
         * updateMaxConcurrent never adopts -1.
         */
        private int mMaxAllowedConcurrentTask = -1;
        private V mParams;
        private RequestPriorityType mPriorityType;
        private long mRunningTimeStamp;
        private volatile RequestState mRequestState;
        private volatile long mTimeStamp;
        /**
         * Set when an equal request is enqueued while this one is present; if this one is later
         * cancelled, onRequestCanceled puts it back as IDLE instead of dropping it.
         */
        private boolean mUpdated;

        public ModelRequest(Cancellable<T> callback, V params, RequestPriorityType priorityType) {
            this.mPriorityType = priorityType;
            this.mCallback = callback;
            this.mParams = params;
            this.mTimeStamp = System.currentTimeMillis();
            this.mRequestState = RequestState.IDLE;
        }

        public ModelRequest(Cancellable<T> callback, V params, int maxConcurrentTask, boolean lowestPriority, RequestPriorityType priorityType) {
            this.mPriorityType = priorityType;
            this.mCallback = callback;
            this.mParams = params;
            this.mTimeStamp = System.currentTimeMillis();
            this.mRequestState = RequestState.IDLE;
            this.mMaxAllowedConcurrentTask = maxConcurrentTask;
            this.mIsLowestPriority = lowestPriority;
        }

        // Sentinel used as the starting point when scanning the queue for the newest or oldest request.
        private ModelRequest(long timeStamp) {
            this.mTimeStamp = timeStamp;
            this.mRequestState = RequestState.FINISHED;
        }

        public V getParams() {
            return this.mParams;
        }

        public Cancellable<T> getCallback() {
            return this.mCallback;
        }

        /**
         * Two requests are equal when their params are equal and their callback is the same
         * object. A request with null params equals nothing, not even itself, so indexOf never
         * finds it.
         */
        @Override
        public boolean equals(Object o) {
            if (!(o instanceof ModelRequest) || this.mParams == null) {
                return false;
            }
            ModelRequest<?, ?> other = (ModelRequest<?, ?>) o;
            if (!this.mParams.equals(other.mParams) || this.mCallback != other.mCallback) {
                return false;
            }
            return true;
        }

        public RequestState getRequestState() {
            return this.mRequestState;
        }

        /**
         * Only a change to RUNNING stamps mRunningTimeStamp, which the timeout check in
         * enqueueRequest reads.
         */
        public void setRequestState(RequestState requestState) {
            this.mRequestState = requestState;
            if (RequestState.RUNNING == this.mRequestState) {
                this.mRunningTimeStamp = System.currentTimeMillis();
            }
        }

        public RequestPriorityType getRequestPriorityType() {
            return this.mPriorityType;
        }

        /**
         * Uses params alone, so equal requests always share a hash; with null params it falls back
         * to identity.
         */
        @Override
        public int hashCode() {
            return this.mParams != null ? this.mParams.hashCode() : super.hashCode();
        }
    }

    /**
     * cancelRequest, executeRequest and getExternalTaskCount are called while lock is held;
     * onRequestFinished is called outside it.
     */
    public interface RequestQueueListener<T, V> {
        boolean cancelRequest(ModelRequest<T, V> modelRequest);

        void executeRequest(ModelRequest<T, V> modelRequest);

        int getExternalTaskCount();

        void onRequestFinished(ModelRequest<T, V> modelRequest);
    }

    public RequestsQueue(Logger logger, int maxAllowedConcurrentRequests, int maxAllowedQueueSize, boolean ignoreLowestPriority, boolean removeRunningAllowed, RequestQueueListener<T, V> listener) {
        // log is assigned first because setMaxAllowedConcurrentRequests logs through it.
        this.log = logger;
        setMaxAllowedConcurrentRequests(maxAllowedConcurrentRequests);
        this.maxQueueSize = maxAllowedQueueSize;
        this.ignoreLowestPriority = ignoreLowestPriority;
        this.listener = listener;
        this.removeRunningAllowed = removeRunningAllowed;
    }

    public void setRunningTimeout(int timeout) {
        this.runningTimeout = timeout;
    }

    public void setMaxExternalTasks(int allowed) {
        this.maxExternalTasks = allowed;
    }

    public void setMaxAllowedConcurrentRequests(int maxAllowedConcurrentRequests) {
        this.log.d(this.tag, "setMaxAllowedConcurrentRequests maxAllowedConcurrentRequests: %d", maxAllowedConcurrentRequests);
        this.maxConcurrentRequests = maxAllowedConcurrentRequests;
        // resumeThreshold is the cap minus 3, never below 1: a cap of 8 gives 5, and a cap of 3
        // gives 0, which is raised to 1.
        this.resumeThreshold = this.maxConcurrentRequests - 3;
        if (1 > this.resumeThreshold) {
            this.resumeThreshold = 1;
        }
    }

    public void setListener(RequestQueueListener<T, V> listener) {
        this.listener = listener;
    }

    public void setTag(String module) {
        this.tag = PathUtils.join("RequestsQueue.", module);
    }

    /**
     * A duplicate whose callback is cancelled is removed and the new request takes its place.
     * Otherwise the existing entry is refreshed and the new object is discarded. The exception is
     * an existing entry that has been RUNNING past runningTimeout: it is cancelled and replaced by
     * the new request.
     */
    public void enqueueRequest(ModelRequest<T, V> request) {
        synchronized (this.lock) {
            int idx = this.requests.indexOf(request);
            if (-1 != idx) {
                ModelRequest<T, V> current = this.requests.get(idx);
                if (current.getCallback() != null && current.getCallback().isCancelled()) {
                    this.log.w(this.tag, "request already gets canceled by other reason, just remove, state: %s", current.mRequestState);
                    this.requests.remove(idx);
                    this.runningCount = countRunningRequests();
                } else {
                    current.mTimeStamp = System.currentTimeMillis();
                    current.mUpdated = true;
                    // Priority can only be raised: a duplicate that is not lowest priority clears
                    // the flag, and a lowest-priority duplicate leaves it as it is.
                    if (!request.mIsLowestPriority) {
                        current.mIsLowestPriority = false;
                    }
                    boolean ignoreBelow;
                    if (RequestState.IDLE == current.mRequestState) {
                        this.log.d(this.tag, "existing R is idle, need to execute");
                        dispatchRequest(current);
                        ignoreBelow = true;
                    } else {
                        this.log.d(this.tag, "request already exist, state: %s", current.mRequestState);
                        ignoreBelow = true;
                        if (RequestState.RUNNING == current.mRequestState) {
                            int timeout = this.runningTimeout;
                            // Math.abs also counts a clock that moved backwards as elapsed time.
                            // With the default 20000, a request RUNNING for 25000 ms is removed
                            // and cancelled; one RUNNING for 15000 ms stays, and the new object is
                            // dropped.
                            if (Math.abs(System.currentTimeMillis() - current.mRunningTimeStamp) > timeout) {
                                this.log.w(this.tag, "task already-running takes too long, remove it, and re-run later!, max: %d", Integer.valueOf(timeout));
                                this.requests.remove(idx);
                                this.runningCount = countRunningRequests();
                                // Cleared so that, if this cancellation comes back through
                                // onRequestCanceled, the entry is not re-queued, since the new
                                // request replaces it below.
                                current.mUpdated = false;
                                RequestQueueListener<T, V> canceller = this.listener;
                                if (canceller != null) {
                                    canceller.cancelRequest(current);
                                }
                                ignoreBelow = false;
                            }
                        }
                    }
                    if (ignoreBelow) {
                        return;
                    }
                }
            }
        }
        if (this.requests.size() < this.maxQueueSize) {
            synchronized (this.lock) {
                this.requests.add(request);
            }
        } else {
            this.log.d(this.tag, "exceed maximum allowed, try to remove");
            synchronized (this.lock) {
                if (!removeOldestIdleRequestSkippingLowest()) {
                    this.log.d(this.tag, "can't remove the oldest");
                }
                this.requests.add(request);
            }
        }
        this.log.d(this.tag, "total requests: %d  running: %d", this.requests.size(), this.runningCount);
        // dispatchRequest takes the lock again. If there is room, a TIMESTAMP request is executed
        // directly; otherwise it waits in the list as IDLE.
        dispatchRequest(request);
    }

    /**
     * Starts at most one request and returns true only when it chose one to execute. At the cap it
     * starts nothing and may only ask the listener to cancel a running request. Below the cap it
     * also checks the external task limit first.
     */
    private boolean dispatchRequest(ModelRequest<T, V> executingRequest) {
        synchronized (this.lock) {
            this.runningCount = countRunningRequests();
            updateMaxConcurrent(executingRequest);
            if (this.runningCount >= this.maxConcurrentRequests) {
                if (this.removeRunningAllowed) {
                    this.log.d(this.tag, "reach maximum capacity! & allowed remove running task {cR, mA}: {%d, %d}", this.runningCount, this.maxConcurrentRequests);
                    ModelRequest<T, V> oldest = null;
                    int totalRequests = this.requests.size();
                    if (totalRequests >= this.runningCount) {
                        oldest = pickRunningRequestToCancel();
                    } else {
                        this.log.w(this.tag, "Something went wrong! {mS: %d, cR: %d}", Integer.valueOf(totalRequests), Integer.valueOf(this.runningCount));
                    }
                    // The request passed in is not started in this branch; it stays queued as IDLE
                    // until a later dispatch picks it.
                    if (oldest != null) {
                        RequestQueueListener<T, V> listener = this.listener;
                        if (listener != null) {
                            boolean canceled = listener.cancelRequest(oldest);
                            this.log.d(this.tag, "try to cancel oldest running task, canceled: %s", canceled);
                        }
                    } else if (!this.ignoreLowestPriority) {
                        this.log.w(this.tag, "All running tasks not in RUNNING state!");
                    } else {
                        this.log.w(this.tag, "Something went wrong!");
                    }
                } else {
                    this.log.d(this.tag, "not allowed remove running task, just wait");
                }
            } else {
                RequestQueueListener<T, V> listener = this.listener;
                // Without a listener the count is -1, which always passes the limit check.
                int externalTaskCount = listener == null ? -1 : listener.getExternalTaskCount();
                if (-1 == externalTaskCount || externalTaskCount < this.maxExternalTasks) {
                    if (executingRequest == null || RequestPriorityType.TIMESTAMP != executingRequest.getRequestPriorityType()) {
                        executingRequest = pickIdleRequestSkippingLowest();
                        if (executingRequest != null) {
                            RequestQueueListener<T, V> executor = this.listener;
                            if (executor != null) {
                                executor.executeRequest(executingRequest);
                            }
                        } else {
                            this.log.d(this.tag, "no more pending request, {cR, mS}: {%d, %d}", this.runningCount, this.requests.size());
                            return false;
                        }
                    } else {
                        RequestQueueListener<T, V> executor = this.listener;
                        if (executor != null) {
                            executor.executeRequest(executingRequest);
                        }
                    }
                    return true;
                } else {
                    this.log.d(this.tag, "exceed max ext task allowance {cR: %d, mA: %d}", externalTaskCount, this.maxExternalTasks);
                }
            }
            return false;
        }
    }

    /**
     * Adopts the request's own limit as the cap when the limit differs and the running count does
     * not already exceed it. Example: with a cap of 5, two running and a request limit of 3, the
     * cap becomes 3 and resumeThreshold becomes 1; with four running, the cap stays 5.
     */
    private boolean updateMaxConcurrent(ModelRequest<T, V> executingRequest) {
        if (executingRequest == null || executingRequest.mMaxAllowedConcurrentTask == this.maxConcurrentRequests || this.runningCount > executingRequest.mMaxAllowedConcurrentTask) {
            return false;
        }
        this.log.d(this.tag, "update max allowed concurrent {cM, tM}: {%d, %d}", this.maxConcurrentRequests, executingRequest.mMaxAllowedConcurrentTask);
        setMaxAllowedConcurrentRequests(executingRequest.mMaxAllowedConcurrentTask);
        return true;
    }

    private int countRunningRequests() {
        ArrayList<ModelRequest<T, V>> requests = this.requests;
        int count = 0;
        if (requests != null) {
            for (ModelRequest<T, V> r : requests) {
                if (RequestState.RUNNING == r.mRequestState) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Returns the newest idle request that is not lowest priority when ignoreLowestPriority is
     * set, otherwise the newest idle request of any kind, or null. Example: with idle A at 100
     * (lowest), B at 90 and C at 120 (lowest), the flag set gives B; without it, C.
     */
    private ModelRequest<T, V> pickIdleRequestSkippingLowest() {
        if (this.requests.isEmpty()) {
            return null;
        }
        if (!this.ignoreLowestPriority) {
            return pickIdleRequest();
        }
        ModelRequest<T, V> latest = new ModelRequest<>(0L);
        for (ModelRequest<T, V> r : this.requests) {
            if (r.mTimeStamp > latest.mTimeStamp && RequestState.IDLE == r.mRequestState && !r.mIsLowestPriority) {
                latest = r;
            }
        }
        if (RequestState.IDLE == latest.getRequestState()) {
            return latest;
        }
        return pickIdleRequest();
    }

    private ModelRequest<T, V> pickIdleRequest() {
        ModelRequest<T, V> latest = new ModelRequest<>(0L);
        for (ModelRequest<T, V> r : this.requests) {
            if (r.mTimeStamp > latest.mTimeStamp && RequestState.IDLE == r.mRequestState) {
                latest = r;
            }
        }
        if (RequestState.IDLE == latest.getRequestState()) {
            return latest;
        }
        return null;
    }

    /**
     * With ignoreLowestPriority set, removes the oldest idle lowest-priority request first, then
     * falls back to the oldest idle request of any kind. Running requests are never evicted, so it
     * returns false when none is idle.
     */
    private boolean removeOldestIdleRequestSkippingLowest() {
        if (this.requests.isEmpty()) {
            return false;
        }
        if (!this.ignoreLowestPriority) {
            return removeOldestIdleRequest();
        }
        ModelRequest<T, V> oldest = new ModelRequest<>(Long.MAX_VALUE);
        for (ModelRequest<T, V> r : this.requests) {
            if (r.mTimeStamp < oldest.mTimeStamp && RequestState.IDLE == r.mRequestState && r.mIsLowestPriority) {
                oldest = r;
            }
        }
        if (RequestState.IDLE == oldest.getRequestState()) {
            return this.requests.remove(oldest);
        }
        return removeOldestIdleRequest();
    }

    private boolean removeOldestIdleRequest() {
        ModelRequest<T, V> oldest = new ModelRequest<>(Long.MAX_VALUE);
        for (ModelRequest<T, V> r : this.requests) {
            if (r.mTimeStamp < oldest.mTimeStamp && RequestState.IDLE == r.mRequestState) {
                oldest = r;
            }
        }
        if (RequestState.IDLE != oldest.getRequestState() || !this.requests.remove(oldest)) {
            return false;
        }
        return true;
    }

    /**
     * Picks the oldest running lowest-priority request regardless of ignoreLowestPriority, then
     * the oldest running request of any kind, else null.
     */
    private ModelRequest<T, V> pickRunningRequestToCancel() {
        ModelRequest<T, V> oldest;
        if (this.requests.isEmpty()) {
            return null;
        }
        oldest = new ModelRequest<>(Long.MAX_VALUE);
        for (ModelRequest<T, V> r : this.requests) {
            if (r.mTimeStamp < oldest.mTimeStamp && RequestState.RUNNING == r.mRequestState && r.mIsLowestPriority) {
                oldest = r;
            }
        }
        if (RequestState.RUNNING == oldest.getRequestState()) {
            return oldest;
        }
        oldest = new ModelRequest<>(Long.MAX_VALUE);
        for (ModelRequest<T, V> r : this.requests) {
            if (r.mTimeStamp < oldest.mTimeStamp && RequestState.RUNNING == r.mRequestState) {
                oldest = r;
            }
        }
        if (RequestState.RUNNING == oldest.getRequestState()) {
            return oldest;
        }
        return null;
    }

    /**
     * Matches by identity rather than equals, so a different object with equal params and the same
     * callback stays in the list.
     */
    private boolean removeSameInstance(ModelRequest<T, V> request) {
        for (int i = 0; i < this.requests.size(); i++) {
            if (this.requests.get(i) == request) {
                this.requests.remove(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Drops the exact cancelled instance. If it had been re-enqueued while present, and is not
     * lowest priority under ignoreLowestPriority, it goes back as a fresh IDLE entry and is
     * dispatched. Otherwise the newest idle request is dispatched in its place.
     */
    public void onRequestCanceled(ModelRequest<T, V> requestCancelled) {
        this.log.d(this.tag, "onRequestCanceled.called");
        synchronized (this.lock) {
            if (requestCancelled != null) {
                removeSameInstance(requestCancelled);
            }
        }
        synchronized (this.lock) {
            if (requestCancelled == null || !requestCancelled.mUpdated || (this.ignoreLowestPriority && requestCancelled.mIsLowestPriority)) {
                this.log.d(this.tag, "request get canceled, pick another one, updated: %s, isLowestPriority: %s",
                        requestCancelled != null ? Boolean.valueOf(requestCancelled.mUpdated) : null,
                        requestCancelled != null ? Boolean.valueOf(requestCancelled.mIsLowestPriority) : null);
                dispatchRequest(null);
            } else {
                this.log.d(this.tag, "request get updated but canceled, re-run it again");
                this.requests.add(requestCancelled);
                // Cleared so that a second cancellation drops the request instead of re-queueing
                // it again.
                requestCancelled.mUpdated = false;
                requestCancelled.mRequestState = RequestState.IDLE;
                requestCancelled.mTimeStamp = System.currentTimeMillis();
                dispatchRequest(requestCancelled);
            }
        }
    }

    /**
     * Drops the exact finished instance and notifies the listener outside lock, even when the
     * argument is null, then refills the free running slots.
     */
    public void onRequestSuccess(ModelRequest<T, V> requestFinished) {
        this.log.d(this.tag, "onRequestSuccess.called");
        synchronized (this.lock) {
            if (requestFinished != null) {
                removeSameInstance(requestFinished);
            }
        }
        RequestQueueListener<T, V> listener = this.listener;
        if (listener != null) {
            listener.onRequestFinished(requestFinished);
        }
        // Keep dispatching pending requests until the running count reaches the resume threshold.
        if (dispatchRequest(null)) {
            while (true) {
                // runningCount is counted at the start of each dispatch, before that dispatch
                // starts its request, so it lags by one. Example: if starts are marked RUNNING at
                // once, a threshold of 3 and one running request give counts 1, 2 and 3, and the
                // loop stops after three new starts.
                int i = this.runningCount;
                if (i < this.resumeThreshold) {
                    if (i < this.resumeThreshold && !dispatchRequest(null)) {
                        return;
                    }
                } else {
                    return;
                }
            }
        }
    }
}
