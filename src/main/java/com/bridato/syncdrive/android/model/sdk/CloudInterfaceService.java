/*
 * Android bound service that hands clients the binder of a Messenger, so requests arrive as
 * messages on a dedicated background thread. onCreate runs the base setup, starts a HandlerThread
 * and wraps the handler that handlerFactory builds for that thread, and onDestroy quits the
 * thread. handlerFactory and logger are never assigned in this class, so they must be set before
 * onCreate runs.
 */
package com.bridato.syncdrive.android.model.sdk;

import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Messenger;

import com.minonia.android.util.Logger;
import com.minonia.android.services.base.BaseService;

import common.interfaces.service.api.ServiceContract;

public class CloudInterfaceService extends BaseService
		implements ServiceContract {
	private static final String TAG = CloudInterfaceService.class
			.getSimpleName();

	HandlerThread					handlerThread;
	Messenger messenger;

	IpcHandlerFactory		handlerFactory;

	Logger	logger;

	// Runs the base class creation before the IPC thread is set up.
	protected void initSuper() {
		super.onCreate();
	}

	@Override
	public IBinder onBind(final Intent intent) {
		logger.d(TAG, "onBind");
		return messenger.getBinder();
	}

	@Override
	public void onCreate() {
		initSuper();
		logger.d(TAG, "onCreate");
		handlerThread = new HandlerThread("IPCHandlerThread_Cloud");
		handlerThread.start();
		// onBind returns this messenger's binder, so onCreate must have run before any bind.
		messenger = new Messenger(handlerFactory.createHandler(this, handlerThread));
	}

	@Override
	public void onDestroy() {
		handlerThread.quit();
		super.onDestroy();
	}
}
