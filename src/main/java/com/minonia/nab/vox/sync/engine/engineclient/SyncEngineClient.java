/*
 * Declares the contract that a sync data source fulfils for the engine. It covers setup with a
 * context, a logger, a mode and configuration maps, then enumerating items through nextItem and
 * findItem. It also covers deriving a key and a hash for each item, preparing and applying lists
 * of mapping changes together with their key-to-item maps, and saving and restoring state through
 * data streams. It further exposes state flags, a request callback, sync options and mapping
 * settings. Only signatures are declared, so call order and error handling belong to each
 * implementation.
 */
package com.minonia.nab.vox.sync.engine.engineclient;

import android.content.Context;

import com.minonia.android.util.Logger;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import text.TextUtils2;
import sync.wbxml.SyncRequest2;
import sync.wbxml.SyncBlock;

public interface SyncEngineClient {
    public void initialize(Context context, Logger logger, TextUtils2 sccl,
			int mode, Map<String, String> configuration, Map<String, Object> parameters);
    public SyncBlock[] getDataSources();
    public void terminate();
    public ItemMetadata buildKey(SyncItem syncItem, int operation, boolean setLastKey) throws SyncException;
    public void readState(Map<String, Object> stateSession, DataInputStream dis);
    public void writeState(DataOutputStream dos);
    /**
     * prepareChanges and applyChanges take the same pair of arguments: the list of mapping changes
     * and a map from item metadata to the matching items.
     */
    public void prepareChanges(List<SyncMapping> changes, Map<ItemMetadata, SyncItem> keys);
    public void applyChanges(List<SyncMapping> changes, Map<ItemMetadata, SyncItem> keys);
    public long computeHash(SyncItem syncItem, ItemMetadata key) throws SyncException;
    
    public SyncItem nextItem(boolean restart) throws SyncException;
    public void setExcludedIds(List<String> excludedIds);
    public SyncItem findItem(ItemMetadata oldKey) throws SyncException;
    public boolean canContinue(int errors) throws SyncException;
    public void setCallback(SyncRequest2 callback);
    public SyncRequest2 getCallback();
    public void setSyncOptions(boolean fastSync, boolean wipeFlag, long lastSync) throws SyncException;
    public SyncOptions getStatus();
    
    public String getParameters();
    
    public int getCount()  throws SyncException;
    public void removeItem(String key) throws SyncException;    
    public String getDescription();
    
    public void markItem(SyncItem syncItem, String errorMessage, int status);
    public boolean addItems(ArrayList<SyncItem> syncItems);
    public boolean hasMore();
    
    public boolean isSyncing();
    public boolean isReady();
    public boolean isPaused();
    
    public String getSyncId();    
	public SyncTypes.SyncMappings getMappings();
}
