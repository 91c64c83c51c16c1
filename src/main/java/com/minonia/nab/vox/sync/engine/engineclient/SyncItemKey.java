package com.minonia.nab.vox.sync.engine.engineclient;

import java.util.Objects;

/**
 * Identifies a sync item by its client id, so that items can be looked up in maps by key.
 */
public class SyncItemKey {

    /** The client id of the item. */
    public final String id;

    public SyncItemKey(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof SyncItemKey && Objects.equals(id, ((SyncItemKey) other).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    @Override
    public String toString() {
        return "SyncItemKey(" + id + ")";
    }
}
