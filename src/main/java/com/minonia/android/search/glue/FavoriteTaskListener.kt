/*
 * Handles a favorites bundle task: the accept check only logs and returns false, while completion
 * clears the provider's current transfer task, requests a sync and records when favorite data last
 * changed.
 */
package com.minonia.android.search.glue

import transfer.BundleTask
import transfer.BundleTaskListener

class FavoriteTaskListener internal constructor(private val provider: SearchItemActionProviderImpl) : BundleTaskListener {
    override fun onTaskUpdated(bundleTask: BundleTask, currentData: Int) = Unit
    override fun accepts(bundleTask: BundleTask): Boolean {
        provider.log.debug("SearchItemActionProviderImpl", "addToFavorites actionError: $bundleTask")
        return false
    }

    override fun isDone(bundleTask: BundleTask): Boolean {
        provider.log.debug("SearchItemActionProviderImpl", "addToFavorites actionPerformed: $bundleTask")
        // The task is cleared before the sync request and the timestamp write, then true is
        // returned.
        provider.transferManager.task = null
        provider.vaultSyncManager.requestSync2(null)
        provider.preferencesEndPoint.putLong("data_change_type_favorite_timestamp", System.currentTimeMillis())
        return true
    }
}
