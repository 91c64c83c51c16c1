/*
 * Shows a hibernation notice in one of two forms, chosen by the "isTransparent" intent extra. One
 * form is a non-cancelable alert dialog over a transparent layout. The other is a full-screen
 * explanation page with a continue button. Each form writes its own flag to the preference store
 * ("isHibernationDialogShown" or "isHibernationPreambleShown") as soon as it is built. logger,
 * placeholderHelper and preferenceEndPoint are read on both paths, so they must be assigned before
 * onCreate, or Kotlin throws on the first access. onResume and onPause start and stop the
 * analytics session.
 */
package com.minonia.android.features.hibernation

import android.os.Bundle
import android.text.SpannableString
import android.widget.TextView

import androidx.appcompat.app.ActionBar

import com.bridato.syncdrive.android.ui.customViews.FontButtonView
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivity
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogDetails
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory
import com.minonia.syncdrive.btcloud.R
import app.backup.di2.HibernationDialogClickListener
import app.backup.di2.HibernationManager
import app.config.PreferenceStore

class HibernationDialogActivity : BaseActivity() {

    lateinit var logger: Logger
    lateinit var dialogFactory: DialogFactory
    lateinit var placeholderHelper: ApplicationLabelFormatter
    lateinit var settingsHelper: HibernationManager
    lateinit var preferenceEndPoint: PreferenceStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = intent.extras
        // A missing extras bundle, or an absent or false flag, falls through to the full-screen
        // page, because Bundle.getBoolean returns false for absent keys.
        if (bundle != null && bundle.getBoolean("isTransparent")) {
            setContentView(R.layout.transparent_activity)
            // The action bar is hidden so only the dialog shows over the transparent layout.
            val actionbar = supportActionBar
            actionbar?.hide()
            logger.debug("HibernationDialogActivity", "HibernationDialogActivity initView ")
            // Listener mode 0 handles the close button, mode 1 the app info button
            val details = DialogDetails(
                this,
                DialogDetails.MessageType.INFORMATION,
                this.getString(R.string.hiberantion_dialog_title),
                placeholderHelper.getFormattedString(R.string.hibernation_dialog_message_navigate_settings_text),
                this.getString(R.string.hiberantion_text_close),
                HibernationDialogClickListener(this, 0),
                this.getString(R.string.hiberantion_app_info),
                HibernationDialogClickListener(this, 1)
            )
            val alertDialog = dialogFactory.createAlertDialogFromDetails(details)
            // Ties the dialog to this activity, so the click listeners can reach the activity
            // through the dialog.
            alertDialog.ownerActivity = this
            // Back presses and outside touches cannot dismiss the dialog, so the user leaves only
            // through one of the two buttons.
            alertDialog.setCancelable(false)
            alertDialog.setCanceledOnTouchOutside(false)
            dialogFactory.postShow(this, alertDialog)
            // The flag is written right after the show is posted, before the user presses either
            // button.
            preferenceEndPoint.putBoolean("isHibernationDialogShown", true)
        } else {
            setContentView(R.layout.hibernation_layout)
            val actionBar = supportActionBar
            if (actionBar != null) {
                actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
                actionBar.setCustomView(R.layout.action_bar_custom_layout)
                // The type check guards the cast, since the root of the custom layout is not
                // guaranteed to be a TextView; otherwise the default title text stays.
                if (actionBar.customView is TextView) {
                    val label = SpannableString(placeholderHelper.getFormattedString(R.string.mandatory_label))
                    (actionBar.customView as TextView).text = label
                }
            }
            findViewById<TextView>(R.id.hibernation_message_details)
                .text =
                placeholderHelper.getFormattedString(R.string.hibernation_disclaimer_message1)
            findViewById<TextView>(R.id.hibernation_message_details2)
                .text =
                placeholderHelper.getFormattedString(R.string.hibernation_disclaimer_message2)
            val continueButton = findViewById<FontButtonView>(R.id.continueButton)
            // This flag is set when the page is built, not when continue is pressed.
            preferenceEndPoint.putBoolean("isHibernationPreambleShown", true)
            // Continue only closes this screen and returns to whatever activity started it.
            continueButton.setOnClickListener { finish() }
        }
        logger.debug("HibernationDialogActivity", "HibernationDialogActivity onCreate ")
    }

    override fun onPause() {
        super.onPause()
        analyticsSessionStop()
    }

    override fun onResume() {
        super.onResume()
        analyticsSessionStart()
    }

    companion object {
        const val defaultFlag = 0
    }
}
