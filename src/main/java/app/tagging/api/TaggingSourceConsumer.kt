/*
 * Callback notified with a tagging source once that source is ready.
 */
package app.tagging.api

interface TaggingSourceConsumer {

    fun onSourceReady(source: TaggingSource)

}
