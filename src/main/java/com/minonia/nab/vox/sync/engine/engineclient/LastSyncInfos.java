package com.minonia.nab.vox.sync.engine.engineclient;

import java.util.LinkedHashMap;

/**
 * Information about a database treated during the last sync.
 */
public class LastSyncInfos 
{
    /** 
     * Id of the database
     */
    public int         dbId;
    
    /**
     * Sequence starts at 1, not 0.
     */
    public int sequence = 1;

   /**
    * Mappings indexed by id
    */
    public LinkedHashMap<String, ItemMapping> mappingsById;

    /**
     * Mappings indexed by name
     */
    public LinkedHashMap<String, ItemMapping> mappingsByName;
    
    public int          count;

    public int lastDatabase;
    
    public DatabaseRef[] databases;
    
    public Object         cursor;

    public int version;

    public int[][] dataMatrix;

    /**
     * Map between entity ids and sync numbers
     */
    public LinkedHashMap<Long, Integer> idMap;
}
