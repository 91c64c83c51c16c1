package com.minonia.nab.vox.sync.engine.engineclient;

/**
 * Parameter used to create a new synchronization
 */
public class SyncOptions
{    
    public boolean        fullSync;
    
    public boolean sendOnly;
    
    public boolean        forceResume;

    public boolean        autoStart;
    
    public boolean        verbose;

    /**
     * use base url
     */
    public boolean useDefaults = true;
    
    public boolean ignoreErrors;

    /**
     * A contact deleted on one side is marked deleted rather than removed (the contact connector
     * sets it from the contact list's account-sync setting).
     */
    public boolean useSoftDelete;
}
