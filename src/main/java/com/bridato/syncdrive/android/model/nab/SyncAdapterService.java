/*
 * Connects a sync adapter to the Android sync framework. Binding returns the binder of one adapter
 * instance, which is kept in a static field and shared by every instance of this service and its
 * subclass. The adapter does no syncing: each sync request is cancelled as soon as it starts.
 */
package com.bridato.syncdrive.android.model.nab;

import android.accounts.Account;
import android.app.Service;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.IBinder;

public class SyncAdapterService extends Service
{
    /**
     * Created on the first onBind and never cleared, so it lasts as long as the class stays
     * loaded.
     */
    private static SyncAdapterService.SyncAdapter theSyncAdapter;

    private static class SyncAdapter extends AbstractThreadedSyncAdapter
    {
        public SyncAdapter(Context context)
        {
            super(context, true);
        }

        @Override
        public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider,
                SyncResult syncResult)
        {
            // Ends the running sync for this account and authority without touching provider or
            // syncResult.
            ContentResolver.cancelSync(account, authority);
        }
    }

    private SyncAdapterService.SyncAdapter getSyncAdapter()
    {
        if(SyncAdapterService.theSyncAdapter == null)
        {
            SyncAdapterService.theSyncAdapter =
                    new SyncAdapterService.SyncAdapter(this);
        }

        return SyncAdapterService.theSyncAdapter;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return this.getSyncAdapter().getSyncAdapterBinder();
    }

    @Override
    public void onDestroy()
    {
        try
        {
            super.onDestroy();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
