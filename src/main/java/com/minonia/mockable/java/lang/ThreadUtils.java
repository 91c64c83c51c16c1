/*
 * Exposes static Thread operations as instance methods, so code holding an instance can have them
 * replaced by a subclass; each method only delegates.
 */
package com.minonia.mockable.java.lang;

import java.io.Serializable;

public class ThreadUtils implements Serializable {

    private static final long serialVersionUID = 1;

    public Thread currentThread() {
        return Thread.currentThread();
    }

    public void sleep(long millis) throws InterruptedException {
        Thread.sleep(millis);
    }

    public void dumpStack() {
        Thread.dumpStack();
    }

    public Thread.UncaughtExceptionHandler getDefaultUncaughtExceptionHandler() {
        return Thread.getDefaultUncaughtExceptionHandler();
    }

    public void setDefaultUncaughtExceptionHandler(Thread.UncaughtExceptionHandler ueh) {
        Thread.setDefaultUncaughtExceptionHandler(ueh);
    }

    public boolean interrupted() {
        // Reports and clears the interrupt flag of the calling thread only.
        return Thread.interrupted();
    }

    public Thread createNewThread(final Runnable r) {
        // The thread comes back unstarted; the caller must call start().
        return new Thread(r);
    }
}
