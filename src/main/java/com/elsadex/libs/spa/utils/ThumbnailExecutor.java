/*
 * Extends ThreadPoolExecutor so that pause() stops workers from starting new tasks until resume()
 * is called. Tasks already running are not affected. A lock guards the paused flag, and its
 * condition wakes waiting workers.
 */
package com.elsadex.libs.spa.utils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Thread pool whose workers wait before running a task while the executor is paused.
 */
public class ThumbnailExecutor extends ThreadPoolExecutor {
    
    /**
     * Only read or written while holding lock, so pause and resume are seen by every worker.
     */
    private boolean paused;
    private ReentrantLock lock = new ReentrantLock();
    private Condition pauseCondition  = lock.newCondition();
    
    public ThumbnailExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime,
            TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        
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
            pauseCondition.signalAll();
        } finally {
            lock.unlock();
        }
    }
    
    @Override
    protected void beforeExecute(Thread thread, Runnable runnable) {
        super.beforeExecute(thread, runnable);
        lock.lock();
        try {
            // The loop rechecks the flag after each wakeup, because a wakeup can be spurious or a
            // new pause may have come in.
            while (paused) {
                pauseCondition.await();
            }
        } catch (InterruptedException ex) {
            // Restores the interrupt status. beforeExecute then returns normally, so the task runs
            // even if the executor is still paused.
            thread.interrupt();
        } finally {
            lock.unlock();
        }
    }
}
