package com.bridato.syncdrive.android.model.util;

import android.os.Handler;
import android.os.Message;
import android.os.Process;

import com.minonia.android.util.Logger;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.lazy.ModelHolder;

/**
 * Executes doInBackground on a shared pool and delivers progress and the result on the main looper
 * supplied by the ModelHolder. A task can be executed only once.
 */
@Deprecated
public abstract class AsyncTask<Params, Progress, Result> {

    private static final String LOG_TAG = "AsyncTask";

    private static final int CORE_POOL_SIZE = 5;
    private static final int MAXIMUM_POOL_SIZE = 128;
    private static final int KEEP_ALIVE = 60;

    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(final Runnable r) {
            return new Thread(r, "AsyncTask #" + mCount.getAndIncrement());
        }
    };

    /**
     * With 5 core threads and a queue bound of 128, extra threads up to 128 are created only when
     * the queue is full; once both are full, further tasks are rejected by the executor.
     */
    private static final BlockingQueue<Runnable> sPoolWorkQueue =
            new LinkedBlockingQueue<Runnable>(128);

    public static final Executor THREAD_POOL_EXECUTOR
            = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE,
            TimeUnit.SECONDS, sPoolWorkQueue, sThreadFactory);

    /**
     * Volatile so a replacement set through setDefaultExecutor is seen by every thread that calls
     * execute.
     */
    private static volatile Executor sDefaultExecutor = THREAD_POOL_EXECUTOR;
    private final AtomicBoolean mCancelled = new AtomicBoolean();
    private final AtomicBoolean mTaskInvoked = new AtomicBoolean();
    private volatile Status mStatus = Status.PENDING;
    private static final int MESSAGE_POST_RESULT = 0x1;
    private static final int MESSAGE_POST_PROGRESS = 0x2;

    public static void execute(Runnable r) {
        sDefaultExecutor.execute(r);
    }

    public static void setDefaultExecutor(Executor exec) {
        sDefaultExecutor = exec;
    }

    private Handler mHandler;
    protected final Logger mLog;
    protected final ModelHolder mLooperUtils;

    protected abstract Result doInBackground(Params... params);

    private final TaskWorker<Params, Result> mWorker;
    private final FutureTask<Result> mFuture;

    public AsyncTask(Logger log, final ModelHolder looperUtils) {

        mLog = log;
        mLooperUtils = looperUtils;
        mWorker = new TaskWorker<Params, Result>() {

            @Override
            public Result call() {
                // Set before work starts so the FutureTask's done() does not post a second result.
                mTaskInvoked.set(true);
                Result result = null;
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                result = postResult(doInBackground(params));
                return result;
            }
        };

        mFuture = new FutureTask<Result>(mWorker) {

            @Override
            protected void done() {

                Result result = null;

                try {
                    // On normal completion call() has already posted the result, so done() only
                    // posts when call never ran, such as after cancel before start.
                    result = get();

                    postResultIfNotInvoked(result);

                } catch (InterruptedException e) {

                    mLog.w(LOG_TAG, e);

                } catch (ExecutionException e) {

                    // A failure inside doInBackground is thrown again as an unchecked exception on
                    // the worker thread instead of being delivered to onPostExecute.
                    throw new RuntimeException(
                            "An error occured while executing doInBackground()", e.getCause());

                } catch (CancellationException e) {

                    postResultIfNotInvoked(null);
                }
            }
        };
    }

    public final AsyncTask.Status getStatus() {

        return mStatus;
    }

    protected void onPreExecute() {

    }

    protected void onPostExecute(final Result result) {

    }

    protected void onProgressUpdate(final Progress... values) {

    }

    protected void onCancelled(final Result result) {

        onCancelled();
    }

    protected void onCancelled() {

    }

    /**
     * Returns <tt>true</tt> if this task was cancelled before it completed
     * normally. If you are calling {@link #cancel(boolean)} on the task,
     * the value returned by this method should be checked periodically from
     * {@link #doInBackground(Object[])} to end the task as soon as possible.
     *
     * @return <tt>true</tt> if task was cancelled before it completed
     * @see #cancel(boolean)
     */
    public final boolean isCancelled() {
        return mCancelled.get();
    }

    public final boolean cancel(final boolean mayInterruptIfRunning) {
        // Set before cancelling the future so that finish() sees the cancellation and calls
        // onCancelled rather than onPostExecute.
        mCancelled.set(true);
        return mFuture.cancel(mayInterruptIfRunning);
    }

    /**
     * Waits if necessary for the computation to complete, and then retrieves its result.
     *
     * @return the computed result
     * @throws java.util.concurrent.CancellationException if the computation was cancelled
     * @throws java.util.concurrent.ExecutionException    if the computation threw an exception
     * @throws InterruptedException                       if the current thread was interrupted while waiting
     */

    public final Result get() throws InterruptedException, ExecutionException {
        return mFuture.get();
    }

    /**
     * Waits if necessary for at most the given time for the computation to complete, and then retrieves its result,
     * if available.
     *
     * @param timeout the maximum time to wait
     * @param unit    the time unit of the timeout argument
     * @return the computed result
     * @throws java.util.concurrent.CancellationException if the computation was cancelled
     * @throws java.util.concurrent.ExecutionException    if the computation threw an exception
     * @throws InterruptedException                       if the current thread was interrupted while waiting
     * @throws java.util.concurrent.TimeoutException      if the wait timed out
     */
    public final Result get(final long timeout, final TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        return mFuture.get(timeout, unit);
    }

    /**
     * Executes the task with the specified parameters on the default executor. The task returns
     * itself (this) so that the caller can keep a reference to it.
     *
     * @param params The parameters of the task.
     * @return This instance of AsyncTask.
     * @throws IllegalStateException If {@link #getStatus()} returns either
     *                               {@link AsyncTask.Status#RUNNING} or {@link AsyncTask.Status#FINISHED}.
     * @see #executeOnExecutor(java.util.concurrent.Executor, Object[])
     */
    public AsyncTask<Params, Progress, Result> execute(final Params... params) {
        return executeOnExecutor(sDefaultExecutor, params);

    }

    public AsyncTask<Params, Progress, Result> executeOnExecutor(final Executor exec,
                                                                 final Params... params) {
        // Only PENDING may run; RUNNING and FINISHED both throw, so a task instance cannot be
        // reused.
        if (Status.PENDING != mStatus) {
            switch (mStatus) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task has already been executed "
                            + "(a task can be executed only once)");
            }
        }

        mStatus = Status.RUNNING;

        // Runs on the caller's thread before the work is queued.
        onPreExecute();

        // Params must be set before the future is handed to the executor, because call() reads
        // them on the pool thread.
        mWorker.params = params;
        exec.execute(mFuture);

        return this;
    }

    protected final void publishProgress(final Progress... values) {

        // Progress sent after cancel is dropped, but a message already queued may still arrive.
        if (!isCancelled()) {

            getHandler(mLooperUtils).obtainMessage(MESSAGE_POST_PROGRESS,
                    new TaskMessage<Progress>(this, values)).sendToTarget();
        }
    }

    private void finish(final Result result) {
        if (isCancelled()) {
            onCancelled(result);
        } else {
            onPostExecute(result);
        }
        // FINISHED is set only on the main looper, after the callback has returned.
        mStatus = Status.FINISHED;
    }

    private Result postResult(final Result result) {

        Handler handler = getHandler(mLooperUtils);

        TaskMessage<Result> taskMessage = new TaskMessage<Result>(this, result);
        handler.obtainMessage(MESSAGE_POST_RESULT, taskMessage).sendToTarget();

        return result;
    }

    private void postResultIfNotInvoked(final Result result) {

        if (!mTaskInvoked.get()) {

            postResult(result);
        }
    }

    private Handler getHandler(final ModelHolder looperUtils) {

        // The lock is on the class rather than the instance; the handler is created lazily on
        // first use.
        synchronized (AsyncTask.class) {

            if (mHandler == null) {

                MessageCallback handlerCallback = new MessageCallback();
                mHandler = new Handler(looperUtils.getMainLooper(), handlerCallback);
            }

            return mHandler;
        }
    }

    private static class TaskMessage<Data> {

        final AsyncTask task;
        final Data[] data;

        TaskMessage(final AsyncTask task, final Data... data) {

            this.task = task;
            this.data = data;
        }
    }

    private static abstract class TaskWorker<Params, Result> implements Callable<Result> {

        Params[] params;
    }

    private static class MessageCallback implements Handler.Callback {

        @SuppressWarnings({"unchecked"})
        @Override
        public boolean handleMessage(final Message msg) {

            TaskMessage taskMessage = (TaskMessage) msg.obj;

            boolean handled = false;

            switch (msg.what) {

                case MESSAGE_POST_PROGRESS:
                    taskMessage.task.onProgressUpdate(taskMessage.data);
                    handled = true;
                    break;

                case MESSAGE_POST_RESULT:
                    // There is only one result
                    taskMessage.task.finish(taskMessage.data[0]);
                    handled = true;
                    break;

                default:
                    break;
            }

            return handled;
        }
    }

    public enum Status {
        /**
         * Indicates that the task has not been executed yet.
         */
        PENDING,
        /**
         * Indicates that the task is running.
         */
        RUNNING,
        /**
         * Indicates that {@link AsyncTask#onPostExecute} has finished.
         */
        FINISHED,
    }
}
