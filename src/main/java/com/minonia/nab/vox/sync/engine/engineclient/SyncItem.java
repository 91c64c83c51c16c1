package com.minonia.nab.vox.sync.engine.engineclient;

/**
 * An access point on an item of a data (aka database)
 */
public class SyncItem 
{
    /**
     * Id provided used by the client.
     */
    public String              id;

    /**
     * Id provided from the server
     */
    public String                    serverId;

    /**
     * Content that could be provided by the API
     */
    protected Object                payload;
    
    protected long                 modificationDate;

    protected long                 createdTime;

    public long  contentHash;

    protected boolean         deleted;

    protected boolean         inFilter;

    protected long          accountId;

    public int               syncFlags;

    protected int				status;

    public String    lastError;

    /**
     * a_deleted is stored as the item's deleted flag.
     */
    public SyncItem(String a_Id, String a_ServerId, long  a_contentHash, boolean a_deleted, boolean inFilter, int a_status)

    {
        this.id = a_Id;
        this.serverId = a_ServerId;
        this.contentHash = a_contentHash;
        this.deleted = a_deleted;
        this.inFilter = inFilter;
        this.status = a_status;
        this.lastError = null;
    }

    public SyncItem(String a_Id, String a_ServerId, long  a_contentHash, boolean a_deleted, boolean inFilter)

    {
        this.id = a_Id;
        this.serverId = a_ServerId;
        this.contentHash = a_contentHash;
        this.inFilter = inFilter;
        // This constructor sets status to 0; use the six-argument form to give a status.
        this.status  = 0;
        this.lastError = null;
    }

    /**
     * Clears the payload; the given value is not stored.
     */
    public void setPayload(Object pay)
    {
        payload = null;
    }

    public void setAccountId(long a_accountId)
    {
        accountId = a_accountId;
    }

    /** The item's timestamp in the store, kept as its modification date. */
    public void setTimestamp(long a_timestamp)
    {
        modificationDate = a_timestamp;
    }

    /**
     * a_Payload is stored as the item's payload.
     */
    public SyncItem(String a_Id, int a_syncFlags, Object a_Payload)
    {
        this.id = a_Id;
        this.inFilter = true;
        payload = a_Payload;
        syncFlags = a_syncFlags;
        this.status  = 0;        
        this.lastError = null;
    }

    public SyncItem(String a_id, Object a_Payload)
    {
        this.id = a_id;
        this.inFilter = true;
        this.payload = a_Payload;
        this.status  = 0;
        this.lastError = null;
    }

    /**
     * @param a_id
     * @param a_syncId
     * @param a_Hash
     */
    public SyncItem(String a_id, long  a_syncId, long  a_Hash)
    {
        // The a_syncId value is stored as the modification date.
        this.id = a_id;
        this.modificationDate = a_syncId;
        this.contentHash = a_Hash;
        this.inFilter = true;
        this.status = 0;        
        this.lastError = null;
    }

    /**
     * @param a_id
     * @param a_isFolder
     */
    public SyncItem(String a_id,
                    boolean    a_isFolder)
    {
        this.id = a_id;
        this.inFilter = true;
        payload = null;
        // The folder flag is stored in deleted, so folder items report as deleted.
        this.deleted = a_isFolder;
        this.status = 0;        
        this.lastError = null;
    }

    
    /**
     * @return the account id of the item
     */
    public Long getAccountId()
    {
        return accountId;
    }

    public Object getPayload()
    {
       return payload;
    }
    
    @Override
    public String toString()
    {
        StringBuilder lSb = new StringBuilder();
        
        lSb.append("[").append("id = ").append(this.id);
        lSb.append(" - ").append("serverId = ").append(this.serverId);
        lSb.append(" - ").append("modificationDate = ").append(this.modificationDate);
        lSb.append(" - ").append("accountId = ").append(this.accountId);
        lSb.append(" - ").append("inFilter = ").append(this.inFilter);
        lSb.append(" - ").append("hashcode = ").append(this.contentHash);
        lSb.append(" - ").append("status = ").append(this.status).append("]");

        return lSb.toString(); 
    }
}
