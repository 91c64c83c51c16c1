package app.analytics2

import app.analytics.EventBatchSink
import com.localytics.androidx.e1_2
import com.minonia.android.util.Logger

class LocalyticsCampaignManager(
    private val log: Logger,
    private val provider: EventBatchSink?
) {

    fun parseCampaigns(allCampaigns: List<e1_2>) {
        log.debug(TAG, "in parse")
        val provider = provider
        // A null or disabled sink drops all campaigns without a message.
        if (provider?.isEnabled == true) {
            val campaigns: MutableList<CampaignPayload> = ArrayList()
            for (campaign in allCampaigns) {
                val attributes = campaign.b()
                // A campaign is kept only when A() is false and its "campaign_feature" attribute
                // equals the sink's sessionId; null attributes are skipped.
                if (!campaign.A() && attributes != null && provider.sessionId == attributes["campaign_feature"]) {
                    log.debug(TAG, "it\'s a campaign! name: " + campaign.getName())
                    campaigns.add(CampaignPayload(campaign.getName(), campaign.y(), attributes))
                }
            }
            if (!campaigns.isEmpty()) {
                // Nothing is sent when no campaign matches, so the sink never gets an empty batch.
                provider.sendBatch(campaigns)
            }
        }
    }

    private companion object {

        const val TAG = "LocalyticsCampaignManager"
    }
}
