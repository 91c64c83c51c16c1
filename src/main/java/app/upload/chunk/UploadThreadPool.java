/*
 * ThreadPoolExecutor that adds no behaviour of its own; its constructor passes every argument,
 * including the thread factory and the rejection handler, straight to the superclass, giving the
 * upload code a named pool type.
 */
package app.upload.chunk;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class UploadThreadPool extends ThreadPoolExecutor {

    public UploadThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                            BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
    }

}
