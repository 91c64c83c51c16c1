/*
 * Answers plan questions from the account info returned by the UsageProvider and loads storage
 * usage in the background. A null account info makes both flag checks return false rather than
 * fail. fetchUsageDetails runs on the coroutine context taken from the ContextPool. It combines
 * the provider's Usage with the total usage read from the database into one UsageReport, and
 * passes that report or an error to the listener.
 */
package com.minonia.mobilecomponents.android.privatefolder.storage.model

import com.minonia.mobilecomponents.android.ixvavio.model.dv.usage.Usage
import concurrency.ContextPool
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import privatefolder.UsageProvider
import app.elvotix.ElvoTixDatabase

/**
 * Encapsulate all operations related to user storage.
 * like, check if private folder available in user's current pricing plan. Fetch user usage details etc.
 *
 * interaction with Pricing protocol
 * interaction with [ElvoTixDatabase] to fetch the occupied data
 */
internal class StorageUsageModelImpl(
    private val elvoTixDatabase: ElvoTixDatabase,
    private val storageQuotaProtocol: UsageProvider,
    contextPool: ContextPool
) : StorageUsageModel, CoroutineScope {

    /**
     * Every coroutine started by fetchUsageDetails runs here, so listener callbacks arrive on this
     * pool context, not necessarily on the caller's thread.
     */
    override val coroutineContext: CoroutineContext = contextPool.getContext()

    override fun isFeatureActive(): Boolean {
        val accountInfo = storageQuotaProtocol.getAccountInfo()
        if (accountInfo != null) {
            return accountInfo.active && accountInfo.trial
        }
        return false
    }

    override fun isUpgradeNeeded(): Boolean {
        val accountInfo = storageQuotaProtocol.getAccountInfo()
        // For example, shareable and inactive gives true, active and on trial gives false, and
        // active and not on trial gives true.
        return if (accountInfo != null) (accountInfo.shareable && !accountInfo.active) ||
            (accountInfo.active && !accountInfo.trial) else false
    }

    override fun fetchUsageDetails(usageDataListener: UsageDataListener) {
        launch {
            // Both reads block inside this coroutine, and the report is built only once both have
            // returned.
            async {
                try {
                    val usage = getUsage()
                    val totalUsage = getTotalUsage()
                    // The arguments are positional: allSpace becomes planSize, the database total
                    // becomes privateFolderUsage, and usedSpace becomes totalUsage.
                    usageDataListener.onUsageLoaded(
                        UsageReport(
                            usage.allSpace,
                            totalUsage,
                            usage.usedSpace,
                            usage.personalUsage
                        )
                    )
                } catch (e: Exception) {
                    // This catch covers a failure in either read and an exception thrown by
                    // onUsageLoaded itself, so the listener can receive onError after a load
                    // attempt.
                    usageDataListener.onError()
                }
            }.await()
        }
    }

    override fun getPlanName(): String {
        return storageQuotaProtocol.getAccountId()
    }

    fun getUsage(): Usage {
        return storageQuotaProtocol.getUsage()
    }

    // Throws when no repository or no total usage is available
    fun getTotalUsage(): Long {
        return elvoTixDatabase.queryRepository()?.totalUsage!!
    }
}
