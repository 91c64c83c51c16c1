/*
 * OK button handler for the biometric warning dialog: it dismisses the fragment's current dialog,
 * then enables biometrics through the presenter.
 */
package settings

import android.content.DialogInterface

internal class EnableBiometricsListener(private val fragment: SettingsFragment2) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        fragment.getDialog().dismiss()
        fragment.settingsPresentable.setBiometricEnabled(true)
    }
}
