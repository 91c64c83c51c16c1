/*
 * Empty interface in the engine client package; it declares no members at all.
 */
package com.minonia.nab.vox.sync.engine.engineclient;

public interface SyncCallback {
}
