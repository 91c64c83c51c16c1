/*
 * Records an analytics event, then shows a warning dialog asking the user to enable device
 * security. The activity closes through DeviceSecureOkListener when the OK button is tapped.
 * Dagger supplies the analytics and dialog factory fields, so they are ready only after injection
 * in onCreate.
 */
package com.minonia.mobilecomponents.android.privatefolder.view

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import analytics2.AppAnalytics
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogDetails
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory
import com.minonia.syncdrive.btcloud.R
import dagger.android.AndroidInjection
import javax.inject.Inject

class DeviceSecureWarningActivity : AppCompatActivity() {

    @Inject
    lateinit var privateFolderAnalytics: AppAnalytics

    private lateinit var okListener: DialogInterface.OnClickListener

    @Inject
    lateinit var dialogFactory: DialogFactory

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate and before any field use, because the lateinit
        // fields would throw if read before they are set.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        privateFolderAnalytics
            .trackEventWithValue(
                "Enable Device Security",
                "Count",
                R.string.event_private_folder_device_security_prompt
            )
        // The listener holds this activity so it can call finish on it, and it is created before
        // the dialog details that need it.
        okListener = DeviceSecureOkListener(this)
        val title = getString(R.string.device_security_required)
        val message = getString(R.string.device_security_detail_message)
        val okHint = getString(R.string.private_folder_ok)

        val dialogDetails = DialogDetails(
            this,
            DialogDetails.MessageType.WARNING,
            title,
            message,
            okHint,
            okListener
        )
        val promptDialog = dialogFactory.showStandardAlertDialog(dialogDetails)
        // A dialog that cannot be cancelled does not close on back press or an outside tap, so the
        // OK listener is what finishes the activity.
        promptDialog.setCancelable(false)
    }
}
