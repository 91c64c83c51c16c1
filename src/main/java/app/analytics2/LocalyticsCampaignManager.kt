/*
 * Filters inbox campaigns into payloads for an EventBatchSink. Campaigns with no creative whose
 * campaign_feature attribute equals the sink's session id become CampaignPayloads, and all matches
 * are sent in one batch. Nothing is sent when the sink is null or disabled.
 */
package app.analytics2

import app.analytics.EventBatchSink
import com.localytics.androidx.InboxCampaign
import com.minonia.android.util.Logger

class LocalyticsCampaignManager(
    private val log: Logger,
    private val provider: EventBatchSink?
) {

    fun parseCampaigns(allCampaigns: List<InboxCampaign>) {
        log.debug(TAG, "in parse")
        // The local copy lets the nullable property smart-cast to non-null after the isEnabled
        // check.
        val provider = provider
        if (provider?.isEnabled() == true) {
            val campaigns: MutableList<CampaignPayload> = ArrayList()
            for (campaign in allCampaigns) {
                val attributes = campaign.getAttributes()
                // A campaign is kept only when it has no creative and its "campaign_feature" attribute
                // equals the sink's sessionId; null attributes are skipped.
                if (!campaign.hasCreative() && attributes != null && provider.getSessionId() == attributes["campaign_feature"]) {
                    log.debug(TAG, "it\'s a campaign! name: " + campaign.getName())
                    campaigns.add(CampaignPayload(campaign.getName(), campaign.getDeepLinkUrl(), attributes))
                }
            }
            // This check means sendBatch never receives an empty list.
            if (!campaigns.isEmpty()) {
                provider.sendBatch(campaigns)
            }
        }
    }

    private companion object {

        const val TAG = "LocalyticsCampaignManager"
    }
}
