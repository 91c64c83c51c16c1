/*
 * Declares host actions: stop music, finish the host, report whether it is an activity, and show a
 * toast.
 */
package app.logout

import app.toast.ToastHelper

interface LogoutCallback {
    fun stopMusicService()
    fun finishHost()
    fun isActivity(): Boolean
    fun showToast(toastFactory: ToastHelper)
}
