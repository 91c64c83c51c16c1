/*
 * Handles the buttons of an already-built picker dialog. Each handler first closes the dialog,
 * then either finishes the activity or passes the selected items to the listener.
 */
package com.minonia.android.features.obtazo.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.bridato.syncdrive.android.ui.util.EmptyItem
import com.minonia.android.obtazo.sdk.SelectionSource
import app.di.placeholder.Placeholder
import app.config.PreferenceStore

class AddToObtaZoPickerDialog {
    lateinit var intentFactory: Placeholder
    lateinit var alertDialogBuilderFactory: EmptyItem
    lateinit var preferencesEndPoint: PreferenceStore
    /**
     * Must be assigned before any handler runs, because every handler reads it through
     * dismissPicker.
     */
    lateinit var obtaZoPickerAlertDialog: AlertDialog

    fun handleCancelClick(activity: Activity, finishAddToObtaZoActivity: Boolean, view: View) {
        dismissPicker()
        // Only when asked to, the activity finishes with RESULT_OK and an empty Intent; otherwise
        // it stays open.
        if (finishAddToObtaZoActivity) {
            activity.setResult(Activity.RESULT_OK, Intent())
            activity.finish()
        }
    }

    fun handleConfirmDontWarnAgain(
        listener: AddToObtaZoDialogListener,
        activity: Activity,
        items: List<*>,
        selectionSource: SelectionSource,
        view: View,
    ) {
        // The opt-out flag is stored before dismissing and notifying, so it is already set when
        // the listener runs.
        preferencesEndPoint.putBoolean("dont_warn_again_family_share", true)
        dismissPicker()
        listener.onAddToObtaZoSelected(activity, items, selectionSource)
    }

    fun handleConfirmClick(
        listener: AddToObtaZoDialogListener,
        activity: Activity,
        items: List<*>,
        selectionSource: SelectionSource,
        view: View,
    ) {
        dismissPicker()
        listener.onAddToObtaZoSelected(activity, items, selectionSource)
    }

    private fun dismissPicker() {
        // Checking isShowing first means a dialog that is already closed is left alone.
        if (obtaZoPickerAlertDialog.isShowing) obtaZoPickerAlertDialog.dismiss()
    }
}
