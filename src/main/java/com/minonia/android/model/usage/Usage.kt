package com.minonia.android.model.usage

import app.config.PreferenceStore
import com.bridato.syncdrive.android.model.util.SyncedList
import com.minonia.android.util.Logger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import concurrency.ContextPool
import app.usage3.UsageObserver

/**
 * Is responsible to communicate the users used and allowed capacity in the cloud to its observers.
 *
 */
class Usage(
    private val log: Logger,
    private val preferencesEndPoint: PreferenceStore,
    private val contextPool: ContextPool
) : SyncedList<UsageObserver>, CoroutineScope {

    /**
     * Get the total allowed capacity in the cloud.
     * @return The total amount of capacity allowed for the user in the cloud.
     */
    var totalAllowed: Long = 0
        private set

    /**
     * Get the amount of used capacity in the cloud.
     * @return The amount of used capacity in the cloud.
     */
    var used: Long = 0
        private set

    private val observers: ArrayList<UsageObserver> = ArrayList()
    /**
     * Starts at -1 so a stored personal usage can be told apart from none; the init block only
     * overwrites it when "onlineStorageUsedPersonalUsage" exists.
     */
    private var personalUsage: Long = -1

    override val coroutineContext: CoroutineContext
        get() = contextPool.main

    override val items: ArrayList<UsageObserver> get() = observers

    fun notifyObservers() {
        synchronized(observers) {
            // The forEach runs later on the io context, over a copy of the list taken under the
            // lock.
            launch(contextPool.io) {
                // Observers get the values current when the coroutine runs, which may differ from
                // those at the notifyObservers call.
                val snapshot = synchronized(observers) { ArrayList(observers) }
                snapshot.forEach { it.onUsageUpdated(this@Usage, used, totalAllowed) }
            }
        }
    }

    /**
     * Runs after the property initializers, so stored values replace the 0 defaults; a missing key
     * leaves 0 for capacity and -1 for personal usage.
     */
    init {
        totalAllowed = preferencesEndPoint.getLong("onlineStorageAll", 0)
        used = preferencesEndPoint.getLong("onlineStorageUsed", 0)
        personalUsage = preferencesEndPoint.getLong("onlineStorageUsedPersonalUsage", personalUsage)
    }

    /**
     * Update the usage values and notify the observers afterwards.
     * @param used The used capacity in the cloud.
     * @param totalAllowed The total allowed capacity for the user in the cloud.
     */
    fun updateUsage2(used: Long, totalAllowed: Long, personalUsage: Long) {
        log.d(TAG, "updateUsage(%d, %d, %d)", used, totalAllowed, personalUsage)
        // Prefs are written and observers notified only when at least one of the three values
        // differs from the held one.
        var hasChanged = false
        if (this.used != used) {
            this.used = used
            hasChanged = true
        }
        if (this.totalAllowed != totalAllowed) {
            this.totalAllowed = totalAllowed
            hasChanged = true
        }
        if (this.personalUsage != personalUsage) {
            this.personalUsage = personalUsage
            hasChanged = true
        }
        // All three keys are written together so the stored snapshot stays consistent with the
        // fields, which the init block reads back.
        if (hasChanged) {
            preferencesEndPoint.putLong("onlineStorageAll", this.totalAllowed)
            preferencesEndPoint.putLong("onlineStorageUsed", this.used)
            preferencesEndPoint
                .putLong("onlineStorageUsedPersonalUsage", this.personalUsage)
            notifyObservers()
        }
    }

    override fun toString(): String = "Usage{" +
            "used=" + used +
            ", totalAllowed=" + totalAllowed +
            ", personalUsage=" + personalUsage +
            '}'

    companion object {
        private const val TAG = "Usage"
    }
}
