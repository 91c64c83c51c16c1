/*
 * Cancel button handler for the biometric warning dialog: it dismisses the fragment's current
 * dialog, then opens biometric settings when a context exists.
 */
package settings

import android.content.DialogInterface

internal class BiometricWarningListener(private val fragment: SettingsFragment2) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        fragment.getDialog().dismiss()
        fragment.getContext()?.let { fragment.settingsPresentable.openBiometricSettings(it) }
    }
}
