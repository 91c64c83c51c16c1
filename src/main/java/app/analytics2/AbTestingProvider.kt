/*
 * Answers A/B test queries from the campaigns that AbTestingStore persisted. Each call looks up
 * the screen's stored campaign, reports impressions to Localytics, or returns an attribute value,
 * falling back to the caller's default.
 */
package app.analytics2

import android.graphics.Color
import app.analytics.AbTestTracker
import com.localytics.androidx.Localytics
import com.minonia.android.analytics.api.abtesting.AbAttribute
import com.minonia.android.analytics.api.abtesting.AbScreen

class AbTestingProvider(private val store: AbTestingStore) : AbTestTracker {

    override fun resolveCode(colorStr: String, defaultColor: Int): Int =
        try {
            // parseColor throws IllegalArgumentException for an unrecognised string such as
            // "notacolor", which yields defaultColor.
            Color.parseColor(colorStr)
        } catch (iae: IllegalArgumentException) {
            defaultColor
        }

    override fun trackScreen(screenKey: AbScreen) {
        val campaign = store.getScreenDetails(screenKey.screen)
        // A screen with no stored campaign tags no impression.
        campaign?.let { Localytics.tagInboxImpression(it.campaign, "impression") }
    }

    override fun getAbValue(screenKey: AbScreen, attributeKey: AbAttribute, defaultValue: String): String {
        store.getScreenDetails(screenKey.screen)?.campaign.let { it?.getAttributes()?.get(attributeKey.attribute) }.let {
            // A missing screen, campaign attributes or key, or an empty value all return
            // defaultValue.
            if (it.isNullOrEmpty()) {
                return defaultValue
            }
            return it
        }
    }
}
