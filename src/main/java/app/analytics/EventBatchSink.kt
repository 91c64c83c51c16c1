/*
 * Sink that exposes a session id and an enabled flag, and accepts untyped batches.
 */
package app.analytics

interface EventBatchSink {
    fun getSessionId(): String
    fun isEnabled(): Boolean
    fun sendBatch(batch: List<Any>)
}
