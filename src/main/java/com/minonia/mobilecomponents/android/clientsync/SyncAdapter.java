/*
 * Connects Android's sync framework to RepositorySyncHelper. Each onPerformSync call passes only
 * its extras and SyncResult on, ignoring the account, authority and provider client.
 */
package com.minonia.mobilecomponents.android.clientsync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

/**
 * Sync adapter that hands each sync request to the RepositorySyncHelper.
 */
public class SyncAdapter extends AbstractThreadedSyncAdapter
{
    private final RepositorySyncHelper syncHandler;

    public SyncAdapter(Context context, RepositorySyncHelper syncHandler)
    {
        // With autoInitialize set to true, the base class handles initialize requests itself by
        // marking the account syncable, so such requests never reach onPerformSync.
        super(context, true);
        this.syncHandler = syncHandler;
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult)
    {
        syncHandler.startSync(extras, syncResult);
    }
}
