/*
 * Rebuilds the stored A/B test data from a list of inbox campaigns. The store is cleared first.
 * Then each campaign flagged by its abtesting_campaign attribute is keyed by its abtesting_screen
 * value and saved.
 */
package app.analytics2

import com.localytics.androidx.InboxCampaign

class AbTestingCampaignSaver(private val store: AbTestingStore) {
    fun saveCampaigns(allCampaigns: List<InboxCampaign>) {
        store.clear()
        val screensDetails: MutableMap<String, AbTestingScreenDetails> = mutableMapOf()
        for (campaign in allCampaigns) {
            // toBoolean() is true only for "true" in any letter case, so a missing or different
            // value skips the campaign.
            if (campaign.getAttributes()["abtesting_campaign"]?.toBoolean() == true) {
                val screenKey = campaign.getAttributes()["abtesting_screen"]
                // if the screen key is null or blank the campaign is not valid
                if (screenKey?.isNotBlank() == true) {
                    // When two campaigns share a screen key, the later one replaces the earlier.
                    screensDetails[screenKey] = AbTestingScreenDetails(screenKey, campaign)
                }
            }
        }
        // With no valid campaign nothing is written, so the store stays empty after clear().
        if (!screensDetails.isEmpty()) {
            store.saveScreenDetails(screensDetails.values)
        }
    }
}
