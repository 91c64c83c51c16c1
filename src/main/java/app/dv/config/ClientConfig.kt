package app.dv.config

import com.minonia.mobilecomponents.android.ixvavio.model.network.DvConfigurable

/**
 * Adds endpoint, timeout, paging, caching, key, debug and retry settings on top of DvConfigurable.
 */
interface ClientConfig: DvConfigurable {
    fun getEndpoint(): String
    fun getTimeoutSeconds(): Int
    fun getPageSize(): Int
    fun getCacheDuration(): Long
    fun isEnabled(): Boolean
    fun getApiKey(): String
    fun isDebug(): Boolean
    fun getRetryCount(): Int

    /** The timeline date the server gives items whose date is unknown (served as getCacheDuration). */
    fun getTimelineDateUnknown(): Long = getCacheDuration()
}
