/*
 * Thread pool whose workers can be held back between tasks. pause sets a flag under a lock, and
 * each worker checks the flag in beforeExecute and waits on a condition until resume clears it and
 * wakes all waiters.
 */
package thumbnail;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class PausableThreadPool extends ThreadPoolExecutor {

    private ReentrantLock lock = new ReentrantLock();
    private Condition resumeCondition = lock.newCondition();
    private boolean paused;

    public PausableThreadPool(int corePoolSize, int maximumPoolSize,
                              long keepAliveTime, TimeUnit unit,
                              BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    public void pause() {
        lock.lock();
        try {
            paused = true;
        } finally {
            lock.unlock();
        }
    }

    public void resume() {
        lock.lock();
        try {
            paused = false;
            resumeCondition.signalAll();
        } finally {
            lock.unlock();
        }
    }

    /**
     * A task already running is not stopped; only tasks about to start will block. If the thread
     * is interrupted, the wait ends and its interrupt status is set again, and the task then runs
     * even though the pool is still paused.
     */
    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);

        lock.lock();
        try {
            while (paused) resumeCondition.await();
        } catch (InterruptedException ex) {
            t.interrupt();
        } finally {
            lock.unlock();
        }
    }
}
