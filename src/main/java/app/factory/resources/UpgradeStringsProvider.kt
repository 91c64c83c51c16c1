/*
 * Supplies the text for the promo card and the upgrade screen from string resources. Nothing is
 * cached: each property getter calls getString again on the given Resources.
 */
package app.factory.resources

import android.content.res.Resources
import com.minonia.syncdrive.btcloud.R

internal class UpgradeStringsProvider (private val resources: Resources) :
    PromoCardTitleProvider {

    override val title: String
        get() = resources.getString(R.string.screen_title_upgrade)
    override val storageUpgradeTitle: String
        get() = resources.getString(R.string.storage_upgrade)
    override val contactOnlySettingsTitle: String
        get() = resources.getString(R.string.contact_only_settings_screen)
    override val addStorageText: String
        get() = resources.getString(R.string.storage_upgrade_add_storage)
    override val changePlanUsageText: String
        get() = resources.getString(R.string.settings_change_plan_usage)
    /**
     * This reads the same resource as title, so the two properties always return equal text.
     */
    override val upgradeScreenTitle: String
        get() = resources.getString(R.string.screen_title_upgrade)
    override val moreStorageText: String
        get() = resources.getString(R.string.get_more_storage)
}
