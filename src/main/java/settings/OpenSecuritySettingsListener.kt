/*
 * OK button handler for the enable-biometrics dialog: it dismisses the fragment's current dialog,
 * then opens the system security settings screen.
 */
package settings

import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings

internal class OpenSecuritySettingsListener(private val fragment: SettingsFragment2) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        fragment.getDialog().dismiss()

        // A fragment that is not attached to an activity cannot start one, so the screen opens
        // only while it is attached.
        if (fragment.getActivity() != null) {
            fragment.startActivity(Intent(Settings.ACTION_SECURITY_SETTINGS))
        }
    }
}
