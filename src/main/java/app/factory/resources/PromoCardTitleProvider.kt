package app.factory.resources

/**
 * The upgrade and storage texts of the promo cards, settings rows, storage meter and notifications.
 * Screens ask for them under their own names, which the defaults below map onto these texts.
 */
interface PromoCardTitleProvider {
    val title: String
    val storageUpgradeTitle: String
    val contactOnlySettingsTitle: String
    val addStorageText: String
    val changePlanUsageText: String
    val upgradeScreenTitle: String
    val moreStorageText: String

    fun getAddStorageLabel(): String = addStorageText

    fun getManageStorageLabel(): String = moreStorageText

    fun getTitleForStorage(): String = changePlanUsageText

    fun getTitleForBackup(): String = contactOnlySettingsTitle

    fun getAlertUpgradeText(): String = storageUpgradeTitle

    fun getPermanentUpgradeText(): String = upgradeScreenTitle
}
