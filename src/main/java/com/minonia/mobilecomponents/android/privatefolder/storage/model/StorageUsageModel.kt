package com.minonia.mobilecomponents.android.privatefolder.storage.model

/**
 * All checks return false when no account info is available, and never throw for that case.
 */
interface StorageUsageModel {

    /**
     * Check if private folder is in trial
     * @return true if the feature is active and if the feature is on trial
     */
    fun isFeatureActive(): Boolean

    /**
     * Check if the user is in a state where he needs to upgrade his account to use private folder
     * @return true if all conditions are true(!active && shareable) || (active && !trial)
     */
    fun isUpgradeNeeded(): Boolean

    /**
     * Get the pricing plan name
     */
    fun getPlanName(): String

    /**
     * To fetch the usage details user needs to pass the listener for [UsageDataListener.onUsageLoaded] to get the call back
     * @param usageDataListener implemented UsageDataListener interface by the caller
     */
    fun fetchUsageDetails(usageDataListener: UsageDataListener)
}
