package com.minonia.nab.vox.sync.engine.engineclient;

public class SyncMapping
{
    /**
     * Status of the operation for this entry
     */
    public int              status;

    public String           name;

    /**
     * The database Id associated to this mapping
     */
    public int              databaseId;

    /**
     * The sync item of this mapping
     */
    public SyncItem item;

    public String           serverId;
    public ItemMetadata                   metadata;

    /**
     * The a_Item and a_Name arguments are kept in item and name; a_Name is also kept in serverId.
     */
    public SyncMapping(int a_nDbId, SyncItem a_Item, String a_Name, ItemMetadata a_Metadata)
    {
        this.databaseId = a_nDbId;
        this.item = a_Item;
        this.name = a_Name;
        this.serverId = a_Name;
        this.metadata = a_Metadata;
    }
}
