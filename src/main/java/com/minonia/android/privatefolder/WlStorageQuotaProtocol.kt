/*
 * Supplies storage usage and account details to the private folder through UsageProvider. It keeps
 * the last Usage it fetched in currentUsage. The init block starts one fetch on a coroutine, and
 * each getUsage call fetches again and replaces it. getAccountId formats the cached allSpace and
 * returns an empty string until a fetch has finished.
 */
package com.minonia.android.privatefolder

import com.bridato.syncdrive.android.model.nab.utils.NabUtil
import com.minonia.android.util.DateConverter
import com.minonia.mobilecomponents.android.ixvavio.model.dv.usage.Usage
import privatefolder.UsageProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.dv.repo.UsageProvider as UsageManager
import concurrency.ContextPool
import feature.Feature2

class WlStorageQuotaProtocol(
    private val nabUtil: NabUtil,
    private val usageManager: UsageManager,
    private val converter: DateConverter,
    coroutineContextProvider: ContextPool
): UsageProvider{

    private var currentUsage: Usage? = null
    /**
     * Built from the pool's context before init runs, since property initializers run in
     * declaration order.
     */
    private val coroutineScope = CoroutineScope(coroutineContextProvider.context)

    override fun getAccountInfo(): Feature2 = nabUtil.getCurrentFeature(nabUtil.signUpObject)

    override fun getUsage(): Usage {
        currentUsage = usageManager.getUsage2(false, 0L)
        // The !! throws NullPointerException if the manager returned null.
        return currentUsage!!
    }

    override fun getAccountId(): String =
        currentUsage?.let {
            // Rounding is turned off before the value and unit pair is turned into text.
            converter.toUnitValuePair(it.allSpace)
                .apply { setRoundValue(false) }
                .toString()
        } ?: run {
            ""
        }

    /**
     * Prefetches usage in the background, so getAccountId has a value without getUsage being
     * called first.
     */
    init {
        coroutineScope.launch {
            getUsage()
        }
    }
}
