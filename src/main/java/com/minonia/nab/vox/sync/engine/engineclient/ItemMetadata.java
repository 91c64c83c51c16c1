package com.minonia.nab.vox.sync.engine.engineclient;

/**
 * Metas of an item
 */
public class ItemMetadata 
{
    /** Parent id */
    public String            parentId;

    /** Server id */
    public String            serverId;

    /** Name */
    public String            name;

    /**
     * Meaning of the type values is defined by the callers.
     */
    public int   type;

    /** Mime type */
    public String            mimeType;

    /** Date */
    public long              timestamp;

    /** Size */
    public long              size;

    /** File path */
    public String            path;

    /** Folder flag */
    public boolean           folder;

    /** Deleted flag */
    public boolean           deleted;

    /** Raw data */
    public byte[] data;

    /** Checksum */
    public String            checksum;
}
