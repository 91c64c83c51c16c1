/*
 * Runs a backup check for BackupActionActivity off the UI thread, then updates its result views
 * and shows its dialog.
 */
package com.bridato.syncdrive.android.ui.gui.activities

import com.bridato.syncdrive.android.model.util.AsyncTask
import com.minonia.android.util.Logger
import app.lazy.ModelHolder

class BackupCheckTask(private val activity: BackupActionActivity, logger: Logger, looper: ModelHolder) : AsyncTask<Any, Any, Any>(logger, looper) {
    override fun doInBackground(vararg params: Any): Any? {
        // Both results are cleared first, so a value left by an earlier run cannot be returned if
        // loadBackupInfo throws.
        activity.clearFirstResult(null)
        activity.clearSecondResult(null)
        try {
            activity.loadBackupInfo()
        } catch (e: Exception) {
            activity.log.w("BackupActionActivity", "checkBackupFiles, exc: %s", e)
        }
        // The first result wins, and the second is used only when the first is null. A null return
        // leaves the result views untouched in onPostExecute.
        return activity.getFirstResult() ?: activity.getSecondResult()
    }

    override fun onPostExecute(backupResult: Any?) {
        if (backupResult != null) {
            activity.updateResultViews(backupResult as BackupActionActivity.BackupResult)
        }
        activity.dialogFactory.showDialog(activity, activity.getDialog())
    }

}
