package com.bridato.syncdrive.android.ui.gui.fragments

import android.app.Activity
import android.app.Dialog
import app.callback5.NoOpTaskCallback

abstract class AbstractDataFragment {

    internal class DataLoadCallback(
        private val fragment: AbstractDataFragment,
        private val dialog: Dialog?,
        private val activity: Activity?
    ) : NoOpTaskCallback() {

        override fun onSuccess(o: Any) {
            // Throws ClassCastException if the task result is not a List, so callers must deliver
            // a List here.
            val result = o as List<*>
            // Dismisses only while the dialog is showing and the activity is alive; the fragment
            // is notified either way.
            if (dialog != null && dialog.isShowing && activity != null && !activity.isFinishing) {
                activity.runOnUiThread(DismissRunnable(this))
            }
            fragment.onDataLoaded(result)
        }
    }
}
