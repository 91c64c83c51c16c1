/*
 * Shows a warning dialog that cannot be cancelled, saying device security is required, and
 * finishes the activity when its single button is pressed. onCreate must inject before anything
 * uses privateFolderAnalytics or dialogFactory. initOkListener must run before
 * showSecureWarningDialog, because the lateinit okListener is passed into it. The super call goes
 * through callSuperOnCreate so tests can replace it, which is why lint's MissingSuperCall check is
 * suppressed.
 */
package com.minonia.android.privatefolder.view

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogDetails
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory
import com.minonia.android.vault.analytics.PrivateFolderAnalytics
import com.minonia.syncdrive.btcloud.R
import dagger.android.AndroidInjection as ActivityInjector
import javax.inject.Inject

class DeviceSecureWarningActivity : AppCompatActivity() {

    /**
     * Holds the dialog returned by the factory; it is only assigned in showSecureWarningDialog, so
     * reading it earlier throws.
     */
    lateinit var dialog: AlertDialog

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate, following the Dagger Android pattern, so the
        // injected fields are set before the logging and dialog calls below.
        inject()
        callSuperOnCreate(savedInstanceState)
        privateFolderAnalytics.logEvent("Enable Device Security",
            "Count",
            R.string.event_private_folder_device_security_prompt)
        initOkListener()
        val title = getString(R.string.device_security_required)
        val msg = getString(R.string.device_security_detail_message)
        val positiveBtnTxt = getString(R.string.private_folder_ok)
        showSecureWarningDialog(
            title,
            msg,
            positiveBtnTxt,
            okListener
        )
    }

    fun inject() {
        ActivityInjector.inject(this)
    }

    @VisibleForTesting
    fun callSuperOnCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    private lateinit var okListener: DialogInterface.OnClickListener

    @VisibleForTesting
    fun initOkListener() {
        // Pressing the button is the only way out of this screen, because the dialog is made
        // non-cancelable.
        okListener = DialogInterface.OnClickListener { _, _ -> finish() }
    }

    @Inject
    lateinit var dialogFactory: DialogFactory

    @Inject
    lateinit var privateFolderAnalytics: PrivateFolderAnalytics

    /**
     * The OK text and listener arrive as negativeButton and negativeListener and go into
     * DialogDetails in that button slot.
     */
    @VisibleForTesting
    fun showSecureWarningDialog(
        title: String,
        message: String,
        negativeButton: String,
        negativeListener: DialogInterface.OnClickListener
    ) {
        val details = DialogDetails(
            this,
            DialogDetails.MessageType.WARNING,
            title,
            message,
            negativeButton, negativeListener
        )
        dialog = dialogFactory.showStandardAlertDialog(details)
        dialog.apply {
            // Back presses and outside taps do not dismiss the dialog, so the user must press the
            // button.
            setCancelable(false)
            // Sets this activity as the dialog's owner.
            ownerActivity = this@DeviceSecureWarningActivity
        }
    }
}
