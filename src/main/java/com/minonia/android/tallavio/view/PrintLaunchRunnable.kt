/*
 * Runs once, 1.5 s after the print launch activity is created. If the launcher port is ready, it
 * shows the spinner and launches with the stored puzzle state. Otherwise it hides the spinner and
 * shows an alert whose OK button finishes the activity.
 */
package com.minonia.android.tallavio.view

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.minonia.syncdrive.btcloud.R

class PrintLaunchRunnable(val activity: PrintPuzzleLaunchActivity) : Runnable {
    override fun run() {
        if (activity.puzzleLaunchable.isReady()) {

            activity.log.debug(PrintPuzzleLaunchActivity.tag, "launchPrintServiceWithDelay with network")
            activity.progressBar?.visibility = View.VISIBLE
            activity.puzzleLaunchable.launch(activity, PrintPuzzleLaunchActivity.getPuzzleState(activity))
        } else {
            activity.log.debug(PrintPuzzleLaunchActivity.tag, "launchPrintServiceWithDelay no network")
            activity.progressBar?.visibility = View.GONE
            val alertDialogBuilder = AlertDialog.Builder(activity, R.style.photo_puzzle_alert_theme)
            alertDialogBuilder.setMessage(activity.getString(R.string.photo_puzzle_no_internet_message))
            alertDialogBuilder.setPositiveButton(R.string.photo_puzzle_ok, PrintDialogDismissListener(activity))
            // With cancel disabled, OK is the only way out, so the activity always finishes after
            // this alert.
            alertDialogBuilder.setCancelable(false)
            val dialog = alertDialogBuilder.create()
            // The delay means the activity may already be finishing, and showing a dialog on it
            // could throw a window token error.
            if (!activity.isFinishing()) {
                dialog.show()
            }
        }
    }
}
