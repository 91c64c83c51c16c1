/*
 * Decides whether a media sync should run and reports the answer through the supplied callback.
 * compute raises syncState.isInitialBackup, then either requests a config fetch with this task as
 * its observer or runs configurationUpdated at once. configurationUpdated drops the observer and
 * checks for an error, a location URI and an auth token. It then waits for the initial local media
 * scan, applies the remind-me-later quiet interval and asks SyncServiceChecker for pending local
 * items, clearing the flag before it calls back.
 */
package app.sync3

import android.text.TextUtils
import app.auth6.AuthSession
import app.callback5.AbstractTaskCallback
import app.config.PreferenceStore
import app.config4.ConfigManager
import observer.ConfigurationObserver
import app.sync4.SyncServiceChecker
import concurrency.ContextPool
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.bridato.syncdrive.android.model.gui.description.local.LocalMediaManager
import com.bridato.syncdrive.android.model.util.sync.SyncState
import com.minonia.android.snc.EvdaRelRequest
import com.minonia.android.tasks.BackgroundTask
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.snc.exception.SncException
import kotlin.math.abs

@AutoFactory(allowSubclasses = true)
class MediaSyncTask(@Provided private val log: Logger,
					@Provided private val syncServiceChecker: SyncServiceChecker,
					@Provided private val preferencesEndPoint: PreferenceStore,
					@Provided private val apiConfigManager: ConfigManager,
					@Provided private val authenticationManager: AuthSession,
					@Provided private val syncState: SyncState,
					@Provided contextPool: ContextPool,
					@Provided private val evdaRelRequest: EvdaRelRequest,
					private val callback: AbstractTaskCallback<Boolean>,
					private val forceRefresh: Boolean) : BackgroundTask<Boolean>(contextPool), ConfigurationObserver {

	companion object {
		private const val TAG = "SyncUtilsTask"
		private const val ONE_DAY_IN_MILL_SECS = 86400000
	}

	override fun compute(): Boolean{
		// The flag stays set until configurationUpdated or onCancel clears it, so every path out
		// of the check must reset it.
		syncState.isInitialBackup = true

		// With forceRefresh the decision waits for the fetch to call configurationUpdated;
		// otherwise it runs synchronously as if the fetch had succeeded.
		if (forceRefresh) {
			evdaRelRequest.fetchConfigForMode(false, this)
		}else{
			configurationUpdated(false,null)
		}
		// This only reports whether a refresh was requested; the sync decision goes out through
		// callback.onSuccess.
		return forceRefresh
	}

	override fun onCancel() {
		syncState.isInitialBackup = false
	}

	override fun configurationUpdated(isLocalConfig: Boolean, e: SncException?) {
		// Unregistering first stops later config updates from running the check again on this
		// task.
		evdaRelRequest.removeConfigUpdateObserver(false, this)
		var shouldSync = e == null
		// An empty location URI or a missing auth token vetoes the sync even when the fetch
		// succeeded.
		if (TextUtils.isEmpty(apiConfigManager.locationUri)
				|| (authenticationManager.authToken == null|| TextUtils.isEmpty(apiConfigManager.locationUri))) {
			// check for initial auth response
			log.debug(TAG, "Initial auth did not succeed or did not return a location.uri")
			shouldSync = false
		}

		if(shouldSync) {
			log.debug(TAG, "before wait")
			LocalMediaManager.waitForInitialScan(log, null)
			log.debug(TAG, "after wait")
			//check remind me later best time
			val timestamp = preferencesEndPoint.getLong2("remind_me_later_time_stamp", 0)
			// abs makes a stored time in the future count like one in the past. For example, a
			// stamp 43200000 ms old logs 0.50 days and stays silent if the interval is one day.
			val diff = abs(System.currentTimeMillis() - timestamp)
			if (diff < apiConfigManager.remindMeLaterIntervalMillis) {
				log.debug(TAG, "still in silent mode for remind me later, do nothing for media, past day: %.2fdays", diff.toDouble() / ONE_DAY_IN_MILL_SECS)
				shouldSync = false
			} else {
				try {
					// The result now depends only on pending local items; any exception is logged
					// and treated as nothing to sync.
					shouldSync = syncServiceChecker.hasPendingLocalItems()
				} catch (e: Exception) {
					log.error(TAG, e.message, e)
					shouldSync = false
				}
			}
		}
		// Cleared before the callback, so the flag is already down when the caller reacts.
		syncState.isInitialBackup = false
		callback.onSuccess(shouldSync)
	}

}
