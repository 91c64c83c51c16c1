/*
 * Hands the system the binder of a backup sync adapter that syncAdapterFactory creates in
 * onCreate. The base onCreate always runs first; without a factory, onCreate stops there, no
 * adapter exists, and onBind returns null.
 */
package com.bridato.syncdrive.android.model.util.sync;

import android.content.Intent;
import android.os.IBinder;
import com.minonia.android.util.Logger;
import com.minonia.android.services.base.BaseService;
import com.minonia.mobilecomponents.android.backup.BackupSyncAdapter;

public class BackupService extends BaseService {

    Logger logger;

    SyncAdapterFactory syncAdapterFactory;

    BackupSyncAdapter syncAdapter;

    void superOnCreate(){
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        IBinder ret = null;
        if (syncAdapter == null){
            return null;
        }else{
            logger.d("BackupService", "onBind ", intent);
            ret = syncAdapter.getSyncAdapterBinder();
        }
        return ret;
    }

    @Override
    public void onCreate(){
        superOnCreate();
        if (syncAdapterFactory == null){
            return;
        }
        logger.d("BackupService", "onCreate");
        syncAdapter = syncAdapterFactory.create();
    }
}
