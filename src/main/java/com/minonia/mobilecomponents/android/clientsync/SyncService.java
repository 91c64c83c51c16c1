/*
 * Gives the sync framework the SyncAdapter's binder and logs when the service is created and
 * destroyed.
 */
package com.minonia.mobilecomponents.android.clientsync;

import android.content.Intent;
import android.os.IBinder;

import com.minonia.android.common.injection.InjectingService;
import com.minonia.android.util.Logger;

/**
 * Service to handle SyncAdapter.
 */
public class SyncService extends InjectingService
{
    SyncAdapter syncAdapter;
    Logger logger;

    @Override
    public IBinder onBind(Intent intent)
    {
        // When no adapter has been set, the bind returns null instead of throwing.
        return (syncAdapter != null) ? syncAdapter.getSyncAdapterBinder() : null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // The logger may be absent, so creation and destruction are logged only when one has been
        // set.
        if (logger != null)
        {
            logger.i("SyncService", "Service created");
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (logger != null)
        {
            logger.i("SyncService", "Service destroyed");
        }
    }
}
