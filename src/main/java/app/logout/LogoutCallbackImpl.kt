/*
 * Carries out LogoutCallback against the Context it is built with, sending a stop action to the
 * music service and finishing or toasting only when the context is of the matching kind.
 */
package app.logout

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import app.toast.ToastHelper
import com.bridato.syncdrive.android.ui.gui.activities.DialogBaseActivity
import com.bridato.syncdrive.android.ui.musicplayer.MusicService
import com.minonia.android.util.Logger
import com.minonia.syncdrive.btcloud.R

open class LogoutCallbackImpl(private val context: Context, private val log: Logger) : LogoutCallback {

    /**
     * Both flags are fixed at construction from the context's runtime type, so every later call
     * checks the same values.
     */
    private val hostIsActivity: Boolean = context is Activity
    private val hostIsService: Boolean = context is DialogBaseActivity

    override fun stopMusicService() {
        val musicService = Intent("com.bridato.syncdrive.android.ui.musicplayer.action.STOP").setClass(context, MusicService::class.java)
        // Failures to start the service are logged and swallowed, so the caller carries on.
        try {
            context.startService(musicService)
        } catch (e: Exception) {
            log.e("LogOutCallBackImpl", "Exception while starting the service:", e)
        }
    }

    override fun finishHost() {
        if (hostIsActivity) {
            (context as Activity).finish()
        }
        // Checked independently of the first branch, so a context matching both types gets
        // finish() and then finishOnLogout().
        if (hostIsService) {
            (context as DialogBaseActivity).finishOnLogout()
        }
    }

    override fun isActivity(): Boolean {
        return hostIsActivity
    }

    override fun showToast(toastFactory: ToastHelper) {
        if (hostIsActivity) {
            toastFactory.makeToastWithResId(R.string.autosync_recurring_disabled, Toast.LENGTH_SHORT).show()
        }
    }
}
