package com.minonia.mobilecomponents.android.nornelin.upload.transport;

/**
 * Holds cancel and pause flags; they are volatile so reads from other threads see the latest write
 * without taking lock.
 */
public class DataSession {

    public final Object lock = new Object();

    private volatile boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    private volatile boolean paused;

    public boolean isPaused() {
        return paused;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }
}
