/*
 * Adds nothing, so it binds the same shared adapter as SyncAdapterService.
 */
package com.bridato.syncdrive.android.model.nab;

public class SyncAdapterTabletService extends SyncAdapterService
{

}
