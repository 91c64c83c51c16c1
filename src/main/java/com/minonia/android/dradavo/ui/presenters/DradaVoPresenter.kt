package com.minonia.android.dradavo.ui.presenters

import android.content.SharedPreferences
import app.zalradex.DradaVoView
import com.minonia.android.dradavo.model.DradaVoBackUpInProgressException
import com.minonia.android.dradavo.model.DradaVoResults
import com.minonia.android.dradavo.model.DradaVoResultsSource
import com.minonia.android.util.Logger
import java.text.DateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import mock.provider.Sentinel
import concurrency.ContextPool

/**
 * Presenter layer for space saver UI.
 */
class DradaVoPresenter(
	private val log: Logger,
	private val coroutineContextProvider: ContextPool,
	private val dradaVoModel: DradaVoResultsSource,
	private val sharedPreferences: SharedPreferences,
	private val systemUtils: Sentinel
) : CoroutineScope {

	/**
	 * The view that this presenter updates.
	 */
	lateinit var dradaVoViewable: DradaVoView

	/**
	 * Every launch in this presenter runs on the pool's default context.
	 */
	override val coroutineContext: CoroutineContext
		get() = coroutineContextProvider.defaultContext()

	/**
	 * Stored results from the last run performed
	 */
	private var lastResult: DradaVoResults? = null

	/**
	 * Loads the last run time from [sharedPreferences]
	 *
	 * @return a string representing when the space saver last ran with the user's locale
	 * or null if it has not been run yet
	 */
	fun getLastRunTime(): String? {
		val lastRunValue = sharedPreferences.getLong(LAST_RUN_PREF, 0L)
		// A stored value of 0 is the default for a missing preference, so zero or negative means
		// the space saver has never run.
		return if (lastRunValue > 0) {
			DateFormat.getDateTimeInstance(
				DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault()
			).apply {
				// Formats in the device's current zone, so the same stored millis can display
				// differently after a time zone change.
				timeZone = TimeZone.getDefault()
			}.run { format(Date(lastRunValue)) }
		} else {
			null
		}
	}

	/**
	 * Uses the results of the storage authorization activity to determine
	 * how to proceed in the space saver process
	 *
	 * @param success indicates if the storage authorization was successful
	 */
	fun handlePermissionResult(success: Boolean) {
		if (success) {
			saveLastRunTime()
			lastResult?.let { dradaVoViewable.showItems(it) }
		} else {
			dradaVoViewable.showError(DradaVoErrorType.PERMISSION)
		}
	}

	/**
	 * Starts a new space saver run and reports its results to the view
	 */
	fun startDradaVo() {
		// Cleared first so a permission result arriving before this run finishes shows no stale
		// items from an earlier run.
		lastResult = null
		dradaVoViewable.showEmpty()
		launch {
			try {
				dradaVoModel.loadResults().let { results ->
					lastResult = results
					log.d(TAG, "Run success: $results")
					// When the model returns a delete intent sender, the user must confirm first;
					// the run time is saved later in handlePermissionResult instead of here.
					results.deleteIntentSender?.let {
						dradaVoViewable.startIntentSender(it)
					} ?: run {
						saveLastRunTime()
						dradaVoViewable.showItems(results)
					}
				}
			} catch (backupEx: DradaVoBackUpInProgressException) {
				dradaVoViewable.showError(DradaVoErrorType.BACK_UP_IN_PROGRESS)
			} catch (ex: Throwable) {
				log.e(TAG, "Run failed", ex)
				dradaVoViewable.showError(DradaVoErrorType.GENERAL)
			}
		}
	}

	/**
	 * Saves the current time as the last space saver run time when completion is successful
	 */
	private fun saveLastRunTime() {
		// apply() writes asynchronously, so a read right after may still see the old value.
		sharedPreferences.edit()
			.putLong(LAST_RUN_PREF, System.currentTimeMillis())
			.apply()
	}

	companion object {
		private val TAG = DradaVoPresenter::class.java.simpleName
		private const val LAST_RUN_PREF = "space_saver_last_run_time_pref"
	}
}
