package com.minonia.nab.vox.sync.engine.engineclient;

/**
 * An item that a sync session changed on the device.
 */
public class SyncItemUpdate {

    /** The changed item. */
    public final SyncItem item;

    public SyncItemUpdate(SyncItem item) {
        this.item = item;
    }
}
