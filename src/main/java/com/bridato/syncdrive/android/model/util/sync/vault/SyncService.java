/*
 * Exposes the binder of syncAdapter to callers of onBind and returns null while no adapter is set;
 * nothing in this class assigns that field. onCreate and onDestroy run the base lifecycle methods
 * first, through the superOnCreate and superOnDestroy wrappers, and only then log, skipping the
 * log when logger is null.
 */
package com.bridato.syncdrive.android.model.util.sync.vault;

import android.content.Intent;
import android.os.IBinder;
import com.minonia.android.util.Logger;
import com.minonia.android.services.base.BaseService;

public class SyncService extends BaseService {

    Logger logger;
    SyncAdapterImpl syncAdapter;

    public void superOnCreate(){
      super.onCreate();
    }

    void superOnDestroy(){
      super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        IBinder ret = null;
        if (syncAdapter == null){
            return null;
        }else{
            ret = syncAdapter.getSyncAdapterBinder();
        }
        return ret;
    }

    @Override
    public void onCreate(){
      superOnCreate();
      if (logger != null) {
          logger.i("SyncService", "Service created");
      }
    }

    @Override
    public void onDestroy() {
        superOnDestroy();
        if (logger != null) {
            logger.i("SyncService", "Service destroyed");
        }
    }
}
