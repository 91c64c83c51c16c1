/*
 * The contract SettingsFragment2 implements: react to a switch toggle, show the biometric prompt,
 * redraw the list and expose its context.
 */
package settings

import android.content.Context
import privatefolder.settings.PrivateFolderOption as SwitchOption

interface SettingsView {
    fun onSettingToggled(settingOption: SwitchOption)
    fun showBiometricDialog()
    fun refreshList()
    fun getHostContext(): Context?
}
