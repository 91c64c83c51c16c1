/*
 * Starts two account flows, change email and reset PIN, by passing the stored user uid and the Id3
 * configuration to id3Service together with a callback. Both methods run the same steps in the
 * same order: they first set two flags on the shared privateFolderAuthSession, then start the
 * flow. On success the callback logs, shows a short toast and sets the user-in-Id3 flag back to
 * false. On error it only logs the code.
 */
package com.minonia.android.features.privatefolder

import android.content.Context
import android.widget.Toast
import com.bridato.syncdrive.android.model.util.AuthenticationStorage
import injection.Id3Config
import com.minonia.android.util.Logger
import com.minonia.syncdrive.btcloud.R
import app.toast.ToastHelper
import injection.Id3Callback
import injection.Id3User
import injection.Id3Service
import privatefolder.PrivateFolderAuthSession

class PrivateFolderSettings (
    private val log: Logger,
    private val id3Service: Id3Service,
    private val toastFactory: ToastHelper,
    private val privateFolderAuthSession: PrivateFolderAuthSession,
    private val authenticationStorage: AuthenticationStorage,
    private val id3Configuration: Id3Config) {

    /**
     * starts change email flow
     */
    fun changeEmail(context: Context) {
        // Both flags are set before the flow starts, so they are already in place while the flow
        // runs.
        privateFolderAuthSession.setAuthNeeded(false)
        privateFolderAuthSession.setUserInId3(true)
        id3Service.changeEmail(id3Configuration, Id3User(authenticationStorage.dvUserUid), context,
            object : Id3Callback {
                override fun onSuccess() {
                    log.debug(TAG, "Change email success")
                    toastFactory.makeToastWithResId(R.string.private_folder_settings_change_email_success, Toast.LENGTH_SHORT).show()
                    // This is the only place the user-in-Id3 flag is set back to false; onError
                    // leaves it true.
                    privateFolderAuthSession.setUserInId3(false)
                }

                override fun onError(i: Int) {
                    log.error(TAG, "Change email error " + i)
                }
            })
    }

    /**
     * starts reset pin flow
     */
    fun resetPin(context: Context) {
        privateFolderAuthSession.setAuthNeeded(false)
        privateFolderAuthSession.setUserInId3(true)
        id3Service.resetPin(id3Configuration, Id3User(authenticationStorage.dvUserUid), context,
            object : Id3Callback {
                override fun onSuccess() {
                    log.debug(TAG, "Reset Pin success")
                    toastFactory.makeToastWithResId(R.string.private_folder_settings_reset_pin_success, Toast.LENGTH_SHORT).show()
                    privateFolderAuthSession.setUserInId3(false)
                }

                // As in changeEmail, the integer code is only logged, and both session flags keep
                // the values set above.
                override fun onError(i: Int) {
                    log.error(TAG, "Reset Pin error " + i)
                }
            })
    }

    companion object {
        /**
         * The log tag for both flows, taken from the class's simple name.
         */
        private val TAG = PrivateFolderSettings::class.simpleName
    }
}
