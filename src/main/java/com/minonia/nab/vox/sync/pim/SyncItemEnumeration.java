/*
 * Enumeration typed to yield SyncItem elements, adding no members.
 */
package com.minonia.nab.vox.sync.pim;

import com.minonia.nab.vox.sync.engine.engineclient.SyncItem;

import java.util.Enumeration;

public interface SyncItemEnumeration extends Enumeration <SyncItem> {

}
