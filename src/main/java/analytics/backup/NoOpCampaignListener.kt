/*
 * Event batch sink that reports itself disabled, returns an empty session id and drops every
 * batch.
 */
package analytics.backup

import app.analytics.EventBatchSink

class NoOpCampaignListener : EventBatchSink {
    override fun getSessionId() = ""

    override fun sendBatch(campaign: List<Any>) = Unit

    override fun isEnabled(): Boolean = false
}
