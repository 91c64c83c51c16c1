package cast.dialog

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.bridato.syncdrive.android.ui.cast.CastSessionController
import com.minonia.android.di.ViewInjector
import com.minonia.syncdrive.btcloud.R
import javax.inject.Inject

/**
 * The cast control dialog a launcher screen shows once a device was picked (its request 112): it
 * names the connected device and offers to disconnect, which stops the remote playback and hides
 * the dialog (CastSessionController.stopAndHide); cancel only closes it.
 */
open class ItemViewHolder(activity: Activity) : AlertDialog(activity) {

    @Inject
    lateinit var castController: CastSessionController

    init {
        // The application injects views, as it does for the other injected widgets.
        (activity.applicationContext as ViewInjector).injectItemViewHolder(this)
        setMessage(activity.getString(R.string.cast_disconnect_message))
        setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.cast_disconnect)) { _, _ ->
            castController.stopAndHide()
        }
        setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.cast_cancel)) { dialog, _ ->
            dialog.dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // The title follows the device connected at the time the dialog is shown.
        setTitle(context.getString(R.string.cast_connected, castController.getDevice()?.name.orEmpty()))
    }
}
