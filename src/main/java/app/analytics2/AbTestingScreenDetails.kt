/*
 * Pairs a screen key with its campaign for Gson-backed storage.
 */
package app.analytics2

import com.localytics.androidx.InboxCampaign

data class AbTestingScreenDetails(val screenKey: String, val campaign: InboxCampaign)
