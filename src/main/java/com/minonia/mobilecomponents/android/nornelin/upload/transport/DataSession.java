package com.minonia.mobilecomponents.android.nornelin.upload.transport;

/**
 * Holds the upload wrapper service's running and foreground flags; they are volatile so reads from
 * other threads see the latest write without taking lock.
 */
public class DataSession {

    public final Object lock = new Object();

    private volatile boolean serviceRunning;

    public boolean isServiceRunning() {
        return serviceRunning;
    }

    private volatile boolean foregroundStarted;

    public boolean isForegroundStarted() {
        return foregroundStarted;
    }

    public void setServiceRunning(boolean serviceRunning) {
        this.serviceRunning = serviceRunning;
    }

    public void setForegroundStarted(boolean foregroundStarted) {
        this.foregroundStarted = foregroundStarted;
    }
}
