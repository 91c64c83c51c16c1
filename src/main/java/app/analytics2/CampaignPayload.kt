/*
 * Name, deep-link URI and attributes of one batched campaign.
 */
package app.analytics2

import android.net.Uri

class CampaignPayload(val name: String?, val uri: Uri?, val attributes: Map<String, String>)
