package com.minonia.nab.vox.sync.engine.engineclient;

/**
 * Informations about item (including size)
 */
public class EventInfo 
{
    /**
     * Counters and descriptors for one state transition of the sync engine.
     */
    public int           retryCount;
    public int             sentItems;
    public long                size;
    public long                sentSize;
    public String    display;
    public int           flags;

    public String  itemName;
    public int itemCount;
    public int httpStatusCode;

    public EventInfo() { }

    /**
     * Reset the event between 2 states transition
     */
    public void reset()
    {
        size = 0;
        sentSize = 0;

        display = null;
        itemName = null;
        itemCount = 0;
        
        sentItems = 0;
        retryCount = 0;

        flags = 0;
      
    }

    /**
     * Whether the event contains interesting values or not
     * should be true after reset
     * 
     * @return true if all values are unset
     */
    public boolean isEmpty()
    {
        return ((display == null) &&
                (itemName == null) &&
                (size == 0) &&
                (sentSize == 0) &&
                (itemCount == 0) &&
                (retryCount == 0) &&
                (sentItems == 0) &&
                (flags == 0));
    }

    /**
     * @param httpStatusCode
     */
    public EventInfo(int httpStatusCode)
    {
        this.httpStatusCode = httpStatusCode;
    }
}
