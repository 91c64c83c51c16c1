/*
 * Plain holder for one mapping entry: a key, a value and two integer bounds.
 */
package com.minonia.nab.vox.sync.engine.engineclient;

/**
 * A mapping entry
 */
public class ItemMapping
{
    public String             key;

    public String             value; 
    
    public int    start;

    public int    end;
}
