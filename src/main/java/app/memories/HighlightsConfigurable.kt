package app.memories

/**
 * Connection and limit settings for highlights, on top of the shared device name.
 */
interface HighlightsConfigurable: HighlightConfigurable {

    fun getHost(): String
    fun getPort(): Int
    fun getPath(): String
    fun getKey(): String
    fun getLimit(): Int
    fun getExpiryMillis(): Long
    fun getRegion(): String
}
