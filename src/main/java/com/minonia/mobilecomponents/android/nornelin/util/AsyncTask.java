/*
 * Runs a subclass's doInBackground on a shared thread pool and hands the result to onPostExecute
 * on the main thread. execute moves the task from PENDING to RUNNING, gives the parameters to a
 * Callable wrapped in a FutureTask, and submits it. The Callable marks itself invoked, lowers its
 * thread priority, computes the result and posts it through a Handler on the main Looper. If the
 * future completes without the Callable ever running, its done() posts the result instead (null
 * when cancelled). Each instance can be executed only once.
 */
package com.minonia.mobilecomponents.android.nornelin.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.minonia.android.util.Logger;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.lazy.ModelHolder;

@Deprecated
public abstract class AsyncTask<Params, Progress, Result> {

    private static final int CORE_POOL_SIZE = 5;
    private static final int MAXIMUM_POOL_SIZE = 128;
    private static final int MESSAGE_POST_RESULT = 0x1;
    private static final int MESSAGE_POST_PROGRESS = 0x2;
    private static volatile Executor THREAD_POOL_EXECUTOR;

    static {
        // Numbers threads from 1, e.g. "AsyncTask #1", "AsyncTask #2".
        ThreadFactory threadFactory = new ThreadFactory() {
            private final AtomicInteger mCount = new AtomicInteger(1);

            public Thread newThread(Runnable r) {
                return new Thread(r, "AsyncTask #" + mCount.getAndIncrement());
            }
        };

        // Keeps 5 core threads, grows to at most 128, drops idle extra threads after 60 s and
        // queues up to 128 tasks. ThreadPoolExecutor adds threads beyond 5 only once that queue is
        // full, and rejects new work when both the queue and the pool are full.
        THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, 60,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(128), threadFactory);
    }

    protected final Logger logger;
    protected final ModelHolder scheduler;

    private final AtomicBoolean cancelled = new AtomicBoolean();
    /**
     * Set when the worker starts, so done() knows whether the worker has already posted the result
     * itself.
     */
    private final AtomicBoolean taskInvoked = new AtomicBoolean();
    private final FutureTask<Result> future;
    private final WorkerRunnable<Params, Result> worker;

    private volatile Status status = Status.PENDING;
    private Handler handler;

    public AsyncTask(Logger logger, ModelHolder scheduler) {
        this.logger = logger;
        this.scheduler = scheduler;

        worker = new WorkerRunnable<Params, Result>() {
            @Override
            public Result call() {
                // Marking invocation first lets done() skip its own post for a task that actually
                // ran.
                taskInvoked.set(true);
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                return postResult(doInBackground(params));
            }
        };

        future = new FutureTask<Result>(worker) {
            @Override
            protected void done() {
                try {
                    // done() runs only after the future has completed, so get() returns at once
                    // here.
                    sendResultIfNotInvoked(AsyncTask.this, get());
                } catch (InterruptedException e) {
                    logger.warn("AsyncTask", "done() interrupted", e);
                } catch (ExecutionException e) {
                    // An exception from doInBackground resurfaces here on the pool thread, wrapped
                    // with its original cause.
                    throw new RuntimeException("An error occured while executing doInBackground()",
                            e.getCause());
                } catch (CancellationException e) {
                    // Cancellation posts null, but only if the worker never started.
                    sendResultIfNotInvoked(AsyncTask.this, null);
                }
            }
        };
    }

    static void sendResultIfNotInvoked(AsyncTask task, Object result) {
        if (!task.taskInvoked.get()) {
            task.postResult(result);
        }
    }

    /**
     * Runs on the main thread through InternalHandler. onPostExecute is skipped when cancelled is
     * set, but the status becomes FINISHED either way.
     */
    static void finish(AsyncTask task, Object result) {
        if (!task.cancelled.get()) {
            task.onPostExecute(result);
        }
        task.status = Status.FINISHED;
    }

    /**
     * Lazily creates the main-Looper Handler under a lock on the class, then posts the task and
     * result as MESSAGE_POST_RESULT. It returns the result unchanged so that the worker's call can
     * hand it to the future.
     */
    private Result postResult(Result result) {
        Handler local;
        synchronized (AsyncTask.class) {
            if (handler == null) {
                InternalHandler internal = new InternalHandler();
                Looper mainLooper = Looper.getMainLooper();
                handler = new Handler(mainLooper, internal);
            }
            local = handler;
        }
        Message message = local.obtainMessage(MESSAGE_POST_RESULT,
                new AsyncTaskResult<>(this, result));
        message.sendToTarget();
        return result;
    }

    protected void onPostExecute(Result result) {

    }

    protected abstract Result doInBackground(Params... params);

    /**
     * A second run is rejected: both RUNNING and FINISHED throw IllegalStateException. Params are
     * stored on the worker before submission, so doInBackground sees them when the pool runs it.
     */
    public AsyncTask<Params, Progress, Result> execute(Params... params) {
        Executor exec = THREAD_POOL_EXECUTOR;

        if (status != Status.PENDING) {
            switch (status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task has already been executed "
                            + "(a task can be executed only once)");
                case PENDING:
                    // Do no-op by default.
            }
        }
        status = Status.RUNNING;

        worker.params = params;

        exec.execute(future);
        return this;
    }

    public enum Status {
        PENDING,
        RUNNING,
        FINISHED
    }

    private static class InternalHandler implements Handler.Callback {

        @SuppressWarnings({"unchecked", "RawUseOfParameterizedType"})
        @Override
        public boolean handleMessage(Message msg) {
            // data[0] holds the value that was given to postResult.
            AsyncTaskResult<?> result = (AsyncTaskResult<?>) msg.obj;
            switch (msg.what) {
                case MESSAGE_POST_RESULT:
                    AsyncTask.finish(result.task, result.data[0]);
                    return true;
                case MESSAGE_POST_PROGRESS:
                    // Progress updates are consumed without further handling.
                    return true;
                default:
                    return false;
            }
        }
    }

    private abstract static class WorkerRunnable<Params, Result> implements Callable<Result> {

        Params[] params;
    }

    private static class AsyncTaskResult<Data> {

        final AsyncTask task;
        final Data[] data;

        /**
         * Varargs, so a single result fits in data[0].
         */
        AsyncTaskResult(AsyncTask task, Data... data) {
            this.task = task;
            this.data = data;
        }
    }
}
