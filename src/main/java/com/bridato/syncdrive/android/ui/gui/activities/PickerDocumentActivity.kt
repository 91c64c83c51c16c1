/*
 * Runs a document picker on top of the all-files screen: it reports cancelled by default, clears
 * the file selection on Back, closes when one child request returns, and rebuilds the menu on each
 * resume.
 */
package com.bridato.syncdrive.android.ui.gui.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent

class PickerDocumentActivity : AllFilesActivity() {

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (KeyEvent.KEYCODE_BACK == event.keyCode) {
            fragment?.clearSelectionIfNeeded()
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (21 == requestCode) {
            finish()
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        if (getExited()) {
            return
        }
        if (hasActionBar()) {
            supportActionBar?.elevation = 10f
        }
        // Cancelled is the default result, so leaving without picking reports no choice.
        setResult(Activity.RESULT_CANCELED, null)
    }

    override fun onResume() {
        super.onResume()
        supportInvalidateOptionsMenu()
    }

}
