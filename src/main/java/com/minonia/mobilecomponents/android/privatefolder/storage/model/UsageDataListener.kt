package com.minonia.mobilecomponents.android.privatefolder.storage.model

/**
 * The model calls exactly one of these per fetch, from the model's coroutine context rather than a
 * guaranteed main thread.
 */
interface UsageDataListener {

    /**
     * to get the call back when the usage data fetched
     */
    fun onUsageLoaded(model: UsageReport)

    /**
     * error handling
     */
    fun onError()
}
