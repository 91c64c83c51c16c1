/*
 * Empty listener interface in the engine client package; it declares no methods.
 */
package com.minonia.nab.vox.sync.engine.engineclient;

public interface SyncEventListener {	        
  
}
