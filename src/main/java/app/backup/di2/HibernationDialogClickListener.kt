package app.backup.di2

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * Buttons of the hibernation dialog: mode 0 closes the screen, mode 1 opens the app's info page in
 * the system settings (where the user turns off removal of permissions for unused apps) and then
 * closes the screen.
 */
class HibernationDialogClickListener(private val activity: Activity, private val mode: Int) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        if (mode == 1) {
            activity.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
            )
        }
        activity.finish()
    }
}
