/*
 * Android service that hands the system a sync adapter binder for this app's account type, so the
 * framework can schedule syncs against it.
 */
package com.minonia.nab.vox.service;

import android.accounts.Account;
import android.app.Service;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.IBinder;

public class NabDefAccountService extends Service {

	private class SyncAdapter extends AbstractThreadedSyncAdapter {
		public SyncAdapter(Context context, boolean autoInitialize) {
			super(context, autoInitialize);
		}

		@Override
		public void onPerformSync(Account account, Bundle extras, String authority,
				ContentProviderClient provider, SyncResult syncResult) {
		}
	}
	private SyncAdapter syncAdapter;

	@Override
	public IBinder onBind(Intent intent) {
		// Android calls onCreate before any onBind, so the adapter already exists when the binder
		// is requested.
		return syncAdapter.getSyncAdapterBinder();
	}
	@Override
	public void onCreate() {
		super.onCreate();
		// Passing true lets the framework run an initialization sync for accounts whose syncable
		// state is not yet set.
		syncAdapter = new SyncAdapter(this, true);
	}
}
