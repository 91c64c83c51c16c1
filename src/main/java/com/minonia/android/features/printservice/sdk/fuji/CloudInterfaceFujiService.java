/*
 * Bound Android service that answers IPC messages for cloud printing. onCreate() starts a
 * dedicated HandlerThread and wraps a CloudInterfaceServiceHandler, built from the injected
 * dependencies, in a Messenger. onBind() gives clients that Messenger's binder, and onDestroy()
 * stops the thread.
 */
package com.minonia.android.features.printservice.sdk.fuji;

import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Messenger;

import com.minonia.android.common.injection.InjectingService;
import com.minonia.android.util.Logger;

import app.thumbnail3.CloudInterfaceServiceHandler;

public class CloudInterfaceFujiService extends InjectingService {
  private static final String TAG = "CloudInterfaceFujiService";

  HandlerThread handlerThread;

  Messenger messenger;

  CloudInterfaceDependencies dependencies;

  Logger logger;

  @Override
  public IBinder onBind(Intent intent) {
    logger.d(TAG, "onBind");
    return messenger.getBinder();
  }

  @Override
  public void onCreate() {
    super.onCreate();
    logger.d(TAG, "onCreate");

    handlerThread = new HandlerThread("IPCFujiHandlerThread_Cloud");
    handlerThread.start();
    messenger = new Messenger(new CloudInterfaceServiceHandler(
      this,
      dependencies.clientSyncProvider,
      dependencies.cacheProvider,
      dependencies.sessionProvider,
      dependencies.utilProvider,
      handlerThread,
      dependencies.preferencesProvider,
      dependencies.thumbnailCache,
      dependencies.logger,
      dependencies.thumbnailManager,
      dependencies.networkMonitor,
      dependencies.featureFlags,
      dependencies.settingsStore,
      dependencies.accountProvider,
      dependencies.dataProvider));
  }

  @Override
  public void onDestroy() {
    // HandlerThread.quit() ends the loop and discards messages still queued, so requests not yet
    // handled are lost.
    handlerThread.quit();
    super.onDestroy();
  }
}
