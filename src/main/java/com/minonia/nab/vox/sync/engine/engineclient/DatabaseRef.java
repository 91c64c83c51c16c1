package com.minonia.nab.vox.sync.engine.engineclient;

/**
 * Database reference.
 */
public class DatabaseRef 
{
    /** Database name */
    public String name;
}
