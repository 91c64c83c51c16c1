/*
 * Android service that hands the sync framework the binder of a BackupSyncAdapter, which onCreate
 * builds once from an injected factory. onBind depends on onCreate having run with the factory
 * already set; otherwise the adapter stays null and the binder is null.
 */
package com.minonia.mobilecomponents.android.backup;

import android.content.Intent;
import android.os.IBinder;

import com.minonia.android.common.injection.InjectingService;
import com.minonia.android.util.Logger;

/**
 * Local background backup service exposing the backup sync adapter to the sync framework.
 */
public class BackupService extends InjectingService {
    BackupSyncAdapter syncAdapter;

    BackupSyncAdapterFactory syncAdapterFactory;

    Logger logger;

    @Override
    public IBinder onBind(Intent intent) {
        // With no adapter, a null binder is returned, so the bind is refused.
        if (syncAdapter == null) {
            return null;
        }
        logger.d("BackupService", "onBind ", intent);

        return syncAdapter.getSyncAdapterBinder();
    }

    @Override public void onCreate() {
        super.onCreate();
        if (syncAdapterFactory == null) {
            return;
        }
        logger.d("BackupService", "onCreate");

        syncAdapter = syncAdapterFactory.create();
    }
}
