/*
 * Describes one private folder setting shown as a switch, supplying its title and message string
 * resources through the SettingOption contract. Calling perform hands the toggle to the settings
 * presenter and then tells the settings view which option changed.
 */
package privatefolder.settings

import androidx.annotation.StringRes
import app.privatefolder3.SettingsPresenter
import com.minonia.mobilecomponents.android.privatefolder.settings.SettingOption
import com.minonia.syncdrive.btcloud.R
import settings.SettingsView

class PrivateFolderOption internal constructor(
    private val titleRes: Int = R.string.private_folder_settings_options_1_title,
    private val descriptionRes: Int = R.string.private_folder_settings_options_1_message,
    override val type: SettingOption.SettingType = SettingOption.SettingType.SWITCH,
    private val settingsPresenter: SettingsPresenter,
    private val settingsViewable: SettingsView,
    var enabled: Boolean = false
) : SettingOption {
    override val title: Int
        @StringRes
        get() = titleRes

    override val description: Int
        @StringRes
        get() = descriptionRes

    /** Whether the switch of this option shows as on. */
    val isChecked: Boolean
        get() = enabled

    /**
     * The presenter is notified first and the view second, with this option passed to the view so
     * it knows which entry to update.
     */
    override fun perform() {
        settingsPresenter.onToggle(enabled = false)
        settingsViewable.onSettingToggled(this)
    }
}
