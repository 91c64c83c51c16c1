package app.launch

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.bridato.syncdrive.android.ui.gui.dialogs.factory.WarningActivity
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher
import com.minonia.syncdrive.btcloud.R

/**
 * The screens the sign-in flow falls back to: the login screen again after a failed sign-in, and a
 * closing warning when the sign-in page has no address to load (the configuration was not read).
 */
open class ActivityLauncher2(private val activityLauncher: ActivityLauncher) : ActivityStarter {

    /** Opens the login screen of the given type (its result comes back with request code 2). */
    open fun startActivity(activity: Activity, type: Int) {
        activityLauncher.launchWifiLogin(activity, type)
    }

    override fun launch(activity: Activity) {
        val extras = Bundle()
        extras.putInt("TITLE", R.string.error_dialog_title)
        extras.putInt("BODY", R.string.dialog_error_downloading_configuration)
        extras.putInt("BUTTON", R.string.close)
        extras.putBoolean("DO_EXIT", true)
        activity.startActivity(Intent(activity, WarningActivity::class.java).putExtras(extras))
    }
}
